/* Stand-in for the support library's AppOpsManagerCompat, which AndPermission 1.1.2 asks when it checks permissions: no app-op restricts a granted permission here. */
package android.support.v4.app;

import android.app.AppOpsManager;
import android.content.Context;

public class AppOpsManagerCompat {

    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }

    /**
     * Ignores its arguments and always allows, unlike the support library, which asks
     * AppOpsManager.
     */
    public static int noteProxyOp(Context context, String op, String proxiedPackageName) {
        return AppOpsManager.MODE_ALLOWED;
    }
}
