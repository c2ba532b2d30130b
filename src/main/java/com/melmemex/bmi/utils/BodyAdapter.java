/*
 * Lists body records grouped by date in a RecyclerView. getItemViewType gives type 0, with a date
 * header, to the first record of each run of equal dates and type 1 to the rest; setDateView fills
 * that header using the same test. Each bound row shows the month and time, and the weight
 * converted to the unit setting. It also shows a three-column grid of the record's photos, queried
 * from DatabaseHelper on every bind.
 */
package com.melmemex.bmi.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.bmi.Calculator;
import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Body;
import com.melmemex.bmi.Model.Photo;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BodyAdapter extends RecyclerView.Adapter<BodyAdapter.MyViewHolder> {

    private Context mContext;
    private List<Body> bodyList;
    private PhotoAdapter2 adapterPhoto;
    private DatabaseHelper db;
    private List<Photo> photoList, photosList;
    DateHelper dateHelper;
    LocalData localData;
    /**
     * Refreshed from LocalData on each bind, but LocalData caches the unit when the adapter is
     * built, so a unit change shows only in a new adapter.
     */
    private String unitSetting = "";
    ThemeHelper themeHelper;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView bodyDate, bodyMonth, bodyDateTime, bodyWeight;
        public RecyclerView recyclerView;
        public RelativeLayout leftSideLayout;

        /**
         * bodyDate is looked up only for type 0 rows and stays null for type 1, so only
         * date-header paths may touch it.
         */
        public MyViewHolder(View view, int viewType) {
            super(view);
            if(viewType == 0) {
               bodyDate = view.findViewById(R.id.body_date);
            }
            bodyMonth = view.findViewById(R.id.body_month);
            bodyDateTime = view.findViewById(R.id.body_date_time);
            bodyWeight = view.findViewById(R.id.body_weight);
            recyclerView = view.findViewById(R.id.recycler_view_photo);
            leftSideLayout = view.findViewById(R.id.leftside_layout);
        }
    }


    public BodyAdapter(Context mContext, List<Body> bodyList, DatabaseHelper db) {
        this.mContext = mContext;
        this.bodyList = bodyList;
        this.db = db;
        dateHelper = new DateHelper(mContext);
        localData = new LocalData(mContext);
        themeHelper = new ThemeHelper(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = null;
        // getItemViewType only produces 0 and 1, which select the two row layouts.
        switch (viewType) {
            case 0:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.body_list_row, parent, false);
                break;
            case 1:
                itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.body_list_2, parent, false);
                break;
        }
        return new MyViewHolder(itemView, viewType);
    }

    /**
     * Dates A, A, B give types 0, 1, 0. Only the directly preceding record is compared, so the
     * list must be ordered by date for each date to get exactly one header.
     */
    @Override
    public int getItemViewType(int position) {
        // The first record and every record with a new date show the date header (type 0)
        boolean checkDate = true;
        String date = bodyList.get(position).getBodyDate();
        if (position > 0) {
            String prevDate = bodyList.get(position - 1).getBodyDate();
            if (date.equals(prevDate)) {
                checkDate = false;
            } else {
                checkDate = true;
            }
        }
        return checkDate ? 0 : 1;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        Body body = bodyList.get(position);
        unitSetting = localData.getUnit();
        Locale locale = mContext.getResources().getConfiguration().locale;
        // This sets the process-wide default locale to the resources' locale on every bind,
        // affecting all later default-locale formatting.
        Locale.setDefault(locale);
        holder.bodyMonth.setText(dateHelper.getOnlyStringMonthFormat(body.getBodyDate()) + ",");
        holder.bodyDateTime.setText(dateHelper.getOnlyStringTimeFormat(body.getBodyTime()));

        //Check weight record is there or not
        if (body.getBodyWeight() != 0) {
            // Visibility is set in both branches because a recycled holder keeps the state of the
            // row it showed before.
            holder.bodyWeight.setVisibility(View.VISIBLE);
            holder.bodyWeight.setText(getWeightByInit(body.getBodyWeight(), body.getBodyUnit(), unitSetting) + " " + getUnitFormat(unitSetting, "weight"));
        } else {
            holder.bodyWeight.setVisibility(View.GONE);
        }

        // A fresh list and photo adapter are built on every bind; these fields only hold the most
        // recently bound row's objects.
        photoList = new ArrayList<>();
        photoList.addAll(db.getAllPhotoByBodyId(body.getBodyID()));

        adapterPhoto = new PhotoAdapter2(mContext, photoList);

        // The grid and the spacing decoration both use 3 columns and must stay in step.
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(mContext, 3);
        holder.recyclerView.setLayoutManager(mLayoutManager);
        holder.recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, dp(0), true));
        holder.recyclerView.setItemAnimator(new DefaultItemAnimator());
        holder.recyclerView.setAdapter(adapterPhoto);

        setDateView(holder, position);
    }

    /**
     * Uses the same rule as getItemViewType, so it writes bodyDate only on type 0 holders where
     * that view exists; keep the two conditions matching.
     */
    private void setDateView(MyViewHolder holder, int position) {
        Body body = bodyList.get(position);
        String date = body.getBodyDate();
        if (position > 0) {
            String prevDate = bodyList.get(position - 1).getBodyDate();
            if (!prevDate.equals(date)) {
                themeHelper.setCardBackground(holder.leftSideLayout, localData.getTheme());
                holder.bodyDate.setText(dateHelper.getOnlyStringDateFormat(body.getBodyDate()));
            }
        } else {
            themeHelper.setCardBackground(holder.leftSideLayout, localData.getTheme());
            holder.bodyDate.setText(dateHelper.getOnlyStringDateFormat(body.getBodyDate()));
        }
    }

    /**
     * Weight is stored in the record's own unit. When that unit differs from the setting, a
     * setting of "cm-kg" means the record holds pounds and is converted to kilograms; any other
     * setting converts kilograms to pounds.
     */
    public double getWeightByInit(Double weight, String prevUnit, String newUnit) {
        double result = 0;
        Calculator calculator = new Calculator();
        if (prevUnit.equals(newUnit)) {
            result = weight;
        } else {
            if (newUnit.equals("cm-kg")) {
                result = calculator.convertLbKg(weight);
            } else {
                result = calculator.convertKgLb(weight);
            }
        }
        return result;
    }

    /**
     * from "weight" gives kg or lb, and any other value gives cm or in; any unit but "cm-kg"
     * counts as imperial.
     */
    public String getUnitFormat(String unit, String from) {
        String result = "";
        if (unit.equals("cm-kg")) {
            result = (from.equals("weight") ? "kg" : "cm");
        } else {
            result = (from.equals("weight") ? "lb" : "in");
        }
        return result;
    }

    @Override
    public int getItemCount() {
        return bodyList.size();
    }

    /**
     * Converts density-independent pixels to whole pixels, for example 8dp at density 2.0 becomes
     * 16px.
     */
    private int dp(int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics()));
    }

}
