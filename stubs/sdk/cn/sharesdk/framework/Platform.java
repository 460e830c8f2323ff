/* Stand-in for the ShareSDK platform type (not served): a share target known by its name. */
package cn.sharesdk.framework;

public abstract class Platform {
    public abstract String getName();
}
