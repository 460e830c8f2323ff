/*
 * Each register method attaches a fixed, ordered list of binders to one item class of a
 * MultiTypeAdapter, plus a linker whose return value is an index into that list. Reordering the
 * binders without renumbering the linker would send items to the wrong layout. Several linkers
 * count comma-separated image URLs to choose between layouts. A static UpDataBinder, set by
 * registerCallBck and cleared by distoryCallBck, is reached through upData, which is passed to the
 * attention grids as their callback. The media linker also reads the global
 * ServerConfig.imageStyle.
 */
package com.ixnevex.matrixnum.utils;

import android.text.TextUtils;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.ManusItems;
import com.ixnevex.matrixnum.bean.MatixDataBean;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.bean.MicInfos;
import com.ixnevex.matrixnum.binder.AdvCommunityBigBinder;
import com.ixnevex.matrixnum.binder.AdvCommunityFlipperBinder;
import com.ixnevex.matrixnum.binder.AdvertisBigBinder;
import com.ixnevex.matrixnum.binder.AdvertisFlipperBinder;
import com.ixnevex.matrixnum.binder.AttentionGridBinder;
import com.ixnevex.matrixnum.binder.Class0ImageBinder;
import com.ixnevex.matrixnum.binder.ClassAtlasBinder;
import com.ixnevex.matrixnum.binder.ClassCommunityBinder;
import com.ixnevex.matrixnum.binder.ClassImgTBinder;
import com.ixnevex.matrixnum.binder.ClassLeftBinder;
import com.ixnevex.matrixnum.binder.ClassLiveBinder;
import com.ixnevex.matrixnum.binder.ClassRightBinder;
import com.ixnevex.matrixnum.binder.ClassTop0ImageBinder;
import com.ixnevex.matrixnum.binder.ClassTop3ImgBinder;
import com.ixnevex.matrixnum.binder.ClassTopBigBinder;
import com.ixnevex.matrixnum.binder.ClassTopRightBinder;
import com.ixnevex.matrixnum.binder.ClassVideoBinder;
import com.ixnevex.matrixnum.binder.Community1Binder;
import com.ixnevex.matrixnum.binder.Community2Binder;
import com.ixnevex.matrixnum.binder.CommunityMoreBinder;
import com.ixnevex.matrixnum.binder.ConcernedBinder;
import com.ixnevex.matrixnum.binder.ManuscriptOneBinder;
import com.ixnevex.matrixnum.binder.ManuscriptZeroBinder;
import com.ixnevex.matrixnum.binder.MatrixBannerBinder;
import com.ixnevex.matrixnum.binder.MaxtrixClassBinder;
import com.ixnevex.matrixnum.binder.QaListBinder;
import com.ixnevex.matrixnum.binder.Round3ImgBinder;
import com.ixnevex.matrixnum.binder.RoundBigBinder;
import com.ixnevex.matrixnum.binder.RoundLeftBinder;
import com.ixnevex.matrixnum.binder.RoundRightBinder;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.BinderViewCallBack;
import com.ixnevex.matrixnum.config.callBack.OnCommentListener;
import com.ixnevex.matrixnum.config.callBack.OnItemListener;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Registers the list binders and picks, for each item, the binder that fits its content type
 * (1 article, 2 atlas, 4 video, 6 live, 11 question, 12 micro-post), its number of images and
 * whether it is an advert (is_adv 1; style "flipper" scrolls, any other shows one big advert).
 */
public class BinderUtils {

    /** A content type's badge: icon and label. */
    public static class Type {
        public final int resId;
        public final String name;

        Type(int resId, String name) {
            this.resId = resId;
            this.name = name;
        }
    }

    /** Told when a follow made inside a list changes what the followed list holds. */
    public interface UpDataBinder {
        void updata();
    }

    /**
     * Holds one listener at a time. A second registerCallBck replaces the first, and the static
     * reference keeps the listener reachable until distoryCallBck clears it.
     */
    private static UpDataBinder upDataBinder;

    public static void registerCallBck(UpDataBinder binder) {
        upDataBinder = binder;
    }

    public static void distoryCallBck() {
        upDataBinder = null;
    }

    /**
     * Does nothing rather than fail when no listener is registered.
     */
    private static void upData() {
        if (upDataBinder != null) {
            upDataBinder.updata();
        }
    }

    /**
     * The badge of a content type, or null for plain articles.
     */
    public static Type getNavigateType(Matrixlist item) {
        // Types 1 and 12, and any unknown type, fall through to default and get no badge.
        switch (item.type) {
            case 2:
                return new Type(R.mipmap.image_matrix_hr_atlas, "图集");
            case 4:
                return new Type(R.mipmap.image_matrix_hr_video, "视频");
            case 6:
                return new Type(R.mipmap.image_matrix_hr_live, "直播");
            case 11:
                return new Type(R.mipmap.image_matrix_hr_qa, "问答");
            default:
                return null;
        }
    }

    /**
     * Counts the non-blank entries of a comma list. For example, "a.jpg, ,b.jpg," counts 2, while
     * null or "" counts 0.
     */
    private static int imageCount(String images) {
        if (TextUtils.isEmpty(images)) {
            return 0;
        }
        int count = 0;
        for (String s : images.split(",")) {
            if (!TextUtils.isEmpty(s.trim())) {
                count++;
            }
        }
        return count;
    }

    /**
     * Content of accounts (feed, follows, an account's own tabs).
     */
    public static void matrixBinder(MultiTypeAdapter adapter, BinderViewCallBack callBack, int userSelf, int matrixId) {
        // Linker indices: 0 no image, 1 one or two images, 2 three or more, 3 atlas, 4 video, 5
        // live, 6 question, 7 micro-post, 8 big advert, 9 flipper advert.
        adapter.register(Matrixlist.class).to(
                new Class0ImageBinder(callBack, userSelf),
                new ClassRightBinder(callBack, userSelf),
                new ClassImgTBinder(callBack, userSelf),
                new ClassAtlasBinder(callBack, userSelf),
                new ClassVideoBinder(callBack, userSelf),
                new ClassLiveBinder(callBack, userSelf),
                new QaListBinder(callBack, userSelf, matrixId),
                new ClassCommunityBinder(callBack, userSelf),
                new AdvertisBigBinder(),
                new AdvertisFlipperBinder()
        ).withLinker((position, item) -> {
            // Adverts are chosen before type, so an advert item's type is never looked at.
            if (item.isAdv == 1) {
                return "flipper".equals(item.style) ? 9 : 8;
            }
            switch (item.type) {
                case 2:
                    return 3;
                case 4:
                    return 4;
                case 6:
                    return 5;
                case 11:
                    return 6;
                case 12:
                    return 7;
                default:
                    // Articles and unknown types go by thumbnail count: 0 gives 0, 1 or 2 give 1,
                    // and 3 or more give 2. For example, "a,b,c,d" counts 4 and gives index 2.
                    int count = imageCount(item.thumbnail);
                    return count == 0 ? 0 : (count >= 3 ? 2 : 1);
            }
        });
    }

    /**
     * Content on the media-account pages, drawn in the configured image style
     * ("round_*" for rounded cards; "right", "big" or left image).
     */
    public static void matrixBinderMedia(MultiTypeAdapter adapter) {
        // Index 0 is for items with no image. Indices 1 to 4 are the plain set and 5 to 8 the
        // rounded set, each ordered left, right, big, three-image.
        adapter.register(Matrixlist.class).to(
                new ClassTop0ImageBinder(),
                new ClassLeftBinder(),
                new ClassTopRightBinder(),
                new ClassTopBigBinder(),
                new ClassTop3ImgBinder(),
                new RoundLeftBinder(),
                new RoundRightBinder(),
                new RoundBigBinder(),
                new Round3ImgBinder()
        ).withLinker((position, item) -> {
            int count = imageCount(item.thumbnail);
            if (count == 0) {
                return 0;
            }
            // Read on every bind, so a style change affects cells bound afterwards. A null style
            // is treated as "", which gives plain left images.
            String style = ServerConfig.imageStyle == null ? "" : ServerConfig.imageStyle;
            int base = style.startsWith("round") ? 5 : 1;
            // The three-image layout wins over the style except for atlases, which fall through to
            // big, right or left. For example, style "round_big" with one image gives 5 + 2 = 7.
            if (count >= 3 && item.type != 2) {
                return base + 3;
            }
            // big is tested before right, so a style containing both words uses the big layout.
            if (style.contains("big")) {
                return base + 2;
            }
            return style.contains("right") ? base + 1 : base;
        });
    }

    public static void matrixBinderManuscript(MultiTypeAdapter adapter, OnItemListener listener) {
        // Items with a null or empty img use index 0 and all others use 1. Unlike the other
        // linkers, this one does not split the string.
        adapter.register(ManusItems.class).to(
                new ManuscriptZeroBinder(listener),
                new ManuscriptOneBinder(listener)
        ).withLinker((position, item) -> TextUtils.isEmpty(item.img) ? 0 : 1);
    }

    /**
     * The blocks of the follow page: the followed accounts ("follow") and accounts everyone follows.
     */
    public static void attentionBinder(MultiTypeAdapter adapter) {
        // templateConf must be non-null, because its style is read without a check. Any style
        // other than "follow" goes to the grid.
        adapter.register(MatixDataBean.class).to(
                new ConcernedBinder(),
                new AttentionGridBinder(BinderUtils::upData, 1)
        ).withLinker((position, item) -> "follow".equals(item.templateConf.style) ? 0 : 1);
    }

    /**
     * The whole-block sections of the subscription feed: banner, hot fields and recommended accounts.
     */
    public static void horizonBinder(MultiTypeAdapter adapter) {
        adapter.register(MatixDataBean.class).to(
                new MatrixBannerBinder(),
                new MaxtrixClassBinder(),
                new AttentionGridBinder(BinderUtils::upData, 0)
        ).withLinker((position, item) -> {
            // "banner" gives 0, "field" gives 1, and anything else, including a null style, gives
            // 2.
            if ("banner".equals(item.templateConf.style)) {
                return 0;
            }
            return "field".equals(item.templateConf.style) ? 1 : 2;
        });
    }

    /**
     * Micro-posts by their number of images, and adverts among them.
     */
    public static void registerCommunityBinder(MultiTypeAdapter adapter, OnCommentListener listener) {
        adapter.register(MicInfos.class).to(
                new Community1Binder(listener),
                new Community2Binder(listener),
                new CommunityMoreBinder(listener),
                new AdvCommunityBigBinder(),
                new AdvCommunityFlipperBinder()
        ).withLinker((position, item) -> {
            // Micro-post adverts use indices 3 and 4, with the same flipper test as the content
            // linker.
            if (item.isAdv == 1) {
                return "flipper".equals(item.style) ? 4 : 3;
            }
            // Counts img, not thumbnail: 0 or 1 image gives 0, 2 give 1, and 3 or more give 2. For
            // example, "a,b" gives index 1.
            int count = imageCount(item.img);
            return count <= 1 ? 0 : (count == 2 ? 1 : 2);
        });
    }
}
