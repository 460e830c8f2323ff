/*
 * Shows one photo gallery as a swipeable pager, with a caption line, a comment box with an
 * emoticon panel, and buttons for collecting, commenting and sharing. The gallery id and type come
 * from intent extras, or else from a JSON parameter string. The request order is fixed: the matrix
 * id lookup runs first, and only then is getPicsData(true) called, which builds the pager once and
 * stores the loaded details in mDetails. The click handlers, comment sending and collecting all
 * read and update mDetails in place. Every Rx subscription goes into one Disposables set, which is
 * cleared in onDestroy.
 */
package com.pelnelix.ventures.tm_qing_news.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import cn.bravanex.chatkeyboard.lib.Kb;
import cn.bravanex.chatkeyboard.lib.callback.OnEmoticonClickListener;
import cn.bravanex.chatkeyboard.lib.data.PageSet;
import cn.bravanex.emoticions.xlh.XlhEmoticonUtils;
import cn.bravanex.emoticions.xlh.XlhResolverFactory;
import cn.bravanex.emoticons.def.DefEmoticonUtils;
import cn.bravanex.emoticons.def.DefResolverFactory;
import cn.bravanex.emoticons.emoticons.Emoticon;
import cn.bravanex.emoticons.emoticons.XEmoticon;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.QQ;
import cn.sharesdk.framework.QZone;
import cn.sharesdk.framework.ShortMessage;
import cn.sharesdk.framework.WeChat;
import cn.sharesdk.framework.WechatMoments;
import cn.sharesdk.framework.Weibo;

import com.ixnevex.tmkit.dev.track2.TrackUtils;
import com.pelnelix.ventures.base.TMActivity;
import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.utils.LogUtils;
import com.pelnelix.ventures.share.bean.TMLinkShare;
import com.pelnelix.ventures.share.util.TMShareUtil;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.adapter.PhotosPagerAdapter;
import com.pelnelix.ventures.tm_qing_news.common.AppConfiger;
import com.pelnelix.ventures.tm_qing_news.common.CommonUtils;
import com.pelnelix.ventures.tm_qing_news.common.Disposables;
import com.pelnelix.ventures.tm_qing_news.common.FootprintUtils;
import com.pelnelix.ventures.tm_qing_news.common.JsonUtils;
import com.pelnelix.ventures.tm_qing_news.common.StatisticsManager;
import com.pelnelix.ventures.tm_qing_news.common.ToastUtils;
import com.pelnelix.ventures.tm_qing_news.common.Track;
import com.pelnelix.ventures.tm_qing_news.common.UIUtils;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.network.Api;
import com.pelnelix.ventures.tm_qing_news.network.NetDataUtil;
import com.pelnelix.ventures.tm_qing_news.pojo.AddCommentRes;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationDetails;
import com.pelnelix.ventures.tm_qing_news.pojo.InformationDetailsRes;
import com.pelnelix.ventures.tm_qing_news.pojo.PhotoItem;
import com.pelnelix.ventures.tm_qing_news.pojo.PhotoItemWarp;
import com.pelnelix.ventures.tm_qing_news.pojo.Star;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 图集
 */
public class TMNewsPhotosActivity extends TMActivity {
    /**
     * Intent extra keys. A missing id gives -1, which switches onCreate to parsing a JSON
     * parameter string, and a missing type defaults to 1.
     */
    public static final String INFORMATION_ID = "information_id";
    public static final String INFORMATION_TYPE = "information_type";
    public static final String INFORMATION_TITLE = "information_title";
    private ViewPager mViewPager;
    private PhotosPagerAdapter adapter;
    private TextView tvIntro;
    private TextView tvOriginal;
    private ImageView imvCollect;
    private ImageView imvEoji;

    private LinearLayout emojiContent;
    private EditText etInput;
    private TextView tvPinglunNum;
    /**
     * Holds every network and counter subscription made here, so onDestroy can drop all of them in
     * one clear() call.
     */
    private Disposables disposables = new Disposables();
    /**
     * Stays null until the first detail request succeeds. Clicks, comment sending and collecting
     * check it before use, and each later successful load replaces it.
     */
    private InformationDetails mDetails;

    private XEmoticon xEmoticon;
    private Kb mKb;
    //文章id
    private int informationId;
    //图集类型
    private int mType;
    private ViewGroup bottomContainer;
    private TextView tvTitle;
    private LinearLayout linear_title;
    /**
     * Index of the page selected last. When the selection moves, the fragment at this index is
     * reset before the new index is stored.
     */
    private int mPreviousPos;

    private ImageView ivShare;
    /* 记录标题是否显示 */
    private boolean isShowTitle = true;
    /**
     * Created once, on the first successful load, and passed to both Track.showDetail and
     * Track.disDetail so the two events can be matched.
     */
    private String mUUID;
    /**
     * Stays 0 unless loadMatrixId receives a dataResp. It is only sent with the type-1 detail
     * request.
     */
    private int matrixId = 0;

    private String informationTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tm_qing_news_activity_photos);
        TMStatusBarUtil.translucentStatusBar(this, true);
        int statusBarHeight = (int) CommonUtils.getStatusBarHeight(this);
        // The status bar is made translucent on the line above, so the title bar is pushed down by
        // the bar's height to stay clear of it.
        findViewById(R.id.title_container).setPadding(0, statusBarHeight, 0, 0);
        mViewPager = findViewById(R.id.view_pager);
        tvIntro = findViewById(R.id.intro);
        tvOriginal = findViewById(R.id.original);
        imvCollect = findViewById(R.id.collect);
        imvEoji = findViewById(R.id.emoji);
        //这个是emoji的输入表情框
        emojiContent = findViewById(R.id.fl_emoji);
        etInput = findViewById(R.id.et_input);
        tvPinglunNum = findViewById(R.id.pinglun_num);
        bottomContainer = findViewById(R.id.bottomContainer);
        tvTitle = findViewById(R.id.tvTitle);
        linear_title = findViewById(R.id.linear_title);
        ivShare = findViewById(R.id.share);
        ImageView back = findViewById(R.id.back);
        back.setColorFilter(Color.WHITE);
        imvCollect.setOnClickListener(this);
        imvEoji.setOnClickListener(this);
        back.setOnClickListener(this);
        findViewById(R.id.rl_pinlun).setOnClickListener(this);
        ivShare.setOnClickListener(this);


        // Enter sends the comment only on ACTION_UP, so one press sends once even though both down
        // and up events arrive. Returning true consumes the key, so no newline reaches the field.
        etInput.setOnKeyListener((v, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                sendComment();
                return true;
            }
            return false;
        });

        informationId = getIntent().getIntExtra(INFORMATION_ID, -1);
        mType = getIntent().getIntExtra(INFORMATION_TYPE, 1);
        informationTitle = getIntent().getStringExtra(INFORMATION_TITLE);
        // Without an id extra, a Star is parsed from "paramStr", falling back to
        // "multi_window_arguments" when that is empty. Both its informationId and picType must be
        // non-zero; for example, a Star with id 12 and picType 0 is rejected.
        if (informationId == -1) {
            String paramStr = getIntent().getStringExtra("paramStr");
            if (TextUtils.isEmpty(paramStr)) {
                paramStr = getIntent().getStringExtra("multi_window_arguments");
            }
            Star star = JsonUtils.fromJson(paramStr, Star.class);
            if (star != null && star.informationId != 0 && star.picType != 0) {
                // 参数正确
                informationId = star.informationId;
                mType = star.picType;
            } else {
                // 参数错误
                ToastUtils.showToast(this, "参数错误");
                finish();
                // The return skips the counter, emoticon setup and loading, so a finished activity
                // with a bad parameter sends no requests.
                return;
            }
        }

        // Must run before any detail load, because it is what calls getPicsData(true) once
        // matrixId is known.
        loadMatrixId();

        // Counts one view for this gallery on the server, using the id and type settled above.
        incNum("scan_num");

        initEmoji();

        // Start time for the stay duration that onDestroy reports. The call below sends the entry
        // event, with flag "0" and duration 0.
        mComeInTime = System.currentTimeMillis();
        StatisticsManager.showDetails(ServerConfig.getUserMobile(this), String.valueOf(informationId), informationTitle,
                "", "0", 0, "4", "0", "com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity"
                , "");
    }

    /**
     * Fetches the user's matrix id. It then starts the first detail load on both the success and
     * the error path, so a failed lookup still opens the gallery, with matrixId left at 0.
     */
    private void loadMatrixId() {
        Disposable disposable = Api.getInstance().service.getMatrixId(ServerConfig.getUserId(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    if (res.dataResp != null) {
                        matrixId = res.dataResp.matrix_id;
                    }
                    getPicsData(true);
                }, throwable -> {
                    throwable.printStackTrace();
                    //能正常请求；
                    getPicsData(true);
                });
        disposables.add(disposable);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, such as the comment list, reloads the details with
        // isFirst false. This refreshes mDetails and the comment count without rebuilding the
        // pager or resetting the share and collect views.
        getPicsData(false);
    }

    @Override
    public void onBackPressed() {
        // mKb gets the back press first, and the activity only closes when it returns false.
        if (!mKb.onBackPressed()) {
            super.onBackPressed();
        }
    }

    private long mComeInTime = 0;

    @Override
    protected void onDestroy() {
        // The exit event is only sent when details were loaded. Duration is whole seconds,
        // truncated: 95400 ms gives 95.
        if (mDetails != null) {
            Track.disDetail(mDetails.informationId, mUUID);
            long timeConsuming = (System.currentTimeMillis() - mComeInTime) / 1000;
            int pageTime = (int) timeConsuming;
            StatisticsManager.showDetails(ServerConfig.getUserMobile(this), String.valueOf(informationId),
                    informationTitle, "", "1", pageTime, "4",
                    String.valueOf(System.currentTimeMillis()), "com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity", "");
        }
        // Clearing before super.onDestroy disposes pending requests, so their callbacks no longer
        // touch views of a destroyed activity.
        disposables.clear();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Routes each registered view by id; ids not listed here get only the base class handling.
        int vId = v.getId();
        if (vId == R.id.emoji) {
            setEmoji();
        } else if (vId == R.id.collect) {
            handleStar();
        } else if (vId == R.id.back) {
            finish();
        } else if (vId == R.id.rl_pinlun) {
            // Opens the comment list only after details exist, passing the whole details object
            // and the gallery type.
            if (mDetails != null) {
                Intent intent = new Intent(this, TMPhotosCommentsActivity.class);
                intent.putExtra("comment_info", mDetails);
                intent.putExtra("comment_type", mType);
                startActivity(intent);
            }
        } else if (vId == R.id.share) {
            // Only galleries with isReprint == 1 can be shared; the share icon is also hidden for
            // the others on first load.
            if (mDetails.isReprint != 1) {
                Toast.makeText(this, "此图集不可分享", Toast.LENGTH_SHORT).show();
                return;
            }
            TMLinkShare tmLinkShare = new TMLinkShare();
            tmLinkShare.setDescription(mDetails.intro);
            tmLinkShare.setTitle(mDetails.informationTitle);
            AppConfig.Config config = AppConfiger.getInstance().getConfig(this);
            // Thumbnail priority is the configured share logo, then the gallery thumbnail, then
            // the site logo. With no config and no thumbnail, no thumbnail is set at all.
            if (config != null && !TextUtils.isEmpty(config.shareLogo)) {
                tmLinkShare.setThumb(config.shareLogo);
            } else if (!TextUtils.isEmpty(mDetails.thumbnail)) {
                tmLinkShare.setThumb(mDetails.thumbnail);
            } else if (config != null) {
                tmLinkShare.setThumb(config.siteLogo);
            }
            tmLinkShare.setUrl(mDetails.h5url);
            TMShareUtil.getInstance(this).shareLink(tmLinkShare, new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Only a completed share bumps the forward counter and sends tracking; errors
                    // and cancels do nothing.
                    incNum("forward_num");
                    Track.share(mDetails.informationId);
                    int shareType = 3;// 0微信，1微博，2QQ，3短信
                    // Matching uses contains() on the platform name. Anything unmatched keeps the
                    // default 3, the same value as the explicit short-message branch.
                    if (platform.getName().contains(WeChat.NAME) ||
                            platform.getName().contains(WechatMoments.NAME)) {
                        shareType = 0;
                    } else if (platform.getName().contains(Weibo.NAME)) {
                        shareType = 1;
                    } else if (platform.getName().contains(QQ.NAME) || platform.getName().contains(QZone.NAME)) {
                        shareType = 2;
                    } else if (platform.getName().contains(ShortMessage.NAME)) {
                        shareType = 3;
                    }
                    // The statistics category is 1 for type 2 and 4 for every other type,
                    // including type 1.
                    if (mType == 2) {
                        StatisticsManager.shareInfo(ServerConfig.getUserMobile(TMNewsPhotosActivity.this),
                                String.valueOf(mDetails.informationId), mDetails.informationTitle, shareType, 1);
                    } else {
                        StatisticsManager.shareInfo(ServerConfig.getUserMobile(TMNewsPhotosActivity.this),
                                String.valueOf(mDetails.informationId), mDetails.informationTitle, shareType, 4);
                    }
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {
                }

                @Override
                public void onCancel(Platform platform, int i) {

                }
            });
        } else if (vId == R.id.bottomContainer) {
            // Toggles the title bar with INVISIBLE, so its space is kept; changeTitleState toggles
            // the same flag but uses GONE.
            if (isShowTitle) {
                linear_title.setVisibility(View.INVISIBLE);
                isShowTitle = false;
            } else {
                linear_title.setVisibility(View.VISIBLE);
                isShowTitle = true;
            }
        }
    }

    private void incNum(String type) {
        // Adds one to the named server counter ("scan_num" or "forward_num") for this gallery and
        // type, keeping the returned subscription for cleanup.
        disposables.add(UIUtils.incNum(this, informationId, type, mType, 1));
    }

    /**
     * 获取图集数据
     */
    private void getPicsData(boolean isFirst) {
        // Loads the details. isFirst true builds the pager, share and collect views and the
        // footprint and track events; isFirst false only refreshes mDetails and the comment count.
        int memberId = ServerConfig.getUserId(this);
        Observable<InformationDetailsRes> resp = null;
        // Type 1 uses the detail endpoint with matrixId; every other type uses the theme endpoint,
        // which takes no matrix id.
        if (mType == 1) {
            //获取图集详情
            resp = Api.getInstance().service.getInfoDetails(informationId, memberId, matrixId);
        } else {
            //获取主题图集
            resp = Api.getInstance().service.getThemeInfoDetails(informationId, memberId);
        }
        Disposable disposable = resp.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    mDetails = res.details;
                    // Runs on every load, so a count changed elsewhere shows up here after
                    // onRestart.
                    tvPinglunNum.setText(String.valueOf(mDetails.commentCount));
                    if (isFirst) {
                        if (mDetails.isReprint == 1) {
                            ivShare.setVisibility(View.VISIBLE);
                        } else {
                            ivShare.setVisibility(View.GONE);
                        }
                        // The pager is built only on the first load, so later refreshes keep the
                        // user's current page.
                        initVp(res.details.imgArray, res.details.aboutList);
                        setCollectView(mDetails.starId != 0);
                        Star star = new Star();
                        star.informationId = mDetails.informationId;
                        star.picType = mType;
                        // Records the visit as a footprint, using a Star with the same id and type
                        // that collecting serializes.
                        FootprintUtils.addPicFootprint(star, mType, this, informationId,
                                mDetails.informationTitle, mDetails.informationTitle);

                        mUUID = TrackUtils.createUUID();
                        Track.showDetail(mDetails.informationId, mUUID);
                    }
                }, e -> {
                    // A failed first load is taken to mean the gallery was deleted and a toast
                    // says so. Failed refreshes are only logged.
                    if (isFirst) {
                        Toast.makeText(TMNewsPhotosActivity.this, "此图集已删除", Toast.LENGTH_SHORT).show();
                    }
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }


    private void initEmoji() {
        // Both resolver factories are registered, so text and inserted emoticons from either set
        // are handled by xEmoticon.
        xEmoticon = new XEmoticon.Builder()
                .addResolverFactory(XlhResolverFactory.create())
                .addResolverFactory(DefResolverFactory.create())
                .build();
        ArrayList<Emoticon> emoticons_def = DefEmoticonUtils.getEmoticonList();
        ArrayList<Emoticon> emoticons_lxh = XlhEmoticonUtils.getEmoticonList();

        // Two emoticon pages of seven columns each, the default set first and the second set after
        // it, each with its own tab icon.
        PageSet pageSet_def = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(emoticons_def)
                .setIcon(R.mipmap.d_weixiao)
                .build();
        PageSet pageSet_lxh = new PageSet.Builder()
                .setColumn(7)
                .setEmoticons(emoticons_lxh)
                .setIcon(R.mipmap.lxh_xiaohaha)
                .build();
        mKb = new Kb.Builder(this)
                .addPageSet(pageSet_def)
                .addPageSet(pageSet_lxh)
                .setOnEmoticonClickListener(new OnEmoticonClickListener() {
                    @Override
                    public void onEmoticonClick(Emoticon bean, int actionType, int pageClicked) {
                        // Inserts the tapped emoticon into the comment field at its cursor, using
                        // the same xEmoticon resolvers.
                        xEmoticon.insert2View(etInput, bean);
                    }

                    @Override
                    public void onOperation(String opera) {
                        // Only the "DELETE_OPERATION" operation is handled, deleting from the
                        // comment field; any other operation string is ignored.
                        if ("DELETE_OPERATION".equals(opera)) {
                            XEmoticon.deleteEvent(etInput);
                        }
                    }
                })
                .with(emojiContent)
                .build();
    }


    /**
     * Builds one page per photo, then adds one recommendation page when aboutList is non-empty.
     * For example, 5 photos and some related items give 6 pages, with the recommendation page at
     * index 5.
     */
    private void initVp(List<PhotoItem> imgArray, ArrayList<Information> aboutList) {
        List<PhotoItemWarp> list = new ArrayList<>();
        if (imgArray != null && !imgArray.isEmpty()) {
            //设置第一组文字描述
            PhotoItem photoItem = imgArray.get(0);
            // The caption for page 1 is set here because the listener is added after
            // setCurrentItem(0), so onPageSelected never fires for the first page.
            showInfo(1, photoItem.intro);
            for (PhotoItem item : imgArray) {
                list.add(new PhotoItemWarp(item, null));
            }
        }

        if (aboutList != null && !aboutList.isEmpty()) {
            list.add(new PhotoItemWarp(null, aboutList));
        }
        adapter = new PhotosPagerAdapter(getSupportFragmentManager(), list);
        // Keeps up to three pages on each side of the current one alive, so nearby fragments are
        // not rebuilt while swiping.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setAdapter(adapter);
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (mPreviousPos != -1) {
                    if (mPreviousPos != position) {
                        // instantiateItem returns the fragment already added for that position, so
                        // the page being left is reset (through resetView) and not recreated.
                        Object fragment = adapter.instantiateItem(mViewPager, mPreviousPos);
                        if (fragment instanceof TMNewsPhotosFragment) {
                            ((TMNewsPhotosFragment) fragment).resetView();
                        }
                    }
                }
                mPreviousPos = position;

                PhotoItemWarp item = adapter.getItemData(position);
                // Photo pages show "(n/total)" with n = position + 1 and show the bottom bar. The
                // recommendation page has no photoItem, so it changes the title and hides the
                // bottom bar with INVISIBLE.
                if (item.photoItem != null) {
                    showInfo(position + 1, item.photoItem.intro);
                    tvTitle.setText(R.string.tm_qing_news_photos_news);
                    bottomContainer.setVisibility(View.VISIBLE);
                } else {
                    tvTitle.setText("推荐");
                    bottomContainer.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    /**
     * Writes "(pos/total) " plus an optional original tag and then the intro. For example, pos 2
     * of 5 photos on an original gallery gives "(2/5) [原创]" followed by the intro. Total is the
     * size of mDetails.imgArray, so mDetails must already be set.
     */
    private void showInfo(int pos, String intro) {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("(").append(pos).append("/").append(mDetails.imgArray.size()).append(") ");
        // Original galleries show originalIntro in the second line, other galleries show
        // originalUrl; the line is hidden when the chosen text is empty.
        if (mDetails.isOriginal == 1) {
            stringBuilder.append("[原创]");
            if (TextUtils.isEmpty(mDetails.originalIntro)) {
                tvOriginal.setVisibility(View.GONE);
            } else {
                tvOriginal.setVisibility(View.VISIBLE);
                tvOriginal.setText(String.format(Locale.CHINESE, "（%s）", mDetails.originalIntro));
            }
        } else {
            if (TextUtils.isEmpty(mDetails.originalUrl)) {
                tvOriginal.setVisibility(View.GONE);
            } else {
                tvOriginal.setVisibility(View.VISIBLE);
                tvOriginal.setText(String.format(Locale.CHINESE, "（%s）", mDetails.originalUrl));
            }
        }
        stringBuilder.append(intro);
        tvIntro.setText(stringBuilder);
    }

    /**
     * 插入表情
     */
    private void setEmoji() {
        // Moves between three states: hidden opens the panel, the emoticon panel switches to the
        // soft keyboard on etInput, and the soft keyboard closes. Each step also sets the icon for
        // the next action.
        int kbState = mKb.getKbState();
        if (kbState == Kb.STATE_HIDDEN) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            mKb.showKb();

        } else if (kbState == Kb.STATE_EMOTICON) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_biaoqing_white);
            mKb.openSoftKeyboard(etInput);
        } else if (kbState == Kb.STATE_SOFT_KEYBOARD) {
            imvEoji.setImageResource(R.mipmap.tm_qing_news_input);
            mKb.closeSoftKeyboard();
        }
    }


    /**
     * @param isCollect true 以收藏 false 以未收藏
     */
    private void setCollectView(boolean isCollect) {
        // The starred icon is tinted with the stored theme color. The try catch keeps a color
        // string that Color.parseColor rejects from crashing the click, and the icon is then left
        // as far as it got.
        try {
            if (isCollect) {
                int yellow = Color.parseColor(TMSharedPUtil.getTMThemeColor(TMNewsPhotosActivity.this));
                imvCollect.clearColorFilter();
                imvCollect.setImageResource(R.mipmap.tm_qing_news_star_yellow);
                imvCollect.setColorFilter(yellow);
            } else {
                imvCollect.clearColorFilter();
                imvCollect.setImageResource(R.mipmap.tm_qing_news_star_white);
                imvCollect.setColorFilter(Color.parseColor("#ffffff"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 发送评论
     */

    private void sendComment() {
        //内容
        String content = etInput.getText().toString();
        // Empty text, or details that have not loaded yet, send nothing and leave the typed text
        // in place.
        if (TextUtils.isEmpty(content) || mDetails == null) {
            return;
        }
        // A null user ends the send, and the typed text is kept.
        TMUser mUser = CommonUtils.toLogin(this);
        if (mUser == null) {
            return;
        }
        int memberId = mUser.getMember_id();
        // The field is cleared before the request starts, so the text is gone even if the send
        // fails.
        etInput.setText(null);
        Observable observable;
        if (mType == 1) {
            //评论
            observable = Api.getInstance().service.sendComment(mDetails.informationId,
                    memberId, content, null);
            // The comment statistics are sent when the request is built, before the server
            // answers, with category 4 for type 1 and 1 otherwise.
            StatisticsManager.commentAry(ServerConfig.getUserMobile(this), String.valueOf(mDetails.informationId),
                    mDetails.informationTitle, content, 4);
        } else {
            //主题图集评论
            observable = Api.getInstance().service.sendThemeComment(mDetails.informationId,
                    memberId, content, null);
            StatisticsManager.commentAry(ServerConfig.getUserMobile(this), String.valueOf(mDetails.informationId),
                    mDetails.informationTitle, content, 1);
        }
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Consumer<AddCommentRes>) res -> {
                    // Only code 200 counts as success. The counter is raised locally by one, not
                    // reloaded; any other code shows the server message.
                    if (res.code == 200) {
                        mDetails.commentCount++;
                        tvPinglunNum.setText(String.valueOf(mDetails.commentCount));
                        Toast.makeText(TMNewsPhotosActivity.this, "评论成功", Toast.LENGTH_SHORT).show();
                        Track.senComment(mDetails.informationId);
                    } else {
                        ToastUtils.showToast(TMNewsPhotosActivity.this, res.message);
                    }
                }, (Consumer<Throwable>) e -> {
                    //评论失败
                    String msg = NetDataUtil.getMessage(e);
                    ToastUtils.showToast(TMNewsPhotosActivity.this, msg);
                    e.printStackTrace();
                });
        disposables.add(disposable);
    }

    /**
     * Adds or removes this gallery from the user's collection, choosing by mDetails.starId, and
     * flips the icon after the server call succeeds.
     */
    private void handleStar() {

        if (mDetails == null) {
            return;
        }
        TMUser mUser = CommonUtils.toLogin(this);
        if (mUser == null) {
            return;
        }
        int memId = mUser.getMember_id();
        Observable observable;
        // starId 0 means not collected. Adding sends the Star with id and type as JSON; the type-1
        // call passes true as a boolean, the theme call passes the string "true".
        if (mDetails.starId == 0) {
            //添加收藏
            Star star = new Star();
            star.informationId = mDetails.informationId;
            star.picType = mType;
            if (mType == 1) {
                observable = Api.getInstance().service.addStar(mDetails.informationId, memId,
                        true, null, JsonUtils.toJson(star), 2);
                StatisticsManager.collect(mUser.getMobile(), String.valueOf(mDetails.informationId),
                        mDetails.informationTitle, 4, true);
            } else {
                observable = Api.getInstance().service.addThemeStar(mDetails.informationId, memId,
                        "true", null, JsonUtils.toJson(star), 2);
                StatisticsManager.collect(mUser.getMobile(), String.valueOf(mDetails.informationId),
                        mDetails.informationTitle, 1, true);
            }
        } else {
            //取消收藏
            if (mType == 1) {
                observable = Api.getInstance().service.deleteStar(mDetails.informationId, memId);
                StatisticsManager.collect(mUser.getMobile(), String.valueOf(mDetails.informationId),
                        mDetails.informationTitle, 4, false);
            } else {
                observable = Api.getInstance().service.deleteThemeinStar(mDetails.informationId, memId);
                StatisticsManager.collect(mUser.getMobile(), String.valueOf(mDetails.informationId),
                        mDetails.informationTitle, 1, false);
            }
        }
        Disposable disposable = observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // 设置收藏图标
                    if (mDetails.starId > 0) {
                        mDetails.starId = 0;
                        mDetails.starCount--;
                        ToastUtils.showToast(this, "取消收藏成功");
                        Track.disCollect(mDetails.informationId);
                    } else {
                        Track.collect(mDetails.informationId);
                        ToastUtils.showToast(this, "收藏成功");
                        mDetails.starId = 1;
                        mDetails.starCount++;
                    }
                    setCollectView(mDetails.starId != 0);
                }, (Consumer<Throwable>) throwable -> {
                    throwable.printStackTrace();
                    // On failure, starId, starCount and the icon are left unchanged, so the next
                    // tap repeats the same action.
                    LogUtils.e("info", "点赞或取消操作失败");
                });
        disposables.add(disposable);
    }


    /**
     * 修改标题显示状态
     */
    public void changeTitleState() {
        // Public toggle of the same isShowTitle flag as the bottom bar click, but hiding with
        // GONE; it does nothing before the title view is bound.
        if (linear_title != null) {
            if (isShowTitle) {
                isShowTitle = false;
                linear_title.setVisibility(View.GONE);
            } else {
                isShowTitle = true;
                linear_title.setVisibility(View.VISIBLE);
            }
        }
    }

}
