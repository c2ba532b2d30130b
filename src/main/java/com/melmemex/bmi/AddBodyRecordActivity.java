/*
 * Collects a weight, date, time, note and photos, either for a new record or, with IS_UPDATE, for
 * the serialized Body it is given. onCreate fills the fields from that Body and its stored photos,
 * or from the current date and time, and then wires the pickers, the photo grid and the buttons.
 * Picked photos are scaled, JPEG-encoded and held in photoList. PhotoGridAdapter taps move stored
 * photos into removedPhotoList. saveBody checks the weight, writes the Body, deletes the removed
 * photos, inserts the new ones and hands the outcome back to the caller through setResult.
 */
package com.melmemex.bmi;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Body;
import com.melmemex.bmi.Model.Photo;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.ConvertAmountByUnit;
import com.melmemex.bmi.utils.DateHelper;
import com.melmemex.bmi.utils.DbBitmapUtility;
import com.melmemex.bmi.utils.GridSpacingItemDecoration;
import com.melmemex.bmi.utils.MinMaxBody;
import com.melmemex.bmi.utils.ThemeHelper;

import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adds a body record (weight, date, time, note, photos); with IS_UPDATE it edits or deletes the
 * Body passed as BODY_ID. The weight is typed in the Unit setting and stored with it; left empty it
 * is stored as 0. Photo changes reach the database only on save.
 */
public class AddBodyRecordActivity extends AppCompatActivity {

    /**
     * Created in onCreate, so none of the click handlers or the photo callback can run before it
     * exists.
     */
    private DatabaseHelper db;
    private DateHelper dateHelper;
    /**
     * Read once in onCreate. It picks the hint's unit text and the min and max bounds in saveBody,
     * and it is stored as the body's unit on save.
     */
    private String unitSetting;
    /**
     * Encodes picked photos to bytes in addPhoto and decodes them again for each grid cell.
     */
    private DbBitmapUtility dbBitmapUtility = new DbBitmapUtility();
    private TextInputLayout layoutWeight;
    private TextInputEditText inputWeight, inputNote;
    private TextView dateTx, timeTx;
    private RecyclerView photoRecyclerView;
    /**
     * The record being edited; in add mode it stays null until saveBody builds the new one.
     */
    private Body body;
    private boolean isUpdate;
    // Photos read from the database keep their photo_id; picked ones have 0 until saved.
    private List<Photo> photoList = new ArrayList<>();
    /**
     * Only photos with a nonzero id land here. They are deleted only in the update branch of
     * saveBody, so in add mode this list stays empty.
     */
    private List<Photo> removedPhotoList = new ArrayList<>();
    /**
     * Registered as a field initializer so the launcher exists before the activity is started,
     * which the Activity Result API requires; the chosen uri is passed to addPhoto.
     */
    private final ActivityResultLauncher<String> pickPhoto =
            registerForActivityResult(new ActivityResultContracts.GetContent(), this::addPhoto);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Theme and language are applied before super.onCreate and setContentView, as on the
        // other screens.
        LocalData localData = new LocalData(this);
        new ThemeHelper(this).setThemes(localData.getTheme());
        localData.setLanguage();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_body_record);

        // Enables the up arrow, which onOptionsItemSelected handles.
        ActionBar toolbar = getSupportActionBar();
        toolbar.setDisplayShowHomeEnabled(true);
        toolbar.setDisplayHomeAsUpEnabled(true);
        toolbar.setHomeButtonEnabled(true);

        db = new DatabaseHelper(getApplicationContext());
        dateHelper = new DateHelper(this);
        unitSetting = localData.getUnit();
        layoutWeight = findViewById(R.id.body_layout_weight);
        inputWeight = findViewById(R.id.body_input_weight);
        inputNote = findViewById(R.id.body_input_note);
        dateTx = findViewById(R.id.body_date_tx);
        timeTx = findViewById(R.id.body_time_tx);
        ConvertAmountByUnit convertAmountByUnit = new ConvertAmountByUnit(unitSetting);
        // The hint is the weight label followed by the unit text in parentheses, so the user knows
        // which unit to type.
        layoutWeight.setHint(getString(R.string.user_weight) + " (" + convertAmountByUnit.getWeightUnitFormat(unitSetting) + ")");

        isUpdate = getIntent().getBooleanExtra("IS_UPDATE", false);
        if (isUpdate) {
            setTitle(R.string.dialog_edit_title);
            body = (Body) getIntent().getSerializableExtra("BODY_ID");
            // A stored weight of 0 means none was entered, so the field stays empty instead of
            // showing 0; an empty field is saved back as 0.
            if (body.getBodyWeight() != 0) {
                // The stored weight is converted from the body's own unit by a converter built for
                // the current setting, so the text matches the unit shown in the hint.
                inputWeight.setText(String.valueOf(convertAmountByUnit.getWeightBySetting(body.getBodyWeight(), body.getBodyUnit())));
            }
            inputNote.setText(body.getBodyNote());
            dateTx.setText(body.getBodyDate());
            timeTx.setText(body.getBodyTime());
            // Stored photos carry nonzero ids, which keeps saveBody from inserting them a second
            // time.
            photoList.addAll(db.getAllPhotoByBodyId(body.getBodyID()));
            // Delete is offered only for an existing record.
            findViewById(R.id.body_button_delete).setVisibility(View.VISIBLE);
        } else {
            setTitle(R.string.body_add_title);
            Date now = new Date();
            // Locale.US keeps the digits ASCII, so the parseInt calls in the click handlers can
            // read the text back.
            dateTx.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now));
            timeTx.setText(new SimpleDateFormat("HH:mm", Locale.US).format(now));
        }

        // The shown texts are the stored forms, "yyyy-MM-dd" and "HH:mm".
        dateTx.setOnClickListener(v -> {
            // The split gives year, month and day. The text holds a 1-based month and the dialog
            // takes a 0-based one, hence -1 here and +1 in the callback: "2021-03-05" opens on
            // month 2 and picking that day writes "2021-03-05" again.
            String[] date = dateTx.getText().toString().split("-");
            DatePickerDialog datePicker = new DatePickerDialog(this, (picker, year, month, day) ->
                    dateTx.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)),
                    Integer.parseInt(date[0]), Integer.parseInt(date[1]) - 1, Integer.parseInt(date[2]));
            // Dates after today cannot be picked, as in the record dialogs.
            datePicker.getDatePicker().setMaxDate(System.currentTimeMillis());
            datePicker.show();
        });
        // The callback receives hourOfDay from 0 to 23, so the stored text stays 24-hour even
        // though false asks the dialog for a 12-hour display.
        timeTx.setOnClickListener(v -> new TimePickerDialog(this, (picker, hour, minute) ->
                timeTx.setText(String.format(Locale.US, "%02d:%02d", hour, minute)),
                dateHelper.getHoursFormat(timeTx.getText().toString()),
                dateHelper.getMinsFormat(timeTx.getText().toString()), false).show());

        photoRecyclerView = findViewById(R.id.body_photo_recycler);
        photoRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // 4 dp converted to pixels: at a density of 2.75, round(11.0) gives 11 px of spacing,
        // including the outer edges.
        photoRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, Math.round(4 * getResources().getDisplayMetrics().density), true));
        photoRecyclerView.setAdapter(new PhotoGridAdapter());

        findViewById(R.id.body_button_add_photo).setOnClickListener(v -> pickPhoto.launch("image/*"));
        findViewById(R.id.body_button_save).setOnClickListener(v -> saveBody());
        // Photos are deleted before the body itself. The result echoes the POSITION it was started
        // with (default 0) so the caller knows which entry to drop.
        findViewById(R.id.body_button_delete).setOnClickListener(v -> {
            db.deleteAllPhotoByBody(body);
            db.deleteBody(body);
            setResult(RESULT_OK, new Intent().putExtra("IS_DELETE", true)
                    .putExtra("POSITION", getIntent().getIntExtra("POSITION", 0)));
            finish();
        });
    }

    private void addPhoto(Uri uri) {
        // No uri when the picker is closed without a choice.
        if (uri == null) return;
        try {
            // openInputStream throws FileNotFoundException when the uri cannot be opened; that
            // case is caught below and no photo is added.
            Bitmap bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(uri));
            // Scaled to at most 800 px a side: a stored photo row must fit a 2 MB cursor window
            // when the list reads it back.
            float scale = Math.min(1f, 800f / Math.max(bitmap.getWidth(), bitmap.getHeight()));
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale), Math.round(bitmap.getHeight() * scale), true);
            // A Photo built from bytes alone has id 0, which marks it as new for saveBody.
            photoList.add(new Photo(dbBitmapUtility.getBytes(bitmap)));
            photoRecyclerView.getAdapter().notifyDataSetChanged();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the weight against MinMaxBody, then adds or updates the body and its photos. An add
     * returns the Body with its new id and its index in getAllBodys order.
     */
    private void saveBody() {
        // Only "cm-kg" selects the kilogram bounds and messages; any other unit setting is checked
        // against the pound bounds.
        boolean isKg = unitSetting.equals("cm-kg");
        String weightText = inputWeight.getText().toString().trim();
        double weight = 0;
        // Clears an earlier error so a now valid entry is not still flagged.
        layoutWeight.setError(null);
        // An empty field skips every check and is saved as 0.
        if (!weightText.isEmpty()) {
            try {
                weight = Double.parseDouble(weightText);
            } catch (NumberFormatException e) {
                layoutWeight.setError(getString(R.string.number_format_error_weight));
                return;
            }
            if (weight < (isKg ? MinMaxBody.MIN_WEIGHT_KG : MinMaxBody.MIN_WEIGHT_LB)) {
                layoutWeight.setError(getString(isKg ? R.string.er_weight_kg_less : R.string.er_weight_lb_less));
                return;
            }
            if (weight > (isKg ? MinMaxBody.MAX_WEIGHT_KG : MinMaxBody.MAX_WEIGHT_LB)) {
                layoutWeight.setError(getString(isKg ? R.string.er_weight_kg_over : R.string.er_weight_lb_over));
                return;
            }
        }
        // One timestamp serves as the new body's creation stamp and as the stamp of each photo
        // inserted below.
        String now = dateHelper.getDatetimeNowDatatabaseFormat();
        String note = inputNote.getText().toString();
        String date = dateTx.getText().toString();
        String time = timeTx.getText().toString();
        Intent result = new Intent();
        // The existing Body is changed in place. Its unit is overwritten with the current setting
        // because the weight was typed in that unit.
        if (isUpdate) {
            body.setBodyWeight(weight);
            body.setBodyUnit(unitSetting);
            body.setBodyNote(note);
            body.setBodyDate(date);
            body.setBodyTime(time);
            db.updateBody(body);
            for (Photo photo : removedPhotoList) {
                db.deletePhotoID(photo);
            }
            result.putExtra("IS_DELETE", false);
        } else {
            body = new Body(weight, unitSetting, note, date, time, now);
            // addBody returns the row id as a long, which is cast to the int id that Body holds.
            body.setBodyID((int) db.addBody(body));
            // The new record's index is found by scanning getAllBodys for its id. For example, if
            // the new id sits third in that order, position is 2, and the caller uses it to place
            // the entry.
            List<Body> bodyList = db.getAllBodys();
            int position = 0;
            while (bodyList.get(position).getBodyID() != body.getBodyID()) {
                position++;
            }
            result.putExtra("EXTRA_DATA", body).putExtra("POSITION", position);
        }
        // Only photos with id 0 are inserted; stored ones are already linked. Each new photo takes
        // body.getBodyID(), which in add mode exists only after addBody above, so this loop has to
        // come after both branches.
        for (Photo photo : photoList) {
            if (photo.getPhotoId() == 0) {
                db.addPhoto(new Photo(photo.getPhotoImage(), body.getBodyID(), now));
            }
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Every photo of the record, each in a photo_list_item2 card; a tap removes it. PhotoAdapter2
     * shows at most three, so it cannot serve for editing.
     */
    private class PhotoGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // An anonymous subclass, since RecyclerView.ViewHolder is abstract; the cell is looked
            // up again on each bind.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.photo_list_item2, parent, false)) {};
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((ImageView) holder.itemView.findViewById(R.id.photo))
                    .setImageBitmap(dbBitmapUtility.getImage(photoList.get(position).getPhotoImage()));
            holder.itemView.setOnClickListener(v -> {
                // getAdapterPosition is read at tap time rather than the bound position, because
                // removals shift the items and a captured index would point at the wrong photo.
                Photo photo = photoList.remove(holder.getAdapterPosition());
                // A new photo is simply dropped from memory; a stored one is queued so saveBody
                // can delete its row.
                if (photo.getPhotoId() != 0) {
                    removedPhotoList.add(photo);
                }
                // Rebinds every cell so each click listener matches the current list.
                notifyDataSetChanged();
            });
        }

        @Override
        public int getItemCount() {
            return photoList.size();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow leaves without saving, like the back button.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
