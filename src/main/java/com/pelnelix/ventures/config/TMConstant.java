/*
 * Collects app-wide constants plus a few mutable static settings, grouped into nested holders: a
 * request header name, the preference file name and its keys, the config file name, and the extra
 * names passed between pages. Most members are compile-time string or int constants. DEBUG, logo,
 * APP_GO_TO_HOME, APP_REFRESH_TIME and LAST_TOUCH_TIME are plain static fields that any code can
 * read and overwrite, so they act as shared global state with no synchronization.
 */
package com.pelnelix.ventures.config;

//app通用
public class TMConstant {
    /**
     * Not final, so it can be switched at run time, and a reader sees whatever value was last
     * written before it runs.
     */
    public static boolean DEBUG = true;                                                         //控制app内部输出log
    /**
     * 0x11 and 0x12 (17 and 18) differ from each other and from 0x4b7 (1207), so a single result
     * handler can branch on the code alone.
     */
    public static final int REQ_CODE_SELECT_IMAGE = 0x11;                                       //打开系统图库
    public static final int REQ_CODE_SELECT_VIDEO = 0x12;                                       //打开系统图库
    public static final int REQ_CODE_GET_PERMISSION = 0x4b7;                                    //获取权限
    public static final String TM_HTML_FOLDER = "file:///android_asset/pages/";                  //默认网页加载路径
    /**
     * Starts at 0 until some code assigns it.
     */
    public static int logo;
    public static long APP_GO_TO_HOME = 0;                                                       //长时间后app进入默认首页
    public static int APP_REFRESH_TIME = 0;                                                      //首页刷新时长
    /**
     * Mutable static field; any code that compares it with the current time must use the same
     * clock and unit as the code that writes it.
     */
    public static long LAST_TOUCH_TIME = 0L;                                                     //最后触碰时间

    //公用请求头常量
    public class ServerHeader {
        /**
         * A static field is allowed in this non-static inner class only because it is a
         * compile-time constant; before Java 16, a non-constant static member here would not
         * compile.
         */
        public static final String SH_TOKEN = "token";
    }

    /**
     * Inside TMConstant this name hides android.content.SharedPreferences, so code there must
     * write the Android type fully qualified.
     */
    public class SharedPreferences {
        /**
         * Name of the preference file itself; the keys below address entries inside it. Renaming
         * either the file or a key leaves values saved under the old name unread.
         */
        public static final String SPF_NAME = "tm_sp";                                            //sp缓存名称
        public static final String SPF_STATUS_APP_NAME = "tm_app_name";
        public static final String SPF_AGREE_AGREEMENT = "tm_agree_agreement";
        public static final String SPF_NIGHT_THEME_COLOR_KEY = "tm_night_theme_color"; //夜间模式的状态栏color
        public static final String SPF_STATUS_BAR_TEXT_COLOR_KEY = "tm_status_bar_text_color";//状态栏文字颜色
        public static final String SPF_APP_LOGO = "tm_app_logo";
        public static final String SPF_TOKEN_KEY = "tm_token";
        public static final String SPF_ONLY_WIFI_LOAD_KEY = "tm_only_wifi_load";
        public static final String SPF_USER_KEY = "tm_user";
        public static final String SPF_USER_JSON_KEY = "tm_user_json";
        public static final String SPF_BASE_CONFIG_KEY = "tm_base_config";
        public static final String SPF_TITLE_BAR_BITMAP_KEY = "tm_title_bar_bitmap";
        public static final String SPF_TITLE_BAR_BASE64_KEY = "tm_title_bar_base64";
        public static final String SPF_TITLE_BAR_URL_KEY = "tm_title_bar_url";
        public static final String SPF_NIGHT_KEY = "tm_night";
        public static final String SPF_TITLE_BAR_FILE_KEY = "tm_title_bar_file";
        public static final String SPF_THEME_COLOR_KEY = "tm_theme_color"; //自定义的主题颜色
        public static final String SPF_TITLE_BAR_COLOR_KEY = "tm_title_bar_color"; //自定义的标题栏颜色
        public static final String SPF_TITLE_BAR_RGB_COLOR_KEY = "tm_title_bar_rgb_color"; //自定义的标题栏R,G,B颜色
        public static final String SPF_TITLE_TEXT_COLOR_KEY = "tm_title_text_color";//标题栏文字颜色
        public static final String SPF_PUSH_KEY = "tm_push";
        public static final String SPF_SHARE_CONFIG = "tm_share_config"; //分享数据
        public static final String SPF_SHARE_REPORT_SWITCH = "tm_share_report_switch";
        public static final String SPF_USER_CENTER_CONFIG = "tm_user_center_config"; //个人中心配置
        public static final String SPF_SHARE_SECOND_LEVEL_PAGE_SAME_WITH_HEAD = "tm_second_level_page_same_with_head";
        public static final String SPF_AUTO_GO_TO_HOME_TIME = "tm_auto_go_to_home_time";
        public static final String SPF_MAC_NO = "tm_mac_no";
        public static final String SPF_IMEI_NO = "tm_imei_no";
        public static final String SPF_DEVICE_NO = "tm_device_no";
        /**
         * Unlike its neighbours, this key has no tm_ prefix; what matters is the stored string,
         * not the constant's name.
         */
        public static final String LIST_VIDEO_AUTO_PLAYCOM = "list_video_auto_play";
        public static final String SPF_FONT_SCALE = "tm_font_scale";//字体缩放比例
        //用户字体设置记忆
        public static final String SPF_FONT_SIZE_KEY = "tm_font_size";//设置界面 字体设置

    }

    public static final class Config {//app配置文件
        /**
         * A bare file name with no folder, so the code that loads it must supply the location.
         */
        public static final String CONFIG_FILE_NAME = "config.json";
    }

    public static final class BundleParams {//跳转页面携带的参数字串
        /**
         * The sending page and the receiving page must both use the same constant, or the receiver
         * finds no value.
         */
        public static final String CONFIG_XML = "config_xml";
        public static final String LOAD_URL = "load_url";
        public static final String MULTI_WINDOW_ARGUMENTS = "multi_window_arguments";
    }
}
