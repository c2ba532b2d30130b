/*
 * Covers restoring a backup. StartPage's restore button looks for a folder named after the app in
 * the public Downloads directory, and it starts FilePickerActivity when it finds files there.
 * Clicking a listed file imports it over the current database and restarts the app at
 * MainActivity. The first test makes its backup through the hub's menu and then changes the data,
 * so the restore shows. The second test steps through the missing-folder, empty-folder and
 * vanished-file errors.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;


import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** StartPage's restore lists the backups in FilePickerActivity; picking one imports it. */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
            app.getString(R.string.app_name));

    /** Clicks StartPage's restore button and opens the picker it starts. */
    private FilePickerActivity picker(StartPage start) {
        // The picker helper expects the restore to go ahead: StartPage must start the picker and
        // finish.
        start.findViewById(R.id.button_restore).performClick();
        Intent toPicker = shadowOf(start).getNextStartedActivity();
        assertEquals(FilePickerActivity.class.getName(), toPicker.getComponent().getClassName());
        assertTrue(start.isFinishing());
        FilePickerActivity picker = Robolectric.buildActivity(FilePickerActivity.class, toPicker).setup().get();
        // Idling lets the picker fill its list before the caller reads the rows.
        shadowOf(Looper.getMainLooper()).idle();
        return picker;
    }

    @Test
    public void pickingABackupBringsItsDataBack() {
        DatabaseHelper db = LaunchApp.storeUser();
        // The storage permissions let the backup write to the public folder, and the notification
        // grant keeps the hub from starting a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ProfileDetail hub = Robolectric.buildActivity(ProfileDetail.class).setup().get();
        shadowOf(hub).clickMenuItem(R.id.menu_backup);
        // By this point the backup menu item has written one file into the folder.
        File backup = folder.listFiles()[0];
        // This second record is added after the backup, so restoring the backup must drop it
        // again.
        db.addRecord(new Record(false, 78, "cm-kg", "2026-01-02", "08:00"));
        assertEquals(2, db.getRecordsCount());

        FilePickerActivity picker = picker(Robolectric.buildActivity(StartPage.class).setup().get());
        ListView list = picker.findViewById(R.id.list_file);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals(backup.getName(), ((TextView) row.findViewById(R.id.file_name)).getText().toString());
        // The size is shown in whole kilobytes by integer division, so a file of 1500 bytes reads
        // "1".
        assertEquals(app.getString(R.string.file_size_kb, String.valueOf(backup.length() / 1024)),
                ((TextView) row.findViewById(R.id.file_size)).getText().toString());
        row.performClick();

        assertEquals(1, new DatabaseHelper(app).getRecordsCount());
        Intent restart = shadowOf(picker).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // Masking the flags checks that both are set, whatever other flags the intent carries.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK,
                restart.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    @Test
    public void restoreTellsWhatIsMissing() throws Exception {
        StartPage start = Robolectric.buildActivity(StartPage.class).setup().get();
        start.findViewById(R.id.button_restore).performClick();
        assertEquals(app.getString(R.string.bk_er_find_forder), ShadowToast.getTextOfLatestToast());

        // mkdirs returns true only when it creates the folder, so the folder must not exist before
        // this step.
        assertTrue(folder.mkdirs());
        start.findViewById(R.id.button_restore).performClick();
        assertEquals(app.getString(R.string.bk_er_file), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(start).getNextStartedActivity());

        // A listed backup that is gone when it is picked: the import fails and the picker stays.
        File gone = new File(folder, "PerfectBMI_20260101080000.db");
        // An empty file with a backup-style name is listed by the picker and then deleted before
        // it is picked.
        assertTrue(gone.createNewFile());
        FilePickerActivity picker = picker(start);
        assertTrue(gone.delete());
        ((ListView) picker.findViewById(R.id.list_file)).getChildAt(0).performClick();
        assertEquals(app.getString(R.string.bk_import_er), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picker).getNextStartedActivity());
    }
}
