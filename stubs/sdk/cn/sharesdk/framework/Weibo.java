/* Stand-in for the ShareSDK platform Weibo (not served): the share target for Sina Weibo. */
package cn.sharesdk.framework;

public class Weibo extends Platform {
    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
