/*
 * Renders a user's profile summary and weight history into a PDF with Android's PdfDocument, saves
 * it in the app's external files directory and opens a share chooser for it. exportToPDF draws the
 * first page (title, eight label-value lines, a table header and up to ten history rows), then
 * adds continuation pages of up to fifteen rows each. Rows on continuation pages are placed by a
 * static counter that the static helpers at the end read, reset and advance. Weight, height and
 * BMI cells pass through the conversion helpers, which express stored values in the unit read from
 * settings at construction. The counter is set back to 1 after each export so the next one starts
 * its continuation rows at the top.
 */
package com.melmemex.bmi.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.melmemex.bmi.Calculator;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Model.User;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Holds layout constants, the unit setting and the profile strings built during one export; the
 * text fields are overwritten on every exportToPDF call.
 */
public class ExportPdf {
    public Context context;
    /**
     * Page size in PostScript points, passed to every PageInfo; first-page rows end at y=560 and
     * continuation rows at y=500, both inside the 600 height.
     */
    protected int pageWidth = 550;
    protected int pageHeight = 600;
    protected float headerLineStrokeWidth = 1.5f;
    protected float LineStrokeWidth = 1f;
    protected float headerTextSize = 11;
    protected float TextSize = 10;
    /**
     * Y of the rule above the first-page table header; the second header rule sits rowHeight below
     * at 260, and the column titles at 230 + lineAndTextSpace = 250.
     */
    protected int firstPage1stLineStartY = 230;
    /**
     * Same role on continuation pages: rules at y=20 and y=50, with titles drawn at the constant
     * y=40.
     */
    protected int nextPage1stLineStartY = 20;
    /**
     * Vertical spacing of table rows, used on the first page and on continuation pages.
     */
    protected int rowHeight = 30;
    protected int lineAndTextSpace = 20;
    /**
     * Row slot on continuation pages, running from 1 to 15; being static, it is shared by every
     * instance and keeps its value between exports until resetCount sets it.
     */
    protected static int count = 1;
    protected LocalData localData;
    protected DateHelper dateHelper;
    protected ConvertAmountByUnit convertAmountByUnit;
    protected DatabaseHelper db;
    protected String sexTx;
    protected String targetDateTx;
    protected String currentWeightTx;
    protected String targetWeightTx;
    protected String heightTx;
    protected String currentBmiTx;
    /**
     * Read once in the constructor; "cm-kg" selects kg and cm output, and any other value selects
     * lb and ft/in.
     */
    protected String unitSetting;

    /**
     * The unit setting is captured here, so a setting changed later is not seen by this instance;
     * convertAmountByUnit is built for that same unit.
     */
    public ExportPdf(Context context, DatabaseHelper db) {
        this.context = context;
        this.db = db;
        localData = new LocalData(context);
        dateHelper = new DateHelper(context);
        unitSetting = localData.getUnit();
        convertAmountByUnit = new ConvertAmountByUnit(unitSetting);
    }

    /**
     * Draws, saves and shares the report. recordList is drawn in its given order, numbered from 1,
     * and each row's change compares that entry with the one after it in the list.
     */
    public void exportToPDF(List<Record> recordList, List<User> userList) {
        // The last user row is the current profile. userList must not be empty, and
        // db.getLastRecord() must return a record. Otherwise this method throws before any page is drawn.
        User user = userList.get(userList.size() - 1);
        Record lastRecord = db.getLastRecord();

        sexTx = user.getUserSex();
        targetDateTx = dateHelper.convertDateToStringFormat(user.getUserDateGoal());
        // Current weight and BMI come from db.getLastRecord(), independent of recordList; both
        // weights are converted to the setting unit and suffixed with kg or lb.
        currentWeightTx = getWeightBySetting(lastRecord.getRecordWeight(), lastRecord.getRecordWeightUnit(), unitSetting) + " " + getUnitFormat(unitSetting);
        targetWeightTx = getWeightBySetting(user.getUserWeightGoal(), user.getUserUnit(), unitSetting) + " " + getUnitFormat(unitSetting);
        if (unitSetting.equals("cm-kg")) {
            // These helpers return nothing and only set heightTx. They must run before
            // stringValue[4] reads it.
            ftInToCm(user.getUserHeight(), user.getUserHeight2(), user.getUserUnit(), unitSetting);
        } else {
            cmToFtInch(user.getUserHeight(), user.getUserHeight2(), user.getUserUnit(), unitSetting);
        }
        // BMI of that last record against the profile height; the double becomes text by string
        // concatenation.
        currentBmiTx = getBmi(user.getUserHeight(), user.getUserHeight2(), user.getUserUnit(), lastRecord.getRecordWeight(), lastRecord.getRecordWeightUnit(), unitSetting) + "";

        Log.d("A", "true");
        PdfDocument pdfDocument = new PdfDocument();
        //Khai báo mội bút vẽ
        Paint paint = new Paint();

        // Page number 1; continuation pages are numbered i + 2.
        PdfDocument.PageInfo documentPageInfo = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, 1).create();
        Log.d("B", "true");
        PdfDocument.Page documentPage1 = pdfDocument.startPage(documentPageInfo);

        Log.d("C", "true");
        Canvas canvas1 = documentPage1.getCanvas();
        Log.d("D", "true");

        //Ngày trong file pdf
        String stringValue[] = new String[8];
        Date date = new Date();
        // The print date uses a constant dd-MM-yyyy pattern, while history dates go through
        // dateHelper. The same Date object is reused for the file name, so both carry the same
        // moment.
        stringValue[0] = new SimpleDateFormat("dd-MM-yyyy").format(date);

        //Tiêu đề PERFECT BMI
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(20f);
        paint.setFakeBoldText(true);
        // Centered text is anchored at half the page width (275) with baseline y=20; the report
        // title below uses y=40.
        canvas1.drawText("PERFECT BMI", documentPageInfo.getPageWidth()/2, 20, paint);

        //Tiêu đề BMI report
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14f);
        paint.setFakeBoldText(true);

        canvas1.drawText(context.getResources().getString(R.string.weight_report), documentPageInfo.getPageWidth()/2, 40, paint);

        //Nội dung ngày
        String[] stringHeader = new String[8];
        stringHeader[0] = context.getResources().getString(R.string.print_date) + ": ";
        stringHeader[1] = context.getResources().getString(R.string.user_weight) + ": ";
        stringHeader[2] = context.getResources().getString(R.string.user_age) + ": ";
        stringHeader[3] = context.getResources().getString(R.string.sex) + ": ";
        stringHeader[4] = context.getResources().getString(R.string.user_height) + ": ";
        stringHeader[5] = context.getResources().getString(R.string.current_BMI) + ": ";
        stringHeader[6] = context.getResources().getString(R.string.set_target_weight) + ": ";
        stringHeader[7] = context.getResources().getString(R.string.set_target_date) + ": ";

        stringValue[1] = currentWeightTx;
        stringValue[2] = user.getUserAge()+"";
        stringValue[3] = getSexFormat(user.getUserSex());
        stringValue[4] = heightTx;
        stringValue[5] = currentBmiTx;
        stringValue[6] = targetWeightTx;
        stringValue[7] = targetDateTx;

        //Vẽ nội dung ngày
        for (int i = 0; i < 8; i++) {
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(TextSize);
            paint.setFakeBoldText(false);

            // Baselines at 50 + (i+1)*20 put the eight lines at y=70 through 210, above the table
            // rule at 230. stringHeader and stringValue must keep matching indexes.
            canvas1.drawText(stringHeader[i] + stringValue[i], 16, 50 + (i+1) * 20 , paint);
            Log.d("E", "true");
        }

        //Vẽ line đầu tiên của trang
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(TextSize);
        // Stroke width stays on the Paint until changed, so each row loop sets LineStrokeWidth
        // again before drawing its thinner rules.
        paint.setStrokeWidth(headerLineStrokeWidth);
        paint.setFakeBoldText(true);

        canvas1.drawLine(16, firstPage1stLineStartY, documentPageInfo.getPageWidth() - 16, firstPage1stLineStartY, paint);

        //Vẽ line thứ hai của trang
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(TextSize);
        paint.setStrokeWidth(headerLineStrokeWidth);
        paint.setFakeBoldText(true);

        canvas1.drawLine(16, firstPage1stLineStartY + rowHeight, documentPageInfo.getPageWidth() - 16, firstPage1stLineStartY + rowHeight, paint);

        //Vẽ nội dung của lịch sử của Người dùng
        //Tiêu đề "No"
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(headerTextSize);
        paint.setFakeBoldText(true);

        // The column x positions 22, 60, 120, 190, 280 and 340 are shared by titles and cells on
        // all pages; moving a column means changing it in both row loops and both header blocks.
        canvas1.drawText(context.getResources().getString(R.string.no), 22, firstPage1stLineStartY + lineAndTextSpace, paint);

        //Tiêu đề "Change"
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(headerTextSize);
        paint.setFakeBoldText(true);

        canvas1.drawText(context.getResources().getString(R.string.change), 60, firstPage1stLineStartY + lineAndTextSpace, paint);

        //Tiêu đề "Weight+Unit"
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(headerTextSize);
        paint.setFakeBoldText(true);

        canvas1.drawText(context.getResources().getString(R.string.weight_text), 120, firstPage1stLineStartY + lineAndTextSpace, paint);

        //Tiêu đề "Date"
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(headerTextSize);
        paint.setFakeBoldText(true);

        canvas1.drawText(context.getResources().getString(R.string.date), 190, firstPage1stLineStartY + lineAndTextSpace, paint);

        //Tiêu đề "BMI"
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(headerTextSize);
        paint.setFakeBoldText(true);

        canvas1.drawText("BMI", 280, firstPage1stLineStartY + lineAndTextSpace, paint);

        //Tiêu đề "Note"
        paint.setTextAlign(Paint.Align.LEFT);
        paint.setTextSize(headerTextSize);
        paint.setFakeBoldText(true);

        canvas1.drawText(context.getResources().getString(R.string.note), 340, firstPage1stLineStartY + lineAndTextSpace, paint);

        // Counts continuation pages as the ceiling of (size - 10) / 15. Example: 26 records leave
        // 16, and 16/15 = 1 with remainder 1, so 2 pages; 25 records leave exactly 15, so 1 page;
        // 10 or fewer give 0.
        int numberOfPage = 0;
        if ((recordList.size() - 10) <= 0) {
            numberOfPage = 0;
        } else if ((recordList.size() - 10) % 15 > 0 ) {
            numberOfPage = (recordList.size() - 10) / 15 + 1;
        } else {
            numberOfPage = (recordList.size() - 10) / 15;
        }
        Log.d("Number of page:",String.valueOf(numberOfPage));
        // Only the first ten records fit under the header block.
        for (int i = 0; i < Math.min(recordList.size(), 10); i++) {
            //Vẽ line dưới của dòng
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(TextSize);
            paint.setStrokeWidth(LineStrokeWidth);
            paint.setFakeBoldText(true);

            // Row i's bottom rule is at 260 + (i+1)*30, so the tenth row ends at y=560.
            canvas1.drawLine(16, (firstPage1stLineStartY + rowHeight) + (i+1) * rowHeight, documentPageInfo.getPageWidth() - 16, (firstPage1stLineStartY + rowHeight) + (i+1) * rowHeight, paint);

            //Vẽ các cột nội dung
            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(TextSize);
            paint.setFakeBoldText(false);

            // The text baseline sits 10 above its row's bottom rule, at 250 + 30*(i+1): row 1 at
            // 280, row 10 at 550.
            canvas1.drawText(String.valueOf(i + 1), 22, (firstPage1stLineStartY + rowHeight - 10) + rowHeight * (i + 1), paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(TextSize);
            paint.setFakeBoldText(false);

            // getChange locates the record with indexOf, which returns the first equal element, so
            // the change is measured against the element following that match.
            canvas1.drawText(getChangeFormat(getChange(recordList, recordList.get(i))), 60, (firstPage1stLineStartY + rowHeight - 10) + rowHeight * (i+ 1), paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(TextSize);
            paint.setFakeBoldText(false);

            // The weight is rounded to two decimals before conversion, e.g. 70.456 becomes 70.46;
            // the converted value is not rounded again here.
            canvas1.drawText(getWeightBySetting(Math.round(recordList.get(i).getRecordWeight() * 100.0) / 100.0,recordList.get(i).getRecordWeightUnit(),unitSetting)+ " " + getUnitFormat(unitSetting), 120, (firstPage1stLineStartY + rowHeight - 10) + rowHeight * (i + 1), paint);

            // Alignment is not set here; LEFT carries over from the previous cell.
            paint.setTextSize(TextSize);
            paint.setFakeBoldText(false);

            canvas1.drawText(dateHelper.convertDateToStringFormat(recordList.get(i).getRecordDate()), 190, (firstPage1stLineStartY + rowHeight - 10) + rowHeight * (i + 1), paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(TextSize);
            paint.setFakeBoldText(false);
            canvas1.drawText(getBmi(user.getUserHeight(),user.getUserHeight2(),user.getUserUnit(),recordList.get(i).getRecordWeight(), recordList.get(i).getRecordWeightUnit(),unitSetting) + "", 280, (firstPage1stLineStartY + rowHeight - 10) + rowHeight * (i + 1), paint);

            paint.setTextAlign(Paint.Align.LEFT);
            paint.setTextSize(TextSize);
            paint.setFakeBoldText(false);

            // A null note becomes an empty cell.
            canvas1.drawText(recordList.get(i).getRecordNote() != null ? recordList.get(i).getRecordNote() : "", 340, (firstPage1stLineStartY + rowHeight - 10) + rowHeight * (i + 1), paint);
            Log.d("So Dong: ", String.valueOf(i));
        }

        // The page must be finished before the next startPage, since PdfDocument allows only one
        // open page at a time.
        pdfDocument.finishPage(documentPage1);
        Log.d("G", "true");

        Log.d("HK", "true final");

        //Tạo trang mới nếu danh sách lịch sử vượt quá 10 dòng của trang đầu
        if (numberOfPage > 0) {
            for (int i = 0; i < numberOfPage; i++) {
                PdfDocument.PageInfo documentPageInfoN = new PdfDocument.PageInfo.Builder(pageWidth, pageHeight, i + 2).create();
                PdfDocument.Page documentPage = pdfDocument.startPage(documentPageInfoN);
                Canvas canvas2 = documentPage.getCanvas();

                //Vẽ line đầu tiên của trang mới
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(TextSize);
                paint.setStrokeWidth(headerLineStrokeWidth);
                paint.setFakeBoldText(true);

                // Continuation header: rules at y=20 and y=50 (nextPage1stLineStartY + rowHeight),
                // with the column titles between them at y=40.
                canvas2.drawLine(16, nextPage1stLineStartY, documentPageInfoN.getPageWidth() - 16, nextPage1stLineStartY, paint);

                //Vẽ line thứ hai cho trang mới
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(TextSize);
                paint.setStrokeWidth(headerLineStrokeWidth);
                paint.setFakeBoldText(true);

                canvas2.drawLine(16, nextPage1stLineStartY + rowHeight, documentPageInfoN.getPageWidth() - 16, nextPage1stLineStartY + rowHeight, paint);

                //Vẽ nội dung trang mới của lịch sử của Người dùng
                //Tiêu đề "No"
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(headerTextSize);
                paint.setFakeBoldText(true);

                canvas2.drawText(context.getResources().getString(R.string.no), 22, 40, paint);

                //Tiêu đề "Change"
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(headerTextSize);
                paint.setFakeBoldText(true);

                canvas2.drawText(context.getResources().getString(R.string.change), 60, 40, paint);

                //Tiêu đề "Weight+Unit"
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(headerTextSize);
                paint.setFakeBoldText(true);

                canvas2.drawText(context.getResources().getString(R.string.weight_text), 120, 40, paint);

                //Tiêu đề "Date"
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(headerTextSize);
                paint.setFakeBoldText(true);
                canvas2.drawText(context.getResources().getString(R.string.date), 190, 40, paint);

                //Tiêu đề "BMI"
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(headerTextSize);
                paint.setFakeBoldText(true);

                canvas2.drawText("BMI", 280, 40, paint);

                //Tiêu đề "Note"
                paint.setTextAlign(Paint.Align.LEFT);
                paint.setTextSize(headerTextSize);
                paint.setFakeBoldText(true);

                canvas2.drawText(context.getResources().getString(R.string.note), 340, 40, paint);

                //Vẽ nội dung các trang mới, mỗi trang tối đa 15 dòng
                int end = i * 15 + 15;

                // With end = 15i + 15, j runs from 10 + 15i through 24 + 15i: page 0 draws records
                // 10 to 24 and page 1 draws 25 to 39, continuing after the ten first-page rows.
                for (int j = end - 5; j < end + 10; j++) {
                    // Only the last page can run past the list; skipped indexes do not advance the
                    // counter.
                    if (j < recordList.size()) {
                        //Vẽ line dưới của dòng
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(TextSize);
                        paint.setStrokeWidth(LineStrokeWidth);
                        paint.setFakeBoldText(true);

                        // Vertical position comes from the static counter rather than from j: slot
                        // c has its rule at 50 + 30c and text at 40 + 30c, so slot 1 is text 70
                        // with rule 80 and slot 15 is text 490 with rule 500.
                        canvas2.drawLine(16, 50 + getCount() * rowHeight, documentPageInfoN.getPageWidth() - 16, 50 + getCount() * rowHeight, paint);

                        //Vẽ các cột nội dung của từng ngày
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(TextSize);
                        paint.setFakeBoldText(false);
                        // Numbering uses j + 1, continuing from the first page, so the first
                        // continuation page begins at 11.
                        canvas2.drawText(String.valueOf((j + 1)), 22, 40 + getCount() * rowHeight, paint);

                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(TextSize);
                        paint.setFakeBoldText(false);
                        canvas2.drawText(getChangeFormat(getChange(recordList, recordList.get(j))), 60, 40 + getCount() * rowHeight, paint);
                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(TextSize);
                        paint.setFakeBoldText(false);

                        canvas2.drawText(getWeightBySetting(Math.round(recordList.get(j).getRecordWeight() * 100.0) / 100.0, recordList.get(j).getRecordWeightUnit(),unitSetting) + " " + getUnitFormat(unitSetting), 120, 40 + getCount() * rowHeight, paint);

                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(TextSize);
                        paint.setFakeBoldText(false);
                        canvas2.drawText(dateHelper.convertDateToStringFormat(recordList.get(j).getRecordDate()), 190, 40 + getCount() * rowHeight, paint);

                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(TextSize);
                        paint.setFakeBoldText(false);
                        canvas2.drawText(getBmi(user.getUserHeight(), user.getUserHeight2(), user.getUserUnit(), recordList.get(j).getRecordWeight(), recordList.get(j).getRecordWeightUnit(), unitSetting) + "", 280, 40 + getCount() * rowHeight, paint);

                        paint.setTextAlign(Paint.Align.LEFT);
                        paint.setTextSize(TextSize);
                        paint.setFakeBoldText(false);

                        canvas2.drawText(recordList.get(j).getRecordNote() != null ? recordList.get(j).getRecordNote() : "", 340, 40 + getCount() * rowHeight, paint);
                        Log.d("J=", String.valueOf(j));

                        Log.d("Count",String.valueOf(getCount()));
                        // Đến dòng thứ 15 thì đặt lại bộ đếm dòng cho trang tiếp theo
                        if(getCount() == 15) {
                            // After slot 15 the counter drops to 0 and the increase() just below
                            // lifts it to 1, so each full page hands the next page the top slot.
                            resetCount(0);
                        }
                        increase();
                    }
                }
                pdfDocument.finishPage(documentPage);
                Log.d("H", "true final");
            }
        }

        Log.d("Hs", "true final");
        File file;
        String name = "PERFECT_BMI_REPORT_" + new SimpleDateFormat("yyyyMMddHHmmss").format(date) + ".pdf";

        // Written to the app-specific external files directory; the name has second resolution, so
        // two exports in the same second share a path and the later write replaces the earlier
        // file.
        file = new File(context.getExternalFilesDir(null), name);
        Log.d("I", String.valueOf(context.getExternalFilesDir(null)));

        // try-with-resources closes the stream before the document is closed below.
        try (FileOutputStream out = new FileOutputStream(file)) {
            pdfDocument.writeTo(out);
            Log.d("J", "true file");
        } catch (IOException e) {
            Toast.makeText(context, "Unable to export PDF file", Toast.LENGTH_SHORT).show();
            // An empty or partial file is not shared as the report.
            file.delete();
        }

        pdfDocument.close();
        // Restores the starting slot, so a later export starts at the top even when this one ended
        // on a partial page that left the counter mid-range.
        resetCount(1);

        // Sharing runs only when the write left a file on disk.
        if (file.exists()) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            Uri uri;

            // From Android N a FileProvider content URI is shared; the authority string must match
            // a provider declared in the manifest, or getUriForFile throws
            // IllegalArgumentException. Older versions share a plain file URI.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                uri = FileProvider.getUriForFile(context, "com.melmemex.bmi.fileprovider", file);
            } else {
                uri = Uri.fromFile(file);
            }

            // The wildcard type lets any app that accepts SEND with a stream appear in the
            // chooser.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
            intent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");

            Intent chooser = Intent.createChooser(intent, "Share File");
            // Grants read and write on the URI to each package resolved for the chooser, in
            // addition to the read flag on the intent itself.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(chooser, PackageManager.MATCH_DEFAULT_ONLY);

            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            context.startActivity(chooser);
        }
    }

    /**
     * Converts only when the record's unit string differs from the setting: with setting "cm-kg"
     * any other unit is treated as lb and converted to kg, otherwise a differing unit is treated
     * as kg and converted to lb. Example: 154 stored as "ft-lb" with setting "cm-kg" goes through
     * convertLbKg.
     */
    public double getWeightBySetting(double weight, String weightUnit, String settingUnit) {
        Calculator calculator = new Calculator();
        if (settingUnit.equals("cm-kg")) {
            if (!weightUnit.equals(settingUnit)) {
                //convert to kg
                weight = calculator.convertLbKg(weight);
            }
        } else {
            if (!weightUnit.equals(settingUnit)) {
                //convert to lb
                weight = calculator.convertKgLb(weight);
            }
        }
        return weight;
    }

    /**
     * Builds the height text in ft and in, converting from cm when the stored unit differs from the setting.
     */
    public void cmToFtInch(double height1, double height2,String currentSetting, String newSetting) {
        // Same unit prints the stored doubles as they are, e.g. "5.0 ft 7.0 in". Otherwise height1
        // is treated as cm and height2 is not used.
        if (currentSetting.equals(newSetting)) {
            heightTx = height1 + " ft " + height2 + " in";
        } else {
            Calculator calculator = new Calculator();
            // Feet are read into a local before the inch conversion runs on the same Calculator
            // instance.
            calculator.convertCmFt(height1);
            int heightFt = calculator.getHeightFt();
            calculator.convertCmIn(height1);
            heightTx = heightFt + " ft "+ calculator.getHeightIn() + " in";
        }
    }

    /**
     * Used when the setting is "cm-kg": same unit prints height1 as cm, e.g. "170.0 cm"; otherwise
     * height1 is truncated to whole feet and height2 is taken as inches.
     */
    public void ftInToCm(double height1, double height2, String currentSetting, String newSetting) {
        if (currentSetting.equals(newSetting)) {
            heightTx = height1 + " cm";
        } else {
            Calculator calculator = new Calculator();
            calculator.convertFtInCm((int) height1, height2);
            heightTx = calculator.getHeightCm() + " cm";
        }
    }
    /**
     * Any setting other than "cm-kg" yields "lb".
     */
    public String getUnitFormat(String settingUnit) {
        return settingUnit.equals("cm-kg") ? "kg" : "lb";
    }

    /**
     * Normalizes to cm and kg before calculateBmi: height is taken as cm, or from whole feet plus
     * inches, according to the user's unit, and weight is kept or converted from lb according to
     * the weight's own unit. The result is read back from the Calculator's state.
     */
    public double getBmi(double userHeight1, double userHeight2, String userUnit, double weight, String weightUnit, String settingUnit) {
        Calculator calculator = new Calculator();
        double bmi = 0;
        if (userUnit.equals("cm-kg")) { //cm-kg
            if (weightUnit.equals("cm-kg")) {
                calculator.calculateBmi(userHeight1, weight);
                bmi = calculator.getBmi();
            } else {
                calculator.calculateBmi(userHeight1, calculator.convertLbKg(weight));
                bmi = calculator.getBmi();
            }
        } else { //ft-lb
            if (weightUnit.equals("cm-kg")) {
                calculator.calculateBmi(calculator.convertFtInCm((int) userHeight1, userHeight2), weight);
                bmi = calculator.getBmi();
            } else {
                calculator.calculateBmi(calculator.convertFtInCm((int) userHeight1, userHeight2), calculator.convertLbKg(weight));
                bmi = calculator.getBmi();
            }
        }
        return bmi;
    }

    /**
     * Non-negative values get an explicit plus, so a zero change shows "+0.0"; negatives keep
     * their own minus, e.g. "-1.3".
     */
    public String getChangeFormat(double change) {
        return change >= 0 ? "+" + change : change+"";
    }

    /**
     * Returns 0 for the last list element, which has no following entry. Both weights pass through
     * convertAmountByUnit first, so records stored in different units compare in the setting unit.
     */
    public double getChange(List<Record> recordList, Record currentRecord) {
        double change = 0;
        int currentRecordIndex = recordList.indexOf(currentRecord);

        double recentRecordWeight = convertAmountByUnit.getWeightBySetting(currentRecord.getRecordWeight(), currentRecord.getRecordWeightUnit());
        if (currentRecordIndex < recordList.size() - 1) {
            Record previousRecord = recordList.get(currentRecordIndex + 1);
            double lastRecordWeight = convertAmountByUnit.getWeightBySetting(previousRecord.getRecordWeight(), previousRecord.getRecordWeightUnit());
            change = recentRecordWeight - lastRecordWeight;
            // Rounds to one decimal with HALF_UP on the exact binary value: 70.0 - 71.25 = -1.25
            // becomes -1.3, since HALF_UP rounds ties away from zero.
            change = new BigDecimal(change).setScale(1,RoundingMode.HALF_UP).doubleValue();
        }
        return change;
    }

    /**
     * Only the exact string "Male" maps to the male label; any other value gets the female label.
     */
    public String getSexFormat(String userSex) {
        return userSex.equals("Male") ? context.getResources().getString(R.string.user_male) : context.getResources().getString(R.string.user_female);
    }

    /**
     * Static accessors for the continuation-page row slot, shared by all instances.
     */
    public static int getCount() {
        return count;
    }

    public static void increase() {
        count++;
    }

    public static void resetCount(int initialValue) {
        count = initialValue;
    }
}
