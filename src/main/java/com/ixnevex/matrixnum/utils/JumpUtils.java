/*
 * Routes taps on manuscripts, banners and political-config entries to a screen by reading a
 * numeric type or a link_type string and building an Intent for it. Screens in this module are
 * started by class reference. Screens in other modules are looked up by name with Class.forName
 * or, for video, reached by calling a helper method through reflection, so a missing target shows
 * up only at runtime as a caught exception. The fallback case of most dispatchers goes to
 * navigateH5, which decides whether the user id is appended to the url. Several methods add
 * FLAG_ACTIVITY_NEW_TASK when the context is not an Activity, because Android needs that flag to
 * start an activity from such a context.
 */
package com.ixnevex.matrixnum.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixnevex.matrixnum.bean.BannerResp;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.PoliticalConfig;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.ui.activity.EditMediaActivity;
import com.ixnevex.matrixnum.ui.activity.MediaChannelManagerActivity;
import com.ixnevex.matrixnum.ui.activity.MicroDetailsActivity;
import com.ixnevex.matrixnum.ui.activity.MicrographicsActivity;
import com.ixnevex.matrixnum.ui.activity.PersonalMatrixActivity;
import com.ixnevex.matrixnum.ui.activity.PoliticalistActivity;
import com.ixnevex.matrixnum.ui.activity.PostMediaActivity;
import com.ixnevex.matrixnum.ui.activity.PushShortActivity;
import com.ixnevex.matrixnum.ui.activity.ReplyQuestionActivity;
import com.ixnevex.matrixnum.ui.web.MatrixH5Activity;
import com.pelnelix.ventures.devkit.utils.LogUtils;

import java.lang.reflect.Method;

public class JumpUtils {

    /**
     * 客户端模式稿件跳转
     *
     * @param context
     * @param item
     */
    public static void Jump2Details(Context context, Matrixlist item) {
        // Any exception from a branch, including a missing activity class, is logged and swallowed
        // here without a toast of its own, so a failed jump leaves the user where they were.
        try {
            // Every branch uses plate_id as the content id, except type 30, which passes
            // matrix_id, and type 10, which passes both.
            if (item.type == 4) {
                navigate2Video(context, item.plate_id);
            } else if (item.type == 6) {
                //  直播·格物
                navigate2Live(context, item.url);
            } else if (item.type == 2) {
                navigate2Pic(context, item.plate_id, 1);
            } else if (item.type == 30) {
                navigateUserCenter(context, item.matrix_id);
            } else if (item.type == 10) {
                navigate2ShortDetails(context, item.plate_id, item.matrix_id);
            } else if (item.type == 12) {
                Intent microIntent = new Intent(context, MicroDetailsActivity.class);
                // mic_id is put as a long extra, and Intent extras are typed, so a reader using
                // getLongExtra would not find an int stored under the same key.
                microIntent.putExtra("mic_id", (long) item.plate_id);
                context.startActivity(microIntent);
            } else {
                // A non-empty extUrl replaces url and is flagged external, so navigateH5 loads it
                // unchanged; otherwise the user id is appended to url. Example: extUrl empty, url
                // "a/b", user id 42 gives "a/b/42".
                navigateH5(context, item.title, TextUtils.isEmpty(item.extUrl) ? item.url : item.extUrl,
                        item.thumbnail, item.plate_id, TextUtils.isEmpty(item.extUrl) ? false : true);
            }

        } catch (Exception e) {
            LogUtils.i("info", "==activity不存在==");
            e.printStackTrace();
        }

    }

    /**
     * 格物直播间跳转
     *
     * @param context 应用上下文
     * @param url     创建的直播间url
     */
    public static void Jump2Live(Context context, String url) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // Same launch as navigate2Live: the url goes in the h5_url extra to an activity found
            // by name, and if that class is absent only a stack trace is printed.
            Class mClass = Class.forName("com.pelbelio.news.mobile.live_xm.LiveH5Activity");
            intent.putExtra("h5_url", url);
            intent.setClass(context, mClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 提问 h5页面跳转
     *
     * @param context   应用上下文
     * @param title     Title
     * @param url       页面url
     * @param thumbnail 缩略图
     */
    public static void Jump2QaH5(Context context, String title, String url, String thumbnail) {
        // An empty or null url ends the call before any Intent is built.
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            Class mClass = Class.forName("com.pelnelix.ventures.tm_qing_news.web.H5Activity");
            Bundle bundle = new Bundle();
            // The keys are upper case and match the ones navigateH5 writes; the title is also
            // reused as DESCRIPTION.
            bundle.putString("TITLE", title);
            bundle.putString("LOAD_URL", url);
            bundle.putString("DESCRIPTION", title);
            bundle.putString("THUMBNAIL", thumbnail);
            intent.putExtras(bundle);
            intent.setClass(context, mClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 短视频列表跳转（通过反射调用视频模块）
     */
    public static void Jump2ShortList(Context context, int indexId, int cls, int type, int matrixId, int page) {
        try {
            // Any failure ends in the toast: a lookup error, a getMethod or invoke error, or an
            // exception thrown inside startDyActivity (which reflection wraps as
            // InvocationTargetException).
            Class clz = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
            // The parameter types must match startDyActivity exactly, one Context then five ints,
            // or getMethod throws NoSuchMethodException.
            Method mth = clz.getMethod("startDyActivity", Context.class, int.class, int.class, int.class, int.class, int.class);
            mth.invoke(mth, context, indexId, cls, type, matrixId, page);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "视频跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 智能识别图集跳转
     *
     * @param context       上下文
     * @param informationId 图集ID
     */
    public static void navigate2Pic(Context context, int informationId, int informationType) {
        try {
            Intent intent = new Intent();
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            // This by-name jump catches every Exception, not only ClassNotFoundException, and
            // shows a toast on failure.
            Class mClass = Class.forName("com.pelnelix.ventures.tm_qing_news.ui.TMNewsPhotosActivity");
            intent.putExtra("information_id", informationId);
            // informationType is forwarded as given; both callers in this class pass 1.
            intent.putExtra("information_type", informationType);
            intent.setClass(context, mClass);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "图集跳转失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 格物 直播跳转
     *
     * @param context 上下文
     * @param url     直播地址
     */
    public static void navigate2Live(Context context, String url) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            Class mClass = Class.forName("com.pelbelio.news.mobile.live_xm.LiveH5Activity");
            intent.putExtra("h5_url", url);
            intent.setClass(context, mClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * 智能识别短视频回复列表跳转
     *
     * @param context   上下文
     * @param id        短视频ID
     * @param matrix_id 矩阵号ID
     */
    public static void navigate2ShortDetails(Context context, int id, int matrix_id) {
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            Class mClass = Class.forName("com.pelbelio.news.mobile.live_xm.video.VideoDyItemActivity");
            intent.putExtra("indexId", id);
            // The fixed cls 9, type 1 and page 1 are the same values navigate2Details passes to
            // Jump2ShortList for type 10.
            intent.putExtra("cls", 9);
            intent.putExtra("type", 1);
            intent.putExtra("matrix_id", matrix_id);
            intent.putExtra("page", 1);
            intent.setClass(context, mClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            // Only ClassNotFoundException is caught here; a failure inside startActivity
            // propagates to the caller.
            e.printStackTrace();
        }

    }

    /**
     * 智能识别视频跳转
     *
     * @param context
     * @param videoId 长视频ID
     */
    public static void navigate2Video(Context context, int videoId) {
        try {
            Class clz = Class.forName("com.pelbelio.news.mobile.live_xm.util.StartVideoDetailUtil");
            Method mth = clz.getMethod("startVideoActivity", Context.class, int.class);
            // The video module is reached only by reflection, so a missing class or method ends in
            // the toast instead of a crash.
            mth.invoke(mth, context, videoId);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, "视频跳转失败", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 管理模式稿件详情跳转
     *
     * @param context   上下文
     * @param manusBean 稿件Bean
     */
    public static void navigate2Details(Context context, ManusItems manusBean) {
        // This is the management-mode counterpart of Jump2Details and is keyed on content_id. Type
        // 10 goes through reflective Jump2ShortList, type 11 always loads url as non-external, and
        // any failure shows a long toast.
        try {
            if (manusBean.type == 4) {
                navigate2Video(context, manusBean.content_id);
            } else if (manusBean.type == 2) {
                //跳转到图集详情
                navigate2Pic(context, manusBean.content_id, 1);
            } else if (manusBean.type == 10) {
                // content_id fills both indexId and matrixId.
                Jump2ShortList(context, manusBean.content_id, 9, 1, manusBean.content_id, 1);
            } else if (manusBean.type == 12) {
                Intent microIntent = new Intent(context, MicroDetailsActivity.class);
                microIntent.putExtra("mic_id", (long) manusBean.content_id);
                context.startActivity(microIntent);
            } else if (manusBean.type == 11) {
                // Type 11 ignores extUrl, so the user id is always appended to url.
                navigateH5(context, manusBean.title, manusBean.url, manusBean.img, manusBean.content_id, false);
            } else {
                navigateH5(context, manusBean.title, TextUtils.isEmpty(manusBean.extUrl) ? manusBean.url : manusBean.extUrl,
                        manusBean.img, manusBean.content_id, TextUtils.isEmpty(manusBean.extUrl) ? false : true);
            }

        } catch (Exception e) {
            e.printStackTrace();
            UITools.toastShowLong(context, "跳转失败");
        }

    }


    /**
     * 根据类型跳转相应的编辑页面
     *
     * @param context   上下文
     * @param manusBean 稿件Bean
     */
    public static void navigateEdit(Context context, ManusItems manusBean) {
        try {
            Intent intent = new Intent();
            // content_id is attached before branching, so every target receives it; type 11 also
            // gets the same id again as qa_id.
            intent.putExtra("content_id", manusBean.content_id);
            // The class_type string tells EditMediaActivity which of its three content kinds
            // (types 1, 2 and 4) to edit.
            if (manusBean.type == 1) {
                intent.putExtra("class_type", "manus_article_type");
                intent.setClass(context, EditMediaActivity.class);
            } else if (manusBean.type == 2) {
                intent.putExtra("class_type", "manus_Atlas_type");
                intent.setClass(context, EditMediaActivity.class);
            } else if (manusBean.type == 4) {
                intent.putExtra("class_type", "manus_video_type");
                intent.setClass(context, EditMediaActivity.class);
            } else if (manusBean.type == 10) {
                intent.setClass(context, PushShortActivity.class);
            } else if (manusBean.type == 11) {
                intent.setClass(context, ReplyQuestionActivity.class);
                intent.putExtra("qa_id", manusBean.content_id);
            } else {
                // Any type not listed above, including 12, lands on MicrographicsActivity.
                intent.setClass(context, MicrographicsActivity.class);
            }
            // No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity; an exception
            // from the launch is caught and toasted.
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            UITools.toastShowLong(context, "跳转失败");
        }

    }


    /**
     * 广告 h5页面跳转
     *
     * @param context
     * @param title
     * @param url
     * @param thumbnail
     */
    public static void Jump2TMNewsAdH5(Context context, String title, String url, String thumbnail) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            Class mClass = Class.forName("com.pelnelix.ventures.tm_qing_news.web.AdvertiseH5Activity");
            // This target reads lower-case extras put directly on the Intent, unlike the
            // upper-case Bundle keys used for H5Activity.
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            intent.putExtra("description", title);
            intent.putExtra("thumbnail", thumbnail);
            intent.setClass(context, mClass);
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }


    /**
     * 跳转h5
     *
     * @param context       上下文
     * @param title         标题
     * @param url           H5页面url
     * @param thumbnail     图片
     */
    public static void navigateH5(Context context, String title, String url, String thumbnail, int content_id, boolean isExtUrl) {
        // The target is always MatrixH5Activity, and nothing here catches exceptions, so failures
        // reach the caller.
        Intent intent = new Intent(context, MatrixH5Activity.class);
        Bundle bundle = new Bundle();
        bundle.putString("TITLE", title);
        // 非外链时在url后追加用户ID
        if (!isExtUrl) {
            String userId = String.valueOf(ServerConfig.getUserId(context));
            if (!TextUtils.isEmpty(userId)) {
                // url must be non-null here because contains is called on it. The id is appended
                // as a path segment unless url already holds "member_id=<id>" as a substring.
                // Example: "a/b" with id 42 becomes "a/b/42", while "a/b?member_id=42" is kept as
                // is.
                if (!url.contains("member_id=" + userId)) {
                    url = url + "/" + ServerConfig.getUserId(context);
                }
            } else {
                // With an empty id, "/undefined" is appended only once, so a url that already
                // contains it does not grow on repeated calls.
                if (!url.contains("/undefined")) {
                    url = url + "/undefined";
                }
            }
        }
        bundle.putString("LOAD_URL", url);
        bundle.putString("DESCRIPTION", title);
        bundle.putString("THUMBNAIL", thumbnail);
        // info_id carries the content id; politicalEvent passes 0.
        bundle.putInt("info_id", content_id);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 跳转个人中心
     *
     * @param context
     * @param matrix_id
     */
    public static void navigateUserCenter(Context context, int matrix_id) {
        Intent intent = new Intent(context, PersonalMatrixActivity.class);
        intent.putExtra("matrix_id", matrix_id);
        context.startActivity(intent);
    }

    /**
     * banner跳转
     *
     * @param context
     * @param item
     */
    public static void bannerJump(Context context, BannerResp item) {
        try {
            // relationType 1 opens a matrix page, 2 routes by contentType, and any other value
            // falls to H5. relationId serves as a matrix id or a content id depending on the
            // branch.
            if (item.relationType == 1) {
                Intent intent = new Intent(context, PersonalMatrixActivity.class);
                intent.putExtra("matrix_id", item.relationId);
                context.startActivity(intent);
            } else if (item.relationType == 2) {
                if (item.contentType == 4) {
                    navigate2Video(context, item.relationId);
                } else if (item.contentType == 2) {
                    //跳转到图集详情
                    navigate2Pic(context, item.relationId, 1);
                } else {
                    navigateH5(context,
                            item.title,
                            TextUtils.isEmpty(item.extUrl) ? item.url : item.extUrl,
                            item.img,
                            item.relationId,
                            TextUtils.isEmpty(item.extUrl) ? false : true);
                }
            } else {
                navigateH5(context,
                        item.title,
                        TextUtils.isEmpty(item.extUrl) ? item.url : item.extUrl,
                        item.img,
                        item.relationId,
                        TextUtils.isEmpty(item.extUrl) ? false : true);
            }


        } catch (Exception e) {
            e.printStackTrace();
            UITools.toastShowLong(context, "跳转失败");
        }
    }

    /**
     * 政情跳转
     *
     * @param context
     * @param politicalValue
     */
    public static void politicalEvent(Context context, PoliticalConfig.ConfigValue politicalValue) {
        // A null config, link_type "none" or any unrecognised link_type returns without starting
        // anything.
        if (politicalValue != null) {
            if (TextUtils.equals(politicalValue.link_type, "none")) {

            } else if (TextUtils.equals(politicalValue.link_type, "h5")) {
                // The h5 link opens its page marked as external, so no user id is appended.
                navigateH5(context, "", politicalValue.h5_url, "", 0, true);
            } else if (TextUtils.equals(politicalValue.link_type, "ask")) {    //提问
                Intent intent = new Intent(context, PostMediaActivity.class);
                intent.putExtra("class_type", "qa_politic");
                intent.putExtra("mayor", 0);
                context.startActivity(intent);
            } else if (TextUtils.equals(politicalValue.link_type, "list")) {    //列表
                context.startActivity(new Intent(context, MediaChannelManagerActivity.class));
            } else if (TextUtils.equals(politicalValue.link_type, "rank")) {    //榜单
                context.startActivity(new Intent(context, PoliticalistActivity.class));
            } else if (TextUtils.equals(politicalValue.link_type, "native")) { //原生跳转
                try {
                    Intent intent = new Intent();
                    if (!(context instanceof Activity)) {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    // The activity class name comes from the config, and Android_params is
                    // forwarded unchanged as the json_parameter extra. A bad class name or a
                    // failed start is only printed.
                    Class mClass = Class.forName(politicalValue.Android_url);
                    intent.putExtra("json_parameter", politicalValue.Android_params);
                    intent.setClass(context, mClass);
                    context.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


}
