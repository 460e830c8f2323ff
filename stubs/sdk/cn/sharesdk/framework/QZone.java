/* Stand-in for the ShareSDK platform QZone (not served): the share target for QQ zone. */
package cn.sharesdk.framework;

public class QZone extends Platform {
    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
