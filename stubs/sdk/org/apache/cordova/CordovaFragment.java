/*
 * Stand-in for the Cordova fragment host (not served): does in a Fragment what CordovaActivity does:
 * reads res/xml/<getConfigXml()> (or the default config.xml), runs a CordovaWebView on
 * makeWebViewEngine(), and passes the lifecycle on to it.
 */
package org.apache.cordova;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;

/**
 * loadUrl and the start, resume, pause and stop handlers need onCreateView to have built appView
 * first. CordovaActivity instead builds it in loadUrl and skips those handlers while it is null.
 */
public class CordovaFragment extends Fragment {
    public static String TAG = "CordovaFragment";

    protected CordovaWebView appView;
    protected CordovaPreferences preferences;
    protected ArrayList<PluginEntry> pluginEntries;
    protected CordovaInterfaceImpl cordovaInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ConfigXmlParser parser = new ConfigXmlParser();
        String name = getConfigXml();
        int id = TextUtils.isEmpty(name) ? 0
                : getResources().getIdentifier(name, "xml", requireContext().getPackageName());
        if (id != 0) {
            parser.parse(getResources().getXml(id));
        } else {
            parser.parse(requireContext());
        }
        preferences = parser.getPreferences();
        pluginEntries = parser.getPluginEntries();
        cordovaInterface = new CordovaInterfaceImpl((AppCompatActivity) requireActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appView = new CordovaWebViewImpl(makeWebViewEngine());
        appView.init(cordovaInterface, pluginEntries, preferences);
        cordovaInterface.onCordovaInit(appView.getPluginManager());
        return appView.getView();
    }

    protected CordovaWebViewEngine makeWebViewEngine() {
        return CordovaWebViewImpl.createEngine(requireContext(), preferences);
    }

    protected String getConfigXml() {
        return null;
    }

    public void loadUrl(String url) {
        appView.loadUrlIntoView(url, true);
    }

    @Override
    public void onStart() {
        super.onStart();
        appView.handleStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        appView.handleResume(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        appView.handlePause(true);
    }

    @Override
    public void onStop() {
        super.onStop();
        appView.handleStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (appView != null) {
            appView.handleDestroy();
        }
    }
}
