/*
 * Feeds a RecyclerView with measurement records and inserts native ad rows among them.
 * getItemCount, getItemViewType and getRealIndexInRecordList must agree on where the ads fall.
 * With showAdsAfter at 0 there are no ads; otherwise one ad sits at position showAdsAfter, or,
 * when showAdsRecurring is set, one follows each block of showAdsAfter records. Each content row
 * shows the record's height converted by the unit setting, the change from the following record, a
 * reformatted date and time, and a note marker. Ad rows start a fresh native ad request on every
 * bind.
 */
package com.melmemex.bmi.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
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
import com.melmemex.bmi.Model.Measure;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class MeasureAdapter extends RecyclerView.Adapter<MeasureAdapter.MyViewHolder>  {
    private Context context;
    private List<Measure> measuresList;
    private LocalData localData;
    private ThemeHelper themeHelper;
    private String unitSetting;
    private ConvertAmountByUnit convertAmountByUnit;
    /**
     * Number of records before an ad; 0 turns ads off. It is public and read on every call to
     * getItemCount, getItemViewType and getRealIndexInRecordList, so changing it requires the
     * RecyclerView to be notified, or rows and counts fall out of step.
     */
    public int showAdsAfter;
    /**
     * False inserts a single ad; true inserts one after every block of showAdsAfter records.
     */
    public boolean showAdsRecurring;

    /**
     * View types returned by getItemViewType and handed to onCreateViewHolder to pick the layout.
     */
    static final int AD_TYPE = 0;
    static final  int CONTENT_TYPE = 1;

    /**
     * One holder class serves both layouts. findViewById returns null for views missing from the
     * inflated layout, so a content holder has no template and an ad holder has no record views;
     * onBindViewHolder touches only the views that match the row's type.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView typeNumber;
        public TextView recordMeasure;
        public TextView recordMeasureUnit;
        public TextView recordDate;
        public TextView recordTime;
        public TextView recordChange;
        public ImageView isNoted;
        TemplateView template;
        /**
         * The ad this row currently shows, kept so a later load can destroy it.
         */
        NativeAd nativeAd;
        public MyViewHolder(View view) {
            super(view);
            typeNumber = view.findViewById(R.id.type_number);
            recordMeasure = view.findViewById(R.id.record_measure);
            recordMeasureUnit = view.findViewById(R.id.record_measure_unit);
            recordDate = view.findViewById(R.id.record_date);
            recordTime = view.findViewById(R.id.record_time);
            recordChange = view.findViewById(R.id.record_change);
            isNoted = view.findViewById(R.id.is_note);

            template = view.findViewById(R.id.native_ad);
        }
    }

    /**
     * The unit setting is read once here for conversion, so a later change only reaches a new
     * adapter; the unit label in onBindViewHolder reads the setting again on each bind.
     */
    public MeasureAdapter(Context context, List<Measure> measuresList,int showAdsAfter, boolean showAdsRecurring) {
        this.measuresList = measuresList;
        this.context = context;
        localData = new LocalData(context);
        unitSetting = localData.getUnit();
        themeHelper = new ThemeHelper(context);
        convertAmountByUnit = new ConvertAmountByUnit(localData.getUnit());
        this.showAdsAfter = showAdsAfter;
        this.showAdsRecurring = showAdsRecurring;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // AD_TYPE inflates native_ads.xml, CONTENT_TYPE inflates measure_list_item.xml
        View itemView = viewType == AD_TYPE
                ? LayoutInflater.from(parent.getContext()).inflate(R.layout.native_ads, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.measure_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {


        if (getItemViewType(position) != AD_TYPE ) {
            // Subtracts the ad rows before this position. For example, with showAdsAfter 3 and
            // recurring ads, position 4 gives 4 - 5/4 = 3.
            int realPosition = getRealIndexInRecordList(position, showAdsAfter, showAdsRecurring);
            // Logs item count, list size, position, mapped index and view type for each content
            // bind.
            Log.d("RealIndexInRecordList: ", getItemCount() + "- "+measuresList.size()+" - " + position + " - "+realPosition+"-"+getItemViewType(position));
            Measure measure = measuresList.get(realPosition);
            // get and set measure amount
            double measureHeight = convertAmountByUnit.getHeightBySetting(measure.getMeasureAmount(), measure.getMeasureAmountUnit());
            double changeHeight = 0;
            // The change compares with the following record in measuresList. The last record has
            // none, so it keeps a change of 0 and the equal icon.
            if (realPosition < measuresList.size() - 1) {
                Measure nextMeasure = measuresList.get(realPosition + 1);
                changeHeight = measureHeight - convertAmountByUnit.getHeightBySetting(nextMeasure.getMeasureAmount(),
                        nextMeasure.getMeasureAmountUnit());
                // new BigDecimal(double) takes the exact binary value and HALF_UP keeps one
                // decimal: 170.25 minus 170.0 gives 0.25, shown as 0.3.
                BigDecimal bd = new BigDecimal(changeHeight);// round the change to one decimal place
                bd = bd.setScale(1, RoundingMode.HALF_UP);
                changeHeight = bd.doubleValue();

                // The sign picks the icon and text colour: minus for a drop, plus for a rise,
                // equal only when the rounded change is exactly 0.
                if (changeHeight < 0) {
                    holder.typeNumber.setImageResource(R.drawable.ic_minus_circle_24px);
                    holder.recordChange.setTextColor(Color.parseColor("#4dc3ff"));
                }
                else if (changeHeight > 0) {
                    holder.typeNumber.setImageResource(R.drawable.ic_add_circle_24px);
                    holder.recordChange.setTextColor(Color.parseColor("#F46287"));
                }
                else {
                    holder.typeNumber.setImageResource(R.drawable.ic_equal_circle_24px);
                    holder.recordChange.setTextColor(Color.parseColor("#777373"));
                }
            } else {
                holder.typeNumber.setImageResource(R.drawable.ic_equal_circle_24px);
                holder.recordChange.setTextColor(Color.parseColor("#777373"));
            }

            // Only the magnitude is shown, so -0.4 and 0.4 both read 0.4; the direction comes from
            // the icon and colour.
            holder.recordChange.setText(String.valueOf(Math.abs(changeHeight)));
            holder.recordMeasure.setText(String.valueOf(measureHeight));
            holder.recordMeasureUnit.setText(convertAmountByUnit.getHeightUnitFormat(localData.getUnit()));

            // get and set date/time
            try {
                String dateTime = measure.getMeasureDate()+" "+measure.getMeasureTime();
                // Sets the process-wide default locale to the app configuration's locale, so the
                // SimpleDateFormat instances below, which use the default, print month and weekday
                // names in that language.
                Locale.setDefault(context.getResources().getConfiguration().locale);
                // The stored date and time are joined and parsed as yyyy-MM-dd HH:mm, then
                // reformatted as day-abbreviated month-year and weekday,hour:minute.
                @SuppressLint("SimpleDateFormat") Date dt = (new SimpleDateFormat("yyyy-MM-dd HH:mm"))
                        .parse(dateTime);
                @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy");
                @SuppressLint("SimpleDateFormat") DateFormat timeFormat = new SimpleDateFormat("E,HH:mm");
                String date = dateFormat.format(dt);
                String time = timeFormat.format(dt);


                holder.recordDate.setText(date);
                holder.recordTime.setText(time);

                // check if record is noted
                if (measure.getMeasureNote() != null) {
                    if (!measure.getMeasureNote().equals("")) {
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
        }
        else {
            holder.template.setVisibility(View.VISIBLE);
            // Initialization and a new ad request run on every bind of an ad row, so scrolling an
            // ad row back into view loads another ad.
            MobileAds.initialize(context);

            AdLoader adLoader = new AdLoader.Builder(context, "ca-app-pub-0000000000000000/0000000000")
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd ad) {
                            NativeTemplateStyle styles = new
                                    NativeTemplateStyle.Builder().build();
                            holder.template.setStyles(styles);

                            // The ad this row showed before is replaced, so it is destroyed.
                            if (holder.nativeAd != null) {
                                holder.nativeAd.destroy();
                            }
                            holder.nativeAd = ad;
                            holder.template.setNativeAd(ad);
                        }

                    }).build();

            adLoader.loadAd(new AdRequest.Builder().build());
        }

    }

    @Override
    public int getItemCount() {
        // Non-recurring adds one row once the list holds at least showAdsAfter records. Recurring
        // adds size / showAdsAfter rows, but only when the size exceeds showAdsAfter: 7 records
        // with 3 gives 2 ads and 9 rows, with ads at positions 3 and 7.
        if (showAdsAfter == 0) {
            return measuresList.size();
        }
        if (!showAdsRecurring) {
            if (measuresList.size() >= showAdsAfter)
                return measuresList.size() + 1;
            return measuresList.size();
        } else {
            int numberAds = measuresList.size() > 0 && showAdsAfter > 0 && measuresList.size() > showAdsAfter
                    ? measuresList.size() / showAdsAfter
                    : 0;
            return measuresList.size() + numberAds;
        }
    }

    @Override
    public int getItemViewType(int position) {
        if(showAdsAfter == 0) {
            return CONTENT_TYPE;
        }
        if (!showAdsRecurring) {
            // Same as position == showAdsAfter, so the single ad follows the first showAdsAfter
            // records.
            if (position + 1 == showAdsAfter + 1) {
                return AD_TYPE;
            }else {
                return CONTENT_TYPE;
            }
        } else {
            // Every (showAdsAfter + 1)th row is an ad; with 3 that is positions 3, 7 and 11.
            if (position > 0 && (position + 1) % (showAdsAfter+1) == 0) {
                return AD_TYPE;
            }else {
                return CONTENT_TYPE;
            }
        }
    }

    /**
     * Static, so it needs no adapter instance; it must stay in step with getItemViewType and
     * getItemCount, and its result only has meaning for content positions.
     */
    public static int getRealIndexInRecordList(int position, int showAdsAfter, boolean showAdsRecurring) {
        if (showAdsAfter == 0) {
            return position;
        }

        if (showAdsRecurring && showAdsAfter  > 0) {
            // Subtracts the ad rows at or before this position, counted as (position + 1) /
            // (showAdsAfter + 1). With 3, position 8 gives 8 - 2 = 6.
            return position - (position + 1) / (showAdsAfter+1);
        }

        if (!showAdsRecurring && showAdsAfter  > 0) {
            if (position < showAdsAfter) {
                return position;
            } else {
                // Past the single ad row, every record shifts down by one.
                return position - 1;
            }
        }
        // Reached only when showAdsAfter is negative.
        return 0;
    }

    /**
     * Same placement rule as getItemViewType, exposed as a static check on a position.
     */
    public static boolean isAds(int position,  int showAdsAfter, boolean showAdsRecurring) {
        if(showAdsAfter == 0) {
            return false;
        }


        if (position > 0 && showAdsRecurring && showAdsAfter > 0) {
            return (position + 1) % (showAdsAfter+1) == 0;
        }

        return !showAdsRecurring && showAdsAfter > 0 && position == showAdsAfter;
    }

}
