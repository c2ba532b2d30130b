/*
 * Keeps the app's local SQLite data in five tables: a user profile, dated weight records, body
 * entries, photos tied to body entries by a shared body id, and measures split by a category id.
 * The framework calls onCreate or onUpgrade when the file is opened, and each data method gets a
 * connection through getReadableDatabase or getWritableDatabase, runs one statement or query, and
 * maps cursor rows into model objects. Dates are stored as yyyy-MM-dd text and times as text such
 * as "19:35:38", and the range queries and Max lookups rely on that text sorting in time order.
 * backup and importDB copy the whole database file, and importDB closes the helper first so that
 * the next data call reopens the replaced file. Besides the constants, the only fields are the
 * context and the importStatus flag.
 */
package com.melmemex.bmi.Data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import com.melmemex.bmi.Model.Body;
import com.melmemex.bmi.Model.Measure;
import com.melmemex.bmi.Model.Photo;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Model.User;
import com.melmemex.bmi.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * As a SQLiteOpenHelper subclass, nothing is opened when the object is built. The first
 * getReadableDatabase or getWritableDatabase call opens the file, runs onCreate if the file is new
 * or onUpgrade if its stored version is lower than DATABASE_VERSION, and caches the connection. A
 * later call after db.close() or close() opens it again.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Names the file both for the helper and for getDatabasePath in backup and importDB, so all
     * three act on the same file. Changing it makes the helper open a fresh, empty file under the
     * new name, while any file under the old name stays untouched.
     */
    private static final String DATABASE_NAME = "perfect_bmi";
    /**
     * Stored inside the database file. Opening a file whose stored version is lower calls
     * onUpgrade with that old number. onUpgrade has branches only for old versions 1, 2 and 3, so
     * raising this to 5 would reach onUpgrade with oldVersion 4, which matches no branch, and no
     * table would change.
     */
    private static final int DATABASE_VERSION = 4;
    /**
     * Tag for the Log.i calls in the count methods.
     */
    private static final String DATABASE_TAG = "perfect_bmi_tag";
    /**
     * Table and column names are concatenated straight into SQL text throughout the class, so they
     * must stay plain identifiers with no spaces or quote characters.
     */
    private static final String TABLE_USER_NAME = "User";
    private static final String TABLE_RECORD_NAME = "Record";
    private static final String TABLE_BODY_NAME = "Body";
    private static final String TABLE_PHOTO_NAME = "Photo";
    private static final String TABLE_MEASURE_NAME = "Measure";
    //user
    private static final String USER_ID = "user_id";
    private static final String USER_SEX = "user_sex";
    private static final String USER_AGE = "user_age";
    private static final String USER_UNIT = "user_unit";
    private static final String USER_HEIGHT = "user_height";
    private static final String USER_HEIGHT2 = "user_height2";
    private static final String USER_WEIGHT = "user_weight";
    /**
     * Declared TEXT, yet getAllUsers reads it with getDouble. SQLite converts numeric text when
     * read as a number, so a stored "70.5" comes back as 70.5.
     */
    private static final String USER_WEIGHT_GOAL = "user_weight_goal";
    private static final String USER_DATE_GOAL = "user_date_goal";
    private static final String USER_CREATE_DATE = "user_create_date";
    //record
    private static final String RECORD_ID = "record_id";
    /**
     * Declared TEXT, but every reader calls getInt and compares with 1, and getIsStartRecord
     * filters with "= 1". A row counts as a start record only when its stored value converts to
     * the integer 1. Any other value reads as false.
     */
    private static final String RECORD_IS_START = "record_is_start";
    private static final String RECORD_WEIGHT = "record_weight";
    private static final String RECORD_WEIGHT_UNIT = "record_weight_unit";
    private static final String RECORD_NOTE = "record_note";
    /**
     * Holds yyyy-MM-dd text. The range queries compare it as text against strings from the
     * get*Date helpers. This works because that zero-padded, year-first form sorts the same way as
     * the dates themselves.
     */
    private static final String RECORD_DATE = "record_date";
    /**
     * Holds a time string such as "19:35:38". The per-day queries take Max of it as text, which
     * picks the latest time only while every value is zero-padded 24-hour text. For example,
     * "9:05:00" would sort after "19:35:38".
     */
    private static final String RECORD_TIME = "record_time";
    //body
    private static final String BODY_ID = "body_id";
    private static final String BODY_WEIGHT = "body_weight";
    private static final String BODY_WEIGHT_UNIT = "body_weight_unit";
    private static final String BODY_NOTE = "body_note";
    private static final String BODY_DATE = "body_date";
    private static final String BODY_TIME = "body_time";
    private static final String BODY_CREATED_DATE_TIME = "body_created_date_time";
    //photo
    private static final String PHOTO_ID = "photo_id";
    /**
     * BLOB column. addPhoto stores the Photo's byte array as is, and getAllPhotoByBodyId reads it
     * back with getBlob.
     */
    private static final String PHOTO_IMAGE = "photo_image";
    private static final String PHOTO_CREATED_DATE_TIME = "photo_created_date_time";
    //measure
    private static final String MEASURE_ID = "measure_id";
    private static final String MEASURE_AMOUNT = "measure_amount";
    private static final String MEASURE_AMOUNT_UNIT = "measure_amount_unit";
    private static final String MEASURE_NOTE = "measure_note";
    private static final String MEASURE_DATE = "measure_date";
    private static final String MEASURE_TIME = "measure_time";
    private static final String MEASURE_CREATED_DATE_TIME = "measure_created_date_time";
    /**
     * Groups measures. Each measure list, chart and ranged count query filters on this integer, so
     * rows of different categories never share one of those results.
     */
    private static final String MEASURE_CATEGORY_ID = "measure_category_id";
    /**
     * Used by backup and importDB for getDatabasePath, string resources and toasts. It is kept for
     * the life of this helper.
     */
    private Context mContext;
    /**
     * Starts false. Only a successful importDB sets it, and only to true. Nothing in this class
     * sets it back, so once true it stays true for this instance.
     */
    private Boolean importStatus = false;

    /**
     * Only passes the name and version up and keeps the context. A null cursor factory selects the
     * default cursor, and no file is touched until the first get*Database call.
     */
    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.mContext= context ;
        Log.d("DBManager", "1: ");
    }
    /**
     * Runs once, when the file does not exist yet, and builds all five tables at the current
     * schema. Each id column is INTEGER PRIMARY KEY, so SQLite assigns the next id when an insert
     * leaves it out. That is why none of the add methods puts an id value.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_User_TABLE = "CREATE TABLE " + TABLE_USER_NAME + "("
                + USER_ID + " INTEGER PRIMARY KEY,"
                + USER_SEX + " TEXT,"
                + USER_AGE+ " INTEGER,"
                + USER_UNIT + " TEXT,"
                + USER_HEIGHT+ " INTEGER,"
                + USER_HEIGHT2 + " INTEGER,"
                + USER_WEIGHT + " INTEGER,"
                + USER_WEIGHT_GOAL + " TEXT,"
                + USER_DATE_GOAL + " TEXT," +
                USER_CREATE_DATE+ " TEXT"
                + ")";
        db.execSQL(CREATE_User_TABLE);
        String CREATE_Record_TABLE = "CREATE TABLE " + TABLE_RECORD_NAME + "("
                + RECORD_ID + " INTEGER PRIMARY KEY,"
                + RECORD_WEIGHT + " INTEGER,"
                + RECORD_WEIGHT_UNIT + " TEXT,"
                + RECORD_NOTE + " TEXT,"
                + RECORD_DATE + " TEXT,"
                + RECORD_TIME + " TEXT,"
                + RECORD_IS_START + " TEXT"
                + ")";
        db.execSQL(CREATE_Record_TABLE);
        String CREATE_Body_TABLE = "CREATE TABLE " + TABLE_BODY_NAME + "("
                + BODY_ID + " INTEGER PRIMARY KEY,"
                + BODY_WEIGHT + " INTEGER,"
                + BODY_WEIGHT_UNIT + " TEXT,"
                + BODY_NOTE + " TEXT,"
                + BODY_DATE + " TEXT,"
                + BODY_TIME + " TEXT,"
                + BODY_CREATED_DATE_TIME + " TEXT"
                + ")";
        db.execSQL(CREATE_Body_TABLE);
        // There is no foreign key clause here. The photo's body_id is a plain INTEGER, so the
        // database does not stop a photo from naming a body id that has no Body row.
        String CREATE_Photo_TABLE = "CREATE TABLE " + TABLE_PHOTO_NAME + "("
                + PHOTO_ID + " INTEGER PRIMARY KEY,"
                + PHOTO_IMAGE + " BLOB,"
                + BODY_ID + " INTEGER,"
                + PHOTO_CREATED_DATE_TIME + " TEXT"
                + ")";
        db.execSQL(CREATE_Photo_TABLE);
        String CREATE_Measure_TABLE = "CREATE TABLE " + TABLE_MEASURE_NAME + "("
                + MEASURE_ID + " INTEGER PRIMARY KEY,"
                + MEASURE_AMOUNT + " INTEGER,"
                + MEASURE_AMOUNT_UNIT + " TEXT,"
                + MEASURE_NOTE + " TEXT,"
                + MEASURE_DATE + " TEXT,"
                + MEASURE_TIME + " TEXT,"
                + MEASURE_CATEGORY_ID + " INTEGER,"
                + MEASURE_CREATED_DATE_TIME + " TEXT"
                + ")";
        db.execSQL(CREATE_Measure_TABLE);

        Log.d("DBManager", "2: ");
    }

    /**
     * Each branch creates only what is missing at that old version. From 1: Body, Photo and
     * Measure are created, and Record gains the note column. From 2: the same three tables are
     * created without the ALTER. From 3: only Measure is created. The CREATE statements repeat
     * those in onCreate, so a column change made in one place must be copied to the other, or
     * fresh and upgraded files end up with different columns.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 3){
            String CREATE_Body_TABLE = "CREATE TABLE " + TABLE_BODY_NAME + "("
                    + BODY_ID + " INTEGER PRIMARY KEY,"
                    + BODY_WEIGHT + " INTEGER,"
                    + BODY_WEIGHT_UNIT + " TEXT,"
                    + BODY_NOTE + " TEXT,"
                    + BODY_DATE + " TEXT,"
                    + BODY_TIME + " TEXT,"
                    + BODY_CREATED_DATE_TIME + " TEXT"
                    + ")";
            db.execSQL(CREATE_Body_TABLE);
            String CREATE_Photo_TABLE = "CREATE TABLE " + TABLE_PHOTO_NAME + "("
                    + PHOTO_ID + " INTEGER PRIMARY KEY,"
                    + PHOTO_IMAGE + " BLOB,"
                    + BODY_ID + " INTEGER,"
                    + PHOTO_CREATED_DATE_TIME + " TEXT"
                    + ")";
            db.execSQL(CREATE_Photo_TABLE);
            String CREATE_Measure_TABLE = "CREATE TABLE " + TABLE_MEASURE_NAME + "("
                    + MEASURE_ID + " INTEGER PRIMARY KEY,"
                    + MEASURE_AMOUNT + " INTEGER,"
                    + MEASURE_AMOUNT_UNIT + " TEXT,"
                    + MEASURE_NOTE + " TEXT,"
                    + MEASURE_DATE + " TEXT,"
                    + MEASURE_TIME + " TEXT,"
                    + MEASURE_CATEGORY_ID + " INTEGER,"
                    + MEASURE_CREATED_DATE_TIME + " TEXT"
                    + ")";
            db.execSQL(CREATE_Measure_TABLE);

            // Only a version-1 file gets the note column added here. Running this ALTER on a
            // Record table that already has the column makes SQLite throw a duplicate column
            // error.
            if(oldVersion == 1){
                String ALTER_TABLE_RECORD_1 = "ALTER TABLE " + TABLE_RECORD_NAME + " ADD COLUMN " +
                        RECORD_NOTE + " TEXT " ;
                db.execSQL(ALTER_TABLE_RECORD_1);
            }

        }else if(oldVersion == 3){
            String CREATE_Measure_TABLE = "CREATE TABLE " + TABLE_MEASURE_NAME + "("
                    + MEASURE_ID + " INTEGER PRIMARY KEY,"
                    + MEASURE_AMOUNT + " INTEGER,"
                    + MEASURE_AMOUNT_UNIT + " TEXT,"
                    + MEASURE_NOTE + " TEXT,"
                    + MEASURE_DATE + " TEXT,"
                    + MEASURE_TIME + " TEXT,"
                    + MEASURE_CATEGORY_ID + " INTEGER,"
                    + MEASURE_CREATED_DATE_TIME + " TEXT"
                    + ")";
            db.execSQL(CREATE_Measure_TABLE);
        }
        Log.d("DBManager", "3: ");

    }
    /**
     * Copies the database file byte for byte to outFileName, creating or overwriting it, and
     * reports the outcome only through a toast. Any exception, such as a missing source file or an
     * unwritable target path, is caught, so callers get no return value or exception.
     * Toast.makeText needs a thread with a Looper, so this is meant for the main thread.
     */
    public void backup(String outFileName){
        //database path
        final String inFileName = mContext.getDatabasePath(DATABASE_NAME).toString();
        String mes_success = mContext.getResources().getString(R.string.bk_mes_sucess);
        String mes_error = mContext.getResources().getString(R.string.bk_mes_er);
        FileInputStream fis = null;
        OutputStream output = null;

        try {
            File dbFile = new File(inFileName);
            fis = new FileInputStream(dbFile);
            // Open the backup file as the output stream
            output = new FileOutputStream(outFileName);
            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the file, which ends the loop. Each pass writes only
            // the bytes just read, so the last buffer is not padded. For example, a 2500-byte file
            // takes reads of 1024, 1024 and 452 bytes.
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            // Closing inside the try lets a failing flush or close reach the catch and show the
            // error toast. The closeStreams call in finally then closes again, which has no effect
            // on a file stream that is already closed. On an early failure, that same call
            // releases whichever stream did open.
            output.close();
            fis.close();
            Toast.makeText(mContext, mes_success, Toast.LENGTH_SHORT).show();

        } catch (Exception e) {
            Toast.makeText(mContext, mes_error, Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            closeStreams(fis, output);
        }
    }
    /**
     * Replaces the database file with the bytes of inFileName. Once the backup is open, this
     * helper's connection is closed and the old file is deleted with its -journal, -wal and -shm
     * files, so none of them is laid over the imported data. The returned value is the
     * importStatus field. It is set to true only after the whole copy and the closes complete. A
     * failure shows a toast and leaves the field as it was.
     */
    public Boolean importDB(String inFileName) {
        final String outFileName = mContext.getDatabasePath(DATABASE_NAME).toString();
        FileInputStream fis = null;
        OutputStream output = null;

        try {
            File dbFile = new File(inFileName);
            // The backup file is opened before close and delete run. If the input path is missing,
            // the exception comes here and the current database file stays in place.
            fis = new FileInputStream(dbFile);
            // close() must come before the delete so this helper holds no open handle on the file
            // being replaced. The next getReadableDatabase or getWritableDatabase call opens the
            // copied file. If that file's stored version is below DATABASE_VERSION, onUpgrade runs
            // on it at that moment.
            close();
            SQLiteDatabase.deleteDatabase(new File(outFileName));
            // Open the database file as the output stream
            output = new FileOutputStream(outFileName);
            // Transfer bytes from the input file to the output file
            byte[] buffer = new byte[1024];
            int length;
            while ((length = fis.read(buffer)) > 0) {
                output.write(buffer, 0, length);
            }
            // Close the streams
            output.flush();
            output.close();
            fis.close();
            importStatus = true ;

        } catch (Exception e) {
            // By this point the old file may already be deleted, if the failure came during the
            // copy, leaving a partial or missing database behind the toast.
            Toast.makeText(mContext, mContext.getResources().getString(R.string.bk_import_er), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }finally {
            closeStreams(fis, output);
            // Returning from finally means the catch's toast is followed by a normal return of the
            // field. A failed import after an earlier successful one in the same helper still
            // returns true, because the field is never reset.
            return importStatus ;
        }
    }
    /**
     * Closes each stream that was opened. A failing close does not keep the others open.
     */
    private static void closeStreams(java.io.Closeable... streams) {
        for (java.io.Closeable stream : streams) {
            try {
                // A null entry is a stream whose open failed or never ran. It is skipped instead
                // of closed.
                if (stream != null) stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Inserts eleven fixed sample records, but only when the Record table holds exactly one row.
     * With zero rows, or two or more, it does nothing. Each addRecord call opens and closes the
     * connection on its own, so the eleven inserts are separate statements, not one transaction,
     * and they cost eleven open and close cycles.
     */
    public void createDefaultRecordIfNeed(){
        if(getRecordsCount() == 1){
            Record record1 = new Record(false,77.0,"cm-kg","2019-11-25","19:35:38") ;
            Record record2 = new Record(false,76.6,"cm-kg","2019-11-26","19:08:22") ;
            Record record3 = new Record(false,76.2,"cm-kg","2019-11-27","19:05:26") ;
            Record record4 = new Record(false,75.8,"cm-kg","2019-11-28","19:26:13") ;
            Record record5= new Record(false,75.5,"cm-kg","2019-11-29","20:14:22") ;
            Record record6= new Record(false,75.6,"cm-kg","2019-11-30","20:24:22") ;
            Record record7 = new Record(false,75.4,"cm-kg","2019-12-01","20:46:45") ;
            Record record8 = new Record(false,75.0,"cm-kg","2019-12-02","20:15:13") ;
            Record record9 = new Record(false,75.3,"cm-kg","2019-12-03","20:16:25") ;
            Record record10 = new Record(false,74.5,"cm-kg","2019-12-04","20:02:15") ;
            Record record11 = new Record(false,74.0,"cm-kg","2019-12-05","20:36:28") ;
            addRecord(record1);
            addRecord(record2);
            addRecord(record3);
            addRecord(record4);
            addRecord(record5);
            addRecord(record6);
            addRecord(record7);
            addRecord(record8);
            addRecord(record9);
            addRecord(record10);
            addRecord(record11);
        }
    }
    /**
     * Inserts a new user row. user_id is left out, so SQLite assigns it, and any id set on the
     * passed object is ignored. The new row id that insert returns is discarded, so the caller
     * must call getAllUsers to learn it.
     */
    public void addUser(User user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_SEX, user.getUserSex());
        values.put(USER_AGE, user.getUserAge());
        values.put(USER_UNIT, user.getUserUnit());
        values.put(USER_HEIGHT, user.getUserHeight());
        values.put(USER_HEIGHT2, user.getUserHeight2());
        values.put(USER_WEIGHT, user.getUserWeight());
        values.put(USER_WEIGHT_GOAL, user.getUserWeightGoal());
        values.put(USER_DATE_GOAL, user.getUserDateGoal());
        values.put(USER_CREATE_DATE, user.getUserCreateDate());
        db.insert(TABLE_USER_NAME, null, values);
        db.close();
    }
    /**
     * Overwrites every column of the row whose id equals user.getUserId(). It returns the number
     * of rows changed, which is 0 when no row has that id. Unlike addUser, it leaves the
     * connection open.
     */
    public int updateUser(User user) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_SEX, user.getUserSex());
        values.put(USER_AGE, user.getUserAge());
        values.put(USER_UNIT, user.getUserUnit());
        values.put(USER_HEIGHT, user.getUserHeight());
        values.put(USER_HEIGHT2, user.getUserHeight2());
        values.put(USER_WEIGHT, user.getUserWeight());
        values.put(USER_WEIGHT_GOAL, user.getUserWeightGoal());
        values.put(USER_DATE_GOAL, user.getUserDateGoal());
        values.put(USER_CREATE_DATE, user.getUserCreateDate());

        return db.update(TABLE_USER_NAME, values, USER_ID + " = ?",
                new String[] { String.valueOf(user.getUserId()) });
    }
    /**
     * Counts by loading every row and reading the cursor's row count, so the cost grows with the
     * table. An empty table gives 0.
     */
    public int getUsersCount() {
        Log.i(DATABASE_TAG, "MyDatabaseHelper.getUsersCount ... " );

        SQLiteDatabase db = this.getReadableDatabase();

        String countQuery = "SELECT  * FROM " + TABLE_USER_NAME;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();

        return count;
    }
    /**
     * Deletes by the object's id. An id that is not stored deletes nothing and raises no error.
     */
    public void deleteUser(User user) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER_NAME, USER_ID + " = ?",
                new String[] { String.valueOf(user.getUserId()) });
        db.close();
    }
    /**
     * Same delete as deleteUser, taking the id as text. The bound string is compared with the
     * INTEGER id column, whose affinity converts it, so "3" matches the row with id 3.
     */
    public void deleteUserId(String UserId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_USER_NAME, USER_ID + " = ?",
                new String[] { UserId });
        db.close();
    }
    /**
     * Returns users in ascending id order, or an empty list for an empty table. Height, weight and
     * goal columns are read with getDouble whatever their declared type, so integer and numeric
     * text values come back as doubles.
     */
    public List<User> getAllUsers() {
        List<User> UsersList = new ArrayList<User>();
        String selectQuery = "SELECT  * FROM " + TABLE_USER_NAME + " ORDER BY " + USER_ID + " ASC" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                User user = new User();
                user.setUserId(cursor.getInt(cursor.getColumnIndexOrThrow(USER_ID)));
                user.setUserSex(cursor.getString(cursor.getColumnIndexOrThrow(USER_SEX)));
                user.setUserAge(cursor.getInt(cursor.getColumnIndexOrThrow(USER_AGE)));
                user.setUserUnit(cursor.getString(cursor.getColumnIndexOrThrow(USER_UNIT)));
                user.setUserHeight(cursor.getDouble(cursor.getColumnIndexOrThrow(USER_HEIGHT)));
                user.setUserHeight2(cursor.getDouble(cursor.getColumnIndexOrThrow(USER_HEIGHT2)));
                user.setUserWeight(cursor.getDouble(cursor.getColumnIndexOrThrow(USER_WEIGHT)));
                user.setUserWeightGoal(cursor.getDouble(cursor.getColumnIndexOrThrow(USER_WEIGHT_GOAL)));
                user.setUserDateGoal(cursor.getString(cursor.getColumnIndexOrThrow(USER_DATE_GOAL)));
                user.setUserCreateDate(cursor.getString(cursor.getColumnIndexOrThrow(USER_CREATE_DATE)));
                UsersList.add(user);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return UsersList;
    }
    /**
     * Inserts one weight record and returns the row id from insert, which is -1 when the insert
     * fails. A non-negative result can be passed straight to getRecord.
     */
    public long addRecord(Record record) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(RECORD_IS_START,record.getRecordIsStart());
        values.put(RECORD_WEIGHT, record.getRecordWeight());
        values.put(RECORD_WEIGHT_UNIT, record.getRecordWeightUnit());
        values.put(RECORD_NOTE, record.getRecordNote());
        values.put(RECORD_DATE, record.getRecordDate());
        values.put(RECORD_TIME, record.getRecordTime());

        long recordId = db.insert(TABLE_RECORD_NAME, null, values);

        db.close();

        return recordId;
    }
    /**
     * Loads one record by id. The id must exist: on an empty result moveToFirst returns false, the
     * cursor stays before the first row, and the first getInt throws. The is_start value becomes a
     * Boolean by comparison with 1.
     */
    public Record getRecord(long recordId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_RECORD_NAME, new String[]{ RECORD_ID,
                        RECORD_IS_START, RECORD_WEIGHT,RECORD_WEIGHT_UNIT,RECORD_NOTE,RECORD_DATE,RECORD_TIME},
                RECORD_ID + "=?", new String[]{ String.valueOf(recordId)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;
        Record record = new Record(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)), isStart,
                cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)),
                cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)),
                cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)),
                cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)),
                cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME)));

        cursor.close();
        return record;

    }
    /**
     * Rewrites every column of the record whose id matches, and returns how many rows changed: 1
     * for a stored id, 0 for an unknown one.
     */
    public int updateRecord(Record record) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(RECORD_IS_START,record.getRecordIsStart());
        values.put(RECORD_WEIGHT, record.getRecordWeight());
        values.put(RECORD_WEIGHT_UNIT, record.getRecordWeightUnit());
        values.put(RECORD_NOTE, record.getRecordNote());
        values.put(RECORD_DATE, record.getRecordDate());
        values.put(RECORD_TIME, record.getRecordTime());

        return db.update(TABLE_RECORD_NAME, values, RECORD_ID + " = ?",
                new String[] { String.valueOf(record.getRecordId()) });
    }
    /**
     * Counts every row, including several entries on the same date. createDefaultRecordIfNeed
     * relies on this total being exactly 1 before it seeds data.
     */
    public int getRecordsCount() {
        Log.i(DATABASE_TAG, "MyDatabaseHelper.getRecordsCount ... " );

        String countQuery = "SELECT  * FROM " + TABLE_RECORD_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }
    /**
     * Returns every record newest first: by date descending, then by time descending within a
     * date. The order is chronological only because both columns hold zero-padded text.
     */
    public List<Record> getAllRecords() {
        List<Record> recordList = new ArrayList<Record>();
        String selectQuery = "SELECT  * FROM " + TABLE_RECORD_NAME + " ORDER BY " + RECORD_DATE + " DESC" + "," + RECORD_TIME + " DESC" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Record r = new Record();
                Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;
                r.setRecordId(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)));
                r.setRecordIsStart(isStart);
                r.setRecordWeight(cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)));
                r.setRecordWeightUnit(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)));
                r.setRecordNote(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)));
                r.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)));
                r.setRecordTime(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME)));

                recordList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return recordList;
    }
    /**
     * Keeps, for each date, the record whose time equals the latest time stored for that date,
     * then sorts the result by date ascending over the whole history. For example, a date with
     * entries at "08:00:00" and "19:35:38" yields only the "19:35:38" row. Two entries that share
     * a date and that latest time are both kept.
     */
    public List<Record> getAllRecordsNoDuplicate() {
        List<Record> recordList = new ArrayList<Record>();
        // Inside the subquery, the unqualified date column belongs to the alias f, while the
        // table-qualified one is the outer row. That makes the subquery correlated, so it is
        // evaluated once per outer row against that row's date.
        String selectQuery = "SELECT * FROM " + TABLE_RECORD_NAME +
                " WHERE " + RECORD_TIME + " = (SELECT Max (" + RECORD_TIME + ")" + " FROM "+ TABLE_RECORD_NAME + " as f " + " WHERE  f. " + RECORD_DATE + " = " + TABLE_RECORD_NAME + " . "+ RECORD_DATE + ")" + " ORDER BY " + RECORD_DATE + " ASC" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Record r = new Record();
                Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;

                r.setRecordId(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)));
                r.setRecordIsStart(isStart);
                r.setRecordWeight(cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)));
                r.setRecordWeightUnit(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)));
                r.setRecordNote(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)));
                r.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)));
                r.setRecordTime(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME)));

                recordList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return recordList;
    }
    /**
     * Uses the same one-per-date rule, limited to dates from 14 days ago through today, both ends
     * included. The window sits inside the subquery. For an outer row dated outside it, the
     * subquery yields NULL, the equality is not true, and the row drops out. If today is the 15th,
     * dates from the 1st through the 15th qualify.
     */
    public List<Record> getAllRecordsInTwoWeek() {
        List<Record> recordList = new ArrayList<Record>();
        // The bounds are concatenated as quoted literals. In this method both come from the static
        // date helpers, not from a caller's argument.
        String selectTwoWeek = "SELECT * FROM " + TABLE_RECORD_NAME +
                " WHERE " + RECORD_TIME + "=" + "(SELECT Max(" + RECORD_TIME + ")" + " FROM "+ TABLE_RECORD_NAME + " as f " +
                " WHERE  f. " + RECORD_DATE + " = " + TABLE_RECORD_NAME + " . "+ RECORD_DATE + " AND " + RECORD_DATE + " >= " + "'" + getPastTwoWeekDate() + "'" +
                " AND " + RECORD_DATE + " <= " + "'" + getCurrentDate() + "'" +
                ")" +" ORDER BY " + RECORD_DATE + " ASC" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectTwoWeek, null);

        if (cursor.moveToFirst()) {
            do {
                Record r = new Record();
                Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;

                r.setRecordId(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)));
                r.setRecordIsStart(isStart);
                r.setRecordWeight(cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)));
                r.setRecordWeightUnit(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)));
                r.setRecordNote(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)));
                r.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)));
                r.setRecordTime(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME)));

                recordList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return recordList;
    }
    /**
     * Same as getAllRecordsInTwoWeek, with the lower bound seven days back. Counting today, up to
     * eight dates can appear: if today is the 15th, dates from the 8th through the 15th qualify.
     */
    public List<Record> getAllRecordsInOneWeek() {
        List<Record> recordList = new ArrayList<Record>();
        String selectQuery = "SELECT * FROM " + TABLE_RECORD_NAME +
                " WHERE " + RECORD_TIME + "=" + "(SELECT Max(" + RECORD_TIME + ")" + " FROM "+ TABLE_RECORD_NAME + " as f " +
                " WHERE  f. " + RECORD_DATE + " = " + TABLE_RECORD_NAME + " . "+ RECORD_DATE + " AND " + RECORD_DATE + " >= " + "'" + getPastOneWeekDate() + "'" +
                " AND " + RECORD_DATE + " <= " + "'" + getCurrentDate() + "'" +
                ")" +" ORDER BY " + RECORD_DATE + " ASC " ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Record r = new Record();
                Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;

                r.setRecordId(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)));
                r.setRecordIsStart(isStart);
                r.setRecordWeight(cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)));
                r.setRecordWeightUnit(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)));
                r.setRecordNote(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)));
                r.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)));
                r.setRecordTime(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME)));

                recordList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return recordList;
    }
    /**
     * The lower bound from getPastTwoDaysDate is yesterday, so at most two rows per tie-free day
     * appear: the latest entry of yesterday and the latest of today.
     */
    public List<Record> getAllRecordsInTwoDays() {
        List<Record> recordList = new ArrayList<Record>();
        String selectQuery = "SELECT * FROM " + TABLE_RECORD_NAME +
                " WHERE " + RECORD_TIME + "=" + "(SELECT Max(" + RECORD_TIME + ")" + " FROM "+ TABLE_RECORD_NAME + " as f " +
                " WHERE  f. " + RECORD_DATE + " = " + TABLE_RECORD_NAME + " . "+ RECORD_DATE + " AND " + RECORD_DATE + " >= " + "'" + getPastTwoDaysDate() + "'" +
                " AND " + RECORD_DATE + " <= " + "'" + getCurrentDate() + "'" +
                ")" +" ORDER BY " + RECORD_DATE + " ASC " ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Record r = new Record();
                Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;

                r.setRecordId(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)));
                r.setRecordIsStart(isStart);
                r.setRecordWeight(cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)));
                r.setRecordWeightUnit(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)));
                r.setRecordNote(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)));
                r.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)));
                r.setRecordTime(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME)));

                recordList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return recordList;
    }
    /**
     * The lower bound is the same day-of-month one calendar month back, so the window's length
     * follows the previous month's length. From the 15th, it starts on the 15th of the previous
     * month.
     */
    public List<Record> getAllRecordsInOneMonth() {
        List<Record> recordList = new ArrayList<Record>();
        String selectQuery = "SELECT * FROM " + TABLE_RECORD_NAME +
                " WHERE " + RECORD_TIME + "=" + "(SELECT Max(" + RECORD_TIME + ")" + " FROM "+ TABLE_RECORD_NAME + " as f " +
                " WHERE  f. " + RECORD_DATE + " = " + TABLE_RECORD_NAME + " . "+ RECORD_DATE + " AND " + RECORD_DATE + " >= " + "'" + getPastMonthDate() + "'" +
                " AND " + RECORD_DATE + " <= " + "'" + getCurrentDate() + "'" +
                ")" +" ORDER BY " + RECORD_DATE + " ASC " ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Record r = new Record();
                Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;

                r.setRecordId(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)));
                r.setRecordIsStart(isStart);
                r.setRecordWeight(cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)));
                r.setRecordWeightUnit(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)));
                r.setRecordNote(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)));
                r.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)));
                r.setRecordTime(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME)));

                recordList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return recordList;
    }
    /**
     * Same per-day query with a lower bound six calendar months back, from getPastSixMonthDate.
     */
    public List<Record> getAllRecordsInSixMonth() {
        List<Record> recordList = new ArrayList<Record>();
        String selectQuery = "SELECT * FROM " + TABLE_RECORD_NAME +
                " WHERE " + RECORD_TIME + "=" + "(SELECT Max(" + RECORD_TIME + ")" + " FROM "+ TABLE_RECORD_NAME + " as f " +
                " WHERE  f. " + RECORD_DATE + " = " + TABLE_RECORD_NAME + " . "+ RECORD_DATE + " AND " + RECORD_DATE + " >= " + "'" + getPastSixMonthDate() + "'" +
                " AND " + RECORD_DATE + " <= " + "'" + getCurrentDate() + "'" +
                ")" +" ORDER BY " + RECORD_DATE + " ASC " ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Record r = new Record();
                Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;

                r.setRecordId(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)));
                r.setRecordIsStart(isStart);
                r.setRecordWeight(cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)));
                r.setRecordWeightUnit(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)));
                r.setRecordNote(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)));
                r.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)));
                r.setRecordTime(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME)));

                recordList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return recordList;
    }
    /**
     * Same per-day query with a lower bound one calendar year back, from getPastYearDate.
     */
    public List<Record> getAllRecordsInOneYear() {
        List<Record> recordList = new ArrayList<Record>();
        String selectQuery = "SELECT * FROM " + TABLE_RECORD_NAME +
                " WHERE " + RECORD_TIME + "=" + "(SELECT Max(" + RECORD_TIME + ")" + " FROM "+ TABLE_RECORD_NAME + " as f " +
                " WHERE  f. " + RECORD_DATE + " = " + TABLE_RECORD_NAME + " . "+ RECORD_DATE + " AND " + RECORD_DATE + " >= " + "'" + getPastYearDate() + "'" +
                " AND " + RECORD_DATE + " <= " + "'" + getCurrentDate() + "'" +
                ")" +" ORDER BY " + RECORD_DATE + " ASC " ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Record r = new Record();
                Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;

                r.setRecordId(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)));
                r.setRecordIsStart(isStart);
                r.setRecordWeight(cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)));
                r.setRecordWeightUnit(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)));
                r.setRecordNote(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)));
                r.setRecordDate(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)));
                r.setRecordTime(cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME)));

                recordList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return recordList;
    }
    /**
     * Formats the current moment in the device's default time zone as yyyy-MM-dd, the same form
     * the date columns hold. It is the inclusive upper bound for each record range query and for
     * getMeasuresCount. Building the formatter inside the method keeps this static call from
     * sharing formatter state.
     */
    public static String getCurrentDate() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }
    /**
     * Returns the date of the earliest record flagged as start, passed through convertDateFormat,
     * or today's date when no record is flagged. It runs two queries: a count to test for a
     * flagged row, then a fetch of that row.
     */
    public String getStartDate(){
        String startDate ;
        if(getIsStartRecordsCount() > 0){
            startDate = convertDateFormat(getIsStartRecord().getRecordDate());
        }else{
            startDate = getCurrentDate() ;
        }
        return startDate ;
    }
    /**
     * Takes a stored "yyyy-MM-dd" date and returns it as "yyyy-MM-dd". A time part after the date,
     * such as " 19:35:38", is ignored. Input that does not parse prints a stack trace and returns
     * "".
     */
    public String convertDateFormat(String dateInput) {
        String dateOutput = "";
        try {
            SimpleDateFormat sdfDateInput = new SimpleDateFormat("yyyy-MM-dd");

            // parse reads from the start of the string and stops once the day is read, which is
            // why trailing text is accepted. With the default lenient parsing, a month field of 13
            // rolls over into the first month of the following year, and single-digit fields come
            // back zero-padded when the date is formatted again.
            Date date = sdfDateInput.parse(dateInput);
            SimpleDateFormat sdfDateOutput = new SimpleDateFormat("yyyy-MM-dd");

            dateOutput = sdfDateOutput.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        finally {
            // A null input ends here too: the NullPointerException from parse is not a
            // ParseException, but the return in finally discards it, and the initial value is
            // returned.
            return dateOutput;
        }
    }
    /**
     * Steps the calendar back 14 days from now. Calendar.add carries across month and year
     * boundaries, so from the 5th of a month the result falls in the previous month.
     */
    public static String getPastTwoWeekDate() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -14);
        Date date2 = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date2);
    }
    /**
     * Steps back only one day. With today as the upper bound, the range then covers two calendar
     * dates, yesterday and today.
     */
    public static String getPastTwoDaysDate() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -1);
        Date date2 = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date2);
    }
    /**
     * Steps back seven days. Paired with today as the inclusive upper bound, the range spans eight
     * calendar dates.
     */
    public static String getPastOneWeekDate() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.DATE, -7);
        Date date2 = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date2);
    }
    /**
     * Steps back one calendar month. When that month is shorter, Calendar clamps the day: from the
     * 31st, going back into a 30-day month gives the 30th.
     */
    public static String getPastMonthDate() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, -1);
        Date date2 = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date2);
    }
    /**
     * Steps back six calendar months, with the same day clamping as getPastMonthDate when the
     * target month is shorter.
     */
    public static String getPastSixMonthDate() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.MONTH, -6);
        Date date2 = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date2);
    }
    /**
     * Steps back one calendar year. From the 29th of February, the result is the 28th of February
     * of the previous year.
     */
    public static String getPastYearDate() {
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(Calendar.YEAR, -1);
        Date date2 = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date2);
    }

    /**
     * Returns the record with exactly this date and time text. The match must exist: with no row,
     * the first read throws. getDuplicateRecordCount runs the same query, so its result can be
     * checked first. With several matches, the first row the cursor returns is used.
     */
    public Record getDuplicateRecord(String recordDate, String recordTime) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_RECORD_NAME +" WHERE " + RECORD_DATE + "=?" + " AND " + RECORD_TIME + "=?" ;
        Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(recordDate), String.valueOf(recordTime) });
        if (cursor != null)
            cursor.moveToFirst();
        Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;
        Record record = new Record(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)), isStart,
                cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)),
                cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)),
                cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)),
                cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)),
                cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME))
        );

        cursor.close();
        return record ;
    }
    /**
     * Counts rows with this exact date and time. Both values are bound as arguments, so they are
     * compared as text exactly as given, and "19:35:38" does not match "19:35".
     */
    public int getDuplicateRecordCount(String recordDate, String recordTime) {
        Log.i(DATABASE_TAG, "MyDatabaseHelper.getRecordsCount ... " );
        String query = "SELECT * FROM " + TABLE_RECORD_NAME +" WHERE " + RECORD_DATE + "=?" + " AND " + RECORD_TIME + "=?" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, new String[]{ String.valueOf(recordDate), String.valueOf(recordTime) });
        int count = cursor.getCount();
        cursor.close();

        return count;
    }
    /**
     * Returns the newest record by date, then time, or null when the table is empty. When two rows
     * share both the date and the time, which one is returned is up to SQLite.
     */
    public Record getLastRecord(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_RECORD_NAME + " ORDER BY " + RECORD_DATE + " DESC " +
                "," + RECORD_TIME + " DESC LIMIT 1" , null);
        Record r = null ;
        if(cursor != null && cursor.getCount() > 0 ){
            cursor.moveToFirst();
            Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;
            r = new Record(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)), isStart,
                    cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME))
            );
        }
        cursor.close();
        return r;
    }
    /**
     * Mirror of getLastRecord with ascending order: it returns the oldest record by date and then
     * time, or null for an empty table.
     */
    public Record getFirstRecord(){
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_RECORD_NAME + " ORDER BY " + RECORD_DATE + " ASC " +
                "," + RECORD_TIME + " ASC LIMIT 1" , null);
        Record r = null ;
        if(cursor != null && cursor.getCount() > 0 ){
            cursor.moveToFirst();
            Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;
            r = new Record(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)), isStart,
                    cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME))
            );
        }
        cursor.close();
        return r;
    }
    /**
     * Returns the earliest-dated record whose is_start equals 1, or null when none is flagged.
     * Only the date is in ORDER BY, so among flagged rows on the same date, time does not decide
     * which one comes back.
     */
    public Record getIsStartRecord() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_RECORD_NAME + " WHERE " + RECORD_IS_START + "=" + "1" + " ORDER BY " + RECORD_DATE + " ASC LIMIT 1" , null);
        Record record = null ;
        if(cursor != null && cursor.getCount() > 0 ){
            cursor.moveToFirst();
            Boolean isStart = cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_IS_START)) == 1 ;
            record = new Record(cursor.getInt(cursor.getColumnIndexOrThrow(RECORD_ID)), isStart,
                    cursor.getDouble(cursor.getColumnIndexOrThrow(RECORD_WEIGHT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_WEIGHT_UNIT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_NOTE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_DATE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(RECORD_TIME))
            );
        }
        cursor.close();
        return record;
    }
    /**
     * The query keeps LIMIT 1, so this count is only ever 0 or 1. It tells whether a flagged
     * record exists, which is all getStartDate asks of it.
     */
    public int getIsStartRecordsCount() {
        Log.i(DATABASE_TAG, "MyDatabaseHelper.getRecordsCount ... " );
        String query = "SELECT * FROM " + TABLE_RECORD_NAME + " WHERE " + RECORD_IS_START + "=" + "1" + " ORDER BY " + RECORD_DATE + " ASC LIMIT 1" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(query, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }
    /**
     * Counts dates in the window that have a latest entry, using the same per-day rule as the
     * range list methods. For "2D", "1W", "1M" and "1Y" it equals the size of the matching list.
     * Only those four codes pick a past date here. Unlike the measure count, this chain has no
     * "2W" or "6M". A null code throws at the first equals.
     */
    public int getRecordsCount(String dateRange) {
        String countQuery = "SELECT * FROM " + TABLE_RECORD_NAME +
                " WHERE " + RECORD_TIME + "=" + "(SELECT Max(" + RECORD_TIME + ")" + " FROM "+ TABLE_RECORD_NAME + " as f " +
                " WHERE  f. " + RECORD_DATE + " = " + TABLE_RECORD_NAME + " . "+ RECORD_DATE + " AND " + RECORD_DATE + " >= " + "'" + (dateRange.equals("2D") ? getPastTwoDaysDate() : dateRange.equals("1W") ? getPastOneWeekDate() : dateRange.equals("1M") ? getPastMonthDate() : dateRange.equals("1Y") ? getPastYearDate() : "" ) + "'" +
                " AND " + RECORD_DATE + " <= " + "'" + getCurrentDate() + "'" +
                ")" +" ORDER BY " + RECORD_DATE + " ASC " ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }
    /**
     * Deletes by the record's id. A record whose id is not stored deletes nothing.
     */
    public void deleteRecord(Record record) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_RECORD_NAME, RECORD_ID + " = ?",
                new String[] { String.valueOf(record.getRecordId()) });
        db.close();
    }
    /**
     * Same delete with the id as text. INTEGER affinity on the id column converts it before
     * comparison.
     */
    public void deleteRecordID(String RecordId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_RECORD_NAME, RECORD_ID + " = ?",
                new String[] { RecordId });
        db.close();
    }
    /**
     * Inserts a body entry and returns its new id, or -1 when the insert fails. Photos are tied to
     * this entry only by being added with that id as their body id.
     */
    public long addBody(Body body) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BODY_WEIGHT, body.getBodyWeight());
        values.put(BODY_WEIGHT_UNIT, body.getBodyUnit());
        values.put(BODY_NOTE, body.getBodyNote());
        values.put(BODY_DATE, body.getBodyDate());
        values.put(BODY_TIME, body.getBodyTime());
        values.put(BODY_CREATED_DATE_TIME, body.getCreateDateTime());

        long bodyId = db.insert(TABLE_BODY_NAME, null, values);

        db.close();
        return bodyId;
    }
    /**
     * Unlike getRecord and getMeasure, this checks the row count first and returns null for an
     * unknown id, so callers must handle null.
     */
    public Body getBody(long bodyId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query(TABLE_BODY_NAME, new String[]{ BODY_ID,
                        BODY_WEIGHT, BODY_WEIGHT_UNIT , BODY_NOTE ,
                        BODY_DATE,BODY_TIME,BODY_CREATED_DATE_TIME},
                BODY_ID + "=?", new String[]{ String.valueOf(bodyId)}, null, null, null, null);
        Body body = null ;
        if (cursor != null && cursor.getCount() > 0 ){
            cursor.moveToFirst();
            body = new Body(cursor.getInt(cursor.getColumnIndexOrThrow(BODY_ID)),
                    cursor.getDouble(cursor.getColumnIndexOrThrow(BODY_WEIGHT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(BODY_WEIGHT_UNIT)),
                    cursor.getString(cursor.getColumnIndexOrThrow(BODY_NOTE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(BODY_DATE)),
                    cursor.getString(cursor.getColumnIndexOrThrow(BODY_TIME)),
                    cursor.getString(cursor.getColumnIndexOrThrow(BODY_CREATED_DATE_TIME)));
        }
        cursor.close();
        return body;

    }
    /**
     * Rewrites every column of the body entry whose id equals getBodyID() and returns the number
     * of rows changed, 0 for an unknown id.
     */
    public int updateBody(Body body) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(BODY_WEIGHT, body.getBodyWeight());
        values.put(BODY_WEIGHT_UNIT, body.getBodyUnit());
        values.put(BODY_NOTE, body.getBodyNote());
        values.put(BODY_DATE, body.getBodyDate());
        values.put(BODY_TIME, body.getBodyTime());
        values.put(BODY_CREATED_DATE_TIME, body.getCreateDateTime());

        return db.update(TABLE_BODY_NAME, values, BODY_ID + " = ?",
                new String[] { String.valueOf(body.getBodyID()) });
    }
    /**
     * Counts body entries by loading every row. An empty table gives 0.
     */
    public int getBodyCount() {
        Log.i(DATABASE_TAG, "MyDatabaseHelper.getBodysCount ... " );

        String countQuery = "SELECT  * FROM " + TABLE_BODY_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
    /**
     * Returns body entries newest first, by date descending and then time descending, or an empty
     * list.
     */
    public List<Body> getAllBodys() {
        List<Body> bodyList = new ArrayList<Body>();
        String selectQuery = "SELECT  * FROM " + TABLE_BODY_NAME
                + " ORDER BY " + BODY_DATE + " DESC"
                + "," + BODY_TIME + " DESC" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Body b = new Body();
                b.setBodyID(cursor.getInt(cursor.getColumnIndexOrThrow(BODY_ID)));
                b.setBodyWeight(cursor.getDouble(cursor.getColumnIndexOrThrow(BODY_WEIGHT)));
                b.setBodyUnit(cursor.getString(cursor.getColumnIndexOrThrow(BODY_WEIGHT_UNIT)));
                b.setBodyNote(cursor.getString(cursor.getColumnIndexOrThrow(BODY_NOTE)));
                b.setBodyDate(cursor.getString(cursor.getColumnIndexOrThrow(BODY_DATE)));
                b.setBodyTime(cursor.getString(cursor.getColumnIndexOrThrow(BODY_TIME)));
                b.setCreateDateTime(cursor.getString(cursor.getColumnIndexOrThrow(BODY_CREATED_DATE_TIME)));

                bodyList.add(b);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return bodyList;
    }
    /**
     * Removes only the Body row. Photos carrying its id stay in the Photo table until deletePhoto
     * or deleteAllPhotoByBody is called for the same body.
     */
    public void deleteBody(Body body) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_BODY_NAME, BODY_ID + " = ?",
                new String[] { String.valueOf(body.getBodyID()) });
        db.close();
    }
    /**
     * Stores the image bytes in one row, with the whole array in the BLOB column.
     * getAllPhotoByBodyId later loads every blob of a body into memory at once, so image size
     * multiplies across a body's photos.
     */
    public void addPhoto(Photo photo) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(PHOTO_IMAGE, photo.getPhotoImage());
        values.put(BODY_ID, photo.getBodyId());
        values.put(PHOTO_CREATED_DATE_TIME, photo.getCreatedDateTime());
        db.insert(TABLE_PHOTO_NAME, null, values);
        db.close();
    }
    /**
     * Rewrites the image, body id and created time of the photo whose id matches, and returns how
     * many rows changed.
     */
    public int updatePhoto(Photo photo) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(PHOTO_IMAGE, photo.getPhotoImage());
        values.put(BODY_ID, photo.getBodyId());
        values.put(PHOTO_CREATED_DATE_TIME, photo.getCreatedDateTime());

        return db.update(TABLE_PHOTO_NAME, values, PHOTO_ID + " = ?",
                new String[] { String.valueOf(photo.getPhotoId()) });
    }
    /**
     * Counts photos across all bodies, not per body. getPhotoByBodyIDCount gives the per-body
     * count.
     */
    public int getPhotosCount() {
        Log.i(DATABASE_TAG, "MyDatabaseHelper.getPhotosCount ... " );
        SQLiteDatabase db = this.getReadableDatabase();
        String countQuery = "SELECT  * FROM " + TABLE_PHOTO_NAME;
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
    /**
     * Although it takes a Body, this removes every photo whose body id matches that body. It is
     * the same delete that deleteAllPhotoByBody performs.
     */
    public void deletePhoto(Body body) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PHOTO_NAME, BODY_ID + " = ?",
                new String[] { String.valueOf(body.getBodyID()) });
        db.close();
    }
    /**
     * Returns a body's photos in ascending photo id, which is insertion order for SQLite-assigned
     * ids, or an empty list. The id is concatenated in quotes, and the INTEGER affinity of the
     * column converts '5' to 5, so the match still works.
     */
    public List<Photo> getAllPhotoByBodyId(int bodyId) {
        List<Photo> photoList = new ArrayList<Photo>();

        String selectQuery = "SELECT  * FROM " + TABLE_PHOTO_NAME +
                " WHERE "+ BODY_ID + " = "+ "'" + bodyId + "'" +
                " ORDER BY " + PHOTO_ID + " ASC " ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                Photo r = new Photo(cursor.getInt(cursor.getColumnIndexOrThrow(PHOTO_ID)),
                        cursor.getBlob(cursor.getColumnIndexOrThrow(PHOTO_IMAGE)),
                        cursor.getInt(cursor.getColumnIndexOrThrow(BODY_ID)),
                        cursor.getString(cursor.getColumnIndexOrThrow(PHOTO_CREATED_DATE_TIME)));
                photoList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return photoList;
    }
    /**
     * Counts photos for one body id passed as text and bound as an argument. The INTEGER affinity
     * of the column converts it, so "5" matches body id 5.
     */
    public int getPhotoByBodyIDCount(String bodyID) {
        String countQuery = "SELECT  * FROM " + TABLE_PHOTO_NAME +
                " WHERE "+ BODY_ID +"=?" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{ String.valueOf(bodyID) });
        int count = cursor.getCount();
        cursor.close();
        db.close();
        return count;
    }
    public void deleteAllPhotoByBody(Body body) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PHOTO_NAME, BODY_ID + " = ?",
                new String[] { String.valueOf(body.getBodyID()) });
        db.close();
    }
    /**
     * Removes one photo by its own id, leaving the body's other photos in place.
     */
    public void deletePhotoID(Photo photo) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_PHOTO_NAME, PHOTO_ID + " = ?",
                new String[] { String.valueOf(photo.getPhotoId()) });
        db.close();
    }
    /**
     * Inserts one measure and returns its new id, or -1 when the insert fails. The category id
     * travels with the row and decides which lists it appears in.
     */
    public long addMeasure(Measure measure) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(MEASURE_AMOUNT, measure.getMeasureAmount());
        values.put(MEASURE_AMOUNT_UNIT, measure.getMeasureAmountUnit());
        values.put(MEASURE_NOTE, measure.getMeasureNote());
        values.put(MEASURE_DATE, measure.getMeasureDate());
        values.put(MEASURE_TIME, measure.getMeasureTime());
        values.put(MEASURE_CATEGORY_ID, measure.getMeasureCategoryId());
        values.put(MEASURE_CREATED_DATE_TIME, measure.getMeasureCreatedDateTime());

        long measureId = db.insert(TABLE_MEASURE_NAME, null, values);

        db.close();

        return measureId;
    }
    /**
     * Loads one measure by id. As in getRecord, the id must exist: with no row, the cursor stays
     * before the first row and the first read throws.
     */
    public Measure getMeasure(long measureId) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_MEASURE_NAME, new String[]{ MEASURE_ID,
                        MEASURE_AMOUNT, MEASURE_AMOUNT_UNIT,MEASURE_NOTE,MEASURE_DATE,MEASURE_TIME,MEASURE_CATEGORY_ID,MEASURE_CREATED_DATE_TIME},
                MEASURE_ID + "=?", new String[]{ String.valueOf(measureId)}, null, null, null, null);
        if (cursor != null)
            cursor.moveToFirst();
        Measure measure = new Measure(cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_ID)),
                cursor.getDouble(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT)),
                cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT_UNIT)),
                cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_NOTE)),
                cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_DATE)),
                cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_TIME)),
                cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_CATEGORY_ID)),
                cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_CREATED_DATE_TIME))
        );

        cursor.close();
        return measure;

    }
    /**
     * Rewrites every column of the measure whose id matches, including its category, and returns
     * how many rows changed.
     */
    public int updateMeasure(Measure measure) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(MEASURE_AMOUNT, measure.getMeasureAmount());
        values.put(MEASURE_AMOUNT_UNIT, measure.getMeasureAmountUnit());
        values.put(MEASURE_NOTE, measure.getMeasureNote());
        values.put(MEASURE_DATE, measure.getMeasureDate());
        values.put(MEASURE_TIME, measure.getMeasureTime());
        values.put(MEASURE_CATEGORY_ID, measure.getMeasureCategoryId());
        values.put(MEASURE_CREATED_DATE_TIME, measure.getMeasureCreatedDateTime());

        return db.update(TABLE_MEASURE_NAME, values, MEASURE_ID + " = ?",
                new String[] { String.valueOf(measure.getMeasureId()) });
    }
    /**
     * Counts measures of every category together. getMeasuresCount(int, String) is the
     * per-category, per-range count.
     */
    public int getMeasuresCount() {
        Log.i(DATABASE_TAG, "MyDatabaseHelper.getRecordsCount ... " );

        String countQuery = "SELECT  * FROM " + TABLE_MEASURE_NAME;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        int count = cursor.getCount();
        cursor.close();

        return count;
    }
    /**
     * Deletes one measure by id. An unknown id deletes nothing.
     */
    public void deleteMeasure(Measure measure) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_MEASURE_NAME, MEASURE_ID + " = ?",
                new String[] { String.valueOf(measure.getMeasureId()) });
        db.close();
    }
    /**
     * Returns every measure of one category, newest first by date and then time, or an empty list
     * when the category has none.
     */
    public List<Measure> getAllMeasures(int measureCategoryId) {
        List<Measure> measureList = new ArrayList<Measure>();
        String selectQuery = "SELECT  * FROM " + TABLE_MEASURE_NAME +
                " WHERE " + MEASURE_CATEGORY_ID + " = "+ "'" + measureCategoryId + "'" +
                " ORDER BY " + MEASURE_DATE + " DESC" +","+ MEASURE_TIME + " DESC" ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Measure r = new Measure();
                r.setMeasureId(cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_ID)));
                r.setMeasureAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT)));
                r.setMeasureAmountUnit(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT_UNIT)));
                r.setMeasureNote(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_NOTE)));
                r.setMeasureDate(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_DATE)));
                r.setMeasureTime(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_TIME)));
                r.setMeasureCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_CATEGORY_ID)));
                r.setMeasureCreatedDateTime(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_CREATED_DATE_TIME)));

                measureList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return measureList;
    }
    /**
     * Same ordering as getAllMeasures, cut to the first measureLimit rows, so it yields the newest
     * entries. With a limit of 3 and ten stored, it returns the three latest. A limit of 0 gives
     * an empty list.
     */
    public List<Measure> getAllMeasuresByLimit(int measureCategoryId , int measureLimit) {
        List<Measure> measureList = new ArrayList<Measure>();
        String selectQuery = "SELECT  * FROM " + TABLE_MEASURE_NAME +
                " WHERE " + MEASURE_CATEGORY_ID + " = "+ "'" + measureCategoryId + "'" +
                " ORDER BY " + MEASURE_DATE + " DESC" +","+ MEASURE_TIME + " DESC" + " LIMIT " + measureLimit ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Measure r = new Measure();
                r.setMeasureId(cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_ID)));
                r.setMeasureAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT)));
                r.setMeasureAmountUnit(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT_UNIT)));
                r.setMeasureNote(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_NOTE)));
                r.setMeasureDate(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_DATE)));
                r.setMeasureTime(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_TIME)));
                r.setMeasureCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_CATEGORY_ID)));
                r.setMeasureCreatedDateTime(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_CREATED_DATE_TIME)));

                measureList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return measureList;
    }
    public List<Measure> getAllMeasuresForChart(int measureCategoryId) {
        List<Measure> measureList = new ArrayList<Measure>();
        // One measure per date. A row of this category is kept when its time equals the latest
        // time among rows of the same date in this category. Results are in ascending date order
        // for charting.
        String selectQuery = "SELECT * FROM " + TABLE_MEASURE_NAME +
                " WHERE " + MEASURE_TIME + " = " + "(SELECT Max (" + MEASURE_TIME + ")" + " FROM "+ TABLE_MEASURE_NAME + " as f " +
                " WHERE  f. " + MEASURE_DATE + " = " + TABLE_MEASURE_NAME + " . "+ MEASURE_DATE +
                " AND " + MEASURE_CATEGORY_ID + " = " + "'" + measureCategoryId + "'"+ ")" +
                " AND " + MEASURE_CATEGORY_ID + " = ?" +
                " ORDER BY " + MEASURE_DATE + " ASC";

        SQLiteDatabase db = this.getReadableDatabase();
        // The single placeholder is the outer category filter, and the inner filter is
        // concatenated. For example, with category 2, if a date holds a category-2 entry at
        // "08:00:00" and a category-5 entry at "21:00:00", the inner Max is "08:00:00", so the
        // category-2 row is kept.
        Cursor cursor = db.rawQuery(selectQuery, new String[]{ String.valueOf(measureCategoryId) });

        if (cursor.moveToFirst()) {
            do {
                Measure r = new Measure();
                r.setMeasureId(cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_ID)));
                r.setMeasureAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT)));
                r.setMeasureAmountUnit(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT_UNIT)));
                r.setMeasureNote(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_NOTE)));
                r.setMeasureDate(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_DATE)));
                r.setMeasureTime(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_TIME)));
                r.setMeasureCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_CATEGORY_ID)));
                r.setMeasureCreatedDateTime(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_CREATED_DATE_TIME)));

                measureList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return measureList;
    }
    /**
     * Returns the latest measure per date of one category between startDate and endDate, both
     * inclusive and expected as yyyy-MM-dd text. The three placeholders are filled in order: start
     * and end date inside the subquery, then the category for the outer filter. Reordering the SQL
     * means reordering the argument array to match.
     */
    public List<Measure> getAllMeasuresForChartByPeriod(int measureCategoryId ,String startDate, String endDate) {
        List<Measure> measureList = new ArrayList<Measure>();

        String selectQuery = "SELECT * FROM " + TABLE_MEASURE_NAME +
                " WHERE " + MEASURE_TIME + "=" + "(SELECT Max(" + MEASURE_TIME + ")" + " FROM "+ TABLE_MEASURE_NAME + " as f " +
                " WHERE  f. " + MEASURE_DATE + " = " + TABLE_MEASURE_NAME + " . "+ MEASURE_DATE + " AND " + MEASURE_DATE + " >= ?" +
                " AND " + MEASURE_DATE + " <= ?" +  " AND " + MEASURE_CATEGORY_ID + " = "+ "'" + measureCategoryId + "'" +
                ")" + " AND " + MEASURE_CATEGORY_ID + " = ?" + " ORDER BY " + MEASURE_DATE + " ASC" ;

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, new String[]{ String.valueOf(startDate), String.valueOf(endDate),
                String.valueOf(measureCategoryId) });

        if (cursor.moveToFirst()) {
            do {
                Measure r = new Measure();
                r.setMeasureId(cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_ID)));
                r.setMeasureAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT)));
                r.setMeasureAmountUnit(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT_UNIT)));
                r.setMeasureNote(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_NOTE)));
                r.setMeasureDate(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_DATE)));
                r.setMeasureTime(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_TIME)));
                r.setMeasureCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_CATEGORY_ID)));
                r.setMeasureCreatedDateTime(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_CREATED_DATE_TIME)));

                measureList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return measureList;
    }
    /**
     * Builds the same query as getAllMeasuresByLimit and returns the same rows: the newest
     * measureLimit measures of the category.
     */
    public List<Measure> getAllMeasuresByTopLimit(int measureCategoryId , int measureLimit) {
        List<Measure> measureList = new ArrayList<Measure>();
        String selectQuery = "SELECT  * FROM " + TABLE_MEASURE_NAME +
                " WHERE " + MEASURE_CATEGORY_ID + " = "+ "'" + measureCategoryId + "'" +
                " ORDER BY " + MEASURE_DATE + " DESC" +","+ MEASURE_TIME + " DESC" + " LIMIT " + measureLimit ;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        if (cursor.moveToFirst()) {
            do {
                Measure r = new Measure();
                r.setMeasureId(cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_ID)));
                r.setMeasureAmount(cursor.getDouble(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT)));
                r.setMeasureAmountUnit(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_AMOUNT_UNIT)));
                r.setMeasureNote(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_NOTE)));
                r.setMeasureDate(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_DATE)));
                r.setMeasureTime(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_TIME)));
                r.setMeasureCategoryId(cursor.getInt(cursor.getColumnIndexOrThrow(MEASURE_CATEGORY_ID)));
                r.setMeasureCreatedDateTime(cursor.getString(cursor.getColumnIndexOrThrow(MEASURE_CREATED_DATE_TIME)));

                measureList.add(r);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return measureList;
    }
    public int getMeasuresCount(int measureCategoryId, String dateRange) {
        // Accepts the range codes "2D", "1W", "2W", "1M", "6M" and "1Y". The category filter sits inside
        // the subquery, alongside the date window, and again on the counted rows.
        String countQuery = "SELECT * FROM " + TABLE_MEASURE_NAME +
                " WHERE " + MEASURE_TIME + "=" + "(SELECT Max(" + MEASURE_TIME + ")" + " FROM "+ TABLE_MEASURE_NAME + " as f " +
                " WHERE  f. " + MEASURE_DATE + " = " + TABLE_MEASURE_NAME + " . "+ MEASURE_DATE +
                " AND " + MEASURE_DATE + " >= " + "'" + (dateRange.equals("2D") ? getPastTwoDaysDate() : dateRange.equals("1W") ? getPastOneWeekDate(): dateRange.equals("2W") ? getPastTwoWeekDate() : dateRange.equals("1M") ? getPastMonthDate() : dateRange.equals("6M") ? getPastSixMonthDate() : dateRange.equals("1Y") ? getPastYearDate() : "" ) + "'" +
                " AND " + MEASURE_DATE + " <= " + "'" + getCurrentDate() + "'" + " AND " + MEASURE_CATEGORY_ID + " = " + "'" + measureCategoryId + "'" +
                ")" + " AND " + MEASURE_CATEGORY_ID + " = ?" + " ORDER BY " + MEASURE_DATE + " ASC " ;

        // The count is the number of dates in the window with a latest entry for this category,
        // plus any extra rows that tie on that latest time. It matches the number of points a
        // per-day chart of that window would get.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, new String[]{ String.valueOf(measureCategoryId) });
        int count = cursor.getCount();
        cursor.close();

        return count;
    }
    /**
     * Reports the flag that importDB sets. It stays true once any import by this helper has
     * succeeded.
     */
    public Boolean getImportStatus(){
        return importStatus ;
    }
}
