/*
 * Tests the update check reached from settings. A newer release gives a dialog with the version
 * and notes. Confirming downloads the file into the cache folder, fills the progress bar and sends
 * an install view intent, but only when the package manager reads the archive as this package with
 * the installed signature. A download that fails this check is deleted with a toast. With no newer
 * release the check at start-up stays silent, while the one asked for in settings toasts.
 */
package com.welrirel.fitopiatv.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.view.KeyEvent;
import android.widget.ProgressBar;

import com.welrirel.fitopiatv.R;
import com.welrirel.fitopiatv.TvHost;
import com.welrirel.fitopiatv.ui.main.MainActivity;
import com.welrirel.fitopiatv.ui.setting.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CurrentVersionTest {
    private static final String CHECK = "interface/tv/checkNewVersion";

    @Rule
    public final TvHost host = new TvHost();

    @Test
    public void aNewerVersionIsOfferedAndItsDownloadOpensTheInstallerWhenItIsThisApp() {
        SettingActivity setting = askForUpdate();
        assertEquals(Arrays.asList("更新提醒", "检测到新版本 V.1.1.0", "新增训练历史分组，修复已知问题", "确定", "取消"),
                host.texts());
        // The expected path is built by plain string concatenation; the download must be written
        // under the same string for the length check below to find it.
        File apk = new File(StorageUtils.getCacheDir(setting, "downlaod") + "fitopiatv-1.1.0.apk");
        // the host's package manager reads the download as this app, signed as the installed one
        PackageManager packageManager = setting.getPackageManager();
        // The installed package and the archive get the same package name and the same signature.
        // Without setPackageArchiveInfo the archive does not match, which is the next test's
        // failing case.
        Signature signature = new Signature("0a0b0c");
        shadowOf(packageManager).getInternalMutablePackageInfo(setting.getPackageName()).signatures = new Signature[] { signature };
        PackageInfo archive = new PackageInfo();
        archive.packageName = setting.getPackageName();
        archive.signatures = new Signature[] { signature };
        shadowOf(packageManager).setPackageArchiveInfo(apk.getPath(), archive);

        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // The test waits on a condition rather than a fixed time, until an external intent has
        // been sent.
        host.until(() -> !host.external.isEmpty());
        ProgressBar progress = (ProgressBar) ShadowDialog.getLatestDialog().findViewById(R.id.pb_dowmload_progress);
        // 65536 is the size the server makes the release file. Once the download is complete, both
        // the maximum and the progress equal it.
        assertEquals(65536, progress.getMax());
        assertEquals(65536, progress.getProgress());
        Intent install = host.external.get(0);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        // The written file holds every byte the server sent.
        assertEquals(65536, apk.length());
    }

    @Test
    public void aDownloadThatIsNotThisAppIsDeletedWithAToast() {
        SettingActivity setting = askForUpdate();
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        // With no archive info registered, the dialog closes, the file is removed and no install
        // intent is sent.
        host.until(() -> host.dialog() == null);
        assertEquals("下载失败!", host.newToast());
        assertFalse(new File(StorageUtils.getCacheDir(setting, "downlaod") + "fitopiatv-1.1.0.apk").exists());
        assertTrue(host.external.isEmpty());
    }

    @Test
    public void noNewerVersionToastsOnlyWhenTheUserAsked() {
        // The shared catalogue is changed in place, so the next checkNewVersion reply carries
        // versionCode 1, which is no newer than the app.
        host.server.catalogue().getAsJsonObject("release").addProperty("versionCode", 1);
        host.launch(MainActivity.class);
        // By 3100 ms after launch the automatic check has run exactly once, and it shows neither a
        // toast nor a dialog.
        host.advance(3100);
        assertEquals(1, host.server.calls(CHECK).size());
        assertNull(host.newToast());
        assertNull(host.dialog());

        askForUpdate();
        assertEquals("当前已是最新版本", host.newToast());
    }

    /**
     * Opens settings and presses the update tile, one right from the initial focus.
     */
    private SettingActivity askForUpdate() {
        SettingActivity setting = host.launch(SettingActivity.class);
        host.key(KeyEvent.KEYCODE_DPAD_RIGHT);
        host.key(KeyEvent.KEYCODE_DPAD_CENTER);
        return setting;
    }
}
