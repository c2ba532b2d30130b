/*
 * Wipes the app's stored data on a background thread and then relaunches the app. onPreExecute
 * shows a progress dialog that cannot be cancelled. doInBackground clears the default shared
 * preferences and deletes the cache directory's parent with everything under it. onPostExecute
 * dismisses the dialog, shows a toast, finishes the activity and starts the launch intent in a
 * fresh task.
 */
package com.melmemex.bmi.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.preference.PreferenceManager;

import java.io.File;

public class ClearApplicationData  extends AsyncTask<Void,  String,  String> {
    Activity activity;
    ProgressDialog mDialog;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    public ClearApplicationData(Activity activity){
        this.activity=activity;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mDialog = new ProgressDialog(activity);
        mDialog.setMessage("Data is clearing...");
        mDialog.setCancelable(false);
        mDialog.show();
    }
    @Override
    protected String doInBackground(Void... params) {

        prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        prefsEditor = prefs.edit();
        prefsEditor.clear();
        prefsEditor.apply();

        // The cache directory's parent is the app's data directory, so deleting it removes stored
        // files and databases as well as the cache.
        File cache = activity.getCacheDir();
        File appDir = new File(cache.getParent());
        deleteRecursive(appDir);
        deleteRecursive(cache);

        return "";
    }

    @Override
    protected void onPostExecute(String result)  {
        mDialog.dismiss();
        Toast.makeText(activity, "Data is cleared.", Toast.LENGTH_SHORT).show();

        activity.finish();

        Intent i = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        // These flags clear the existing task, so the relaunched app starts with no old activities
        // on the back stack.
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(i);
        activity.finish();
    }

    /**
     * Depth-first: children are deleted before their directory, because File.delete does not
     * remove a non-empty directory.
     */
    public void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);

        fileOrDirectory.delete();

    }
}
