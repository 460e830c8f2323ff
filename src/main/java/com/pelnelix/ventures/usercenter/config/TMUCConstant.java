/*
 * Shared constants for the user center: paging defaults, request and type codes, bundle and
 * preference keys, and relative page paths, with nested classes grouping them by use and holding
 * no logic.
 */
package com.pelnelix.ventures.usercenter.config;

public class TMUCConstant {

    //跳转个人主页使用：
    public static String CHANNEL_SOURCE = "Default"; //渠道来源

    /**
     * Page numbering starts at 1, not 0; with PAGE_SIZE 10, page 2 holds items 11 to 20.
     */
    public static final int LIST_FIRST_PAGE = 1;
    public static final int PAGE_SIZE = 10;

    public static final long MAX_COUNT_TIME = 60L;

    //强制绑定手机号
    public static final int REQ_FORCE_BIND_PHONE = 2048;

    /**
     * Not final, like every String constant in this class, so any code can reassign it and every
     * later reader sees the new value.
     */
    public static String WEB_CONTAINER = ".web.container";

    //会员页面type
    public static String MEMBER_PAGE_ONE = "";

    public static class BundleParam {
        public static String USER_CENTER_FUNCTION_LIST = "tm_user_center_function_list";
        public static String SHOW_BACK_BUTTON = "tm_show_back_button";
    }

    /**
     * Two separate code sets share this class, login modes (1, 2) and recent-login channels (1 to
     * 4), so the same int means different things depending on which set it is compared against.
     */
    public static class LoginType {
        public static int TYPE_LOGIN_BY_VALIDATE_CODE = 1;//验证码登录
        public static int TYPE_LOGIN_BY_PASSWORD = 2;//密码登录
        public static int TYPE_RECENTLY_WX = 1;//最近登录方式:微信登录
        public static int TYPE_RECENTLY_QQ = 2;//最近登录方式:QQ登录
        public static int TYPE_RECENTLY_WB = 3;//最近登录方式:微博登录
        public static int TYPE_RECENTLY_PHONE = 4;//最近登录方式:手机号登录
        public static int TYPE_LOGIN_BY_DOUBLE = 4;//组合登录
    }

    public static class ValidateCodeType {
        public static int TYPE_LOGIN = 1;//type 类型: 1=登录
        public static int TYPE_FORGET_PASSWORD = 2;//type 类型: 2=忘记密码
        public static int TYPE_MODIFY_PASSWORD = 3;//type 类型: 3=修改密码
        public static int TYPE_VALIDATE_ORIGINAL_MOBILE = 4;//type 类型: 4=验证原来的手机
        public static int TYPE_VALIDATE_NEW_MOBILE = 5;//type 类型: 5=验证新的手机

    }

    /**
     * SP Key
     */
    public static class SpKey {

        /**
         * Name of the preferences store; the SP_KEY_ entries below are keys inside it.
         */
        public static String SP_NAME = "UC_SP_NAME";
        /**
         * 头像
         */
        public static String SP_KEY_AVATAR = "SP_KEY_AVATAR";

        /**
         * 登录类型
         */
        public static String SP_KEY_LOGIN_TYPE = "SP_KEY_LOGIN_TYPE";

        /**
         * 手机号
         */
        public static String SP_KEY_MOBILE = "SP_KEY_MOBILE";

        /**
         * 最近一次登录记录
         */
        public static String SP_KEY_RECENTLY_LOGIN = "SP_KEY_RECENTLY_LOGIN";


    }

    /**
     * 外部链接
     */
    public static class OuterChain {
        public static String MESSAGE_LIKE = "/application/member/view/h5/#/pages/message/like/index";//我的消息：赞和收藏
        public static String MESSAGE_COMMENT = "/application/member/view/h5/#/pages/message/comment/index";//我的消息：评论
        public static String MESSAGE_FOLLOW = "/application/member/view/h5/#/pages/message/focus/index";//我的消息：关注
        /**
         * FANS and FOCUS end with "member_id=", so the caller appends the id: FANS + "42" gives
         * ".../fans/index?member_id=42"; the part after "#" is a client-side route.
         */
        public static String FANS = "/application/member/view/h5/#/pages/fans/index?member_id=";//粉丝列表外链
        public static String FOCUS = "/application/member/view/h5/#/pages/focus/index?member_id=";//关注列表外链
    }
}
