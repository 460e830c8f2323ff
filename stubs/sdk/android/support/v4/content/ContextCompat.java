/* Stand-in for the support library's ContextCompat, which AndPermission 1.1.2 asks when it checks permissions: the platform's answer. */
package android.support.v4.content;

import android.content.Context;
import android.os.Process;

public class ContextCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
