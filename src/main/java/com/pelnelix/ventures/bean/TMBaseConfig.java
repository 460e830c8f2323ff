/*
 * Holds one parsed configuration document as a tree of plain Gson-bound objects: top-level scalar
 * settings first, then nested beans for the icon, launch images, push, analytics, sharing keys and
 * per-platform share credentials. Gson fills each field by reflection. It uses the @SerializedName
 * key where one is given; otherwise, under default naming, it uses the field name itself, so most
 * field names here are also the JSON keys. The only method that does more than read or write its
 * own field is getBaiDuStatistics, which creates and stores a default bean on first need. Any
 * field missing from the JSON keeps its Java default (null, 0 or false) or its explicit
 * initializer.
 */
package com.pelnelix.ventures.bean;

import com.google.gson.annotations.SerializedName;

/**
 * 配置文件实体
 */
public class TMBaseConfig {

     /**
      * Read from the JSON key "auth_stage" spelled exactly like this, underscore included; it
      * stays 0 when the key is absent.
      */
     private int auth_stage;

     /**
      * Bound to the key "reloadTime" by field name. The class gives it no unit or range, and it
      * reads 0 when the key is missing.
      */
     private int reloadTime; 

     /***
      * 字体
      */
     private String typeface;

     /**
      * 是否使用SSL证书
      */
     private boolean needSSL;

     /**
      * SSL证书密码
      ***/
     private String sslPassword;

     /**
      * 域名
      */
     private String domain;

     /**
      * 站点标识
      */
     private String siteCode;

     /**
      * 包名
      */
     private String appPackageName;

     /**
      * 应用标识符 id
      */
     private String appIdentifier;

     /**
      * 显示名称
      */
     private String appDisplayName;

     /**
      * app名称
      */
     private String appProductName;

     /**
      * 版本号
      */
     private String appVersion;

     /**
      * 构建版本
      */
     private String appBuildVersion;

     /**
      * The annotation maps the snake_case JSON key onto this camelCase field. Without it Gson
      * would look for "headBackgroundImageBase64" and the value would stay null. The value is
      * stored as the raw string from the JSON, with no decoding here.
      */
     @SerializedName("head_background_image_base64")
     private String headBackgroundImageBase64;  //头部背景图base64


     /**
      * 配置文件
      */
     private String configFile;

     /**
      * 图标信息
      */
     private IconBean icon;

     /**
      * 启动图
      */
     private LaunchBean launch;

     /**
      * 极光推送
      */
     private JpushBean jpush;

     /***
      * 友盟统计
      */
     private UmengBean umeng;

     /***
      * ShareSDK
      */
     private SharesdkBean sharesdk;

     /***
      * 三方平台分享
      */
     private ThirdPlatformBean thirdPlatform;

     /***
      * 顶部状态栏类型
      */
     private String topStateType;

     /**
      * 高德地图开关，默认 1
      */
     @SerializedName("enableGaoDe")
     private int enableGaoDe = 1;

     /**
      * 百度统计
      */
     @SerializedName("baidu_statistics")
     private BaiDuStatisticsBean baiDuStatistics;
     /**
      * Lower-case key "weidian" maps onto the camelCase field. Unlike baiDuStatistics, this field
      * has no fallback, so its getter returns null when the key is missing.
      */
     @SerializedName("weidian")
     private WeiDianBean weiDian;


    /**
     * Accessor names keep the underscore of the field; Gson ignores accessors and reads the field
     * directly.
     */
    public int getAuth_stage() {
        return auth_stage;
    }

    public void setAuth_stage(int auth_stage) {
        this.auth_stage = auth_stage;
    }

    public int getReloadTime() {
        return reloadTime;
    }

    public void setReloadTime(int reloadTime) {
        this.reloadTime = reloadTime;
    }

    public String getTypeface() {
        return typeface;
    }

    public void setTypeface(String typeface) {
        this.typeface = typeface;
    }

    /**
     * Boolean accessor with the is prefix. It returns false when the key is absent, because
     * nothing sets a default.
     */
    public boolean isNeedSSL() {
        return needSSL;
    }

    public void setNeedSSL(boolean needSSL) {
        this.needSSL = needSSL;
    }

    /**
     * Returned exactly as parsed, with no transformation; null when the key is missing.
     */
    public String getSslPassword() {
        return sslPassword;
    }

    public void setSslPassword(String sslPassword) {
        this.sslPassword = sslPassword;
    }

    /**
     * Returned as given in the JSON; the class does not check the format of the value.
     */
    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getSiteCode() {
        return siteCode;
    }

    public void setSiteCode(String siteCode) {
        this.siteCode = siteCode;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public void setAppIdentifier(String appIdentifier) {
        this.appIdentifier = appIdentifier;
    }

    public String getAppPackageName() {
        return appPackageName;
    }

    public void setAppPackageName(String appPackageName) {
        this.appPackageName = appPackageName;
    }

    public String getAppDisplayName() {
        return appDisplayName;
    }

    public void setAppDisplayName(String appDisplayName) {
        this.appDisplayName = appDisplayName;
    }

    public String getAppProductName() {
        return appProductName;
    }

    public void setAppProductName(String appProductName) {
        this.appProductName = appProductName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppBuildVersion() {
        return appBuildVersion;
    }

    public void setAppBuildVersion(String appBuildVersion) {
        this.appBuildVersion = appBuildVersion;
    }

    /**
     * A plain string field like the others; the class neither reads nor loads anything from it.
     */
    public String getConfigFile() {
        return configFile;
    }

    public void setConfigFile(String configFile) {
        this.configFile = configFile;
    }

    /**
     * Null when the icon object is absent from the JSON, so callers must null-check before calling
     * getIcon40.
     */
    public IconBean getIcon() {
        return icon;
    }

    public void setIcon(IconBean icon) {
        this.icon = icon;
    }

    /**
     * Null when the launch object is missing; each density inside can also be null on its own.
     */
    public LaunchBean getLaunch() {
        return launch;
    }

    public void setLaunch(LaunchBean launch) {
        this.launch = launch;
    }

    /**
     * Null when the jpush object is absent; the nested appkey and channel can be null
     * independently.
     */
    public JpushBean getJpush() {
        return jpush;
    }

    public void setJpush(JpushBean jpush) {
        this.jpush = jpush;
    }

    /**
     * Null when the umeng object is missing; the platform sub-beans under it can also each be
     * null.
     */
    public UmengBean getUmeng() {
        return umeng;
    }

    public void setUmeng(UmengBean umeng) {
        this.umeng = umeng;
    }

    public SharesdkBean getSharesdk() {
        return sharesdk;
    }

    public void setSharesdk(SharesdkBean sharesdk) {
        this.sharesdk = sharesdk;
    }

    /**
     * Holds both platform branches, and either can be null; the whole bean is null when
     * thirdPlatform is absent.
     */
    public ThirdPlatformBean getThirdPlatform() {
        return thirdPlatform;
    }

    public void setThirdPlatform(ThirdPlatformBean thirdPlatform) {
        this.thirdPlatform = thirdPlatform;
    }

    public String getTopStateType() {
        return topStateType;
    }

    public void setTopStateType(String topStateType) {
        this.topStateType = topStateType;
    }

    /**
     * The initializer of 1 survives parsing when the key is absent, because Gson builds this class
     * through its implicit no-arg constructor before filling fields. An explicit value in the
     * JSON, including 0, overrides it.
     */
    public int getEnableGaoDe() {
        return enableGaoDe;
    }

    public void setEnableGaoDe(int enableGaoDe) {
        this.enableGaoDe = enableGaoDe;
    }

    /**
     * Replaces a missing or null bean with a new default and stores it, so callers never receive
     * null. That default reports enable as true. Because the bean is kept, later changes made
     * through it persist, and serializing this object afterwards will include baidu_statistics.
     */
    public BaiDuStatisticsBean getBaiDuStatistics() {
        if ( baiDuStatistics == null ) {
            baiDuStatistics = new BaiDuStatisticsBean();
        }
        return baiDuStatistics;
    }

    /**
     * Setting null is allowed: the next getBaiDuStatistics call then builds a fresh default whose
     * enable flag is true.
     */
    public void setBaiDuStatistics(BaiDuStatisticsBean baiDuStatistics) {
        this.baiDuStatistics = baiDuStatistics;
    }

    /**
     * Returns null when the "weidian" key was absent, because this getter has no fallback.
     */
    public WeiDianBean getWeiDian() {
        return weiDian;
    }

    public void setWeiDian(WeiDianBean weiDian) {
        this.weiDian = weiDian;
    }

    public String getHeadBackgroundImageBase64() {
        return headBackgroundImageBase64;
    }

    public void setHeadBackgroundImageBase64(String headBackgroundImageBase64) {
        this.headBackgroundImageBase64 = headBackgroundImageBase64;
    }

    /**
     * Holds the string under the JSON key "40". A Java field name cannot be a bare number, so the
     * annotation binds that key to icon40.
     */
    public static class IconBean {

        @SerializedName("40")
        private String icon40;

        public String getIcon40() {
            return icon40;
        }

        public void setIcon40(String icon40) {
            this.icon40 = icon40;
        }
    }

    /**
     * Three strings keyed hdpi, xhdpi and xxhdpi, matching the field names. Any density missing
     * from the JSON is null, and nothing here falls back from one density to another.
     */
    public static class LaunchBean {

        private String hdpi;
        private String xhdpi;
        private String xxhdpi;

        public String getHdpi() {
            return hdpi;
        }

        public void setHdpi(String hdpi) {
            this.hdpi = hdpi;
        }

        public String getXhdpi() {
            return xhdpi;
        }

        public void setXhdpi(String xhdpi) {
            this.xhdpi = xhdpi;
        }

        public String getXxhdpi() {
            return xxhdpi;
        }

        public void setXxhdpi(String xxhdpi) {
            this.xxhdpi = xxhdpi;
        }
    }

    /**
     * Keys appkey and channel are all lower case, matching the fields exactly.
     */
    public static class JpushBean {

        private String appkey;
        private String channel;

        public String getAppkey() {
            return appkey;
        }

        public void setAppkey(String appkey) {
            this.appkey = appkey;
        }

        public String getChannel() {
            return channel;
        }

        public void setChannel(String channel) {
            this.channel = channel;
        }
    }

    /**
     * The field names Android and iOS, capitalised as in the JSON, are the keys themselves.
     * Renaming them to usual Java style would quietly stop them from being filled.
     */
    public static class UmengBean {

        private AndroidBean Android;
        private IOSBean iOS;

        /**
         * The getter is named getIOS while the field is iOS. Gson reads fields, not accessors, so
         * only the field name matters when parsing.
         */
        public IOSBean getIOS() {
            return iOS;
        }

        public void setIOS(IOSBean iOS) {
            this.iOS = iOS;
        }

        public AndroidBean getAndroid() {
            return Android;
        }

        /**
         * The lower-case parameter is assigned to the capitalised field without this., which works
         * because the two names differ in case.
         */
        public void setAndroid(AndroidBean android) {
            Android = android;
        }

        /**
         * Same two keys as IOSBean; the two platforms use separate classes so that each can change
         * on its own.
         */
        public static class AndroidBean {

            private String appkey;
            private String channel;

            public String getAppkey() {
                return appkey;
            }

            public void setAppkey(String appkey) {
                this.appkey = appkey;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }
        }

        /**
         * Mirrors AndroidBean field for field; a platform section missing from the JSON leaves the
         * matching UmengBean field null.
         */
        public static class IOSBean {

            private String appkey;
            private String channel;

            public String getAppkey() {
                return appkey;
            }

            public void setAppkey(String appkey) {
                this.appkey = appkey;
            }

            public String getChannel() {
                return channel;
            }

            public void setChannel(String channel) {
                this.channel = channel;
            }
        }
    }

    /**
     * Uses the same Android and iOS key split as UmengBean but with appkey and appsecret. Its
     * nested types end in X and are distinct from UmengBean's nested types, even though the keys
     * match.
     */
    public static class SharesdkBean {

        private IOSBeanX iOS;
        private AndroidBeanX Android;

        public IOSBeanX getIOS() {
            return iOS;
        }

        public void setIOS(IOSBeanX iOS) {
            this.iOS = iOS;
        }

        public AndroidBeanX getAndroid() {
            return Android;
        }

        public void setAndroid(AndroidBeanX Android) {
            this.Android = Android;
        }

        /**
         * Keys appkey and appsecret, lower case, matching the fields.
         */
        public static class IOSBeanX {

            private String appkey;
            private String appsecret;

            public String getAppkey() {
                return appkey;
            }

            public void setAppkey(String appkey) {
                this.appkey = appkey;
            }

            public String getAppsecret() {
                return appsecret;
            }

            public void setAppsecret(String appsecret) {
                this.appsecret = appsecret;
            }
        }

        public static class AndroidBeanX {

            private String appkey;
            private String appsecret;

            public String getAppkey() {
                return appkey;
            }

            public void setAppkey(String appkey) {
                this.appkey = appkey;
            }

            public String getAppsecret() {
                return appsecret;
            }

            public void setAppsecret(String appsecret) {
                this.appsecret = appsecret;
            }
        }
    }

    /**
     * Share credentials for six share targets on each platform. The iOS and Android sides use
     * separate classes with the same structure, suffixed XX and X. A change to one side's fields
     * must be mirrored on the other so that both accept the same keys.
     */
    public static class ThirdPlatformBean {

        private IOSBeanXX iOS;
        private AndroidBeanXX Android;

        public IOSBeanXX getIOS() {
            return iOS;
        }

        public void setIOS(IOSBeanXX iOS) {
            this.iOS = iOS;
        }

        public AndroidBeanXX getAndroid() {
            return Android;
        }

        public void setAndroid(AndroidBeanXX Android) {
            this.Android = Android;
        }

        /**
         * Each field name, capitals included, is the JSON key: SinaWeibo, Wechat, WechatMoments,
         * WechatFavorite, QQ and QZone. A target absent from the JSON stays null.
         */
        public static class IOSBeanXX {

            private SinaWeiboBean SinaWeibo;
            private WechatBean Wechat;
            private WechatMomentsBean WechatMoments;
            private WechatFavoriteBean WechatFavorite;
            private QQBean QQ;
            private QZoneBean QZone;

            public SinaWeiboBean getSinaWeibo() {
                return SinaWeibo;
            }

            public void setSinaWeibo(SinaWeiboBean SinaWeibo) {
                this.SinaWeibo = SinaWeibo;
            }

            public WechatBean getWechat() {
                return Wechat;
            }

            public void setWechat(WechatBean Wechat) {
                this.Wechat = Wechat;
            }

            public WechatMomentsBean getWechatMoments() {
                return WechatMoments;
            }

            public void setWechatMoments(WechatMomentsBean WechatMoments) {
                this.WechatMoments = WechatMoments;
            }

            public WechatFavoriteBean getWechatFavorite() {
                return WechatFavorite;
            }

            public void setWechatFavorite(WechatFavoriteBean WechatFavorite) {
                this.WechatFavorite = WechatFavorite;
            }

            public QQBean getQQ() {
                return QQ;
            }

            public void setQQ(QQBean QQ) {
                this.QQ = QQ;
            }

            public QZoneBean getQZone() {
                return QZone;
            }

            public void setQZone(QZoneBean QZone) {
                this.QZone = QZone;
            }

            /**
             * Keys AppKey, AppSecret and RedirectUrl are PascalCase, matching the fields. This is
             * the only share bean here with a RedirectUrl.
             */
            public static class SinaWeiboBean {

                private String AppKey;
                private String AppSecret;
                private String RedirectUrl;

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String AppKey) {
                    this.AppKey = AppKey;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String AppSecret) {
                    this.AppSecret = AppSecret;
                }

                public String getRedirectUrl() {
                    return RedirectUrl;
                }

                public void setRedirectUrl(String RedirectUrl) {
                    this.RedirectUrl = RedirectUrl;
                }
            }

            /**
             * Four keys. UserName and Path appear only on the Wechat beans among the share
             * targets.
             */
            public static class WechatBean {

                private String AppId;
                private String AppSecret;
                private String UserName;
                private String Path;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String AppId) {
                    this.AppId = AppId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String AppSecret) {
                    this.AppSecret = AppSecret;
                }

                public String getUserName() {
                    return UserName;
                }

                public void setUserName(String UserName) {
                    this.UserName = UserName;
                }

                public String getPath() {
                    return Path;
                }

                public void setPath(String Path) {
                    this.Path = Path;
                }
            }

            /**
             * Same AppId and AppSecret pair as WechatFavoriteBean, kept as its own type.
             */
            public static class WechatMomentsBean {

                private String AppId;
                private String AppSecret;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String AppId) {
                    this.AppId = AppId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String AppSecret) {
                    this.AppSecret = AppSecret;
                }
            }

            public static class WechatFavoriteBean {

                private String AppId;
                private String AppSecret;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String AppId) {
                    this.AppId = AppId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String AppSecret) {
                    this.AppSecret = AppSecret;
                }
            }

            /**
             * Keyed by AppId and AppKey rather than AppSecret, as is QZoneBean.
             */
            public static class QQBean {

                private String AppId;
                private String AppKey;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String AppId) {
                    this.AppId = AppId;
                }

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String AppKey) {
                    this.AppKey = AppKey;
                }
            }

            public static class QZoneBean {

                private String AppId;
                private String AppKey;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String AppId) {
                    this.AppId = AppId;
                }

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String AppKey) {
                    this.AppKey = AppKey;
                }
            }
        }

        /**
         * Android mirror of IOSBeanXX: the same six PascalCase keys, each null when absent.
         */
        public static class AndroidBeanXX {

            private SinaWeiboBeanX SinaWeibo;
            private WechatBeanX Wechat;
            private WechatMomentsBeanX WechatMoments;
            private WechatFavoriteBeanX WechatFavorite;
            private QQBeanX QQ;
            private QZoneBeanX QZone;

            public SinaWeiboBeanX getSinaWeibo() {
                return SinaWeibo;
            }

            public void setSinaWeibo(SinaWeiboBeanX SinaWeibo) {
                this.SinaWeibo = SinaWeibo;
            }

            public WechatBeanX getWechat() {
                return Wechat;
            }

            public void setWechat(WechatBeanX Wechat) {
                this.Wechat = Wechat;
            }

            public WechatMomentsBeanX getWechatMoments() {
                return WechatMoments;
            }

            public void setWechatMoments(WechatMomentsBeanX WechatMoments) {
                this.WechatMoments = WechatMoments;
            }

            public WechatFavoriteBeanX getWechatFavorite() {
                return WechatFavorite;
            }

            public void setWechatFavorite(WechatFavoriteBeanX WechatFavorite) {
                this.WechatFavorite = WechatFavorite;
            }

            public QQBeanX getQQ() {
                return QQ;
            }

            public void setQQ(QQBeanX QQ) {
                this.QQ = QQ;
            }

            public QZoneBeanX getQZone() {
                return QZone;
            }

            public void setQZone(QZoneBeanX QZone) {
                this.QZone = QZone;
            }

            /**
             * Same three keys as SinaWeiboBean, for the Android branch.
             */
            public static class SinaWeiboBeanX {

                private String AppKey;
                private String AppSecret;
                private String RedirectUrl;

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String AppKey) {
                    this.AppKey = AppKey;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String AppSecret) {
                    this.AppSecret = AppSecret;
                }

                public String getRedirectUrl() {
                    return RedirectUrl;
                }

                public void setRedirectUrl(String RedirectUrl) {
                    this.RedirectUrl = RedirectUrl;
                }
            }

            /**
             * Same four keys as WechatBean, for the Android branch.
             */
            public static class WechatBeanX {

                private String AppId;
                private String AppSecret;
                private String UserName;
                private String Path;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String AppId) {
                    this.AppId = AppId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String AppSecret) {
                    this.AppSecret = AppSecret;
                }

                public String getUserName() {
                    return UserName;
                }

                public void setUserName(String UserName) {
                    this.UserName = UserName;
                }

                public String getPath() {
                    return Path;
                }

                public void setPath(String Path) {
                    this.Path = Path;
                }
            }

            public static class WechatMomentsBeanX {

                private String AppId;
                private String AppSecret;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String AppId) {
                    this.AppId = AppId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String AppSecret) {
                    this.AppSecret = AppSecret;
                }
            }

            public static class WechatFavoriteBeanX {

                private String AppId;
                private String AppSecret;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String AppId) {
                    this.AppId = AppId;
                }

                public String getAppSecret() {
                    return AppSecret;
                }

                public void setAppSecret(String AppSecret) {
                    this.AppSecret = AppSecret;
                }
            }

            /**
             * AppId and AppKey only, mirroring QQBean.
             */
            public static class QQBeanX {

                private String AppId;
                private String AppKey;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String AppId) {
                    this.AppId = AppId;
                }

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String AppKey) {
                    this.AppKey = AppKey;
                }
            }

            public static class QZoneBeanX {

                private String AppId;
                private String AppKey;

                public String getAppId() {
                    return AppId;
                }

                public void setAppId(String AppId) {
                    this.AppId = AppId;
                }

                public String getAppKey() {
                    return AppKey;
                }

                public void setAppKey(String AppKey) {
                    this.AppKey = AppKey;
                }
            }
        }
    }

    /**
     * enable starts as true. A baidu_statistics object present in the JSON without an enable key
     * therefore still reports enabled; only an explicit false turns it off.
     */
    public static class BaiDuStatisticsBean {
        private boolean enable = true;

        public boolean isEnable() {
            return enable;
        }

        public void setEnable( boolean enable ) {
            this.enable = enable;
        }
    }

    /**
     * The annotations map the PascalCase keys AppKey and AppSecret onto camelCase fields. The
     * third-party share beans instead name their fields in PascalCase directly.
     */
    public static class WeiDianBean {

        /**
         * AppKey : string
         * AppSecret : string
         */

        @SerializedName("AppKey")
        private String appKey;
        @SerializedName("AppSecret")
        private String appSecret;

        public String getAppKey() {
            return appKey;
        }

        public void setAppKey(String appKey) {
            this.appKey = appKey;
        }

        public String getAppSecret() {
            return appSecret;
        }

        public void setAppSecret(String appSecret) {
            this.appSecret = appSecret;
        }
    }

}
