/*
 * Lets a user build or edit an image atlas and send it to the server. An atlas has a title, one or
 * three cover images, up to nine images that each carry a description, and a set of tags. A
 * positive content id in the arguments makes onViewCreated load an existing entry, and setView
 * then fills the cover, item and tag lists; without one the screen starts with a single empty
 * item. Image picks go through checkPermission, the picker and onActivityResult, which write paths
 * into coverList or depictRespList. pushAtlas validates those shared lists and uploads every path
 * lacking "http", then postAtlas creates or updates depending on contentId.
 */
package com.ixnevex.matrixnum.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixnevex.matisse.Matisse;
import com.ixnevex.matisse.MimeType;
import com.ixnevex.matisse.engine.impl.GlideEngine;
import com.ixnevex.matisse.internal.entity.CaptureStrategy;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AtlasDepictResp;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.ImageArr;
import com.ixnevex.matrixnum.bean.InformationResp;
import com.ixnevex.matrixnum.bean.PostAtlasInfo;
import com.ixnevex.matrixnum.binder.adapter.AddAtlasAdapter;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.MatrixTagActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.GetUploaderConfig;
import com.ixnevex.matrixnum.utils.GlideUtils;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.base.TMFragment;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.common.UploadListener;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.devkit.utils.UploadUtils;
import com.quavovik.permissionlib.OnRequestPermissionListener;
import com.quavovik.permissionlib.TMPermission;
import com.yanzhenjie.recyclerview.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.SwipeMenuItem;
import com.yanzhenjie.recyclerview.SwipeRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * 图集创建
 */
public class AtlasFragment extends TMFragment {
    private SwipeRecyclerView mRecycler;
    /**
     * Atlas items, each holding an image path or url and a description. The adapter renders this
     * same list, so it is changed in place and followed by a notify call.
     */
    private List<AtlasDepictResp> depictRespList =new ArrayList<>();
    /**
     * Cover paths or urls in display order. Indexes 0 to 2 map to the three cover views, and
     * pushAtlas requires the size to equal coverNum.
     */
    private List<String> coverList = new ArrayList<>();
    private AddAtlasAdapter atlasAdapter;
    private ImageView image_cover1, image_cover2, image_cover3,image_delet1,image_delet2,image_delet3;
    private Button btnAdd,btnAddCover;
    /**
     * Item whose image is being picked. onAddImage sets it before the picker opens, and
     * onActivityResult reads it for request 1000, since the result carries no position.
     */
    private int imagePosition = 0;
    private EditText mEtTitle;
    private TextView searchType;
    private RadioGroup  radioGroup;
    private RadioButton radioSingleImg,radioThreeImg;
    private FrameLayout frameCover2,frameCover3;
    private RecyclerView recyclerType;
    private LinearLayout lineatTag;
    private Disposables disposables = new Disposables();
    /**
     * Number of covers required. The radio group sets it to 1 or 3, and pushAtlas compares it with
     * coverList.size().
     */
    private int coverNum = 1;
    /**
     * Source of the UploadUtils instance that pushAtlas fetches just before uploading local files.
     */
    private GetUploaderConfig uploaderConfig;
    private UploadUtils uploadUtils;
    private MDProgressDialog mdProgressDialog;
    private TagItemAdapter itemAdapter;
    /**
     * Selected tags. They are handed to the tag activity as "datas" and replaced by its result,
     * and postAtlas builds the tag id string from them.
     */
    private ArrayList<GroupResp> respList =new ArrayList<>();

    /**
     * No arguments are set, so contentId stays 0 and pushAtlas creates a new atlas.
     */
    public static AtlasFragment newInstance() {
        return new AtlasFragment();
    }

    /**
     * Stores the id under "content_id". In onViewCreated a value above 0 loads that entry for
     * editing.
     */
    public static AtlasFragment newInstance(int contentId){
        AtlasFragment fragment = new AtlasFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("content_id",contentId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_atlas, container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        btnAdd = view.findViewById(R.id.btn_add_image);
        mRecycler = view.findViewById(R.id.recycler);
        btnAddCover = view.findViewById(R.id.btn_add_cover);
        image_cover1 = view.findViewById(R.id.image_cover_1);
        image_cover2 = view.findViewById(R.id.image_cover_2);
        image_cover3 = view.findViewById(R.id.image_cover_3);
        image_delet1 = view.findViewById(R.id.image_delet1);
        image_delet2 = view.findViewById(R.id.image_delet2);
        image_delet3 = view.findViewById(R.id.image_delet3);
        mEtTitle = view.findViewById(R.id.edit_title);
        radioGroup = view.findViewById(R.id.radioGroup);
        radioSingleImg = view.findViewById(R.id.radio_single_img);
        radioThreeImg = view.findViewById(R.id.radio_three_img);
        frameCover2 = view.findViewById(R.id.frame_cover2);
        frameCover3 = view.findViewById(R.id.frame_cover3);
        lineatTag = view.findViewById(R.id.lineat_tag);
        searchType = view.findViewById(R.id.search_type);
        recyclerType = view.findViewById(R.id.recycler_type);
        // The selected tags are shown as a horizontal strip.
        LinearLayoutManager layoutManager = new LinearLayoutManager(view.getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerType.setLayoutManager(layoutManager);
        itemAdapter = new TagItemAdapter(respList);
        recyclerType.setAdapter(itemAdapter);

        // Both are built here, before any click or load can use them.
        uploaderConfig = new GetUploaderConfig(view.getContext());
        mdProgressDialog = new MDProgressDialog(view.getContext());

        mRecycler.setSwipeMenuCreator(menuCreator);
        // Deletion is refused when it would remove the last item or when the position is past the
        // end. For example, with two items a delete leaves one, and deleting that one only shows
        // the toast.
        mRecycler.setOnItemMenuClickListener((menuBridge, adapterPosition) -> {
            if (depictRespList.isEmpty() || depictRespList.size()<=1 || depictRespList.size()<=adapterPosition){
                UITools.toastShowLong(view.getContext(),"图集必须包含一张图片内容");
            }else {
                depictRespList.remove(adapterPosition);
                atlasAdapter.notifyDataSetChanged();
            }
        });
        mRecycler.setLayoutManager(new LinearLayoutManager(view.getContext()));
        // Seeds one empty item so a new atlas shows a slot to fill. setView replaces it when
        // existing images load.
        depictRespList.add(new AtlasDepictResp());
        atlasAdapter = new AddAtlasAdapter(depictRespList,view.getContext());
        mRecycler.setAdapter(atlasAdapter);

        // Arguments are read after the adapters exist, because loadArtical leads to setView, which
        // notifies them.
        Bundle bundle = getArguments();
        if (bundle!=null){
            contentId = bundle.getInt("content_id");
            if (contentId>0){
                loadArtical();
            }
        }
        // Runs last because it registers a listener on atlasAdapter, which is created above.
        setListener();
    }

    /**
     * 0 means create a new atlas. A positive value means edit that entry, and postAtlas branches
     * on it.
     */
    private int contentId;
    private InformationResp.Information information;
    /**
     * Shows the progress dialog and fetches the entry on the io scheduler, then handles it on the
     * main thread. A non-null result is stored and drawn by setView, which dismisses the dialog;
     * an error dismisses it directly. The subscription joins disposables so onDestroyView can
     * cancel it.
     */
    private void loadArtical(){
        mdProgressDialog.show();
        Disposable subscribe = Api.getInstance().service.getManusInformation(contentId)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(resp -> {
                    if (resp.information!=null) {
                        information = resp.information;
                        setView();
                    }
                } , throwable -> {
                    throwable.printStackTrace();
                    mdProgressDialog.dismiss();
                });
        disposables.add(subscribe);

    }

    private void setView(){
        mdProgressDialog.dismiss();
        mEtTitle.setText(information.title);
        // The covers are stored as one comma-separated string. For example, "a,b,c" yields three
        // covers, and setCover then checks three-image mode; String.split drops trailing empty
        // parts, so "a,b," yields two.
        String[] split = information.img.split(",");
        coverList.clear();
        for (int i = 0; i < split.length; i++) {
            coverList.add(split[i]);
        }
        setCover();
        // The seeded empty item is replaced only when the entry has at least one image.
        if (information.imageArrs.size()>0){
            depictRespList.clear();
            for (ImageArr imageArr : information.imageArrs) {
                AtlasDepictResp resp = new AtlasDepictResp();
                resp.imageUrl = imageArr.imgPath;
                resp.depict = imageArr.imgIntro;
                // An image with no intro falls back to its title as the description.
                if (TextUtils.isEmpty(resp.depict)) resp.depict = imageArr.imgTitle;
                depictRespList.add(resp);
            }
            atlasAdapter.notifyDataSetChanged();
        }
        if (information.tagList!=null &&!information.tagList.isEmpty()){
            respList.clear();
            respList.addAll(information.tagList);
            // Each loaded tag is marked checked before the strip is redrawn, and the search hint
            // is hidden because tags exist.
            for (GroupResp groupResp : respList) {
                groupResp.isChecked = true;
            }
            itemAdapter.notifyDataSetChanged();
            searchType.setVisibility(View.GONE);
        }
    }

    private void setListener(){
        btnAdd.setOnClickListener(this);
        btnAddCover.setOnClickListener(this);
        image_delet1.setOnClickListener(this);
        image_delet2.setOnClickListener(this);
        image_delet3.setOnClickListener(this);
        // Item callbacks from the adapter. One opens the picker for a single image, and the other
        // opens the description editor.
        atlasAdapter.setOnItemAddImageListener(new AddAtlasAdapter.OnItemAddImageListener() {
            @Override
            public void onAddImage(int position) {
                imagePosition = position;
                // Request code 1000 with a limit of one image routes the result into the item at
                // imagePosition.
                checkPermission(1000,1);
            }

            @Override
            public void editListener(int position) {
                showEditDialog(position);
            }
        });
        // Single mode hides covers 2 and 3 and trims coverList to its first entry by removing from
        // the end, so [a,b,c] becomes [a]. Three mode only reveals the frames and keeps the
        // existing covers, so the user can add the rest.
        radioGroup.setOnCheckedChangeListener((group, id) -> {
            if (id==R.id.radio_single_img){
                coverNum = 1;
                frameCover2.setVisibility(View.INVISIBLE);
                frameCover3.setVisibility(View.INVISIBLE);
                for (int i = coverList.size()-1; i>=0; i--){
                    if (i>0){
                        coverList.remove(i);
                    }
                }
                setCover();
            }else {
                coverNum = 3;
                frameCover2.setVisibility(View.VISIBLE);
                frameCover3.setVisibility(View.VISIBLE);
            }
        });
        // Opens the tag picker with the current tags and type 2. Its answer comes back under
        // request 11001.
        lineatTag.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), MatrixTagActivity.class);
            intent.putParcelableArrayListExtra("datas",respList);
            intent.putExtra("type",2);
            startActivityForResult(intent,11001);
        });

        // Tapping a tag chip behaves like tapping the tag row.
        itemAdapter.setOnItemClickListener(position -> {
            lineatTag.performClick();
        });
    }

    /**
     * Edits one item's description in a centered dialog. Stale positions are ignored. Confirming
     * trims the text, and empty input leaves the old description unchanged.
     */
    private void showEditDialog(int position) {
        if (depictRespList.size() <= position) return;
        Dialog dialog = new Dialog(getContext());
        View view = LayoutInflater.from(getContext()).inflate(R.layout.matrix_atlas_edit_dialog_layout, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_sure = view.findViewById(R.id.tv_sure);
        EditText edit_content = view.findViewById(R.id.edit_content);
        edit_content.setText(depictRespList.get(position).depict);
        tv_cancel.setOnClickListener(v -> dialog.dismiss());
        tv_sure.setOnClickListener(v -> {
            String s = edit_content.getText().toString().trim();
            if (!TextUtils.isEmpty(s)){
                depictRespList.get(position).depict = s;
                atlasAdapter.notifyDataSetChanged();
            }
            dialog.dismiss();
        });
        dialog.getWindow().setGravity(Gravity.CENTER);
        // The Android framework requires requestFeature to be called before setContentView, so
        // this line must stay above the next one.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);  //消除标题栏
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Width and height are applied after the content is set, so the dialog spans the screen
        // width.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int view_id = v.getId();
        if (view_id==R.id.btn_add_image){
            // Items are capped at nine. Any open swipe menu is closed before a new empty item is
            // appended.
            if (depictRespList.size()>=9){
                UITools.toastShowLong(getActivity(), "最多只能选取9张图片");
            }else {
                mRecycler.smoothCloseMenu();
                depictRespList.add(new AtlasDepictResp());
                atlasAdapter.notifyDataSetChanged();
            }
        }else if (view_id==R.id.btn_add_cover){
            if (coverNum ==0) {
                UITools.toastShowLong(getActivity(), "无图模式不能上传图片");
                return;
            }
            // When the covers are already full, the list is cleared so the new pick replaces them
            // all. The picker limit is the number still missing: with coverNum 3 and one cover it
            // allows 2, and with three covers it clears and allows 3.
            if (coverNum - coverList.size() == 0) {
                coverList.clear();
            }
            checkPermission(1001,coverNum - coverList.size());
        }else if (view_id==R.id.image_delet1){
            // Each delete button removes its index only if that cover exists. Later covers shift
            // left, so deleting the first cover of [a,b,c] leaves [b,c] shown in slots 1 and 2.
            if (coverList.size()>0){
                coverList.remove(0);
                setCover();
            }
        }else if (view_id==R.id.image_delet2){
            if (coverList.size()>1){
                coverList.remove(1);
                setCover();
            }
        }else if (view_id==R.id.image_delet3){
            if (coverList.size()>2){
                coverList.remove(2);
                setCover();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the picker is cancelled, leaves all state untouched.
        if (data ==null) return;
        if (requestCode==1000) {
            List<String> strings = Matisse.obtainPathResult(data);
            if (strings.size()>0){
                // Only the first returned path is used, which matches the limit of one set in
                // onAddImage.
                depictRespList.get(imagePosition).imageUrl = strings.get(0);
                atlasAdapter.notifyDataSetChanged();
            }
        }else if (requestCode==1001){
            List<String> strings = Matisse.obtainPathResult(data);
            if (strings.size()>0){
                // Picked covers are appended after the existing ones. The picker limit in onClick
                // keeps the total at coverNum.
                coverList.addAll(strings);
                setCover();
            }
        }else if (requestCode==11001 && resultCode==11002){
            try {
                ArrayList<GroupResp> datas = data.getParcelableArrayListExtra("datas");
                respList.clear();
                if (!datas.isEmpty()){
                    respList.addAll(datas);
                    searchType.setVisibility(View.GONE);
                }else {
                    searchType.setVisibility(View.VISIBLE);
                }
                itemAdapter.notifyDataSetChanged();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws the covers from coverList. All three views are blanked first, then the first one to
     * three entries are loaded. A size of 1 checks single mode, 2 leaves the radio group
     * unchanged, and 3 or more checks three-image mode.
     */
    private void setCover() {
        image_cover1.setImageBitmap(null);
        image_cover2.setImageBitmap(null);
        image_cover3.setImageBitmap(null);
       if (coverList.size()<1 ) return;
       if (coverList.size()==1 ) {
           GlideUtils.nornalImage(getActivity(),coverList.get(0),image_cover1);
           radioSingleImg.setChecked(true);
       }else if (coverList.size()==2){
           GlideUtils.nornalImage(getActivity(),coverList.get(0),image_cover1);
           GlideUtils.nornalImage(getActivity(),coverList.get(1),image_cover2);
       }else {
           GlideUtils.nornalImage(getActivity(),coverList.get(0),image_cover1);
           GlideUtils.nornalImage(getActivity(),coverList.get(1),image_cover2);
           GlideUtils.nornalImage(getActivity(),coverList.get(2),image_cover3);

           radioThreeImg.setChecked(true);
       }
    }

    /**
     * Comma-separated urls of uploaded covers, built during uploads and sent as the atlas cover
     * field.
     */
    private String coverUrl;
    /**
     * Maps keys such as "cover0" or "item2" to local file paths that still need uploading. The
     * index in the key keeps each file's position.
     */
    private Map<String, String> map = new HashMap<>();
    /**
     * Maps the same keys to a generated file name first, which a completed upload replaces with
     * the returned url for items.
     */
    private Map<String, String> fileMap = new HashMap<>();

    //上传的图片序列数
    int uploadImageIndex = 0, imageAllLenght = 0;

    /**
     * Sends the atlas only after every check passes. A user must be stored. The title must be 6 to
     * 60 characters after trimming, so 5 is rejected. The cover count must equal coverNum. Each
     * item needs a description of 200 characters or fewer and an image. Paths without "http" count
     * as local and are uploaded first.
     */
    public void pushAtlas(){
        TMUser tmUser = TMSharedPUtil.getTMUser(getActivity());
        if (tmUser==null) return;
        String title = mEtTitle.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            UITools.toastShowLong(getActivity(), "标题不能为空");
            return;
        }
        if (title.length()<6||title.length()>60){
            UITools.toastShowLong(getActivity(), "标题字数在6-60个字范围内");
            return;
        }
        // Editing needs the loaded atlas; without it the update is not sent.
        if (contentId != 0 && information == null) {
            UITools.toastShowLong(getActivity(), "资讯信息加载失败");
            return;
        }
        //验证图集信息
        if (coverList.size() != coverNum){
            UITools.toastShowLong(getActivity(), "封面图数量不正确");
            return;
        }
        // Per-attempt state is reset so entries from an earlier push are not uploaded or counted
        // again.
        map.clear();
        fileMap.clear();
        imageAllLenght = 0;
        coverUrl = "";
        // For example, coverList [http url, local path] puts only "cover1" into map, and
        // imageAllLenght becomes 1.
        for (int i = 0; i < coverList.size(); i++) {
            if (!coverList.get(i).contains("http")){
                map.put("cover"+i,coverList.get(i));
                imageAllLenght++;
            }
        }
        //验证图片信息
        boolean isBreak = false;
        for (int i = 0; i < depictRespList.size(); i++) {
            if (TextUtils.isEmpty(depictRespList.get(i).depict)){
                UITools.toastShowLong(getActivity(), "描述不能为空");
                isBreak = true;
                break;
            }
            if (depictRespList.get(i).depict.length() > 200){
                UITools.toastShowLong(getActivity(), "描述字数限制200字以内");
                isBreak = true;
                break;
            }
            if (TextUtils.isEmpty(depictRespList.get(i).imageUrl)){
                UITools.toastShowLong(getActivity(), "图片地址不能为空");
                isBreak = true;
                break;
            }
            if (!depictRespList.get(i).imageUrl.contains("http")){
                map.put("item"+i,depictRespList.get(i).imageUrl);
                imageAllLenght++;
            }
        }
        // A failed item check has already shown its toast, so nothing is uploaded or sent.
        if (isBreak) return;

        //有本地图片时先传图片,再传资讯
        if (imageAllLenght==0){
            postAtlas(title);
        }else {
            uploadUtils = uploaderConfig.getUploader();
            // No dialog has been shown yet, so a missing uploader only needs a toast.
            if (uploadUtils == null) {
                UITools.toastShowLong(getActivity(),  "上传失败");
                return;
            }
            mdProgressDialog.show();
            // Completions are counted from zero for this batch and compared with imageAllLenght.
            uploadImageIndex=0;
            String fileName ;
            for (Map.Entry<String, String> entry : map.entrySet()) {
                if (TextUtils.isEmpty(entry.getValue())) {
                    continue;
                }

                // The file name is the current time in milliseconds plus the member id and the map
                // key, so files started in the same millisecond still get distinct names for the
                // url matching in uploadComplete.
                fileName = "" + System.currentTimeMillis() + tmUser.getMember_id() + entry.getKey();
                // Records key to file name so uploadComplete can find which entry a returned url
                // belongs to.
                fileMap.put(entry.getKey(), fileName);

                uploadUtils.uploadFiles(fileName, entry.getValue(), new UploadListener() {
                    @Override
                    public void uploadComplete(String url) {
                      // uploads report back on their own threads: one at a time, so no count is lost
                      synchronized (AtlasFragment.this) {
                        uploadImageIndex++;
                        for (Map.Entry<String, String> entry : fileMap.entrySet()) {
                            // A cover url is appended to coverUrl once, thanks to the contains
                            // check. An item url replaces its file name in fileMap. Covers
                            // therefore land in coverUrl in completion order.
                            if (entry.getKey().contains("cover") && !coverUrl.contains(url) && url.contains(entry.getValue())){
                                coverUrl +=url+",";
                            }else if (url.contains(entry.getValue())) {
                                entry.setValue(url);
                            }
                        }

                        // postAtlas runs when the last local file finishes. For example, one local
                        // cover and three local items post on the fourth completion. The counter
                        // is then reset.
                        if (uploadImageIndex ==imageAllLenght){
                            postAtlas(title);
                            uploadImageIndex = 0;
                        }
                      }
                    }

                    @Override
                    public void updateProgress(int progress) {
                    }

                    @Override
                    public void uploadFail(String message) {
                        // A failure only logs and dismisses the dialog. The count then never
                        // reaches the total, so nothing is posted.
                        LogUtils.e("Create",message);
                        mdProgressDialog.dismiss();
                    }
                });
            }
        }
    }



    private void postAtlas(String title){
        // Puts uploaded urls, stored in fileMap under "item" plus the index, back into the
        // matching items. Remote items keep their url.
        for (int i = 0; i < depictRespList.size(); i++) {
            if (!TextUtils.isEmpty(fileMap.get("item"+i))){
                depictRespList.get(i).imageUrl = fileMap.get("item"+i);
            }
        }
        // Tag ids are joined with a trailing comma, so ids 3 and 7 give "3,7,". The value stays
        // null when no tags are selected.
        String tagIds = null;
        for (GroupResp resp : respList) {
            if (TextUtils.isEmpty(tagIds)) tagIds = resp.id+",";
            else tagIds+= resp.id+",";
        }
        // A new atlas is sent as JSON with type 2, the title, the uploaded cover urls, the items
        // and the tags. The hosting activity finishes whether the request succeeds or fails.
        if (contentId==0) {
            PostAtlasInfo postAtlasInfo = new PostAtlasInfo();
            postAtlasInfo.setType(2);
            postAtlasInfo.setTitle(title);
            postAtlasInfo.setContent("");
            postAtlasInfo.setImg(coverUrl);
            postAtlasInfo.setIs_check_comment(1);
            postAtlasInfo.setIs_comment(1);
            postAtlasInfo.setIs_original(1);
            postAtlasInfo.setMember_id(ServerConfig.getUserId(getActivity()));
            postAtlasInfo.setPlate_id(0);
            postAtlasInfo.setImg_arr(depictRespList);
            postAtlasInfo.setTag_ids(tagIds);
            String s = new Gson().toJson(postAtlasInfo);

            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, s);

            Disposable subscribe = Api.getInstance().service.addArticle(body)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResult -> {
                        UITools.toastShowLong(getActivity(), baseResult.message);
                        mdProgressDialog.dismiss();
                        getActivity().finish();
                    }, throwable -> {
                        throwable.printStackTrace();
                        UITools.toastShowLong(getActivity(), throwable.getMessage());
                        mdProgressDialog.dismiss();
                        getActivity().finish();
                    });
            disposables.add(subscribe);
        }else {

            // Covers kept from the loaded entry are already remote urls, so they are appended
            // after the uploaded ones. The contains check prevents duplicates.
            for (String s : coverList) {
                if (s.contains("http") && !coverUrl.contains(s)) coverUrl+=s+",";
            }
            // The update format uses ImageArr, so each item's description becomes imgIntro and its
            // url becomes imgPath.
            List<ImageArr> imageArrs = new ArrayList<>();
            for (AtlasDepictResp depictResp : depictRespList) {
                ImageArr imageArr = new ImageArr();
                imageArr.imgIntro = depictResp.depict;
                imageArr.imgPath = depictResp.imageUrl;
                imageArrs.add(imageArr);
            }
            // Only these fields are sent, with the loaded entry's id selecting what the server
            // updates.
            InformationResp.Information father = new InformationResp.Information();
            father.informationId = information.informationId;
            father.title = title;
            father.img = coverUrl;
            father.imageArrs = imageArrs;
            father.type = 2;
            father.tagIds = tagIds;
            String s = new Gson().toJson(father);
            MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
            RequestBody body = RequestBody.create(mediaType, s);

            Disposable disposable = Api.getInstance().service.updataManusInfo(body)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(baseResult -> {
                        UITools.toastShowLong(getActivity(), baseResult.message);
                        // Success broadcasts EventManusRefresh for EventBus subscribers before the
                        // activity closes. On failure the screen stays open for another try.
                        EventBus.getDefault().post(new EventManusRefresh());
                        mdProgressDialog.dismiss();
                        getActivity().finish();
                    }, throwable -> {
                        throwable.printStackTrace();
                        UITools.toastShowLong(getActivity(), throwable.getMessage());
                        mdProgressDialog.dismiss();
                    });
            disposables.add(disposable);
        }
    }


    /**
     * RecyclerView的Item的Menu创建器。
     */
    private SwipeMenuCreator menuCreator = (leftMenu, rightMenu, viewType) -> {
        // Every row gets one red delete item 70dp wide on its right. Clicks on it go to the menu
        // listener set in onViewCreated.
        int width = UITools.dip2px(getActivity(),70);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity())
                .setBackgroundColor(Color.RED)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);// 在Item右侧添加一个菜单。
    };



    @Override
    public void onDestroyView() {
        // Cancels pending load and post requests so their callbacks do not touch views after they
        // are destroyed.
        disposables.clear();
        super.onDestroyView();
    }

    /**
     * Requests storage read and write permission, then opens the image picker. The picker allows
     * at most size images and can capture a photo through the app's file provider. Its result
     * returns to onActivityResult under requestCode.
     */
    private void checkPermission(int requestCode,int size){
        TMPermission.getInstance().request(this, new OnRequestPermissionListener() {
            @Override
            public void onRequested(List<String> list) {
            }

            @Override
            public void onGranted(List<String> list) {
                // The picker opens only when both requested permissions are reported granted.
                if (list.size() == 2) {
                    Matisse.from(AtlasFragment.this)
                            .choose(MimeType.ofImage())
                            .theme(R.style.Matisse_Dracula_ixnevex)
                            .showSingleMediaType(true)
                            .countable(false)
                            .maxSelectable(size)
                            .captureStrategy(new CaptureStrategy(true, getActivity().getPackageName() + ".MatrixFileProvider"))
                            .imageEngine(new GlideEngine())
                            .forResult(requestCode);
                }
            }

            @Override
            public void onDenied(List<String> list) {
                // On denial the app settings screen opens and a short toast asks for the
                // permissions.
                TMPermission.getInstance().openPermissionSetting(getContext());
                Toast.makeText(getContext(),"请开启必要的权限",Toast.LENGTH_SHORT).show();
            }
        },false,new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }
}
