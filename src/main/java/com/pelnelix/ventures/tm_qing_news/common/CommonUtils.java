/*
 * Registers the item-view binders that draw each feed entry on a MultiType adapter, and supplies
 * small helpers used by those screens. Each registration pairs a data class with an ordered list
 * of binders; its linker inspects an item (style string, comma-separated image list, type code or
 * list size) and returns a position in that list, which picks the binder. registerAll runs the
 * title, decoration, information, plate and discover-title registrations on one adapter; the
 * recommend, personality and no-tag information registrations are called separately. The other
 * helpers size and colour the title bar from the status-bar height and a 48dp bar, convert dp to
 * pixels, check login, and apply colours read from stored settings or ServerConfig.
 */
package com.pelnelix.ventures.tm_qing_news.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelnelix.ventures.bean.TMUser;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.tm_qing_news.adapter.GridFiveBinder;
import com.pelnelix.ventures.tm_qing_news.adapter.GridFourBinder;
import com.pelnelix.ventures.tm_qing_news.adapter.HorizanImgBinder;
import com.pelnelix.ventures.tm_qing_news.adapter.SelectBinder;
import com.pelnelix.ventures.tm_qing_news.callback.BannerSelectListener;
import com.pelnelix.ventures.tm_qing_news.config.ServerConfig;
import com.pelnelix.ventures.tm_qing_news.pojo.DiscoverTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsDecoration2;
import com.pelnelix.ventures.tm_qing_news.pojo.NewsTitle;
import com.pelnelix.ventures.tm_qing_news.pojo.PersonalityBean;
import com.pelnelix.ventures.tm_qing_news.pojo.Plates;
import com.pelnelix.ventures.tm_qing_news.pojo.RecommendInfo;
import com.pelnelix.ventures.tm_qing_news.viewbinder.AdvertisBigBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.AdvertisFlipperBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.AttentionGridBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.Banner3Bi4ViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerAngleGradientBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerBorderViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerFilletViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerOutBigTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerOutTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerOutTitleLogoBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BannerViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.BigNewsVideoItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CardNewsVideoItemBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.CommentFlipperBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverCenterTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverDefaultTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverFiveViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverLineBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverOneViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverSingleLineFiveViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.DiscoverViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ExpressViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.FilletRectangleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.FilletSquareBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.FiveleftLogoBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.HorizatalImgBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.LeaderBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.LeaderTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.LeftLogoBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.MarqueeViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.MuchMarqueeBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsDecoration2Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsDecorationBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsRectBannerBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NewsTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NoScrollTextBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.NumBannerBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.OneLineHoriBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityBigBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityImgTxtBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityRightBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityTxtBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PersonalityVideoBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PlatformViewBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.PlayerHorizontalBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.Recommend0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.Recommend1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.Recommend3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RenShiBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RightNewsItem0Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RightNewsItem1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RightNewsItem3Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.Round3ItemBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RoundBigItemBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RoundLeft1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.RoundRight1Binder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ServiceBannerBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.SingleTxtBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.SlowLiveBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ThemeBannerBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ThemeTitleBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ThemeTxtBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ThirdItemBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ThirdMoreHorinBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.TopicBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.TopicOneBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.TopictwoBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.TvRadioBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.TwoLineHoriBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.UpFlipperBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.UpFlipperServiceBinder;
import com.pelnelix.ventures.tm_qing_news.viewbinder.ZhengKuBinder;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMStatusBarUtil;

import me.drakeet.multitype.MultiTypeAdapter;

/**自定义布局之间的逻辑处理*/
public class CommonUtils {

    /**注册所有的布局之间的 填充逻辑*/
    public static void registerAll(final MultiTypeAdapter adapter, BannerSelectListener listener) {
        //标题
        registerTitle(adapter);
        //装饰
        registerDecoration(adapter);
        //资讯
        registerInformation(adapter);
        //板块
        registerPlates(adapter,listener);
        //新标题
        registerDiscoverTitle(adapter);
    }

    /**注册 资讯 布局*/
    public static void registerInformation(MultiTypeAdapter adapter) {
        // The position of each binder in this list is the number the linker returns, so 0 is
        // NewsItem0Binder and 28 is LeaderBinder. Inserting, removing or reordering a binder
        // shifts every later index and silently sends items to the wrong layout, so the linker
        // below must be edited together with this list.
        adapter.register(Information.class)
                .to(new NewsItem0Binder(), new NewsItem1Binder(), new NewsItem3Binder(), new RightNewsItem0Binder(),
                        new RightNewsItem1Binder(), new RightNewsItem3Binder(), new BigNewsItem0Binder(), new BigNewsItem1Binder(), new BigNewsItem3Binder(),
                        new CardNewsItem0Binder(), new CardNewsItem1Binder(), new CardNewsItem3Binder(), new NewsRectBannerBinder(), new ZhengKuBinder(),
                        new RenShiBinder(), new LeaderTitleBinder(),new AdvertisBigBinder(),new AdvertisFlipperBinder(),
                        new ThirdItemBinder(),new FilletRectangleBinder(),new FilletSquareBinder(),new BigNewsVideoItem1Binder(), new CardNewsVideoItemBinder(),
                        new RoundLeft1Binder(),new RoundRight1Binder(),new Round3ItemBinder(),new RoundBigItemBinder(),new PlatformViewBinder(), new LeaderBinder())
                .withLinker((index, information) -> {
                    // The styles tested first return a fixed binder whatever the thumbnails are.
                    // For example "jx_banner" and "news_service16" both map to 12
                    // (NewsRectBannerBinder), "SLIDE" to 17 and "BIGIMG" to 16.
                    String style = information.style;
                    if ("jx_banner".equals(style) || "news_service16".equals(style)) {
                        return 12;
                    }
                    if ("zhengku".equals(style)) {
                        return 13;
                    }
                    if ("renshi".equals(style)) {
                        return 14;
                    }
                    if ("leader_classify".equals(style)) {
                        return 15;
                    }
                    if ("SLIDE".equals(style)) {
                        return 17;
                    }
                    if ("BIGIMG".equals(style)) {
                        return 16;
                    }
                    if ("three_image".equals(style)){
                        return 18;
                    }
                    if ("live_horizontally".equals(style)){
                        return 19;
                    }
                    if ("live_vertical".equals(style)){
                        return 20;
                    }
                    if ("news_service15".equals(style)){
                        return 27;
                    }
                    if ("leader_style".equals(style)){
                        return 28;
                    }
                    // For the four list families the base index is the binder for an item with no
                    // image: news_list 0, news_right_img 3, news_big_img 6, news_card 9. Any other
                    // style keeps base 0. Below, 1 is added for a single image and 2 for several,
                    // so each family uses three consecutive binders.
                    int ret = 0;
                    if ("news_list".equals(style)) {
                        ret = 0;
                    }
                    if ("news_right_img".equals(style)) {
                        ret = 3;
                    }
                    if ("news_big_img".equals(style)) {
                        ret = 6;
                    }
                    if ("news_card".equals(style)) {
                        ret = 9;
                    }

                    // The thumbnail holds image URLs separated by commas. An empty or null
                    // thumbnail leaves tmp null and the base index unchanged. Because String.split
                    // drops trailing empty strings, "a.jpg," yields one element and "," yields
                    // none, and both count as the single-image case below.
                    String[] tmp = null;
                    if (!TextUtils.isEmpty(information.thumbnail)) {
                        tmp = information.thumbnail.split(",");
                    }
                    if (tmp == null) {
                        ret += 0;
                    } else {
                        if (tmp.length <= 1){
                            // A video item is recognised only by all of these together: type 0,
                            // module "fcvideo", non-null videoInfo, and a big-image or card style.
                            // Its index replaces the family base outright: 21 for news_big_img and
                            // 22 for news_card. It is only reached when the thumbnail is non-empty
                            // and has at most one URL.
                            if (information.type == 0 && "fcvideo".equals(information.moduleName) && information.videoInfo != null
                                    && ("news_big_img".equals(style) || "news_card".equals(style))){
                                if ("news_big_img".equals(style)){
                                    ret = 21;
                                }else {
                                    ret = 22;
                                }
                            }else if ("round_left_43".equals(style)){
                                // The round styles return their own binder directly when the item
                                // has a single image: 23 for left, 24 for right, 26 for the 16:9
                                // big one. With no thumbnail at all they never get here and fall
                                // back to index 0.
                                return 23;
                            }else if ("round_right_43".equals(style)){
                                return 24;
                            }else if ("round_big_169".equals(style)){
                                return 26;
                            }else {
                                // This is the single-image step of a family. For example,
                                // news_right_img with one URL gives 3 + 1 = 4, which is
                                // RightNewsItem1Binder.
                                ret += 1;
                            }
                        }else {
                            // With two or more URLs all three round styles share the three-image
                            // binder 25, while the families step to their multi-image binder, e.g.
                            // news_big_img 6 + 2 = 8.
                            if ("round_left_43".equals(style) || "round_right_43".equals(style) || "round_big_169".equals(style)){
                                ret = 25;
                            }else {
                                ret += 2;
                            }
                        }
                    }
                    // Worked trace: style "news_card", thumbnail "a.jpg,b.jpg,c.jpg", not a video,
                    // gives base 9 and three URLs, so the result is 9 + 2 = 11
                    // (CardNewsItem3Binder).
                    return ret;
                });
    }

    //是否为资讯类样式
    public static boolean isInformationStyle(String style){
        // Returns true only for these thirteen exact style names; comparison starts from the
        // literal, so a null style gives false instead of throwing.
        return "jx_banner".equals(style) || "news_list".equals(style) || "news_right_img".equals(style) || "news_big_img".equals(style) || "news_card".equals(style) || "three_image".equals(style) || "live_horizontally".equals(style) || "live_vertical".equals(style) || "round_left_43".equals(style) || "round_right_43".equals(style) || "round_big_169".equals(style) || "news_service15".equals(style) || "leader_style".equals(style);
    }

    //是否需要外部标题
    public static boolean needOutTitle(String style){
        // Returns false only for the three listed styles and true for every other value, null
        // included.
        return !"news_banner2".equals(style) && !"hot_comment".equals(style) && !"theme_text".equals(style);
    }

    //注册 资讯列表且没有标题布局
    public static void registerInformationNoTag(MultiTypeAdapter adapter,boolean needTopSapce) {
        // Eight binders, each built with the same needTopSapce flag, with indices 0–2 NewsItem
        // 0/1/3, 3–4 RightNewsItem 1/3, 5 RoundLeft1, 6 RoundRight1 and 7 Round3Item. No
        // zero-image right or round variant exists here, so the linker below uses its own
        // numbering, not the one in registerInformation.
        adapter.register(Information.class)
                .to(new NewsItem0Binder(needTopSapce), new NewsItem1Binder(needTopSapce), new NewsItem3Binder(needTopSapce), new RightNewsItem1Binder(needTopSapce),
                        new RightNewsItem3Binder(needTopSapce), new RoundLeft1Binder(needTopSapce),new RoundRight1Binder(needTopSapce),new Round3ItemBinder(needTopSapce))
                .withLinker((index, information) -> {
                    String style = information.style;
                    String[] tmp = null;
                    if (!TextUtils.isEmpty(information.thumbnail)) {
                        tmp = information.thumbnail.split(",");
                    }
                    int ret = 0;
                    // Without a thumbnail every style, round and right-image included, uses
                    // NewsItem0Binder at index 0.
                    if (tmp == null) {
                        ret += 0;
                    } else {
                        // For a single image, news_list and any unlisted style use 1,
                        // news_right_img uses 3, and the two round styles use 5 and 6.
                        if (tmp.length <= 1) {
                            if ("news_list".equals(style)){
                                ret = 1;
                            }else if ("news_right_img".equals(style)){
                                ret = 3;
                            }else if ("round_left_43".equals(style)){
                                ret = 5;
                            }else if ("round_right_43".equals(style)){
                                ret = 6;
                            }else {
                                ret += 1;
                            }
                        } else {
                            // The default of 2 (NewsItem3Binder) applies to unlisted styles; the
                            // listed ones overwrite it, e.g. news_right_img with "a,b" gives 4 and
                            // either round style gives 7.
                            ret += 2;
                            if ("news_list".equals(style)){
                                ret = 2;
                            }else if ("news_right_img".equals(style)){
                                ret = 4;
                            }else if ("round_left_43".equals(style) || "round_right_43".equals(style)){
                                ret = 7;
                            }
                        }
                    }
                    return ret;
                });
    }

    /**注册 板块 布局*/
    public static void registerPlates(MultiTypeAdapter adapter, BannerSelectListener listener) {
        // Forty-one binders with indices 0–40; the linker's return values refer to this order. The
        // selection listener is passed only to BannerAngleGradientBinder (16) and NumBannerBinder
        // (26).
        adapter.register(Plates.Plate.class)
                .to(new BannerViewBinder(), new BannerBorderViewBinder(), new DiscoverOneViewBinder(), new DiscoverViewBinder(),
                        new ExpressViewBinder(),new BannerOutTitleBinder(),new LeftLogoBinder(),new TwoLineHoriBinder(),new OneLineHoriBinder(),
                        new TvRadioBinder(),new HorizatalImgBinder(),new UpFlipperBinder(),new AttentionGridBinder(),new BannerOutBigTitleBinder(),
                        new SlowLiveBinder(),new ThirdMoreHorinBinder(),new BannerAngleGradientBinder(listener),new BannerOutTitleLogoBinder(),new Banner3Bi4ViewBinder(),
                        new FiveleftLogoBinder(),new ServiceBannerBinder(),new UpFlipperServiceBinder(),new PlayerHorizontalBinder(),new CommentFlipperBinder(),
                        new BannerFilletViewBinder(),new MarqueeViewBinder(),new NumBannerBinder(listener),new TopicBinder(),new TopicOneBinder(),
                        new TopictwoBinder(),new SingleTxtBinder(),new DiscoverSingleLineFiveViewBinder(),new DiscoverFiveViewBinder(),new NoScrollTextBinder(),
                        new MuchMarqueeBinder(),new HorizanImgBinder(),new GridFourBinder(),new GridFiveBinder(),new SelectBinder(),new ThemeBannerBinder(),new ThemeTxtBinder())
                .withLinker((index, plate) -> {
                    // A community-topic plate is chosen by topic count before the style is looked
                    // at: more than 4 topics gives 27, fewer than 3 gives 28, and exactly 3 or 4
                    // gives 29. For example, 5 topics gives TopicBinder at 27. A topic plate with
                    // a null or empty topic list goes on to the style checks.
                    if (!TextUtils.isEmpty(plate.otherComponent) && "fccommunityTopic".equals(plate.otherComponent)){
                        if (plate.topicList != null && !plate.topicList.isEmpty()){
                            int size = plate.topicList.size();
                            if (size > 4){
                                return 27;
                            }
                            if (size<3){
                                return 28;
                            }
                            return 29;
                        }
                    }
                    // A plate with no templateConf or an empty style falls back to
                    // BannerViewBinder at 0.
                    String style = null;
                    if (plate.templateConf != null) {
                        style = plate.templateConf.style;
                    }
                    if (TextUtils.isEmpty(style)) {
                        return 0;
                    }
                    //服务风格 图标
                    if (style.contains("news_service")) {
                        // The outer test is a substring match, so every "news_serviceN" name
                        // enters this block. Names other than 5, 6, 7, 13, 14 and 17 fall through
                        // to the generic size rule at the end of the block.
                        if ("news_service5".equals(style)) {
                            return 6;
                        }
                        if ("news_service6".equals(style)) {
                            return 9;
                        }
                        if ("news_service7".equals(style)) {
                            // A null serviceLists counts as 0 entries; more than 4 entries picks
                            // TwoLineHoriBinder (7) and 4 or fewer picks OneLineHoriBinder (8).
                            int size = plate.serviceLists == null ? 0 : plate.serviceLists.size();
                            if (size > 4) {
                                return 7;
                            } else {
                                return 8;
                            }
                        }
                        if ("news_service13".equals(style)) {
                            return 19;
                        }
                        if ("news_service14".equals(style)) {
                            // Only slide value 2 picks ServiceBannerBinder (20); any other value
                            // picks UpFlipperServiceBinder (21).
                            if (plate.slide == 2) {
                                return 20;
                            } else {
                                return 21;
                            }
                        }
                        if ("news_service17".equals(style)){
                            int size = plate.serviceLists == null ? 0 : plate.serviceLists.size();
                            if (size > 5) {
                                return 32;
                            } else {
                                return 31;
                            }
                        }
                        // For the remaining service styles, up to 4 entries use
                        // DiscoverOneViewBinder (2) and 5 or more use DiscoverViewBinder (3). For
                        // example, news_service15 with 6 entries gives 3.
                        int size = plate.serviceLists == null ? 0 : plate.serviceLists.size();
                        if (size <= 4) {
                            return 2;
                        } else {
                            return 3;
                        }
                    }
                    //快讯 --
                    if ("news_express".equals(style)) {
                        return 4;
                    }
                    //banner -  图片
                    if ("news_banner".equals(style)) {
                        return 0;
                    }
                    if ("news_banner2".equals(style)){
                        return 24;
                    }
                    //banner3
                    if ("news_banner3".equals(style)){
                        return 5;
                    }
                    if ("sliding_banner".equals(style)) {
                        return 10;
                    }
                    if ("roll_up_down".equals(style)) {
                        return 11;
                    }
                    //推荐矩阵
                    if ("recommend_matrix".equals(style)){
                        return 12;
                    }
                    if ("news_banner4".equals(style)){
                        return 13;
                    }
                    if ("slow_live".equals(style)){
                        return 14;
                    }
                    //三图轮播
                    if ("slide_three_image".equals(style)){
                        return 15;
                    }
                    if ("news_banner5".equals(style)){
                        return 16;
                    }
                    if ("news_banner6".equals(style)){
                        return 17;
                    }
                    if ("news_banner7".equals(style)){
                        return 18;
                    }
                    //横向滑动
                    if ("video_slide".equals(style)){
                        return 22;
                    }
                    //评论
                    if ("hot_comment".equals(style)){
                        return 23;
                    }
                    //无图新闻汇总
                    if ("no_img".equals(style)){
                        // The no-image summary uses NoScrollTextBinder (33) only when extendStyle
                        // is present with forbid_scroll equal to 1; otherwise it uses the
                        // scrolling MarqueeViewBinder (25).
                        if (plate.extendStyle != null && plate.extendStyle.forbid_scroll == 1){
                            return 33;
                        }
                        return 25;
                    }
                    //banner:标题+分类页
                    if ("banner_title_page".equals(style)){
                        return 26;
                    }
                    //单图文列表
                    if ("one_news_list".equals(style)){
                        return 30;
                    }
                    if ("head_no_img_roll".equals(style)){
                        return 34;
                    }
                    if ("service_matrix_hot".equals(style)){
                        return 38;
                    }
                    if ("1_5_title_logo".equals(style)){
                        return 37;
                    }
                    if ("1_4_logo".equals(style)){
                        return 36;
                    }
                    if ("only_img_slide".equals(style)){
                        return 35;
                    }
                    //专题组件
                    if ("theme_3_img".equals(style)){
                        return 39;
                    }
                    if ("theme_text".equals(style)){
                        return 40;
                    }
                    // Any style not matched above falls back to BannerViewBinder, the same as
                    // news_banner.
                    return 0;
                });
    }

    /**注册 头部标题*/
    public static void registerTitle(MultiTypeAdapter adapter) {
        // Only the "theme_3_img" title style uses ThemeTitleBinder (1); every other value, null
        // included, uses NewsTitleBinder (0).
        adapter.register(NewsTitle.class)
                .to(new NewsTitleBinder(), new ThemeTitleBinder())
                .withLinker((index, title) -> {
                    if ("theme_3_img".equals(title.style)){
                        return 1;
                    }
                    return 0;
                });
    }

    /**注册 间隔布局*/
    public static void registerDecoration(MultiTypeAdapter adapter) {
        // Each decoration class has exactly one binder, so no linker is needed.
        adapter.register(NewsDecoration.class, new NewsDecorationBinder());
        adapter.register(NewsDecoration2.class, new NewsDecoration2Binder());
    }

    /**
     * Chooses among four title binders by the integer type: 4 gives DiscoverLineBinder (2); 0, 2
     * and 3 give DiscoverCenterTitleBinder (1); every other value gives DiscoverDefaultTitleBinder
     * (3).
     */
    public static void registerDiscoverTitle(MultiTypeAdapter adapter) {
        adapter.register(DiscoverTitle.class)
                .to(new DiscoverTitleBinder(),new DiscoverCenterTitleBinder(), new DiscoverLineBinder(),new DiscoverDefaultTitleBinder())
                .withLinker((index, discoverTitle) -> {
                    if (discoverTitle.type == 4) {
                        return 2;
                    }
                    if (discoverTitle.type == 2 || discoverTitle.type == 3 || discoverTitle.type == 0) {
                        return 1;
                    }
                    return 3;
                });
    }

    /**
     * Selects the recommend binder from the comma-separated cover URLs using the same split rule
     * as the information list: no cover gives 0, one URL gives 1, two or more give 2.
     */
    public static void registerRecommend(MultiTypeAdapter adapter) {
        adapter.register(RecommendInfo.class)
                .to(new Recommend0Binder(), new Recommend1Binder(), new Recommend3Binder())
                .withLinker((index, information) -> {
                    int ret = 0;
                    String[] tmp = null;
                    if (!TextUtils.isEmpty(information.getCoverUrl())) {
                        tmp = information.getCoverUrl().split(",");
                    }
                    if (tmp == null) {
                        ret = 0;
                    } else {
                        if (tmp.length <= 1) {
                            ret = 1;
                        } else {
                            ret = 2;
                        }
                    }
                    return ret;
                });
    }

    /**
     * 返回状态栏高度
     */
    public static float getStatusBarHeight(Context context) {
        // Reads the platform's "status_bar_height" dimension and returns it in pixels. It returns
        // 0 when the resource is not found or any exception occurs, so callers then size the bar
        // without the status-bar part.
        float statusBarHeight = 0;
        try {
            int resourceId = context.getResources().getIdentifier("status_bar_height",
                    "dimen", "android");
            if (resourceId > 0) {
                statusBarHeight = context.getResources().getDimension(resourceId);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statusBarHeight;
    }

    /**初始化顶部状态栏*/
    public static void initTitleBar(Activity act, View titleView) {
        // The status bar is made translucent first so the title view can extend under it; the
        // height set below includes the status bar for that reason.
        TMStatusBarUtil.translucentStatusBar(act, true);
        // Total height is the status bar in pixels plus 48dp. For example, a 72px status bar at
        // density 3 gives 72 + 144 = 216px; the float height is truncated to int before the
        // addition.
        int statusBarHeight = (int) CommonUtils.getStatusBarHeight(act) + CommonUtils.dip2px(act.getApplicationContext(), 48);
        // The view must already have LayoutParams, since they are changed in place and set back to
        // apply the new height.
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        params.height = statusBarHeight;
        titleView.setLayoutParams(params);

        // Background type 1 means an image: the stored bitmap is wrapped as a drawable. Any other
        // type uses the solid title-bar colour.
        if (TMColorUtil.getInstance().getTitleBarBgType() == 1){//图片
            Bitmap bitmap = TMColorUtil.getInstance().getTitleBarBgBitmap();
            titleView.setBackground(new BitmapDrawable(act.getResources(), bitmap));
        }else {
            titleView.setBackgroundColor(TMColorUtil.getInstance().getTitleBarColor());
        }
    }

    /**更改BG背景色*/
    public static void changeTitleBar(Activity act, View titleView, int bgColor) {
        // Uses the same translucent status bar and status-bar-plus-48dp height as initTitleBar,
        // but always paints the caller's colour instead of the stored background.
        TMStatusBarUtil.translucentStatusBar(act, true);
        int statusBarHeight = (int) CommonUtils.getStatusBarHeight(act) + CommonUtils.dip2px(act.getApplicationContext(), 48);
        ViewGroup.LayoutParams params = titleView.getLayoutParams();
        params.height = statusBarHeight;
        titleView.setLayoutParams(params);
        titleView.setBackgroundColor(bgColor);
    }

    /**
     * 获得资源像素
     */
    public static int dip2px(Context context, float dpVale) {
        // Multiplies by the screen density and adds 0.5 before truncation, so positive results
        // round to the nearest pixel. For example, 7dp at density 1.5 is 10.5, plus 0.5 is 11.0,
        // giving 11.
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpVale * scale + 0.5f);
    }

    /**判断是否登录*/
    public static TMUser toLogin(Context context) {
        // Returns the stored user when one exists with a non-zero member id. Otherwise it tries to
        // open the login screen and returns null, so callers must treat null as "not logged in".
        TMUser tmUser = TMSharedPUtil.getTMUser(context);
        if (tmUser == null || tmUser.getMember_id() == 0) {
            try {
                // The login screen is reached through an implicit intent whose action is the app's
                // package name followed by ".usercenter.login", so the action depends on the
                // package name.
                Intent intent = new Intent(context.getPackageName() + ".usercenter.login");
                context.startActivity(intent);
            } catch (Exception e) {
                // If the login activity cannot be started, for example because nothing handles the
                // action, a short toast asks the user to log in instead.
                Toast toast = Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT);
                toast.show();
            }
        } else {
            return tmUser;
        }
        return null;
    }

    /**注册个性化布局*/
    public static void registerPersonality(MultiTypeAdapter adapters){
        // Binder indices are 0 text, 1 right image, 2 video, 3 image-and-text, 4 big. Type 5
        // always maps to the video binder (2).
        adapters.register(PersonalityBean.class)
                .to(new PersonalityTxtBinder(),new PersonalityRightBinder(), new PersonalityVideoBinder(),new PersonalityImgTxtBinder(),new PersonalityBigBinder())
                .withLinker((position, bean) -> {
                    if (bean.getType() == 5){
                        return 2;
                    }
                    // Type 32 picks by cover count: exactly one URL gives 1, two or more give 3. A
                    // type 32 item with an empty cover falls through to the text binder at 0.
                    if (bean.getType() == 32 ){
                        if (!TextUtils.isEmpty(bean.getCover_url())){
                            String[] cover_url = bean.getCover_url().split(",");
                            if (cover_url.length == 1){
                                return 1;
                            }else {
                                return 3;
                            }
                        }
                    }
                    if (bean.getType() == 22) {
                        return 4;
                    }
                    // Type 22 is handled above and maps to 4; every other type, and type 32
                    // without a cover, uses the text binder.
                    return 0;
                });
    }

    /**设置标题颜色*/
    public static void setTitleColor(TextView textView){
        try {
            // The stored title colour string is parsed with Color.parseColor. If it is not a valid
            // colour, the exception is caught and the text keeps its current colour.
            textView.setTextColor(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(textView.getContext().getApplicationContext())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**设置图片标题颜色*/
    public static void setImageColor(ImageView imageView){
        try {
            // Same stored title colour as setTitleColor, applied as a colour filter that tints the
            // icon. A parse failure leaves the icon unchanged.
            imageView.setColorFilter(Color.parseColor(TMSharedPUtil.getTMTitleTextColor(imageView.getContext().getApplicationContext())));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setImageThemeColor(ImageView imageView){
        try {
            // Tints with the theme colour from ServerConfig instead of the stored title colour;
            // any exception leaves the icon as it was.
            imageView.setColorFilter(ServerConfig.getThemeColor(imageView.getContext()));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    //设置相机图标颜色
    public static void setCameraColor(ImageView imageView, AppConfig.Config config) {
        try {
            // The built-in blue is the default, replaced by config.cameraColor when that is
            // non-empty. If either parse throws, or config is null, the exception is caught before
            // the filter is set and the icon stays untinted.
            int color = Color.parseColor("#4481D1");
            if (!TextUtils.isEmpty(config.cameraColor)) {
                color = Color.parseColor(config.cameraColor);
            }
            imageView.setColorFilter(color);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**修改 view bg的颜色*/
    public static void setBgDrawableColor(ViewGroup viewGroup){
        try {
            // Fills the group's background with the stored title colour as a new GradientDrawable,
            // replacing whatever background it had.
            int titleColor = Color.parseColor(TMSharedPUtil.getTMTitleTextColor(viewGroup.getContext().getApplicationContext()));
            GradientDrawable gradientDrawable=new GradientDrawable();
            gradientDrawable.setColor(titleColor);
            // A 14dp corner radius, converted to pixels, gives the background its rounded-pill
            // shape.
            gradientDrawable.setCornerRadius(CommonUtils.dip2px(viewGroup.getContext(), 14));
            viewGroup.setBackground(gradientDrawable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public static void setViewBgDrawableColor(View view){
        try {
            // Same fill as setBgDrawableColor but with no corner radius, so the background is a
            // plain rectangle.
            int titleColor = Color.parseColor(TMSharedPUtil.getTMTitleTextColor(view.getContext().getApplicationContext()));
            GradientDrawable gradientDrawable=new GradientDrawable();
            gradientDrawable.setColor(titleColor);
            view.setBackground(gradientDrawable);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Applies the server-configured spacing: the line multiplier is
     * ServerConfig.textViewLineSpance with zero extra pixels, and letter spacing is measured in
     * ems.
     */
    public static void setTextSpance(TextView textView){
        //行间距
        textView.setLineSpacing(0.0f,ServerConfig.textViewLineSpance);
        //文字间距
        textView.setLetterSpacing(ServerConfig.textViewLetterSpace);
    }

    /**设置文章标题字段 颜色*/
    public static void setItemTextColor(TextView textView) {
        try {
            // The server-configured item title colour is used when non-empty; otherwise the
            // built-in grey is used.
            if (!TextUtils.isEmpty(ServerConfig.itemTitleTextColor)) {
                textView.setTextColor(Color.parseColor(ServerConfig.itemTitleTextColor));
            } else {
                textView.setTextColor(Color.parseColor("#424242"));
            }
        } catch (Exception e) {
            // An unparsable server colour also falls back to the same grey, so the title never
            // keeps a stale colour from a recycled view.
            e.printStackTrace();
            textView.setTextColor(Color.parseColor("#424242"));
        }
    }
}
