/*
 * Drives the hub activity's backup menu item under Robolectric and checks what lands in the public
 * Downloads folder named after the app. One test grants storage access first, so the click copies
 * at once; it then compares the copy byte for byte with the live database and also runs the auto
 * backup directly. The other test starts without access, answers the hub's permission request
 * first with denials and then with grants, and checks that only the granted answer writes a file.
 * Both build the hub through hub(), which stores a user before the activity is created.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.pm.PackageManager;
import android.os.Environment;


import com.melmemex.bmi.BackupRestore.LocalBackupRestore;
import com.melmemex.bmi.BackupRestore.Permissions;
import com.melmemex.bmi.Data.DatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

/** The hub's backup item copies the database into Downloads/<app_name>. */
@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Downloads/<app_name>, the only place either test looks for backup files.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            app.getString(R.string.app_name));

    /**
     * The user must be stored before setup(), because setup() runs the hub's create and resume
     * steps, which read it.
     */
    private ProfileDetail hub() {
        LaunchApp.storeUser();
        // Notification access is granted beforehand, so the second test can take the last
        // permission request as the one the backup item made.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        return Robolectric.buildActivity(ProfileDetail.class).setup().get();
    }

    @Test
    public void backupCopiesTheDatabase() throws Exception {
        // With both storage permissions already held, the menu click copies at once instead of
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileDetail hub = hub();

        shadowOf(hub).clickMenuItem(R.id.menu_backup);

        File[] backups = folder.listFiles();
        assertEquals(1, backups.length);
        // The name must be PerfectBMI_ followed by exactly 14 digits and .db, and the pattern is
        // printed if the match fails.
        assertTrue(backups[0].getName(), backups[0].getName().matches("PerfectBMI_\\d{14}\\.db"));
        // The backup must equal the app's own database file named perfect_bmi, byte for byte.
        assertArrayEquals(Files.readAllBytes(app.getDatabasePath("perfect_bmi").toPath()), Files.readAllBytes(backups[0].toPath()));
        assertEquals(app.getString(R.string.bk_mes_sucess), ShadowToast.getTextOfLatestToast());

        // The public auto backup writes the day's _auto file beside it.
        new LocalBackupRestore(hub).performAutoBackup(new DatabaseHelper(app), folder.getPath() + File.separator);
        // The auto file's name carries only the day stamp in yyyyMMdd form, so the expected name
        // is built from today.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
        assertTrue(new File(folder, "PerfectBMI_" + today + "_auto.db").exists());
    }

    @Test
    public void backupGoesOnWhenThePermissionAnswerGrantsIt() {
        ProfileDetail hub = hub();

        shadowOf(hub).clickMenuItem(R.id.menu_backup);
        // The request the backup item sent, checked against the request code the hub's permission
        // helper uses.
        ShadowActivity.PermissionsRequest request = shadowOf(hub).getLastRequestedPermission();
        assertEquals(Permissions.REQUEST_CODE_PERMISSIONS, request.requestCode);
        // The folder does not exist until an answer grants access.
        assertFalse(folder.exists());

        // One result per requested permission; the test expects two.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        hub.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        assertFalse(folder.exists());

        // The shadow grant comes before the callback, so the permissions actually held also agree
        // with the answer passed in.
        shadowOf(app).grantPermissions(request.requestedPermissions);
        int[] granted = {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED};
        hub.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        assertEquals(1, folder.listFiles().length);
        assertEquals(app.getString(R.string.bk_mes_sucess), ShadowToast.getTextOfLatestToast());
    }
}
