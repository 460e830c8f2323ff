/* Stand-in for the support library's FragmentActivity type, which AndPermission 1.1.2 names (Fragment.getActivity); the app passes none. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
