/* Stand-in for the support library's Fragment type, which AndPermission 1.1.2's with(...) overloads name; the app passes none. */
package android.support.v4.app;

public class Fragment {
}
