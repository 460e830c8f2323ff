/*
 * Lets the user write a new text-and-image article, or edit an existing one, and submit it to the
 * server. A positive content id in the arguments triggers a fetch that fills the form, while zero
 * leaves the form blank for a new article. Checkbox listeners keep three 0/1 flags in step with
 * the UI. Two picker activities return a plate and a tag selection through onActivityResult,
 * stored in plateId and respList. The host calls sendMediaMsg, which validates the form and then
 * either adds the article or posts a JSON update, finishing the activity on success.
 */
package com.ixnevex.matrixnum.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.GroupResp;
import com.ixnevex.matrixnum.bean.InformationResp;
import com.ixnevex.matrixnum.binder.adapter.TagItemAdapter;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.event.EventManusRefresh;
import com.ixnevex.matrixnum.network.Api;
import com.ixnevex.matrixnum.ui.activity.AdvisoryPlatActivity;
import com.ixnevex.matrixnum.ui.activity.MatrixTagActivity;
import com.ixnevex.matrixnum.utils.Disposables;
import com.ixnevex.matrixnum.utils.UITools;
import com.ixnevex.matrixnum.view.MDProgressDialog;
import com.pelnelix.ventures.base.TMFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class MediaArticleFragment extends TMFragment {
    private EditText etTitle;
    private EditText etComtent;
    private TextView tvAdvisory;
    private CheckBox allowComm;
    private CheckBox commNeedCheck;
    private CheckBox original;
    private LinearLayout lineatTag;
    private TextView searchType;
    private RecyclerView recyclerType;
    /**
     * Holds every request subscription so onDestroyView can clear them, so no callback touches
     * views after they are gone.
     */
    private Disposables disposables = new Disposables();
    private Context mContext;
    private MDProgressDialog mdProgressDialog;
    /**
     * Set only when loadArtical receives a response carrying information; stays null for new
     * articles or failed loads, and the update path refuses to send while it is null.
     */
    private InformationResp.Information information;
    /**
     * Zero selects the add path in sendMediaMsg; any other value selects the update path, and only
     * positive values trigger the initial load.
     */
    private int contentId;

    private int isCheckComm = 0;//评论需要审核

    private int isComment = 0;//允许评论

    private int isOriginal = 0;//作者声明  是否原创
    /**
     * Stays 0 until the plate picker returns a plate_id; only the add request sends it.
     */
    private int plateId;
    private TagItemAdapter itemAdapter;
    /**
     * One list is shared with the tag adapter and the tag picker, and is changed in place so the
     * adapter sees updates once notified.
     */
    private ArrayList<GroupResp> respList =  new ArrayList<>();


    public MediaArticleFragment() {
        // Required empty public constructor
    }

    /**
     * Pass 0 to compose a new article; the id is read back under the same "content_id" key in
     * onViewCreated.
     */
    public static MediaArticleFragment newInstance(int id) {
        MediaArticleFragment fragment = new MediaArticleFragment();
        Bundle args = new Bundle();
        args.putInt("content_id", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.matrix_article_fragment,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        etTitle = view.findViewById(R.id.media_title);
        etComtent = view.findViewById(R.id.edit_comtent);
        tvAdvisory = view.findViewById(R.id.tv_advisory);
        allowComm = view.findViewById(R.id.allow_comm);
        commNeedCheck = view.findViewById(R.id.comm_need_check);
        original = view.findViewById(R.id.original);

        lineatTag = view.findViewById(R.id.lineat_tag);
        searchType = view.findViewById(R.id.search_type);
        recyclerType = view.findViewById(R.id.recycler_type);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(view.getContext());
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        recyclerType.setLayoutManager(linearLayoutManager);
        itemAdapter = new TagItemAdapter(respList);
        recyclerType.setAdapter(itemAdapter);
        // The dialog and toasts use this context from the inflated view.
        mContext = view.getContext();
        mdProgressDialog = new MDProgressDialog(mContext);
        Bundle arguments = getArguments();
        if (arguments!=null){
            contentId = arguments.getInt("content_id");
        }
        // Without arguments contentId keeps its default 0, so no load happens and the form starts
        // empty.
        if (contentId>0){
            loadArtical();
        }
        // Must run after itemAdapter is created, because it registers the adapter's item click
        // listener.
        setListener();
    }
    /**
     * Fetches on the io scheduler and delivers on the main thread; a response without information
     * is ignored and errors are only printed, so information stays null.
     */
    private void loadArtical(){
        Disposable disposable = Api.getInstance().service.getManusInformation(contentId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaNumResp -> {
                  if (mediaNumResp.information!=null){
                      information = mediaNumResp.information;
                      setView();
                  }
                }, error ->{
                    error.printStackTrace();
                });
        disposables.add(disposable);
    }
    /**
     * Copies the server flags into the fields before checking the boxes, so a later submit sends
     * the loaded values even if the user touches nothing.
     */
    private void setView(){
        etTitle.setText(information.title);
        etComtent.setText(information.content);
        isComment = information.is_comment;
        isCheckComm = information.is_check_comment;
        isOriginal = information.is_original;
        allowComm.setChecked(isComment == 1 ? true : false);
        commNeedCheck.setChecked(isCheckComm == 1 ? true : false);
        original.setChecked(isOriginal == 1 ? true : false);
        //相关标签
        if (information.tagList!=null && !information.tagList.isEmpty()){
            respList.clear();
            respList.addAll(information.tagList);
            // Loaded tags are marked selected before the list is handed to the tag picker, so the
            // picker can show them as chosen.
            for (GroupResp item:respList){
                item.isChecked = true;
            }
            itemAdapter.notifyDataSetChanged();
            // The search prompt is hidden only when at least one tag exists; an article without
            // tags leaves it as laid out.
            searchType.setVisibility(View.GONE);
        }

    }

    private void setListener() {

             tvAdvisory.setOnClickListener(view -> {
                Intent intent =  new Intent(getActivity(), AdvisoryPlatActivity.class);
                 // Request code 10110 is matched in onActivityResult, which reads plate_id and
                 // plate_name from the result.
                 startActivityForResult(intent, 10110);
            });
             allowComm.setOnCheckedChangeListener((compoundButton, b) -> {
                 if (b){
                     isComment = 1;
                 }else {
                     isComment = 0;
                 }
             });
            commNeedCheck.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b){
                    isCheckComm = 1;
                }else {
                    isCheckComm = 0;
                }
            });
            original.setOnCheckedChangeListener((compoundButton, b) -> {
                if (b){
                    isOriginal = 1;
                }else {
                    isOriginal = 0;
                }
            });
            lineatTag.setOnClickListener(view -> {
                Intent intent =  new Intent(getActivity(), MatrixTagActivity.class);
                // The picker receives the current tags plus type 1; its result is accepted only
                // for request 11001 with result code 11002.
                intent.putParcelableArrayListExtra("datas",respList);
                intent.putExtra("type",1);
                startActivityForResult(intent, 11001);
            });

            // Tapping any tag reopens the tag picker, the same as tapping the tag row.
            itemAdapter.setOnItemClickListener(position -> {
                lineatTag.performClick();
            });
     }
       /*发送图文消息*/
    public void sendMediaMsg()
      {
        String title = etTitle.getText().toString().trim();
        String content = etComtent.getText().toString().trim();
        // Length is counted after trimming, so "Hello" (5) passes while "Hi there, this title is
        // long" (28) is rejected.
        if (title.length()<5 || title.length()>20){
            UITools.toastShowLong(getActivity(),"标题长度为5-20个字");
            return;
        }
        if (TextUtils.isEmpty(content)){
            UITools.toastShowLong(getActivity(),"文章内容不能为空");
            return;
        }
        // Builds a comma-terminated id list: tags 3 then 7 give "3," and then "3,7,"; with no tags
        // it stays null.
        String tagIds = null;
        for (GroupResp item:respList){
            tagIds = (TextUtils.isEmpty(tagIds) ?(item.id+",") :(tagIds+item.id+","));
        }
        // The add path sends plateId as 0 if the user never picked a plate.
        if (contentId==0){
            mdProgressDialog.show();
             Disposable disposable = Api.getInstance().service.addArticle(
                     ServerConfig.getUserId(getActivity()),
                     title,
                     content,
                     "",
                     isCheckComm,//评论需要审核
                     isComment,//允许评论
                     isOriginal,//作者声明  是否原创
                     plateId,//plate_id  板块id
                     1,//类型  1-图文
                     null,//视频地址 本类型不传 默认null
                     tagIds //标签
             ).subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(baseResult -> {
                         mdProgressDialog.dismiss();
                         UITools.toastShowLong(getActivity(),baseResult.message);
                         // Closes the host activity after the server replies with a message,
                         // whatever that message says.
                         getActivity().finish();
                     }, error -> {
                         mdProgressDialog.dismiss();
                         UITools.toastShowLong(getActivity(),error.getMessage());
                         error.printStackTrace();
                     });
 
             disposables.add(disposable);
        }else {
            if (information==null){
                UITools.toastShowLong(getActivity(),"文章加载失败");
                return;
            }
            mdProgressDialog.show();
            // The update body copies informationId and the image fields from the loaded article.
            // If the load failed or returned no information, the update is not sent.
            InformationResp.Information info = new InformationResp.Information();
            // The update reuses the loaded article's id and images but takes the title, content,
            // flags and tags from the current form.
            info.informationId = information.informationId;
            info.title = title;
            info.content = content;
            info.img = information.img;
            info.imageArrs = information.imageArrs;
            info.is_comment = isComment;
            info.is_check_comment = isCheckComm;
            info.is_original = isOriginal;
            // Type 1 matches the add path's type argument.
            info.type = 1;
            info.tagIds = tagIds;
            Gson gson = new Gson();
            String json = gson.toJson(info);
            // The JSON from Gson is sent as a UTF-8 JSON request body.
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

            Disposable disposable = Api.getInstance().service.updataManusInfo(
                       body
             ).subscribeOn(Schedulers.io())
                     .observeOn(AndroidSchedulers.mainThread())
                     .subscribe(baseResult -> {
                         UITools.toastShowLong(getActivity(), baseResult.message);
                         mdProgressDialog.dismiss();
                         // Only the update path posts this event, letting subscribers refresh
                         // their article lists.
                         EventBus.getDefault().post(new EventManusRefresh());
                         getActivity().finish();
                     }, error->{
                         error.printStackTrace();
                         UITools.toastShowLong(getActivity(), error.getMessage());
                         mdProgressDialog.dismiss();
                     });

            disposables.add(disposable);
        }

     }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A picker closed without result data changes nothing.
        if (data==null) return;
         if (requestCode == 10110){
            // Any result code is accepted here, and plateId falls back to 0 when plate_id is
            // absent.
            plateId = data.getIntExtra("plate_id",0);
            String plateName = data.getStringExtra("plate_name");
            tvAdvisory.setText(plateName);
        } else if (requestCode == 11001 && resultCode == 11002){
            //资源标签
            try {
                // A missing extra gives null, and the isEmpty call then throws into the catch
                // after respList is already cleared, without notifying the adapter.
                ArrayList<GroupResp>  datas = data.getParcelableArrayListExtra("datas");
                respList.clear();
                // An empty selection leaves the list cleared and shows the search prompt again.
                if (!datas.isEmpty()){
                    respList.addAll(datas);
                    searchType.setVisibility(View.GONE);
                }else {
                    searchType.setVisibility(View.VISIBLE);
                }
                itemAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
     }

    @Override
    public void onDestroyView() {
        // Disposing before super stops pending requests from updating views that are being
        // destroyed.
        disposables.clear();
        super.onDestroyView();
    }
}
