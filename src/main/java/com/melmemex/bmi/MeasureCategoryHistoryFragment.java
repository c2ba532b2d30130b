/*
 * Lists the measures of one category and edits them through a dialog that creates, updates or
 * deletes a measure. The list is loaded from DatabaseHelper in onCreateView and shown through
 * MeasureAdapter. Tapping the button opens the dialog in create mode, and tapping a row opens it
 * in edit mode. Adapter positions are mapped to list indexes through RecordsAdapter so that ad
 * rows are skipped. The dialog keeps its state in fields (date, time, fullPart, note,
 * currentMeasure), and the save buttons read them back. After each save or delete, the host
 * activity's result is set to the category and position.
 */
package com.melmemex.bmi;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Measure;
import com.melmemex.bmi.Model.MeasureCategory;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.ConvertAmountByUnit;
import com.melmemex.bmi.utils.DateHelper;
import com.melmemex.bmi.utils.MeasureAdapter;
import com.melmemex.bmi.utils.RecyclerTouchListener;
import com.melmemex.bmi.utils.ThemeHelper;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MeasureCategoryHistoryFragment extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    private String date;
    /**
     * Default unit string, the same value the code compares unitSetting against to pick "cm".
     */
    private String amountUnit = "cm-kg";
    private Double amount;
    private String time;
    private String unitSetting;
    private NumberPicker intPicker, decimalPicker;
    private int intPart, decimalPart;
    /**
     * Value being edited, built as intPart + 0.1 * decimalPart and saved by the dialog's save
     * button.
     */
    private double fullPart;
    private RecyclerView recyclerView;
    private Measure currentMeasure;
    private DateHelper dateHelper;
    private EditText add_note;
    private DatabaseHelper db;
    private RelativeLayout date_layout, time_layout;
    private RelativeLayout dialogBackgroundTitle;
    public ThemeHelper themeHelper;
    public LocalData localData;
    private TextView dateTx, timeTx;
    private MeasureAdapter mAdapter;
    private TextView measureDialogTitle, measureDialogUnit, measureDialogDate, measureDialogTime;
    private int position;
    private MeasureCategory category;


    public static MeasureCategoryHistoryFragment newInstance(String param1, String param2) {
        MeasureCategoryHistoryFragment fragment = new MeasureCategoryHistoryFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public MeasureCategoryHistoryFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Note text of the dialog, refreshed from add_note when save is pressed.
     */
    private String note = "";
    /**
     * In-memory copy of this category's rows from the database. Each create, update or delete
     * changes the database first and then this list, followed by notifyDataSetChanged.
     */
    private List<Measure> measuresList = new ArrayList<>();
    private boolean isChecked = false;
    private String createdDatetime;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_measure_category_history, container, false);
        themeHelper=new ThemeHelper(getContext());
        localData=new LocalData(getContext());
        themeHelper.setThemes(localData.getTheme());
        localData.setLanguage();
        dateHelper = new DateHelper();
        db = new DatabaseHelper(getContext());
        recyclerView = v.findViewById(R.id.recycler_view);
        // The arguments must hold "CATEGORY" and "POSITION". newInstance only stores param1 and
        // param2, so whoever builds this fragment has to add these two keys.
        category = (MeasureCategory) getArguments().getSerializable("CATEGORY");
        position=getArguments().getInt("POSITION");
        measuresList.addAll(db.getAllMeasures(category.getCategoryID()));
        unitSetting=localData.getUnit();
        // The adapter's third argument depends only on the pro-upgrade flag: 5 without it, 0 with
        // it. showAdsAfter and showAdsRecurring are read back from the adapter below.
        if (localData.getProUpgrade() == false) {
            this.mAdapter = new MeasureAdapter(getContext(), measuresList, 5, true);
        } else {
            this.mAdapter = new MeasureAdapter(getContext(), measuresList, 0,true);
        }
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(mAdapter);

        FloatingActionButton fab = v.findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Create mode: the position argument is ignored because no row is selected.
                showCustomDialog(false, 0, v);
            }
        });
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getContext(), recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Taps on positions that RecordsAdapter reports as ads open no dialog.
                if (!RecordsAdapter.isAds(position, mAdapter.showAdsAfter, mAdapter.showAdsRecurring)) {
                    showCustomDialog(true, position, view);
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        return v;
    }

    /**
     * The adapter position counts ad rows, so it is first turned into an index in measuresList.
     * The database row goes first, and then the same element is removed from the list.
     */
    private void deleteRecord(int position) {
        int realIndex = RecordsAdapter.getRealIndexInRecordList(position, mAdapter.showAdsAfter, mAdapter.showAdsRecurring);
        db.deleteMeasure(measuresList.get(realIndex));
        measuresList.remove(realIndex);
        mAdapter.notifyDataSetChanged();

    }


    /**
     * Keeps measuresList in the order returned by getAllMeasures. The old entry is removed, the
     * category is fetched again, the row with the same measure id is located, and the new object
     * is inserted at that index. If the id is not found, fetchIndex stays -1 and add throws
     * IndexOutOfBoundsException.
     */
    private void updateRecord(Measure measure, int position) {

        int realIndex = RecordsAdapter.getRealIndexInRecordList(position, mAdapter.showAdsAfter, mAdapter.showAdsRecurring);
        db.updateMeasure(measure);
        measuresList.remove(realIndex);
        List<Measure> fetchList = new ArrayList<>();
        // fetchList was just created, so this check always passes and the list is always filled
        // from the database.
        if (fetchList.size() == 0) {
            fetchList.addAll(db.getAllMeasures(category.getCategoryID()));
        }
        int fetchIndex = -1;
        for (int i = 0; i < fetchList.size(); i++) {
            if (fetchList.get(i).getMeasureId() == measure.getMeasureId()) {
                fetchIndex = i;
            }
        }
        measuresList.add(fetchIndex, measure);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Inserts the row, reads it back by its new id, and places it in measuresList at the index
     * that id has in a fresh database fetch, so the list matches the database order. The new row
     * must appear in getAllMeasures for this category, or add(-1, ...) throws.
     */
    private void createRecord(Measure measure) {
        long id = db.addMeasure(measure);
        List<Measure> fetchList = new ArrayList<>();
        Measure createdMeasure = db.getMeasure(id);
        if (fetchList.size() == 0) {
            fetchList.addAll(db.getAllMeasures(category.getCategoryID()));
        }
        int fetchIndex = -1;
        for (int i = 0; i < fetchList.size(); i++) {
            if (fetchList.get(i).getMeasureId() == id) {
                fetchIndex = i;
            }
        }
        measuresList.add(fetchIndex, createdMeasure);
        mAdapter.notifyDataSetChanged();
    }


    /**
     * Shared by both number pickers. It reads both current values, overwrites the one reported by
     * the event with newVal, and rebuilds fullPart. Example: 170 and 5 give 170.5.
     */
    NumberPicker.OnValueChangeListener onValueChangeListener =
            new NumberPicker.OnValueChangeListener() {
                @Override
                public void onValueChange(
                        NumberPicker picker, int oldVal, int newVal) {
                    intPart = intPicker.getValue();
                    decimalPart = decimalPicker.getValue();
                    // Only the ids number_picker_weight and number_picker_weight2 replace a part
                    // with newVal. For any other id, the values just read from the pickers are
                    // used unchanged.
                    switch (picker.getId()) {
                        case R.id.number_picker_weight:
                            intPart = newVal;
                            break;
                        case R.id.number_picker_weight2:
                            decimalPart = newVal;
                            break;
                    }
                    fullPart = intPart + 0.1 * decimalPart;
                }
            };

    /**
     * Requires initDialogView to have run, because it themes the views found there.
     */
    public void setViewByTheme(){
        themeHelper.setTextColor(measureDialogDate,localData.getTheme());
        themeHelper.setTextColor(measureDialogTime,localData.getTheme());
        themeHelper.setTextColor(dateTx,localData.getTheme());
        themeHelper.setTextColor(timeTx,localData.getTheme());
        themeHelper.setBackground(dialogBackgroundTitle,localData.getTheme());
    }
    /**
     * Stores the dialog's child views in fields that initValue, showCustomDialog and the button
     * callbacks use later. It must run before both of them.
     */
    public void initDialogView(View alertDialog) {

        intPicker = alertDialog.findViewById(R.id.number_picker_measure);
        decimalPicker = alertDialog.findViewById(R.id.number_picker_measure2);
        add_note = alertDialog.findViewById(R.id.add_note);
        measureDialogTitle = alertDialog.findViewById(R.id.measure_dialog_title);
        measureDialogUnit = alertDialog.findViewById(R.id.dialog_unit);
        measureDialogDate = alertDialog.findViewById(R.id.dialog_date);
        measureDialogTime = alertDialog.findViewById(R.id.dialog_time);
        date_layout = alertDialog.findViewById(R.id.date_layout);
        time_layout = alertDialog.findViewById(R.id.time_layout);
        dateTx=alertDialog.findViewById(R.id.dialog_date_tx);
        timeTx=alertDialog.findViewById(R.id.dialog_time_tx);
        dialogBackgroundTitle=alertDialog.findViewById(R.id.dialog_background_title);
    }

    /**
     * Fills the two pickers from a height string split at the dot. Example: "170.5" gives integer
     * 170 and after 5, so the whole picker runs from 1 to 270 and the decimal picker from 0 to 9.
     * The string must contain a dot, or substring(0, -1) throws.
     */
    public void initValue(boolean shouldUpdate, int position) {
        ConvertAmountByUnit unitUtil = new ConvertAmountByUnit(localData.getUnit());
        if (shouldUpdate) {
            String height;
            int realIndex = RecordsAdapter.getRealIndexInRecordList(position, mAdapter.showAdsAfter, mAdapter.showAdsRecurring);
            currentMeasure = measuresList.get(realIndex);
            // The stored amount is converted from its own unit to the current unit setting before
            // it is shown.
            height = String.valueOf(unitUtil.getHeightBySetting(currentMeasure.getMeasureAmount(),currentMeasure.getMeasureAmountUnit()));
            int dotPosition = height.indexOf(".");
            int integer = Integer.parseInt(height.substring(0, dotPosition));
            int after = Integer.parseInt(height.substring(dotPosition + 1));
            // Edit mode sets fullPart here so that saving without moving the pickers keeps the
            // stored value.
            fullPart = integer + 0.1 * after;
            intPicker.setMinValue(1);
            intPicker.setMaxValue(100 + integer);
            intPicker.setValue(integer);
            decimalPicker.setMinValue(0);
            decimalPicker.setMaxValue(9);
            decimalPicker.setValue(after);
        } else {
            String height;
            // With no saved row, create mode starts from the first row of getAllMeasuresByTopLimit
            // with limit 1, or else from getDefaultMeasure, which is given in "cm-kg".
            if (db.getAllMeasuresByTopLimit(category.getCategoryID(),1).size() >0){
                Measure currentHeight=db.getAllMeasuresByTopLimit(category.getCategoryID(),1).get(0);
                height = String.valueOf(unitUtil.getHeightBySetting(currentHeight.getMeasureAmount(),currentHeight.getMeasureAmountUnit()));
            } else{
                height=String.valueOf(unitUtil.getHeightBySetting(getDefaultMeasure(category.getCategoryID()),"cm-kg"));
            }
            int dotPosition = height.indexOf(".");
            int integer = Integer.parseInt(height.substring(0, dotPosition));
            int after = Integer.parseInt(height.substring(dotPosition + 1));

            intPicker.setMinValue(1);
            intPicker.setMaxValue(100 + integer);
            intPicker.setValue(integer);
            decimalPicker.setMinValue(0);
            decimalPicker.setMaxValue(9);
            decimalPicker.setValue(after);
        }
        // Any setting other than "cm-kg" is labelled "in".
        String measureUnit=unitSetting.equals("cm-kg") ? "cm" :"in" ;
        measureDialogUnit.setText(measureUnit);
    }


    /**
     * Builds and shows the create/edit dialog. Order matters: views are bound, then themed, then
     * the pickers are filled, and only then are the date, time and note fields set. In edit mode,
     * position is an adapter position, and the save and delete callbacks capture it.
     */
    private void showCustomDialog(boolean shouldUpdate, final int position, View v) {
        ViewGroup viewGroup = v.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.measure_dialog, viewGroup, false);
        initDialogView(dialogView);
        setViewByTheme();
        initValue(shouldUpdate,position);
        if (shouldUpdate) {
            try {
                // The stored date is "yyyy-MM-dd". The stored time is written by save as "HH:mm"
                // plus ":" and seconds. parse ignores text after the pattern, so any seconds are
                // dropped.
                String savedate = currentMeasure.getMeasureDate();
                String savetime = currentMeasure.getMeasureTime();
                String datetimeUnion = savedate + " " + savetime;
                Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(datetimeUnion);
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                DateFormat dataOriginalFormat = new SimpleDateFormat("yyyy-MM-dd");
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                String stringDate = dateFormat.format(date);
                // this.date and this.time keep the database formats for saving, while the dialog
                // shows "dd-MM-yyyy" and "HH:mm".
                this.date = dataOriginalFormat.format(date);
                this.time = timeFormat.format(date);
                note = currentMeasure.getMeasureNote();
                String time = timeFormat.format(date);
                add_note.setText(note);
                measureDialogDate.setText(stringDate);
                measureDialogTime.setText(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            Date date = new Date();
            DateFormat dataOriginalFormat = new SimpleDateFormat("yyyy-MM-dd");
            DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
            DateFormat timeFormat = new SimpleDateFormat("HH:mm");
            String stringDate = dateFormat.format(date);
            measureDialogDate.setText(stringDate);
            String time = timeFormat.format(date);
            measureDialogTime.setText(time);
            // The text just shown is converted back, so the date and time fields hold the database
            // formats even if the user never opens the pickers.
            this.time = convertTimeFormat(measureDialogTime.getText().toString());
            this.date = convertDateFormat(measureDialogDate.getText().toString());
            note = add_note.getText().toString();
            // Takes the pickers' initial values so that saving right away stores the shown number.
            fullPart = intPicker.getValue() + 0.1 * decimalPicker.getValue();
        }
        date_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
                        // DatePicker months start at 0, hence month + 1. The text is unpadded, for
                        // example day 5 and month index 2 give "5-3-" plus the year.
                        // convertDateFormat then pads it into "yyyy-MM-dd".
                        measureDialogDate.setText(day + "-" + (month + 1) + "-" + year);
                        date = convertDateFormat(measureDialogDate.getText().toString());

                    }
                }, dateHelper.getYearFormat(measureDialogDate.getText().toString()), dateHelper.getMonthFormat(measureDialogDate.getText().toString()), dateHelper.getDayFormat(measureDialogDate.getText().toString()));
                // Dates after the current moment cannot be picked.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                dialog.show();
            }
        });

        time_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker timePicker, int hour, int minute) {
                        // Gives unpadded text such as "9:5", which convertTimeFormat turns into
                        // "09:05". The false argument below selects the 12-hour view, but the hour
                        // passed back is still 0–23.
                        measureDialogTime.setText(hour + ":" + minute);
                        time = convertTimeFormat(measureDialogTime.getText().toString());
                    }
                }, dateHelper.getHoursFormat(measureDialogTime.getText().toString()), dateHelper.getMinsFormat(measureDialogTime.getText().toString()), false).show();
            }
        });
        intPicker.setOnValueChangedListener(onValueChangeListener);
        decimalPicker.setOnValueChangedListener(onValueChangeListener);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getContext());
        alertDialogBuilder.setView(dialogView);

        if (shouldUpdate) {
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_save),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogBox, int id) {
                            note = add_note.getText().toString();
                            // Keeps the measure id so that updateRecord can find the row. Seconds
                            // from the current clock are appended to the chosen time, and a
                            // current timestamp is passed as the last argument.
                            Measure measure = new Measure(currentMeasure.getMeasureId(), fullPart, unitSetting, note, date, time + ":" + dateHelper.getTimeSecondNow(), category.getCategoryID(),dateHelper.getDatetimeNowDatatabaseFormat());
                            updateRecord(measure, position);
                            setResult();
                        }
                    });
        } else {
            alertDialogBuilder.setPositiveButton(getResources().getString(R.string.dialog_save),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogBox, int id) {
                            note = add_note.getText().toString();
                            // Same fields as the update case but without an id, which addMeasure
                            // provides.
                            Measure measure = new Measure(fullPart, unitSetting, note, date, time + ":" + dateHelper.getTimeSecondNow(), category.getCategoryID(),dateHelper.getDatetimeNowDatatabaseFormat());
                            createRecord(measure);
                            setResult();
                        }
                    });
        }

        // Only edit mode gets the edit title and a delete button.
        if (shouldUpdate) {
            measureDialogTitle.setText(getResources().getString(R.string.dialog_edit_title));
            alertDialogBuilder.setNeutralButton(getResources().getString(R.string.dialog_delete),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialogBox, int id) {
                            deleteRecord(position);
                            setResult();
                        }
                    });
        }


        alertDialogBuilder.setNegativeButton(getResources().getString(R.string.dialog_cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogBox, int id) {
                        dialogBox.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();

    }

    /**
     * Turns "d-M-yyyy" or "dd-MM-yyyy" text into "yyyy-MM-dd". SimpleDateFormat ignores the count
     * of pattern letters when parsing numbers between separators, so unpadded input is accepted.
     * On failure it returns "".
     */
    public String convertDateFormat(String oldDate) {
        try {
            try {
                DateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy");
                DateFormat dataOriginalFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date date = dateFormat.parse(oldDate);
                return dataOriginalFormat.format(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }
        return "";
    }



    /**
     * Parses and reformats with the same "HH:mm" pattern, which pads hour and minute to two
     * digits. Unparseable input returns "".
     */
    public String convertTimeFormat(String oldTime) {
        try {
            try {
                DateFormat timeFormat = new SimpleDateFormat("HH:mm");
                DateFormat timeNewFormat = new SimpleDateFormat("HH:mm");
                Date time = timeFormat.parse(oldTime);
                return timeNewFormat.format(time);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } catch (Throwable t) {
        }
        return "";
    }

    /**
     * Starting value, in cm-kg terms, for a category that has no saved measure. Ids not listed
     * below, such as 3, get 60.
     */
    public double getDefaultMeasure(int category_id){
        double result=60;
        switch (category_id) {
            case 1:
                result=38;
                break;
            case 2:
            case 4:
                result=90;
                break;
            case 5:
            case 6:
                result=30;
                break;
            case 7:
            case 8:
                result=16;
                break;
            case 9:
            case 10:
                result=50;
                break;
            case 11:
            case 12:
                result=36;
                break;
        }
        return result;
    }

    /**
     * Sends the category and the position back to the host activity with RESULT_OK. It is called
     * after every save and delete. It needs an attached activity, because getActivity() would
     * otherwise be null.
     */
    public void setResult(){
        Intent i = new Intent();
        i.putExtra("CATEGORY",category);
        i.putExtra("POSITION",position);
        getActivity().setResult(Activity.RESULT_OK,i);
    }
}
