/*
 * Opens the about screen, taps check for update and then go update in the offered dialog. The
 * first test expects one non-empty .apk in the external cache dir and the unknown-sources prompt.
 * The second registers the system download provider as disabled and expects the disabled message
 * instead of a download.
 */
package com.pelnelix.ventures.navigation.util;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnelix.ventures.usercenter.view.PcAboutActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Objects;

import stubserver.Device;
import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9: the update the server offers is downloaded by the download manager, then installing asks for the unknown-sources permission. */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceTest {

    @Test
    public void offeredUpdateIsDownloadedAndInstallAsksForThePermission() throws Exception {
        StubServer.reset();
        Device device = new Device();
        // Storage access is granted before the screen opens, so the flow starts with both
        // permissions held.
        shadowOf(device.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        device.open(new Intent(device.app, PcAboutActivity.class).putExtra("showAndroid", true));
        device.tap("检查更新");
        assertTrue(device.texts().contains("发现新版本"));
        device.tap("前往更新");

        // requireNonNull fails at once if there is no external cache dir. The filter keeps only
        // names ending in .apk.
        File[] apks = Objects.requireNonNull(device.top().getExternalCacheDir()).listFiles((dir, name) -> name.endsWith(".apk"));
        assertEquals(1, apks.length);
        assertTrue(apks[0].length() > 0);
        assertTrue(device.texts().contains("安装应用需要打开未知来源权限，请去设置中开启权限"));
    }

    @Test
    public void aDisabledDownloadManagerIsReportedInsteadOfDownloading() throws Exception {
        StubServer.reset();
        Device device = new Device();
        shadowOf(device.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Setting an enabled state needs the package to exist, so a bare entry for the download
        // provider is registered with the shadow package manager first.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(device.app.getPackageManager()).installPackage(downloads);
        // Marks it disabled by the user, the state this test expects to be reported.
        device.app.getPackageManager().setApplicationEnabledSetting(downloads.packageName, PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER, 0);
        device.open(new Intent(device.app, PcAboutActivity.class).putExtra("showAndroid", true));
        device.tap("检查更新");
        device.tap("前往更新");
        assertTrue(device.texts().contains("系统下载管理器被禁止，需手动打开"));
    }
}
