/* Stand-in for the ShareSDK platform WechatMoments (not served): the share target for WeChat moments. */
package cn.sharesdk.framework;

public class WechatMoments extends Platform {
    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
