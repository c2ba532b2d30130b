package com.melmemex.bmi.BackupRestore;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.Toast;

import com.melmemex.bmi.FilePickerActivity;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.R;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Backs up and restores the database in a folder named after the app inside the public Downloads
 * directory. Errors are shown as short Toasts on the given activity.
 */
public class LocalBackupRestore {

    private Activity activity;

    public LocalBackupRestore(Activity activity) {
        this.activity = activity;
    }

    /**
     * outputFileName is a prefix, and the generated name is appended to it directly. If it names a
     * directory it must already end with a separator. Only the app folder is created here, not the
     * parent of outputFileName.
     */
    public void performBackup(DatabaseHelper database, String outputFileName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator +
                activity.getResources().getString(R.string.app_name));

        //make sure app folder exists
        String err_create_forder = activity.getResources().getString(R.string.bk_er_create_forder);
        if (!folder.exists() && !folder.mkdirs()) {
            Toast.makeText(activity, err_create_forder, Toast.LENGTH_SHORT).show();
        } else {
            // Precision is one second (14 digits), so two manual backups in the same second get
            // the same file name.
            String newBK = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

            //backup database to selected file
            outputFileName += "PerfectBMI_" + newBK + ".db";
            database.backup(outputFileName);

        }
    }

    public void performAutoBackup(DatabaseHelper database, String outputFileName) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) + File.separator +
                activity.getResources().getString(R.string.app_name));

        //make sure app folder exists
        // Unlike performBackup, a folder that cannot be created ends the method without any
        // message.
        if (folder.exists() || folder.mkdirs()) {

            // Precision is one day, so every auto backup made on the same day gets the same file
            // name.
            String newBK = new SimpleDateFormat("yyyyMMdd").format(new Date());

            //backup database to selected file
            outputFileName += "PerfectBMI_" + newBK + "_auto.db";
            database.backup(outputFileName);
        }
    }

    /**
     * Lists every file in the app folder, whatever its extension, and hands the list to
     * FilePickerActivity so the user can pick one.
     */
    public void performRestore(DatabaseHelper dbHelper) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS) +
                File.separator + activity.getResources().getString(R.string.app_name));

        String noFile = activity.getResources().getString(R.string.bk_er_file);
        String err_find_forder = activity.getResources().getString(R.string.bk_er_find_forder);

        //make sure app folder exists
        if (folder.exists()) {
            //get a list of existing backups to send
            File[] files = folder.listFiles();

            //set file names to list
            ArrayList<FilePicker> filesToSend = new ArrayList<>();
            // listFiles returns null on an I/O error or if the path is not a directory. That case
            // is treated like an empty folder and shows the no-file message.
            if (files != null) {
                for (File file : files) {
                    Date lastModDate = new Date(file.lastModified());
                    DateFormat formatter = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                    // Size is whole kilobytes rounded down. A 1500-byte file shows "1" and
                    // anything under 1024 bytes shows "0".
                    filesToSend.add(new FilePicker(file.getName(), formatter.format(lastModDate),
                            String.valueOf(file.length() / 1024), file.getAbsolutePath()));
                }
            }

            //launch intent for picking file to restore
            if (filesToSend.size() > 0) {
                Intent intent = new Intent(activity, FilePickerActivity.class);
                // The list travels as a Serializable extra under this key, and the receiving
                // activity must read the same key.
                intent.putExtra("FILES_TO_SEND", filesToSend);
                activity.startActivity(intent);
                // The current activity is closed, so Back from the picker does not return to it.
                activity.finish();
            } else {
                Toast.makeText(activity, noFile, Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity, err_find_forder, Toast.LENGTH_SHORT).show();
        }
    }
}
