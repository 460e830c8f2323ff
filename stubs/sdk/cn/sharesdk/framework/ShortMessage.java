/* Stand-in for the ShareSDK platform ShortMessage (not served): the share target for SMS. */
package cn.sharesdk.framework;

public class ShortMessage extends Platform {
    public static final String NAME = "ShortMessage";

    @Override
    public String getName() {
        return NAME;
    }
}
