/*
 * Covers body records from the hub's Body tab (tab index 3) through AddBodyRecordActivity. The tab
 * starts that screen for a result from its FAB or a row tap; started() builds the screen from the
 * still-queued request, type(), pickPhoto() and save() fill and submit it, and returnTo() takes
 * the same request off the queue and hands the screen's result back to the hub. Because started()
 * only peeks and returnTo() consumes, every started screen must be returned before the next one
 * starts. The tests cover add, edit and delete, weight limits per unit, date and time entry with
 * list order, photo removal in the edit grid, and blurring of a row's third photo.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Body;
import com.melmemex.bmi.Model.Photo;
import com.melmemex.bmi.utils.BlurBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.List;

/** Body records from the hub's Body tab through AddBodyRecordActivity. */
@RunWith(RobolectricTestRunner.class)
public class BodyRecordTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A second helper on the same application reads what the screens wrote, so database assertions
     * see their saves.
     */
    private final DatabaseHelper db = new DatabaseHelper(app);
    /**
     * Set by openBodyTab(); tests that build the screen directly leave these null.
     */
    private ProfileDetail hub;
    private View tab;

    @Before
    public void storeUser() {
        // Every test starts with notification access and the sign-up data in place.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        LaunchApp.storeUser();
    }

    /** The hub as the app shows it, on its Body tab. */
    private void openBodyTab() {
        hub = Robolectric.buildActivity(ProfileDetail.class).setup().get();
        ((TabLayout) hub.findViewById(R.id.tabLayout)).getTabAt(3).select();
        // Idling runs the tab switch and the fragment work it posts, so the Body tab's view exists
        // before the search.
        idle();
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) {
            // If no BodyFragment is attached, tab stays null and later lookups fail.
            if (f instanceof BodyFragment) tab = f.getView();
        }
    }

    /** The screen the tab started for a result (FAB or row tap). */
    private AddBodyRecordActivity started() {
        // Peek, not get: the request stays queued so returnTo() can pair it with the screen's
        // result.
        return Robolectric.buildActivity(AddBodyRecordActivity.class,
                shadowOf(hub).peekNextStartedActivityForResult().intent).setup().get();
    }

    /** The finished screen's result handed back to the tab. */
    private void returnTo(Activity screen) {
        // Only a screen that called finish has a result to return.
        assertTrue(screen.isFinishing());
        // getNextStartedActivityForResult removes the request, so the next started() sees the
        // following one.
        shadowOf(hub).receiveResult(shadowOf(hub).getNextStartedActivityForResult().intent,
                shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
        // The hub hands the result to the tab, which refreshes its list during this idle.
        idle();
    }

    /** A tap on a list row, which RecyclerTouchListener reads from the touch events. */
    private void tapRow(RecyclerView list, int position) {
        // A second tap soon after the first would count as a double tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Only a laid-out row is found here; an off-screen position gives null.
        View row = list.getLayoutManager().findViewByPosition(position);
        // A point 5 pixels inside the row's top-left corner, so findChildViewUnder picks that row.
        float x = row.getLeft() + 5, y = row.getTop() + 5;
        long t = SystemClock.uptimeMillis();
        // Down and up 10 ms apart at one point are well short of a long press, so the detector in
        // RecyclerTouchListener reports a single tap on the up event, and onClick gets the row's
        // adapter position.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Picks a small image through the gallery request the screen sends. */
    private void pickPhoto(Activity screen) {
        // The uptime suffix gives each pick its own uri, so streams registered by earlier picks
        // are not reused.
        Uri uri = Uri.parse("content://media/external/images/" + SystemClock.uptimeMillis());
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A real 40×30 PNG, so the screen gets decodable image bytes from the resolver.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(app.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        screen.findViewById(R.id.body_button_add_photo).performClick();
        // The gallery request is taken off the queue and must ask for any image type.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals("image/*", pick.getType());
        // The reply carries the uri as its data, as a gallery pick does.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /**
     * Sets the field text directly; no key events are sent.
     */
    private static void type(Activity screen, String weight) {
        ((TextInputEditText) screen.findViewById(R.id.body_input_weight)).setText(weight);
    }

    private static void save(Activity screen) {
        screen.findViewById(R.id.body_button_save).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A hidden weight view reads as "", so a row saved without a weight compares equal to an empty
     * string.
     */
    private static String weightShown(RecyclerView list, int position) {
        TextView weight = list.getLayoutManager().findViewByPosition(position).findViewById(R.id.body_weight);
        return weight.getVisibility() == View.VISIBLE ? weight.getText().toString() : "";
    }

    @Test
    public void addEditDeleteBodyRecord() {
        openBodyTab();
        RecyclerView list = tab.findViewById(R.id.recycler_view_body);
        // With no records yet, the empty-list view is showing.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.body_list_no_dada).getVisibility());

        tab.findViewById(R.id.fab).performClick();
        AddBodyRecordActivity add = started();
        type(add, "80");
        pickPhoto(add);
        save(add);
        returnTo(add);
        // The first stored body has weight 80 and one photo linked by its id.
        Body body = db.getAllBodys().get(0);
        assertEquals(80, body.getBodyWeight(), 0);
        assertEquals(1, db.getAllPhotoByBodyId(body.getBodyID()).size());
        assertEquals(View.GONE, tab.findViewById(R.id.body_list_no_dada).getVisibility());
        // 80 is shown with one decimal and the kilogram unit: "80.0 kg".
        assertEquals("80.0 kg", weightShown(list, 0));

        tapRow(list, 0);
        AddBodyRecordActivity edit = started();
        // The edit screen opens with the stored weight in the field.
        assertEquals("80.0", ((TextView) edit.findViewById(R.id.body_input_weight)).getText().toString());
        type(edit, "82.5");
        save(edit);
        returnTo(edit);
        assertEquals(82.5, db.getAllBodys().get(0).getBodyWeight(), 0);
        // Saving an edit without touching photos keeps the single photo.
        assertEquals(1, db.getAllPhotoByBodyId(body.getBodyID()).size());
        assertEquals("82.5 kg", weightShown(list, 0));

        tapRow(list, 0);
        AddBodyRecordActivity delete = started();
        delete.findViewById(R.id.body_button_delete).performClick();
        returnTo(delete);
        assertEquals(0, db.getBodyCount());
        // Deleting the body also removes its photos.
        assertEquals(0, db.getPhotosCount());
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, tab.findViewById(R.id.body_list_no_dada).getVisibility());
    }

    @Test
    public void weightLimitsFollowTheUnitAndAnEmptyWeightIsHidden() {
        openBodyTab();
        tab.findViewById(R.id.fab).performClick();
        AddBodyRecordActivity add = started();
        TextInputLayout layout = add.findViewById(R.id.body_layout_weight);
        // 29.9 and 650.1 are both refused: the screen stays open and the weight layout shows an
        // error.
        for (String weight : new String[]{"29.9", "650.1"}) {
            type(add, weight);
            save(add);
            assertFalse(weight, add.isFinishing());
            assertTrue(weight, layout.getError() != null);
        }
        type(add, "");
        save(add);
        returnTo(add);
        // An empty weight is saved as 0, and the list row hides the weight.
        assertEquals(0, db.getAllBodys().get(0).getBodyWeight(), 0);
        assertEquals("", weightShown(tab.findViewById(R.id.recycler_view_body), 0));

        // In pounds 65.9 is below the limit, though it is above the kilogram one.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("Unit", "in-lb").commit();
        // Built with no intent, so this is a plain add screen that reads the new unit setting.
        AddBodyRecordActivity lb = Robolectric.buildActivity(AddBodyRecordActivity.class).setup().get();
        type(lb, "65.9");
        save(lb);
        assertFalse(lb.isFinishing());
        // Only the earlier empty-weight record exists; the pound entry was not saved.
        assertEquals(1, db.getBodyCount());
    }

    @Test
    public void pickedDateAndTimeAreStoredPaddedAndTheRowLandsInDateOrder() {
        // One record is already stored with a later date than the one picked below.
        db.addBody(new Body(70.0, "cm-kg", "", "2020-02-01", "08:00", "2020-02-01 08:00:00"));
        openBodyTab();
        tab.findViewById(R.id.fab).performClick();
        AddBodyRecordActivity add = started();
        type(add, "71");
        add.findViewById(R.id.body_date_tx).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Month index 0 is January, so this picks the fifth of January.
        date.updateDate(2020, 0, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        add.findViewById(R.id.body_time_tx).performClick();
        TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Hour 7 and minute 5 must be stored padded as "07:05".
        time.updateTime(7, 5);
        time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        save(add);
        returnTo(add);

        List<Body> bodies = db.getAllBodys();
        // The picked record is second in the database list, and its date and time have two-digit
        // fields.
        assertEquals("2020-01-05 07:05", bodies.get(1).getBodyDate() + " " + bodies.get(1).getBodyTime());
        RecyclerView list = tab.findViewById(R.id.recycler_view_body);
        // In the list the later-dated 70 kg row comes first and the new, earlier 71 kg row second,
        // so rows follow date, newest first, not the order they were saved in.
        assertEquals("70.0 kg", weightShown(list, 0));
        assertEquals("71.0 kg", weightShown(list, 1));
    }

    @Test
    public void editGridShowsEveryPhotoAndRemovesTheTappedOneOnSave() {
        Body body = new Body(70.0, "cm-kg", "", "2020-02-01", "08:00", "2020-02-01 08:00:00");
        body.setBodyID((int) db.addBody(body));
        // Four photos with one-byte payloads, all linked to this body.
        for (int i = 0; i < 4; i++) db.addPhoto(new Photo(new byte[]{(byte) i}, body.getBodyID(), "2020-02-01 08:00:00"));
        List<Photo> stored = db.getAllPhotoByBodyId(body.getBodyID());
        // Opens the screen as an edit of list position 0, the way a row tap would.
        Intent intent = new Intent(app, AddBodyRecordActivity.class).putExtra("IS_UPDATE", true)
                .putExtra("BODY_ID", body).putExtra("POSITION", 0);
        AddBodyRecordActivity edit = Robolectric.buildActivity(AddBodyRecordActivity.class, intent).setup().get();
        idle();
        RecyclerView grid = edit.findViewById(R.id.body_photo_recycler);
        assertEquals(4, grid.getAdapter().getItemCount());
        // Tapping the fourth photo (index 3) marks it for removal only.
        grid.getLayoutManager().findViewByPosition(3).performClick();
        idle();
        // Nothing is deleted until save.
        assertEquals(4, db.getAllPhotoByBodyId(body.getBodyID()).size());
        save(edit);

        List<Photo> left = db.getAllPhotoByBodyId(body.getBodyID());
        assertEquals(3, left.size());
        // The photo at index 2 keeps its id, so the removed one is the tapped last photo.
        assertEquals(stored.get(2).getPhotoId(), left.get(2).getPhotoId());
        // The default is true, so this passes only if the result carries IS_DELETE set to false.
        assertFalse(shadowOf(edit).getResultIntent().getBooleanExtra("IS_DELETE", true));
    }

    @Test
    public void thirdPhotoOfARowIsBlurredAndItsRenderScriptReleased() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Body body = new Body(70.0, "cm-kg", "", "2020-02-01", "08:00", "2020-02-01 08:00:00");
        body.setBodyID((int) db.addBody(body));
        // Three decodable photos for the one body, so its row's photo grid has three items.
        for (int i = 0; i < 3; i++) db.addPhoto(new Photo(png.toByteArray(), body.getBodyID(), "2020-02-01 08:00:00"));
        openBodyTab();
        RecyclerView grid = ((RecyclerView) tab.findViewById(R.id.recycler_view_body)).getChildAt(0)
                .findViewById(R.id.recycler_view_photo);
        // The third item carries the "+1" text over its image.
        assertEquals("+1", ((TextView) grid.getLayoutManager().findViewByPosition(2)
                .findViewById(R.id.more_photo)).getText().toString());
        // No close-guard error recorded in the run may have been raised from BlurBuilder, so the
        // blur must release every RenderScript object it opens.
        for (Throwable open : ShadowCloseGuard.getErrors()) {
            for (StackTraceElement at : open.getStackTrace()) assertNotEquals(BlurBuilder.class.getName(), at.getClassName());
        }
    }
}
