/*
 * Shows the FilePicker entries passed in the FILES_TO_SEND intent extra in a ListView, through a
 * FileAdapter that also receives a DatabaseHelper.
 */
package com.melmemex.bmi;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.melmemex.bmi.BackupRestore.FilePicker;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.utils.FileAdapter;

import java.util.ArrayList;

public class FilePickerActivity extends AppCompatActivity {

    ListView listViewFile;
    FileAdapter fileListViewAdapter;
    ArrayList<FilePicker> listFile;
    private DatabaseHelper db;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_picker);

        listFile = new ArrayList<>();
        db = new DatabaseHelper(this);

        // Replaces the empty list made above; the extra is cast straight to ArrayList, so the
        // caller must put an ArrayList of FilePicker under that key.
        listFile = (ArrayList<FilePicker>) getIntent().getSerializableExtra("FILES_TO_SEND"); // get the list file from extra
        fileListViewAdapter = new FileAdapter(this, listFile, db);
        listViewFile = findViewById(R.id.list_file);
        listViewFile.setAdapter(fileListViewAdapter);
    }
}
