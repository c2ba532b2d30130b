/*
 * Shows weight records in a RecyclerView and splices in native ad rows, either once or at every
 * interval, as set by showAdsAfter and showAdsRecurring. getItemCount adds the ad slots to the
 * record count, and getItemViewType marks which adapter positions are ads. onBindViewHolder maps
 * each content position back to a record index with getRealIndexInRecordList. A content row shows
 * the converted weight, the rounded change against the next record, a start flag, a note marker
 * and the reformatted date and time, while an ad row loads a fresh native ad into its template.
 * These position methods must agree on one layout, or rows would skip records or index past the
 * list end.
 */
package com.melmemex.bmi;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.ads.nativetemplates.NativeTemplateStyle;
import com.google.android.ads.nativetemplates.TemplateView;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.nativead.NativeAd;
import com.melmemex.bmi.Model.Record;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.utils.ConvertAmountByUnit;
import com.melmemex.bmi.utils.ThemeHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class RecordsAdapter extends RecyclerView.Adapter<RecordsAdapter.MyViewHolder> {
    private List<Record> recordsList;
    private ConvertAmountByUnit convertAmountByUnit;
    private String unitSetting;
    private Context context;
    private LocalData localData;
    private ThemeHelper themeHelper;

    /**
     * Number of records before an ad slot; 0 turns ads off in every position method, and with
     * showAdsRecurring false only one ad is placed.
     */
    int showAdsAfter;
    boolean showAdsRecurring;
    /**
     * View type codes from getItemViewType; onCreateViewHolder inflates the ad layout only for
     * AD_TYPE and the record row for any other value.
     */
    static final int AD_TYPE = 0;
    static final int CONTENT_TYPE = 1;

    /**
     * The converter is fixed to the unit LocalData holds at construction, while the unit label is
     * read from LocalData again on each bind.
     */
    public RecordsAdapter(Context context,
                          List<Record> recordsList, String unitSetting,
                          int showAdsAfter, boolean showAdsRecurring
                          ) {
        this.recordsList = recordsList;
        this.unitSetting = unitSetting;
        this.context = context;
        this.showAdsAfter = showAdsAfter;
        this.showAdsRecurring = showAdsRecurring;
        localData = new LocalData(context);
        themeHelper = new ThemeHelper(context);
        convertAmountByUnit = new ConvertAmountByUnit(localData.getUnit());
    }

     /**
      * One holder type serves both layouts; findViewById yields null for views the inflated layout
      * lacks, so a record holder has no template and an ad holder has no record views, and binding
      * must touch only the fields of its own view type.
      */
     public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView recordWeight;
        public TextView recordWeightUnit, recordDate, recordTime, recordChange;
        public ImageView recordIsStart,typeNumber;
        public ImageView isNoted;
        TemplateView template;
        NativeAd nativeAd;
        public MyViewHolder(View view) {
            super(view);
            recordIsStart = view.findViewById(R.id.record_is_start);
            typeNumber = view.findViewById(R.id.type_number);
            recordWeight = view.findViewById(R.id.record_weight);
            recordWeightUnit = view.findViewById(R.id.record_weight_unit);
            recordDate = view.findViewById(R.id.record_date);


            recordTime = view.findViewById(R.id.record_time);
            recordChange = view.findViewById(R.id.record_change);
            isNoted = view.findViewById(R.id.is_note);
            template = view.findViewById(R.id.native_ad);


        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if(viewType == AD_TYPE){
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.native_ads, parent, false);
        }else{
            itemView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.record_list_row, parent, false);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {

        if(getItemViewType(position) == CONTENT_TYPE) {
            // Ad slots occupy adapter positions, so the position is shifted down by the ads before
            // it; e.g. with showAdsAfter 3 and recurring ads, position 4 maps to record 3.
            int realPos = getRealIndexInRecordList(position, showAdsAfter, showAdsRecurring);
            Record record = recordsList.get(realPos);
            double recordWeight = convertAmountByUnit.getWeightBySetting(record.getRecordWeight(), record.getRecordWeightUnit());

            // Index of the last record, which has no following record to compare against.
            int sizeOfRecord = recordsList.size() - 1;


            double changeWeight = 0;
            if (realPos < sizeOfRecord) {

                // change is measured against the following record in the list
                Record nextRecord = recordsList.get(realPos + 1);
                double nextRecordWeight = nextRecord.getRecordWeight();
                String unitOfNextRecord = nextRecord.getRecordWeightUnit();

                changeWeight = recordWeight - convertAmountByUnit.getWeightBySetting(nextRecordWeight, unitOfNextRecord);
                BigDecimal bigDecimal = new BigDecimal(changeWeight);
                // Rounding to one decimal, half up, happens before the sign test, so differences
                // under 0.05 in magnitude count as no change; e.g. 70.25 minus 70.0 gives 0.25,
                // which becomes 0.3.
                bigDecimal = bigDecimal.setScale(1, RoundingMode.HALF_UP);
                changeWeight = bigDecimal.doubleValue();

                // Negative means lighter than the next record and positive heavier; the text shows
                // only the magnitude, so the icon and color carry the sign.
                if (changeWeight < 0) {
                    holder.typeNumber.setImageResource(R.drawable.ic_minus_circle_24px);
                    holder.recordChange.setTextColor(Color.parseColor("#4dc3ff"));

                } else if (changeWeight > 0) {
                    holder.typeNumber.setImageResource(R.drawable.ic_add_circle_24px);
                    holder.recordChange.setTextColor(Color.parseColor("#F46287"));

                } else {
                    holder.typeNumber.setImageResource(R.drawable.ic_equal_circle_24px);
                    holder.recordChange.setTextColor(Color.parseColor("#777373"));

                }
            } else {
                // The last record keeps a change of 0 and gets the same look as an unchanged
                // weight.
                holder.typeNumber.setImageResource(R.drawable.ic_equal_circle_24px);
                holder.recordChange.setTextColor(Color.parseColor("#777373"));
            }

            // Start records get the theme's flag icon; others get a transparent image so a
            // recycled holder does not keep an earlier row's flag.
            if (record.getRecordIsStart().toString().equals("true")) {
                themeHelper.setFlagIcon(holder.recordIsStart, localData.getTheme());
            } else {
                holder.recordIsStart.setImageResource(android.R.color.transparent);
            }

            // The weight text is the converted value without rounding, while the change text is
            // the rounded magnitude.
            holder.recordChange.setText(String.valueOf(Math.abs(changeWeight)));
            holder.recordWeight.setText(String.valueOf(recordWeight));
            holder.recordWeightUnit.setText(convertAmountByUnit.getWeightUnitFormat(localData.getUnit()));

            try {
                String dateTimeInput = record.getRecordDate() + " " + record.getRecordTime();
                // Sets the process-wide default locale to the app configuration's locale, so the
                // SimpleDateFormat instances below, built without a locale, use it for month and
                // weekday names.
                Locale.setDefault(context.getResources().getConfiguration().locale);

                // Stored date and time are joined and parsed as year-month-day with 24-hour time;
                // the output is split into a day, abbreviated month and year line and a weekday
                // with time line.
                DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

                Date dt = inputFormat.parse(dateTimeInput);
                DateFormat outputFormatDate = new SimpleDateFormat("dd-MMM-yyyy");
                DateFormat outputFormatTime = new SimpleDateFormat("E,HH:mm");
                String outputDateText = outputFormatDate.format(dt);
                String outputTimeText = outputFormatTime.format(dt);

                holder.recordDate.setText(outputDateText);
                holder.recordTime.setText(outputTimeText);

                if (record.getRecordNote() != null) {
                    if (!record.getRecordNote().equals("")) {
                        holder.isNoted.setVisibility(View.VISIBLE);
                    } else {
                        holder.isNoted.setVisibility(View.GONE);
                    }
                } else {
                    holder.isNoted.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }else{

            holder.template.setVisibility(View.VISIBLE);

            // Initialization and a new AdLoader run on every bind of an ad row, so each time an ad
            // row is bound a new ad is requested.
            MobileAds.initialize(context);

            final String adId = "ca-app-pub-0000000000000000/0000000000";
            AdLoader adLoader = new AdLoader.Builder(context, adId)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().build();

                            holder.template.setStyles(styles);
                            // The callback fills whichever holder was captured when the load
                            // started; the ad it showed before is destroyed.
                            if (holder.nativeAd != null) holder.nativeAd.destroy();
                            holder.nativeAd = nativeAd;
                            holder.template.setNativeAd(nativeAd);
                        }
                    }).build();


            // loadAd returns at once; the listener above fills the template when an ad arrives.
            adLoader.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    public int getItemCount() {

        if(showAdsAfter == 0){
            // if does not show any ads
            // when user select 0 in list everything will be 0 and therefore get return should be recordsList.size();
            return recordsList.size();
        } else{

            // Without recurrence there is one ad once the list has at least showAdsAfter records;
            // e.g. showAdsAfter 3 with exactly 3 records gives 4 rows with the ad last.
            if(!showAdsRecurring){
                // if u does not select recurring option
                 if(recordsList.size() >= showAdsAfter){
                     // if record list size over select ads after
                     return recordsList.size()+1;
                 }else{
                   // if record list size below select ads after
                     return recordsList.size();
                 }
            }else{ // if u select ads after recur

                // Ads are counted as one per full group, and only when the list is strictly larger
                // than showAdsAfter; e.g. 7 records with showAdsAfter 3 gives m = 2 and 9 rows,
                // with ads at positions 3 and 7, while exactly 3 records gives no ad.
                int m = 0; // number of ads to insert
                if(recordsList.size() > 0 && showAdsAfter > 0){
                    if(recordsList.size() > showAdsAfter){
                        m = recordsList.size() / showAdsAfter;
                    }
                }

                return recordsList.size() + m;
            }

        }


    }

    @Override
    public int getItemViewType(int position) {
        if (showAdsAfter == 0){
            // if select 0 ads after
            return CONTENT_TYPE;
        }else{
            // if select above 0 ads after

            int pos = position+1;
            // Recurring ads sit where position+1 is a multiple of showAdsAfter+1; with 3 that is
            // positions 3, 7, 11, and position 0 can never qualify.
            if(showAdsRecurring) {

                // if select ads after with recurring
                if(position > 0 && pos % (showAdsAfter+1) == 0){
                    return AD_TYPE;
                }else{
                    return CONTENT_TYPE;
                }
            }else{
                // if select ads after without recurring
                if(pos == showAdsAfter+1){
                    // The single ad sits at position showAdsAfter, matching the one extra row
                    // getItemCount adds.
                    return AD_TYPE;
                }else{
                    return CONTENT_TYPE;
                }
            }
        }
    }

    /**
     * Maps a content position to its record index by subtracting the ad rows before it; the result
     * is meaningful only for content positions.
     */
    public static int getRealIndexInRecordList(int position, int showAdsAfter, boolean showAdsRecurring) {

        if(showAdsAfter == 0){

            //if not showing ads
            return position;

        }else {
            // if ads are recurring, subtract the number of ads before this position

            if (showAdsRecurring && showAdsAfter > 0) {


                int pos = position + 1;
                // Counts the ad slots up to this position; e.g. showAdsAfter 3 at position 8 gives
                // pos 9, 9 / 4 = 2 ads, so record 6.
                int adsBefore = pos / (showAdsAfter + 1);

                return position - adsBefore;
            }else if (!showAdsRecurring && showAdsAfter > 0){

                // e.g. with showAdsAfter 2, positions 0 and 1 are records 0 and 1, position 2 is
                // the ad, and position 3 is record 2.
                if(position < showAdsAfter){
                    return position;
                }else{
                    return position - 1;
                }

            }else{
                // Reached only for a negative showAdsAfter, where every position maps to record 0.
                return 0;
            }
        }
    }

    /**
     * For a positive showAdsAfter this gives the same answer as the ad test in getItemViewType for
     * the same position and settings.
     */
    public static boolean isAds(int position, int showAdsAfter,boolean showAdsRecurring){
        if(showAdsAfter == 0){
            return false;
        }else {

            int pos = position+1;
            if(position > 0 && showAdsRecurring && showAdsAfter > 0){
                return pos % (showAdsAfter+1) == 0;

            }else if(!showAdsRecurring && showAdsAfter >0){
                return position == showAdsAfter;
            }else{
                return false;
            }
        }
    }
}
