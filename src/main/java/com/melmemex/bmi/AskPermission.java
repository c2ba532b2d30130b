package com.melmemex.bmi;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

/**
 * Asks for a runtime permission through a launcher the implementer registered. A Fragment
 * implements requireContext already.
 */
public interface AskPermission {

    Context requireContext();

    /**
     * Launches the request only when the permission is not granted yet.
     */
    default void requestNotificationPermission(ActivityResultLauncher<String> launcher, String permission) {
        if (ContextCompat.checkSelfPermission(requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            launcher.launch(permission);
        }
    }

    /**
     * Counts the refusal under countKey in the default preferences. Only the first refusal shows
     * the dialog, whose positive button asks again, so a second refusal ends the asking.
     */
    default void showDialogAskingNotification(String countKey, int title, int message, ActivityResultLauncher<String> launcher, String permission) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        int count = prefs.getInt(countKey, 0) + 1;
        prefs.edit().putInt(countKey, count).apply();
        if (count > 1) {
            return;
        }
        new AlertDialog.Builder(requireContext())
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> launcher.launch(permission))
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
