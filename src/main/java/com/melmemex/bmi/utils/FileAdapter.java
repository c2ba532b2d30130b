/*
 * Binds each FilePicker's name, date and size in KB into a file_list_item row. A tap hands that
 * file's path to DatabaseHelper.importDB; on success the whole task is replaced by a fresh
 * MainActivity and this activity finishes.
 */
package com.melmemex.bmi.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.melmemex.bmi.BackupRestore.FilePicker;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.MainActivity;
import com.melmemex.bmi.R;

import java.util.ArrayList;

/**
 * Lists backup files for restore. Tapping a row imports that file over the database and, when the
 * import succeeds, starts the app again at MainActivity in a new task.
 */
public class FileAdapter extends BaseAdapter {

    private Activity activity;
    private ArrayList<FilePicker> fileList;
    private DatabaseHelper db;

    public FileAdapter(Activity activity, ArrayList<FilePicker> fileList, DatabaseHelper db) {
        this.activity = activity;
        this.fileList = fileList;
        this.db = db;
    }

    @Override
    public int getCount() {
        return fileList.size();
    }

    @Override
    public Object getItem(int position) {
        return fileList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The list position serves as the id; no stable ids are declared.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only a missing one is inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.file_list_item, parent, false);
        }
        final FilePicker file = fileList.get(position);
        ((TextView) convertView.findViewById(R.id.file_name)).setText(file.getName());
        ((TextView) convertView.findViewById(R.id.file_date)).setText(file.getDate());
        ((TextView) convertView.findViewById(R.id.file_size)).setText(activity.getString(R.string.file_size_kb, file.getSizeKb()));

        // A new listener is set on every bind, and it captures the final file, so a reused row
        // restores the file at its current position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // importDB shows its own toast when the copy fails
                if (db.importDB(file.getPath())) {
                    Intent intent = new Intent(activity, MainActivity.class);
                    // NEW_TASK with CLEAR_TASK removes every activity in the task, so no open
                    // screen keeps showing data read before the import.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    activity.startActivity(intent);
                    activity.finish();
                }
            }
        });
        return convertView;
    }
}
