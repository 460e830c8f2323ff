/* Stand-in for the ShareSDK platform WeChat (not served): the share target for WeChat friends. */
package cn.sharesdk.framework;

public class WeChat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
