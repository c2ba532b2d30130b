/*
 * Shows the stored weight records in a list and runs one dialog that both adds and edits them,
 * keeping the database and the in-memory list in step. onCreateView loads all records, builds the
 * adapter over recordList and wires the add button and row taps to showCustomDialog. The dialog
 * seeds shared fields (fullPart, date, time, note, isChecked) from a record or from the clock, and
 * its pickers and switch overwrite them as the user edits. Its save button passes them to
 * createRecord or updateRecord, and its delete button calls deleteRecord; each of these writes the
 * database first, then changes recordList to match and calls checkIfCanDelete. When a record is
 * marked as the start record while another is stored as start, the existing one is cleared first.
 */
package com.melmemex.bmi;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.DateHelper;
import com.melmemex.bmi.utils.RecyclerTouchListener;
import com.melmemex.bmi.utils.ThemeHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryFragment extends Fragment {

    private RecordsAdapter mAdapter;
    private RecyclerView recyclerView;
    /**
     * Records in the order db.getAllRecords() returns them; the adapter shows this list, so each
     * change to it is followed by notifyDataSetChanged. Adapter positions can differ from indices
     * here because of ad rows, and they are translated with getRealIndexInRecordList.
     */
    private List<Record> recordList = new ArrayList<>();
    /**
     * Scratch copy of all records that createRecord uses to find where a new record falls; it is
     * filled only when empty and cleared after a successful insert.
     */
    private List<Record> newRecordList = new ArrayList<>();
    private DatabaseHelper db;

    /**
     * Copy of the database's start record, reloaded after each create or update when one exists;
     * the save handlers match its id to find and clear the current start record. Until one is
     * loaded it is a blank Record.
     */
    private Record recordIsStart = new Record();
    /**
     * Stored record with the same date and time as the entry being added; saving then updates it
     * instead of adding a new row.
     */
    private Record recordIsDuplicate = new Record();
    /**
     * Unit preference: "cm-kg" selects kg in the dialog, any other value selects lb.
     */
    private String unitSetting = "cm-kg";
    /**
     * Mirrors the start switch of the open dialog; the save handlers read it.
     */
    private boolean isChecked = false;
    /**
     * Values of the open dialog: date as yyyy-MM-dd, time as HH:mm and the note text, overwritten
     * by the pickers and save handlers before being stored.
     */
    private String date, time, note= "KAKAKA";
    /**
     * Whole and tenths picker values; fullPart is the weight they form and the one the save
     * handlers store.
     */
    private int intPart, decimalPart;
    private double fullPart;
    private EditText add_note;
    private NumberPicker np, np2;
    private TextView recordDialogDate, recordDialogTime, timeTx, dateTx, recordDialogTitle,
            recordDialogUnit;
    private LocalData localData;
    private ThemeHelper themeHelper;
    private SwitchCompat isStartSwitch;
    private RelativeLayout date_layout, time_layout, dialogBackgroundTitle;
    private DateHelper dateHelper;

    /**
     * False while fewer than two records exist; the edit dialog offers delete only when this is
     * true.
     */
    private Boolean isCanDelete = true;


    @SuppressLint("CutPasteId")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        themeHelper = new ThemeHelper(getContext());
        localData = new LocalData(getContext());
        dateHelper = new DateHelper();

        View view = inflater.inflate(R.layout.fragment_history, container, false);

        // The unit preference is read when the view is created, so a later change applies once the
        // view is created again.
        SharedPreferences settingPreferences = PreferenceManager.getDefaultSharedPreferences(
                getContext());
        unitSetting = settingPreferences.getString("Unit", "cm-kg");

        recyclerView = view.findViewById(R.id.recycler_view);
        db = new DatabaseHelper(getActivity());
        // addAll appends to whatever recordList already holds.
        recordList.addAll(db.getAllRecords());
        // Without a stored start record, recordIsStart stays a blank Record.
        if(db.getIsStartRecordsCount() > 0){
            recordIsStart = db.getIsStartRecord();
        }

        // The two branches differ only in the fourth argument, 5 without the pro upgrade and 0
        // with it; the adapter's showAdsAfter and showAdsRecurring values are later used to map
        // positions.
        if(!localData.getProUpgrade()){
            mAdapter = new RecordsAdapter(getContext(), recordList, unitSetting, 5 , true);

        }else{
            mAdapter = new RecordsAdapter(getContext(), recordList, unitSetting, 0, true);

        }

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);
        // Sets isCanDelete before any dialog can open.
        checkIfCanDelete();

        FloatingActionButton fab = view.findViewById(R.id.fab);

        //add record
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Adding also passes position 0 because showCustomDialog reads a record before
                // checking edit: the top record, converted to the current unit, seeds the weight
                // pickers, so the list must hold at least one record.
                showCustomDialog(false, unitSetting, 0);
            }
        });

        //edit or delete record
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Taps on ad rows are ignored; other rows pass their adapter position, which
                // showCustomDialog maps to a recordList index.
                if(RecordsAdapter.isAds(position, mAdapter.showAdsAfter, mAdapter.showAdsRecurring)){
                    //is a ad so do nothing
                } else {
                    //edit record
                    showCustomDialog(true, unitSetting, position);
                }
            }

            @Override
            public void onLongClick(View view, int position) {
            }
        }));
        return view;
    }

    /**
     * Recomputes isCanDelete from the database count: 0 or 1 record gives false, 2 or more gives
     * true. It runs at view creation and after each create, update and delete.
     */
    private Boolean checkIfCanDelete(){
        if(db.getRecordsCount() < 2){
            isCanDelete = false;
        } else {
            isCanDelete = true;
        }

        return isCanDelete;
    }

    //delete record
    private void deleteRecord(int position) {

        // The adapter position counts ad rows, so it is mapped to the recordList index first; the
        // database row is deleted before the list entry so both drop the same record.
        int realIndex = RecordsAdapter.getRealIndexInRecordList(
                position, mAdapter.showAdsAfter, mAdapter.showAdsRecurring);

        // deleting the record from db
        db.deleteRecord(recordList.get(realIndex));

        // removing the record from the list
        recordList.remove(realIndex);
        mAdapter.notifyDataSetChanged();

        // Going from 2 records to 1 turns delete off for the next dialog.
        checkIfCanDelete();
    }

    //update record
    private void updateRecord(boolean isStartConverted, double fullWeight,
                              String unitSetting,
                              String noteConverted,
                              String date,
                              String time,
                              int position){
        // get record: position is an index in recordList
        Record record = recordList.get(position);

        // set new data
        record.setRecordIsStart(isStartConverted);
        // position must be a found recordList index, not an adapter position; the Record at that
        // index is changed in place.
        record.setRecordWeight(fullWeight);
        record.setRecordWeightUnit(unitSetting);
        record.setRecordNote(noteConverted);
        record.setRecordDate(date);
        record.setRecordTime(time);

        // update in DB
        db.updateRecord(record);

        // refreshing view
        recordList.remove(position);
        // The record is taken out and put back at the index the database order now gives it, so a
        // changed date or time moves it. Example: list [A, B, C] where B's new date sorts first
        // gives database order [B, A, C]; removing B leaves [A, C], the search finds index 0 and
        // inserting gives [B, A, C].
        List<Record> newRecordList = new ArrayList<>();
        if(newRecordList.size() == 0){
            newRecordList.addAll(db.getAllRecords());
        }
        int newPosition = -1;
        // Matches by id; if no id matches, newPosition stays -1 and the add below throws.
        for (int i = 0; i  < newRecordList.size(); i++){
            if(newRecordList.get(i).getRecordId() ==record.getRecordId()){
                newPosition = i;
            }
        }
        // The same object is reinserted, so a caller still holding it, such as the dialog's
        // record, finds it again with indexOf.
        recordList.add(newPosition, record);
        mAdapter.notifyDataSetChanged();
        checkIfCanDelete();

        // Reloaded because this update may have set or cleared the start flag.
        if(db.getIsStartRecordsCount() > 0){
            recordIsStart = db.getIsStartRecord();
        }
    }

    //create record
    private void createRecord(boolean isStart, double fullPart, String unitSetting,
                              String note, String date, String time){
        // The database assigns the id; the record is then read back by that id so the list holds
        // the stored form with its id.
        Record record = new Record(isStart, fullPart, unitSetting, note, date, time);
        long newId = db.addRecord(record);
        Record newRecord = db.getRecord(newId);
        // Because the scratch list is cleared after each successful insert, it is normally reread
        // here and already contains the new row.
        if(newRecordList.size() == 0){
            newRecordList.addAll(db.getAllRecords());
        }
        int newPosition = -1;
        for (int i = 0; i  < newRecordList.size(); i++){
            // Example: if the new record comes second in database order, newPosition is 1 and it
            // is inserted between the first two list entries.
            if(newRecordList.get(i).getRecordId() ==newId){
                newPosition = i;
            }
        }
        // When reading back fails, nothing is inserted and the scratch list is kept for the next
        // call.
        if(newRecord != null){
            // clearing records list
            newRecordList.clear();

            recordList.add(newPosition, newRecord);
            mAdapter.notifyDataSetChanged();
        }

        checkIfCanDelete();

        if(db.getIsStartRecordsCount() > 0){
            recordIsStart = db.getIsStartRecord();
        }
    }

    /**
     * Builds and shows the add or edit dialog; edit decides whether fields come from the record or
     * the clock, which save handler is installed and whether delete is offered. position is an
     * adapter position.
     */
    @SuppressLint({"UseSwitchCompatOrMaterialCode", "ResourceType", "SetTextI18n"})
    private void showCustomDialog(boolean edit, String unitSetting, int position) {

        // Convert lb to kg
        Record record = recordList.get(RecordsAdapter.getRealIndexInRecordList(
                position, mAdapter.showAdsAfter, mAdapter.showAdsRecurring));

        Calculator calculator = new Calculator();
        String convertFullPartStr;
        // The stored weight is shown in the current unit: unchanged when the record's unit
        // matches, otherwise convertLbKg for "cm-kg" and convertKgLb for any other setting.
        if(record.getRecordWeightUnit().equals(unitSetting)){
            convertFullPartStr = String.valueOf(record.getRecordWeight());
        } else {
            if(unitSetting.equals("cm-kg")){
                convertFullPartStr = String.valueOf(calculator.convertLbKg(record.getRecordWeight()));
            } else {
                convertFullPartStr = String.valueOf(calculator.convertKgLb(record.getRecordWeight()));
            }
        }

        // The weight is rounded to tenths and split into whole and tenths digits, which seed the
        // two pickers.
        long tenths = Math.round(Double.parseDouble(convertFullPartStr) * 10);
        int wholeValue = (int) (tenths / 10);
        int tenthsValue = (int) (tenths % 10);

        // For example "72.5" gives wholeValue 72 and tenthsValue 5, so fullPart starts at 72.5 and
        // saving without touching the pickers keeps that weight; "70.25" starts at 70.3.
        fullPart = wholeValue + (tenthsValue * 0.1);

        //layout
        @SuppressLint("InflateParams")
        ViewGroup viewGroup = getView().findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.record_dialog, viewGroup, false);
        np = dialogView.findViewById(R.id.number_picker_weight);
        np2 = dialogView.findViewById(R.id.number_picker_weight2);
        add_note = dialogView.findViewById(R.id.add_note);

        recordDialogTitle =dialogView.findViewById(R.id.record_dialog_title);
        isStartSwitch = dialogView.findViewById(R.id.switch_start_date);
        recordDialogUnit = dialogView.findViewById(R.id.dialog_unit);
        recordDialogDate = dialogView.findViewById(R.id.dialog_date);
        recordDialogTime = dialogView.findViewById(R.id.dialog_time);
        date_layout = dialogView.findViewById(R.id.date_layout);
        time_layout = dialogView.findViewById(R.id.time_layout);
        dateTx  = dialogView.findViewById(R.id.dialog_date_tx);
        timeTx  = dialogView.findViewById(R.id.dialog_time_tx);
        dialogBackgroundTitle = dialogView.findViewById(R.id.dialog_background_title);

        //theme
        themeHelper.setTextColor(recordDialogDate, localData.getTheme());
        themeHelper.setTextColor(recordDialogTime, localData.getTheme());
        themeHelper.setTextColor(dateTx, localData.getTheme());
        themeHelper.setTextColor(timeTx, localData.getTheme());
        themeHelper.setBackground(dialogBackgroundTitle, localData.getTheme());


        //start toggle set false
        if(edit){
            // New entries start unmarked; edited ones show their own start flag.
            isStartSwitch.setChecked(record.getRecordIsStart());
        } else {
            isStartSwitch.setChecked(false);
        }

        String unit;
        if(unitSetting.equals("cm-kg")){
            unit = "kg";
        } else {
            unit = "lb";
        }
        recordDialogUnit.setText(unit);
        // Seeded here because the listener fires only on change, so saving with an untouched
        // switch uses this value.
        isChecked = isStartSwitch.isChecked();

        isStartSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isOn) {
                isChecked = isStartSwitch.isChecked();
            }
        });

        if (edit) {
            try {
                // The record's stored date and time are parsed together; the date is shown as
                // dd-MM-yyyy and the fields keep yyyy-MM-dd and HH:mm. On a parse failure, date,
                // time and note keep the values left by the previous dialog and the date and time
                // texts are not set by this code.
                String fullDateData = record.getRecordDate() + " " + record.getRecordTime();
                java.text.SimpleDateFormat simpleFormat =
                        new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm");
                Date date = simpleFormat.parse(fullDateData);

                java.text.SimpleDateFormat simpleDateFormat =
                        new java.text.SimpleDateFormat("dd-MM-yyyy");
                java.text.SimpleDateFormat simpleDateFormat2 =
                        new java.text.SimpleDateFormat("yyyy-MM-dd");
                java.text.SimpleDateFormat simpleTimeFormat =
                        new java.text.SimpleDateFormat("E,hh:mm");
                java.text.SimpleDateFormat simpleTimeFormat2 =
                        new java.text.SimpleDateFormat("HH:mm");

                String currentDate = simpleDateFormat.format(date);
                this.date = simpleDateFormat2.format(date);
                time = simpleTimeFormat2.format(date);
                note = record.getRecordNote();
                String time2 = simpleTimeFormat2.format(date);

                add_note.setText(note);

                recordDialogDate.setText(currentDate);
                recordDialogTime.setText(time2);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // On show dialog, default present time on result textview
            Date date = new Date();

            java.text.SimpleDateFormat simpleFormat =
                    new java.text.SimpleDateFormat("yyyy-MM-dd");

            java.text.SimpleDateFormat simpleDateFormat =
                    new java.text.SimpleDateFormat("dd-MM-yyyy");
            java.text.SimpleDateFormat simpleTimeFormat =
                    new java.text.SimpleDateFormat("E,hh:mm:ss");
            java.text.SimpleDateFormat simpleTimeFormat2 =
                    new java.text.SimpleDateFormat("HH:mm");

            String currentDate = simpleDateFormat.format(date);
            recordDialogDate.setText(currentDate);
            String time2 = simpleTimeFormat2.format(date);
            recordDialogTime.setText(time2);
            // convertTimeFormat returns HH:mm text unchanged; convertDateFormat turns dd-MM-yyyy
            // into yyyy-MM-dd.
            time = convertTimeFormat( recordDialogTime.getText().toString());
            this.date = convertDateFormat(recordDialogDate.getText().toString());
            note = add_note.getText().toString();
        }

        date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentDate = Calendar.getInstance();

                DatePickerDialog mDatePicker = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datepicker, int selectedyear, int selectedmonth, int selectedday) {

                        // The picker's month is zero-based, hence +1, and day and month are not
                        // padded: selectedday 5 and selectedmonth 2 give text starting "5-3-",
                        // which convertDateFormat stores as yyyy-03-05.
                        recordDialogDate.setText(selectedday + "-" + (selectedmonth + 1) + "-" + selectedyear);
                        date = convertDateFormat(recordDialogDate.getText().toString());

                    }
                }, dateHelper.getYearFormat(recordDialogDate.getText().toString()),
                        dateHelper.getMonthFormat(recordDialogDate.getText().toString()),
                        dateHelper.getDayFormat(recordDialogDate.getText().toString()));

                // Days after today cannot be picked; the picker opens on the date currently shown,
                // read from its text by dateHelper.
                mDatePicker.getDatePicker().setMaxDate(System.currentTimeMillis());

                mDatePicker.show();
            }
        });

        time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Calendar mcurrentTime = Calendar.getInstance();
                TimePickerDialog mTimePicker;
                // The last argument false opens the picker in 12-hour mode; the hour it returns
                // still runs 0 to 23.
                mTimePicker = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                        // Hour and minute are not padded, so 9 and 5 give "9:5"; convertTimeFormat
                        // parses that as HH:mm and stores "09:05".
                        recordDialogTime.setText( selectedHour + ":" + selectedMinute);
                        time = convertTimeFormat(recordDialogTime.getText().toString());
                    }
                }, dateHelper.getHoursFormat(recordDialogTime.getText().toString()),
                        dateHelper.getMinsFormat(recordDialogTime.getText().toString()), false);
                mTimePicker.show();

            }
        });

        //number Picker
        np.setMinValue(1);
        // The whole picker runs from 1 to wholeValue + 100, so a seed of 72 allows 1 to 172.
        np.setMaxValue(wholeValue + 100);
        np.setValue(wholeValue);

        // Tenths run 0 to 9, matching tenthsValue from the rounding above.
        np2.setMinValue(0);
        np2.setMaxValue(9);
        np2.setValue(tenthsValue);

        // Both pickers share one listener, which rebuilds fullPart from both values.
        np.setOnValueChangedListener(onValueChangeListener);
        np2.setOnValueChangedListener(onValueChangeListener);

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(dialogView);

        if (edit) {
            //on block edit
            alertDialogBuilder
                    .setPositiveButton(getResources().getString(R.string.dialog_save),
                            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogBox, int id) {
                    // The note is read from the text box only when saving.
                    note = add_note.getText().toString();
                    // With no start record stored, the switch value is written directly.
                    if(db.getIsStartRecordsCount() <= 0){
                        updateRecord(isChecked,
                                fullPart,
                                unitSetting,
                                note,
                                date,
                                time,
                                recordList.indexOf(record)
                        );
                    } else {
                        // Only one record may be the start record: the current one is cleared
                        // first, keeping its weight, unit, note, date and time, then the edited
                        // record is marked.
                        if(isChecked){
                            // Finds the current start record's index by id.
                            int positionStart = -1;
                            for (int i = 0; i < recordList.size(); i++){
                                if(recordList.get(i).getRecordId() == recordIsStart.getRecordId()){
                                    positionStart = i;
                                }
                            }

                            // The current start record is cleared with its own stored values, so
                            // only its flag changes.
                            updateRecord(false,
                                    recordIsStart.getRecordWeight(),
                                    recordIsStart.getRecordWeightUnit(),
                                    recordIsStart.getRecordNote(),
                                    recordIsStart.getRecordDate(),
                                    recordIsStart.getRecordTime(),
                                    positionStart
                            );

                            // indexOf runs after the previous update has reordered the list, so it
                            // returns the edited record's current index. If the edited record was
                            // itself the start record, it is first cleared with its old values and
                            // then overwritten here.
                            updateRecord(true,
                                    fullPart,
                                    unitSetting,
                                    note,
                                    date,
                                    time,
                                    recordList.indexOf(record)
                            );

                        } else{
                            updateRecord(false,
                                    fullPart,
                                    unitSetting,
                                    note,
                                    date,
                                    time,
                                    recordList.indexOf(record)
                            );
                        }
                    }
                }
            });
        } else {
            //on block create new
            alertDialogBuilder
                    .setPositiveButton(getResources().getString(R.string.dialog_save),
                            new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogBox, int id) {

                    note = add_note.getText().toString();

                    // A new entry whose date and time match a stored record overwrites that record
                    // instead of adding a second one.
                    int dup = db.getDuplicateRecordCount(date, time);

                    if(dup > 0){

                        // get the duplicate record
                        recordIsDuplicate = db.getDuplicateRecord(date, time);

                        // duplicatePosition is the duplicate's index in recordList.
                        int duplicatePosition = -1;
                        for (int i = 0; i < recordList.size(); i++){
                            if(recordList.get(i).getRecordId() == recordIsDuplicate.getRecordId()){
                                duplicatePosition = i;
                            }
                        }

                        // Same three cases as editing, aimed at the duplicate's index instead of
                        // the opened record.
                        if(db.getIsStartRecordsCount() <= 0){

                            updateRecord(isChecked,
                                    fullPart,
                                    unitSetting,
                                    note,
                                    date,
                                    time,
                                    duplicatePosition
                            );

                        } else {

                            if(isChecked){
                                int positionStart = -1;
                                for (int i = 0; i < recordList.size(); i++){
                                    if(recordList.get(i).getRecordId() == recordIsStart.getRecordId()){
                                        positionStart = i;
                                    }
                                }

                                updateRecord(false,
                                        recordIsStart.getRecordWeight(),
                                        recordIsStart.getRecordWeightUnit(),
                                        recordIsStart.getRecordNote(),
                                        recordIsStart.getRecordDate(),
                                        recordIsStart.getRecordTime(),
                                        positionStart
                                );

                                updateRecord(true,
                                        fullPart,
                                        unitSetting,
                                        note,
                                        date,
                                        time,
                                        duplicatePosition
                                );

                            } else{
                                updateRecord(false,
                                        fullPart,
                                        unitSetting,
                                        note,
                                        date,
                                        time,
                                        duplicatePosition
                                );
                            }
                        }
                    }
                    else {
                        // No duplicate, so a new row is inserted, with the same handling of the
                        // start flag.
                        if(db.getIsStartRecordsCount() <= 0){
                            createRecord(isChecked,
                                    fullPart,
                                    unitSetting,
                                    note,
                                    date,
                                    time
                            );
                        } else {
                            if(isChecked) {
                                int positionStart = -1;
                                for (int i = 0; i < recordList.size(); i++){
                                    if(recordList.get(i).getRecordId() == recordIsStart.getRecordId()){
                                        positionStart = i;
                                    }
                                }

                                updateRecord(false,
                                        recordIsStart.getRecordWeight(),
                                        recordIsStart.getRecordWeightUnit(),
                                        recordIsStart.getRecordNote(),
                                        recordIsStart.getRecordDate(),
                                        recordIsStart.getRecordTime(),
                                        positionStart
                                );

                                // The old start record is cleared before the new one is inserted
                                // as start.
                                createRecord(true,
                                        fullPart,
                                        unitSetting,
                                        note,
                                        date,
                                        time
                                );
                            } else {
                                createRecord(false,
                                        fullPart,
                                        unitSetting,
                                        note,
                                        date,
                                        time
                                );
                            }
                        }
                    }
                }
            });
        }


        if (edit) {
            recordDialogTitle.setText(getResources().getString(R.string.dialog_edit_title));
            // Delete is offered only when editing, when at least two records exist and the record
            // is not the start record.
            if(isCanDelete && record.getRecordIsStart().equals(false)){
                alertDialogBuilder.setNeutralButton(getResources().getString(R.string.dialog_delete), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Uses the adapter position captured when the dialog opened; deleteRecord
                        // maps it to a list index again.
                        deleteRecord(position);
                    }
                });
            }
        }

        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // Cancel stores nothing; the shared fields keep the dialog's values until the next
                // dialog seeds them again.
                dialog.cancel();
            }
        });

        // A new dialog is built on each call, and the view fields above are replaced with its
        // views.
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Turns dd-MM-yyyy text into yyyy-MM-dd. A default SimpleDateFormat parses leniently, so
     * unpadded text such as "5-3-" plus a year is accepted and comes out padded. On a parse
     * failure or any other throwable the result is "".
     */
    public String convertDateFormat(String date) {
        String result = "";

        try {
            SimpleDateFormat in = new SimpleDateFormat("dd-MM-yyyy");
            java.util.Date parsedDate = in.parse(date);
            SimpleDateFormat out = new SimpleDateFormat("yyyy-MM-dd");
            result = out.format(parsedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable e){

        }

        return result;

    }

    /**
     * Normalizes hour:minute text to HH:mm, so "9:5" becomes "09:05"; on any failure the result is
     * "".
     */
    public String convertTimeFormat(String time) {
        String result = "";

        try {
            SimpleDateFormat in = new SimpleDateFormat("HH:mm");
            java.util.Date parsedTime = in.parse(time);
            SimpleDateFormat out = new SimpleDateFormat("HH:mm");
            result = out.format(parsedTime);
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Throwable e){

        }

        return result;

    }

    /**
     * Reads both pickers, then takes newVal for the one that fired, and rebuilds fullPart. For
     * example, wholes at 72 and tenths changed from 5 to 6 give 72 + 0.6. np and np2 must already
     * be set by showCustomDialog before any callback arrives.
     */
    NumberPicker.OnValueChangeListener onValueChangeListener = new NumberPicker.OnValueChangeListener() {
        @Override
        public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
            intPart = np.getValue();
            decimalPart = np2.getValue();

            switch (numberPicker.getId()) {
                case R.id.number_picker_weight:
                    intPart = newVal;
                    break;
                case R.id.number_picker_weight2:
                    decimalPart = newVal;
                    break;
            }
            // The weight is only held here; it is written to the database when the user saves.
            fullPart = intPart + (decimalPart * 0.1);
        }
    };

}
