package com.melmemex.bmi.BackupRestore;

import java.io.Serializable;

/**
 * One backup file offered for restore: its name, last-modified date, size in whole kilobytes and
 * absolute path. Serializable so the list can travel as an intent extra.
 */
public class FilePicker implements Serializable {

    private String name;
    private String date;
    private String sizeKb;
    private String path;

    public FilePicker(String name, String date, String sizeKb, String path) {
        this.name = name;
        this.date = date;
        this.sizeKb = sizeKb;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getSizeKb() {
        return sizeKb;
    }

    public String getPath() {
        return path;
    }
}
