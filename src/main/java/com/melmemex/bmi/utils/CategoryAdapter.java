/*
 * Fills a RecyclerView with one row per measure category, showing the category's latest amount and
 * its change from the entry before it. Each bind reads the unit and theme from LocalData and asks
 * DatabaseHelper for up to two measures of that category. It converts them to the chosen unit with
 * ConvertAmountByUnit and writes the texts into the row's holder. The adapter keeps a reference to
 * the list it was given, so changes to that list show only after the usual notify calls.
 */
package com.melmemex.bmi.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.melmemex.bmi.Data.DatabaseHelper;
import com.melmemex.bmi.Model.Measure;
import com.melmemex.bmi.Model.MeasureCategory;
import com.melmemex.bmi.Notification.LocalData;
import com.melmemex.bmi.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.MyViewHolder> {

    public static final String PHOTO_ID="PHOTO_ID";

    public static final String PHOTO_COUNTER="PHOTO_COUNTER";
    public static final int REQUEST_CODE_UPDATE_PHOTO = 2097;

    private Context mContext;
    private List<MeasureCategory> categoryList;
    private LocalData localData;
    private DatabaseHelper db;
    private ThemeHelper themeHelper;

    /**
     * Caches the button and two text views of one row so binding does not look them up again.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public Button categoryButton;
        public TextView amountTx,amountChangeTx;

        public MyViewHolder(View view) {
            super(view);
            categoryButton = view.findViewById(R.id.category_button);
            amountTx = view.findViewById(R.id.measure_amount);
            amountChangeTx = view.findViewById(R.id.amount_change);
        }
    }

    /**
     * The database, preference and theme helpers are built once here and reused by every bind.
     */
    public CategoryAdapter(Context mContext, List<MeasureCategory> categoryList){
        this.mContext = mContext;
        this.categoryList = categoryList;
        db=new DatabaseHelper(mContext);
        localData=new LocalData(mContext);
        themeHelper=new ThemeHelper(mContext);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.category_list_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position){

        final MeasureCategory category = categoryList.get(position);
        holder.categoryButton.setText(category.getCategoryID()+". "+category.getCategoryName());
        // The unit is read again on each bind, so rows bound after a settings change use the new
        // unit.
        ConvertAmountByUnit cAmountByUnit =new ConvertAmountByUnit(localData.getUnit());

        themeHelper.setButtonBackground(holder.categoryButton,localData.getTheme());

        List<Measure> measureList=new ArrayList<Measure>();
        measureList=db.getAllMeasuresByLimit(category.getCategoryID(),2);

        // The change needs exactly two entries: the first entry's amount minus the second's, both
        // converted to the setting's unit first.
        if(measureList.size()==2){
            Double amount1= cAmountByUnit.getHeightBySetting(measureList.get(0).getMeasureAmount(),measureList.get(0).getMeasureAmountUnit());
            Double amount2= cAmountByUnit.getHeightBySetting(measureList.get(measureList.size()-1).getMeasureAmount(),measureList.get(measureList.size()-1).getMeasureAmountUnit());
            Double changeAmount= amount1-amount2;
            // Rounds to one decimal, half up, e.g. a change of 1.25 becomes 1.3 and shows as
            // "+1.3cm" under "cm-kg".
            double changeAmountForm = new BigDecimal(changeAmount).setScale(1, RoundingMode.HALF_UP).doubleValue();
            String sign="";
            if(changeAmountForm>0){
                sign="+";
            }
            // A change that rounds to zero, such as -0.04, yields 0.0 and clears the text instead
            // of showing "0.0".
            if(changeAmountForm!=0){
                holder.amountChangeTx.setText(sign+changeAmountForm+cAmountByUnit.getHeightUnitFormat(localData.getUnit()));
            }else{
                holder.amountChangeTx.setText("");
            }

        }else {
            holder.amountChangeTx.setText("");
        }

        // A single entry still shows its amount. With none, both texts are cleared so a recycled
        // row keeps no old values.
        if(measureList.size()>0){
            holder.amountTx.setText(cAmountByUnit.getHeightBySetting(measureList.get(0).getMeasureAmount(),measureList.get(0).getMeasureAmountUnit()) + cAmountByUnit.getHeightUnitFormat(localData.getUnit()));
        }else{
            holder.amountTx.setText("");
        }



    }


    @Override
    public int getItemCount(){
        return categoryList.size();
    }
}
