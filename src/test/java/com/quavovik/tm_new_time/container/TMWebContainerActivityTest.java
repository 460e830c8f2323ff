/*
 * Starts the web container the way an implicit intent would, by resolving an action through the
 * package manager, and checks which fragment it hosts and what it loads. The cases are a new-JS
 * relative URL joined to the server address, a script named in the address that is added only from
 * the page's own host, a native fragment by class name with an error page for an unknown name, and
 * the HR pay page under its own action. A theme color is saved before each test. The helpers idle
 * the main looper so queued fragment and web view work has run before anything is read.
 */
package com.quavovik.tm_new_time.container;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.quavovik.tm_new_time.ErrorFragment;
import com.quavovik.tm_new_time.MainFragmentBurst;
import com.quavovik.tm_new_time.R;
import com.quavovik.tm_new_time.entrance.HRPayWebContainerActivity;
import com.quavovik.tm_new_time.entrance.frag.HRPayFragment;
import com.quavovik.tm_new_time.widget.ExtendedWebView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3: a page opened by name or URL through the web container action. */
@RunWith(RobolectricTestRunner.class)
public class TMWebContainerActivityTest {
    /**
     * Prefix of the container actions; each action is this plus a suffix, and must match an intent
     * filter for resolveActivity to find it.
     */
    private static final String PKG = "com.pelnelix.ventures.wcylsjtfludsu";

    @Before
    public void setUp() {
        // A theme color is stored before any container activity is built.
        TMSharedPUtil.saveTMThemeColor(RuntimeEnvironment.getApplication(), "#D8322B");
    }

    /** Starts what answers the action, as the app's implicit start does; gives its hosted page. */
    private Fragment open(String action, Intent extras) {
        Intent intent = new Intent(action).putExtras(extras);
        // resolveActivity gives null when no activity answers the action, and the next line would
        // then throw.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        // The resolved class name chooses which subclass to build, because buildActivity creates
        // the class it is given and not the intent's component.
        Class<? extends TMWebContainerActivity> cls = info.activityInfo.name.equals(HRPayWebContainerActivity.class.getName())
                ? HRPayWebContainerActivity.class : TMWebContainerActivity.class;
        TMWebContainerActivity activity = Robolectric.buildActivity(cls, intent).setup().get();
        // Idling lets the fragment transaction commit, so findFragmentById finds the hosted page.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.tm_web_container_fl);
    }

    private static String loadedUrl(Fragment page) {
        ExtendedWebView webView = page.requireView().findViewById(R.id.wvWebContainer);
        return shadowOf((WebView) webView.getView()).getLastLoadedUrl();
    }

    @Test
    public void newJsUrlOpensInTheWebContainerWithTheServerAddress() {
        Fragment page = open(PKG + ".web.container", new Intent().putExtra("type", 2)
                .putExtra("url", "/application/vote/index.html?isNewJS=1").putExtra("model_name", "投票"));
        assertTrue(page instanceof TMWebContainerFragment);
        assertEquals("http://203.0.113.1/application/vote/index.html?isNewJS=1", loadedUrl(page));
    }

    /** Ends the page's load; gives the script the page was then given, or null. */
    private static String scriptAfterLoad(Fragment page) {
        WebView view = (WebView) ((ExtendedWebView) page.requireView().findViewById(R.id.wvWebContainer)).getView();
        // The test ends the load itself by calling onPageFinished, then runs the looper 500 ms
        // ahead so any script it posts goes through.
        shadowOf(view).getWebViewClient().onPageFinished(view, loadedUrl(page));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        String loaded = loadedUrl(page);
        // The added script can reach the page either as a javascript: URL or through
        // evaluateJavascript, so both places are checked.
        return loaded.startsWith("javascript:") ? loaded : shadowOf(view).getLastEvaluatedJavascript();
    }

    @Test
    public void scriptNamedInTheAddressIsAddedOnlyFromThePagesOwnHost() {
        Fragment page = open(PKG + ".web.container", new Intent().putExtra("type", 2)
                .putExtra("url", "/application/vote/index.html?isNewJS=1&jsurl=http://203.0.113.1/application/vote/vote.js"));
        String script = scriptAfterLoad(page);
        // A jsurl on the page's own host is added as a script element with that exact source.
        assertTrue(script, script.contains("newscript.src=\"http://203.0.113.1/application/vote/vote.js\""));
        Fragment other = open(PKG + ".web.container", new Intent().putExtra("type", 2)
                .putExtra("url", "/application/vote/index.html?isNewJS=1&jsurl=http://cdn.example/vote.js"));
        script = scriptAfterLoad(other);
        // A jsurl on another host gives either no script at all or one that leaves that host out.
        assertTrue(script, script == null || !script.contains("cdn.example"));
    }

    @Test
    public void nativeNameHostsThatFragmentAndAnUnknownNameTheErrorPage() {
        Fragment page = open(PKG + ".web.container", new Intent().putExtra("type", 1)
                .putExtra("url", MainFragmentBurst.class.getName()));
        assertTrue(page instanceof MainFragmentBurst);
        // No type extra is given here, and the unknown class name must still give the error page.
        Fragment missing = open(PKG + ".web.container", new Intent().putExtra("url", "com.example.NoSuchFragment"));
        assertTrue(missing instanceof ErrorFragment);
    }

    @Test
    public void hrPayActionOpensThePayPage() {
        // The pay action resolves to HRPayWebContainerActivity, and its absolute URL on another
        // host loads unchanged.
        Fragment page = open(PKG + ".web.container.hr.pay", new Intent().putExtra("type", 2)
                .putExtra("url", "http://pay.example/hr/index.html?isnewjs=1"));
        assertTrue(page instanceof HRPayFragment);
        assertEquals("http://pay.example/hr/index.html?isnewjs=1", loadedUrl(page));
    }
}
