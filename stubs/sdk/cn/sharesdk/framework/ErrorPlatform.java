/* Stand-in for the ShareSDK placeholder platform (not served): stands for a share code no platform has. */
package cn.sharesdk.framework;

public class ErrorPlatform extends Platform {
    @Override
    public String getName() {
        return "ErrorPlatform";
    }
}
