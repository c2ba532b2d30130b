/*
 * Checks the hub's report item: it writes a PDF into the app's external files folder, draws the
 * current profile and its records into pages, and sends the file out through a chooser.
 * Robolectric has no real PDF writer, so two shadows cooperate: ShadowPage collects each page's
 * canvas the first time the report asks for it, and ShadowPdfDocument, when the document is
 * written, puts out a "page" line for each collected canvas followed by the text drawn on it. The
 * test splits the file on those lines to count pages and search their text. The static canvas list
 * links the two shadows and is cleared by the resetter between tests.
 */
package com.melmemex.bmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import androidx.core.content.FileProvider;

import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Model.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** The hub's report item writes a PDF of the current profile and its records and shares it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ExportReportTest.ShadowPdfDocument.class, ExportReportTest.ShadowPage.class})
public class ExportReportTest {

    @Test
    public void reportOfTheCurrentProfileIsWrittenAndShared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // storeUser() adds an age-30 user and one record; the user added next is 41.
        DatabaseHelper db = LaunchApp.storeUser();
        // The profile edited later is a new, last row; 11 records fill page 1 (10 rows) and one more.
        db.addUser(new User("Male", 41, "cm-kg", 180, 0, 80, 75, "2030-01-01 00:00", "2026-01-01 08:00"));
        for (int day = 2; day <= 11; day++) {
            // Days 2 to 11 add ten records with zero-padded days and weights from 79.8 (80 - 0.2)
            // down to 78.9, for 11 in all with the stored one.
            db.addRecord(new Record(false, 80 - day / 10.0, "cm-kg", String.format("2026-01-%02d", day), "08:00"));
        }
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        ProfileDetail hub = Robolectric.buildActivity(ProfileDetail.class).setup().get();

        shadowOf(hub).clickMenuItem(R.id.menu_weight_report);

        // Report names are PERFECT_BMI_REPORT_ followed by 14 digits and .pdf.
        File[] reports = app.getExternalFilesDir(null).listFiles((dir, name) -> name.matches("PERFECT_BMI_REPORT_\\d{14}\\.pdf"));
        assertEquals(1, reports.length);
        // Splitting on the "page" lines gives an empty piece before the first one, so 3 pieces
        // mean 2 pages: 10 rows on the first page and the 11th on the second.
        String[] pages = new String(Files.readAllBytes(reports[0].toPath())).split("page\\n");
        assertEquals(3, pages.length);
        // The first page shows age 41, so the report uses the last-added profile, not the first
        // one.
        assertTrue(pages[1], pages[1].contains(app.getString(R.string.user_age) + ": 41"));
        Intent chooser = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream is the file's content uri under the app's FileProvider authority, not
        // a file path.
        assertEquals(FileProvider.getUriForFile(app, "com.melmemex.bmi.fileprovider", reports[0]),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    /**
     * Robolectric has no native PDF writer. This stand-in gives the document and its pages a
     * handle and writes, for each page, a "page" line and the text drawn on that page's canvas.
     */
    @Implements(PdfDocument.class)
    public static class ShadowPdfDocument {
        /**
         * Canvases in the order of their first getCanvas() call, one per page.
         */
        static final List<Canvas> canvases = new ArrayList<>();

        @Implementation
        protected long nativeCreateDocument() {
            // A fixed handle; the writer below never reads it.
            return 1;
        }

        @Implementation
        protected static long nativeStartPage(long doc, int width, int height, int left, int top, int right, int bottom) {
            // Each page gets its own new canvas, whose wrapper serves as the page handle.
            return new Canvas().getNativeCanvasWrapper();
        }

        @Implementation
        protected void nativeWriteTo(long doc, OutputStream out, byte[] chunk) throws IOException {
            // The document handle and chunk are ignored; the output comes only from the collected
            // canvases.
            for (Canvas canvas : canvases) {
                ShadowCanvas drawn = Shadow.extract(canvas);
                out.write("page\n".getBytes());
                // Each drawn string on its own line, from the shadow canvas's text history.
                for (int i = 0; i < drawn.getTextHistoryCount(); i++) out.write((drawn.getDrawnTextEvent(i).text + "\n").getBytes());
            }
        }

        @Resetter
        public static void reset() {
            // Runs between tests, so one test's pages never show up in another's file.
            canvases.clear();
        }
    }

    /** Keeps each page's canvas for the stand-in writer above. */
    @Implements(PdfDocument.Page.class)
    public static class ShadowPage {
        @RealObject
        PdfDocument.Page page;

        @Implementation
        protected Canvas getCanvas() {
            // The page's own private canvas, taken by reflection so the drawing lands on the very
            // object kept in the list.
            Canvas canvas = ReflectionHelpers.getField(page, "mCanvas");
            // Repeated calls for one page keep a single entry, so no page is written twice.
            if (!ShadowPdfDocument.canvases.contains(canvas)) ShadowPdfDocument.canvases.add(canvas);
            return canvas;
        }
    }
}
