/*
 * Provides the start screen: the logo is loaded through Glide, and a DatabaseHelper and a
 * LocalBackupRestore are created for the two View-argument handlers. One handler moves on to
 * sign-up, and the other hands the database to the restore helper.
 */
package com.melmemex.bmi;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.melmemex.bmi.BackupRestore.LocalBackupRestore;
import com.melmemex.bmi.Data.DatabaseHelper;

public class StartPage extends AppCompatActivity {

    private DatabaseHelper db;
    private LocalBackupRestore localBackupRestore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_page);

        ImageView new_logo = findViewById(R.id.img_logo_start_page);
        Glide.with(this).load(R.drawable.ic_new_logo).into(new_logo);

        db = new DatabaseHelper(this);
        localBackupRestore = new LocalBackupRestore(this);
    }

    // go to Sign Up activity
    public void goToSignUp(View v) {
        startActivity(new Intent(StartPage.this, SignUpActivity.class));
        // finish drops the start page, so pressing Back from sign-up leaves the app.
        finish();
    }

    // go to Restore Method
    public void goToRestore(View v) {
        // Restore writes into the database helper created in onCreate.
        localBackupRestore.performRestore(db);
    }

}
