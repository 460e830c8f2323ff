/*
 * Maps a category record to the class name of the fragment that shows it, then builds that
 * fragment with the arguments it expects. getFragmentName chooses the name from typeName first,
 * then from subcategories, url and config style. It also rewrites typeName to "news" unless
 * isOther is 1. newInstance reads that same typeName to pick a Bundle, so calling getFragmentName
 * first sends every non-external category to the later fragmentName-based branches. newInstance
 * instantiates category.fragmentName by reflection, not its fragmentName parameter, so the chosen
 * name must already be stored on the category.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

public class CategoryHelper {

    /**
     * RADIO_FRAGMENT and TV_FRAGMENT hold the same class name, so radio and tv open one web
     * fragment; newInstance tells them apart only by the load_url it passes.
     */
    public static final String RADIO_FRAGMENT = "com.pelbelio.news.mobile.live_xm.AgentWebFragment";
    public static final String TV_FRAGMENT = "com.pelbelio.news.mobile.live_xm.AgentWebFragment";
    public static final String LIVE_FRAGMENT = "com.pelbelio.news.mobile.live_xm.LiveListFragment";
    public static final String VIDEO_FRAGMENT = "com.pelbelio.news.mobile.live_xm.video.ui.VideoListFragment";

    /**
     * Values compared with category.typeName; only a category with isOther 1 keeps its own type,
     * since getFragmentName overwrites the others with TYPE_NEWS.
     */
    public static final String TYPE_LIVE = "live";
    public static final String TYPE_TV = "tv";
    public static final String TYPE_RADIO = "radio";
    public static final String TYPE_TV2 = "originalTv";
    public static final String TYPE_RADIO2 = "originalRadio";
    public static final String TYPE_TV3_ZJ = "tv2";
    public static final String TYPE_RADIO3_ZJ = "radio2";
    public static final String TYPE_VIDEO = "video";
    public static final String TYPE_WATER_FULL_ZJ = "waterfall_zj";
    public static final String TYPE_WATER_FULL_YJ = "waterfall_yj";
    public static final String TYPE_NEWS = "news";
    public static final String TYPE_BURST = "burst";
    public static final String TYPE_MATRIX_AREA = "matrixAreaPlate";
    public static final String TYPE_MATRIX_CLASS = "matrixClassPlate";
    public static final String TYPE_TM_POLITICS = "newPolitics";
    public static final String TYPE_TM_POLITICS_OLD = "politics";
    public static final String TYPE_TM_SUBMIT_ASK = "question";

    public static final String TYPE_RECOOMEND = "recommend";

    public static final String TYPE_MATRIX_RECOMMENT = "matrixRecommend";
    public static final String TYPE_MATRIX_MEDIA = "matrixMain";
    public static final String TYPE_MATRIX_FOLLOW = "matrixFollow";
    public static final String TYPE_SHORT_VIDEO = "matrixShortVideo";
    public static final String TYPE_VIDEO_SHORT_VIDEO = "pointLive";
    public static final String TYPE_AREA_GOCVERMENT_PLATE = "govermentPlate";
    public static final String TYPE_AREA_INDUSTRY_PLATE = "industryPlate";
    public static final String TYPE_MATRIX_MAP = "matrixMap";
    public static final String TYPE_MATRIX_MAP2 = "matrixMap2";
    public static final String TYPE_NEIMENG_RECOMMEND = "regionalRecommend";

    /**
     * Class names in other packages are only resolved when Fragment.instantiate runs, so a name
     * that does not load makes newInstance catch the exception and return null.
     */
    public static final String NATIVE_RADIO2 = "com.ixnevex.tvlive2.ui.RadioDetailsNewFragment";
    public static final String NATIVE_TV2 = "com.ixnevex.tvlive2.ui.TvShowDetailsFragment";
    public static final String TYPE_TV_ZJ = "com.ixnevex.tvlive2.ui.TvShowZjFragment";
    public static final String TYPE_RADIO_ZJ = "com.ixnevex.tvlive2.ui.RadioShowZjFragment";

    public static final String NEWS_FRAGMENT = "com.pelnelix.ventures.tm_qing_news.ui.TMNewsPageFragment";
    public static final String NEWS_HOT_LIST = "com.pelnelix.ventures.tm_qing_news.ui.HotListFragment";
    public static final String BANNER_SUB_MAIN_FRAGMENT = "com.pelnelix.ventures.tm_qing_news.ui.BannerSubMainFragment";
    public static final String NEWS_SUB_MAIN_FRAGMENT = "com.pelnelix.ventures.tm_qing_news.ui.NewsSubMainFragment";
    public static final String NEWS_RECOMMEND = "com.pelnelix.ventures.tm_qing_news.ui.TMNewsRecomentFragment";
    public static final String NEW_RECOMMEND = "com.pelnelix.ventures.tm_qing_news.ui.TMNewsPersonalityFragment";
    public static final String NEWS_POLITICAL_VOICE = "com.pelnelix.ventures.tm_qing_news.ui.PoliticalVoiceFragment";
    public static final String H5_FRAGMENT = "com.pelnelix.ventures.tm_qing_news.web.HomeH5Fragment";
    public static final String NEIMENG_RECOMMEND = "com.pelnelix.ventures.tm_qing_news.ui.LocationTrackFragment";
    public static final String TENMA_POLITICS = "com.example.pengpai.MainFragmentQingHai";
    public static final String TENMA_POLITICS_OLD = "com.example.pengpai.MainFragment";
    public static final String DISCLOSE_NO_HEAD = "org.jer.app.ui.DiscloseNoTopFragment";
    public static final String MATRIX_RECOMMEND = "com.ixnevex.matrixnum.ui.MatrixFragment";
    public static final String MATRIX_GOCVERMENT_RECOMMEND= "com.ixnevex.matrixnum.ui.GovermentPlateFragment";
    public static final String MATRIX_INDUSTRY_RECOMMEND= "com.ixnevex.matrixnum.ui.IndustryPlateFragment";
    public static final String MATRIX_FOLLOW= "com.ixnevex.matrixnum.ui.AttentionFragment";
    public static final String SHORT_VIDEO_LIST= "com.ixnevex.matrixnum.ui.ShortVideoListFragment";
    public static final String MATRIX_MEDIA= "com.ixnevex.matrixnum.ui.MediaFragment";
    public static final String MATRIX_MAP = "com.ixnevex.matrixnum.ui.AreaMapFragment";
    public static final String MATRIX_MAP2 = "com.ixnevex.matrixnum.ui.LocationMapFragment";
    public static final String POLITICAL_INFO = "com.pelnelix.ventures.tm_qing_news.ui.TMPoliticalInfoFragment";

    public static final String MATRIX_AREA_CHANNEL= "com.ixnevex.matrixnum.ui.MediaChannelManagerFragment";
    public static final String MATRIX_CLASS_CHANNEL= "com.ixnevex.matrixnum.ui.ClassChannelManagerFragment";

    public static final String NEWS_VIDEO_WRAP_FRAGMENT = "com.pelnelix.ventures.tm_qing_news.ui.VideoWrapFragment";

    public static final String WATER_FULL_YJ = "com.pelbelio.news.mobile.live_xm.video.ui.WaterFallFragment";
    public static final String WATER_FULL_ZJ = "com.pelbelio.news.mobile.live_xm.video.ui.WaterFallRectangleFragment";

    public static final String TENMA_SUBMIT_ASK = "com.example.pengpai.SubmitAskPoliticsFragment";

    /**
     * Returns a class name and never null; the first matching typeName wins, and anything
     * unmatched falls into the style and url checks in the else branch.
     */
    public static String getFragmentName(PCategory.Category category) {
        // 非外部栏目一律按新闻类型处理
        if (category.isOther != 1) {
            // This mutates the caller's object, which changes what newInstance sees later. For
            // example, a category with isOther 0 and typeName "live" becomes "news" and gets a
            // news page, not LIVE_FRAGMENT.
            category.typeName = TYPE_NEWS;
        }

        if (TYPE_LIVE.equals(category.typeName)) {
            return LIVE_FRAGMENT;
        } else if (TYPE_RADIO.equals(category.typeName) || TYPE_TV.equals(category.typeName)) {
            return  RADIO_FRAGMENT;
        } else if (TYPE_RECOOMEND.equals(category.typeName)) {
            return NEWS_RECOMMEND;
        } else if (TYPE_MATRIX_RECOMMENT.equals(category.typeName)) {
            return MATRIX_RECOMMEND;
        } else if (TYPE_AREA_GOCVERMENT_PLATE.equals(category.typeName)) {
            return MATRIX_GOCVERMENT_RECOMMEND;
        } else if (TYPE_AREA_INDUSTRY_PLATE.equals(category.typeName)) {
            return MATRIX_INDUSTRY_RECOMMEND;
        } else if (TYPE_MATRIX_FOLLOW.equals(category.typeName)) {
            return MATRIX_FOLLOW;
        } else if (TYPE_SHORT_VIDEO.equals(category.typeName)) {
            return SHORT_VIDEO_LIST;
        } else if (TYPE_MATRIX_MAP.equals(category.typeName)) {
            return MATRIX_MAP;
        } else if (TYPE_MATRIX_MAP2.equals(category.typeName)) {
            return MATRIX_MAP2;
        } else if (TYPE_VIDEO.equals(category.typeName)) {
            return VIDEO_FRAGMENT;
        } else if (TYPE_NEIMENG_RECOMMEND.equals(category.typeName)) {
            return NEIMENG_RECOMMEND;
        } else if (TYPE_VIDEO_SHORT_VIDEO.equals(category.typeName)) {
            return NEWS_VIDEO_WRAP_FRAGMENT;
        } else if (TYPE_TV2.equals(category.typeName)) {
            return NATIVE_TV2;
        } else if (TYPE_RADIO2.equals(category.typeName)) {
            return NATIVE_RADIO2;
        } else if (TYPE_WATER_FULL_YJ.equals(category.typeName)) {
            return WATER_FULL_YJ;
        } else if (TYPE_WATER_FULL_ZJ.equals(category.typeName)) {
            return WATER_FULL_ZJ;
        } else if (TYPE_MATRIX_AREA.equals(category.typeName)) {
            return MATRIX_AREA_CHANNEL;
        } else if (TYPE_MATRIX_CLASS.equals(category.typeName)) {
            return MATRIX_CLASS_CHANNEL;
        } else if (TYPE_MATRIX_MEDIA.equals(category.typeName)){
            return MATRIX_MEDIA;
        } else if(TYPE_TM_POLITICS.equals(category.typeName)){
            return TENMA_POLITICS;
        } else if(TYPE_TM_POLITICS_OLD.equals(category.typeName)){
            return TENMA_POLITICS_OLD;
        } else  if(TYPE_TM_SUBMIT_ASK.equals(category.typeName)){
            return TENMA_SUBMIT_ASK;
        } else if (TYPE_BURST.equals(category.typeName)) {
            return DISCLOSE_NO_HEAD;
        } else if (TYPE_TV3_ZJ.equals(category.typeName)) {
            return TYPE_TV_ZJ;
        } else if (TYPE_RADIO3_ZJ.equals(category.typeName)) {
            return TYPE_RADIO_ZJ;
        } else {
            // style stays null when config is null; TextUtils.equals below accepts null, so such a
            // category just reaches NEWS_FRAGMENT.
            String style = null;
            if (category.config != null) {
                style = category.config.style;
            }
            // 栏目包含子栏目并且需要列表展示
            if (category.showList == 1 && category.subCategoryList != null && !category.subCategoryList.isEmpty()) {
                // Only the exact style "news_banner2" switches to the banner variant; any other
                // style keeps the plain sub-main page.
                if (category.config != null && category.config.style != null
                        && category.config.style.equals("news_banner2")) {
                    return BANNER_SUB_MAIN_FRAGMENT;
                }
                return NEWS_SUB_MAIN_FRAGMENT;
            }

            // 是否为外部链接
            if (!TextUtils.isEmpty(category.url)) {
                return H5_FRAGMENT;
            }

            if (TextUtils.equals("theme", style)) {
                return POLITICAL_INFO;
            } else if(TextUtils.equals("hot_list", style)){
                return NEWS_HOT_LIST;
            } else if(TextUtils.equals("zhengsheng", style)){
                return NEWS_POLITICAL_VOICE;
            }

            // Default when no type, subcategory, url or style rule applies.
            return NEWS_FRAGMENT;
        }
    }

    /**
     * Each type branch sets its arguments and returns at once, so their order decides the result.
     * For example, a "live" category that also has a url gets plate_id and never load_url. The
     * fragmentName parameter is only stored under "type" in the final default Bundle.
     */
    public static Fragment newInstance(Context context, PCategory.Category category, String fragmentName) {
        Fragment instantiate = null;
        try {
            // Reflection uses category.fragmentName; if it is null or not a loadable Fragment
            // class, the exception is caught below and null is returned.
            instantiate = Fragment.instantiate(context, category.fragmentName);
            if (TYPE_LIVE.equals(category.typeName)) {
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.otherPlateId);
                instantiate.setArguments(bundle);
                return instantiate;
            }

            if (TYPE_RADIO.equals(category.typeName)) {
                Bundle bundle = new Bundle();
                // The page address is ServerConfig.VERSION_URL plus a fixed path, so radio and tv
                // differ only in the page file name.
                bundle.putString("load_url", ServerConfig.VERSION_URL + "/application/tvradio/h5/gbList.html");
                instantiate.setArguments(bundle);
                return instantiate;
            }

            if (CategoryHelper.TYPE_TV.equals(category.typeName)) {
                Bundle bundle = new Bundle();
                bundle.putString("load_url", ServerConfig.VERSION_URL + "/application/tvradio/h5/tvList.html");
                instantiate.setArguments(bundle);
                return instantiate;
            }

            // Video and both waterfall types pass otherPlateId, not plateId, under the same
            // "plate_id" key the news branches use.
            if (CategoryHelper.TYPE_VIDEO.equals(category.typeName)
                    || CategoryHelper.TYPE_WATER_FULL_ZJ.equals(category.typeName)
                    || CategoryHelper.TYPE_WATER_FULL_YJ.equals(category.typeName)) {
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.otherPlateId);
                instantiate.setArguments(bundle);
                return instantiate;
            }

            if (TYPE_AREA_GOCVERMENT_PLATE.equals(category.typeName)
                    || TYPE_AREA_INDUSTRY_PLATE.equals(category.typeName)) {
                Bundle bundle = new Bundle();
                // The type string itself is passed, so the receiving fragment can tell the
                // government plate from the industry plate.
                bundle.putString("plate_type", category.typeName);
                instantiate.setArguments(bundle);
                return instantiate;
            }

            if (TYPE_VIDEO_SHORT_VIDEO.equals(category.typeName)) {
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.otherPlateId);
                instantiate.setArguments(bundle);
                return instantiate;
            }

            if (TYPE_MATRIX_AREA.equals(category.typeName)
                    || TYPE_MATRIX_CLASS.equals(category.typeName)) {
                Bundle bundle = new Bundle();
                // With no extendStyle the value falls back to "govermentPlate", the same string as
                // TYPE_AREA_GOCVERMENT_PLATE.
                if(category.extendStyle != null){
                    bundle.putString("plate_type",category.extendStyle.plateParameter );
                }else{
                    bundle.putString("plate_type", "govermentPlate");
                }
                instantiate.setArguments(bundle);
                return instantiate;
            }

            if (TYPE_MATRIX_MEDIA.equals(category.typeName)) {
                Bundle bundle = new Bundle();
                bundle.putBoolean("is_show", false);
                instantiate.setArguments(bundle);
                return instantiate;
            }

            if (TYPE_BURST.equals(category.typeName)) {
                // The id is wrapped in a JSON string rather than an int; otherPlateId 12 becomes
                // {"specID":12} under "json_parameter".
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("specID", category.otherPlateId);
                Bundle bundle = new Bundle();
                bundle.putString("json_parameter", jsonObject.toString());
                instantiate.setArguments(bundle);
                return instantiate;
            }

            if (TYPE_TV2.equals(category.typeName) ||
                    TYPE_RADIO2.equals(category.typeName) ||
                    TYPE_TV3_ZJ.equals(category.typeName) ||
                    TYPE_RADIO3_ZJ.equals(category.typeName)) {
                Bundle bundle = new Bundle();
                // All four native tv and radio types pass other_class_id and ignore both plate
                // ids.
                bundle.putInt("other_class_id", category.other_class_id);
                instantiate.setArguments(bundle);
                return instantiate;
            }

            // Url地址
            if (!TextUtils.isEmpty(category.url)) {
                Bundle bundle = new Bundle();
                bundle.putString("load_url", category.url);
                bundle.putBoolean("EXTERNAL", true);
                instantiate.setArguments(bundle);
                return instantiate;
            }

            // From here the choice depends on fragmentName, not typeName, and nothing returns
            // early; every path ends at the final return.
            if (NEWS_SUB_MAIN_FRAGMENT.equals(category.fragmentName)) {
                Bundle bundle = new Bundle();
                // Subcategories travel as a Gson JSON string, so the receiving fragment must parse
                // them back with a compatible shape.
                bundle.putString("category_list", new Gson().toJson(category.subCategoryList));
                instantiate.setArguments(bundle);
            } else if (BANNER_SUB_MAIN_FRAGMENT.equals(category.fragmentName)) {
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.plateId);
                instantiate.setArguments(bundle);
            } else if (NEWS_HOT_LIST.equals(category.fragmentName) ||
                    NEWS_POLITICAL_VOICE.equals(category.fragmentName)){
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.plateId);
                bundle.putString("icon",category.icon);
                instantiate.setArguments(bundle);
            } else {
                // Default news arguments: plateId, plateName, and the caller's fragmentName under
                // "type".
                Bundle bundle = new Bundle();
                bundle.putInt("plate_id", category.plateId);
                bundle.putString("plate_name", category.plateName);
                bundle.putString("type",fragmentName);
                instantiate.setArguments(bundle);
            }
        } catch (Exception e) {
            // After an exception the method returns whatever was built so far: null if
            // instantiation failed, or a fragment without arguments if a later step failed.
            e.printStackTrace();
        }
        return instantiate;
    }
}
