/* Stand-in for the ShareSDK platform QQ (not served): the share target for QQ. */
package cn.sharesdk.framework;

public class QQ extends Platform {
    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
