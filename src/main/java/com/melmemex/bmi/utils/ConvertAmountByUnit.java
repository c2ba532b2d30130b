/*
 * Converts stored amounts into the unit system chosen in settings and supplies the matching unit
 * labels. The setting is either "cm-kg" or any other string, which counts as the pound/inch side.
 * A value is converted only when its own unit string differs from the setting; otherwise it is
 * returned unchanged.
 */
package com.melmemex.bmi.utils;

import com.melmemex.bmi.Calculator;

public class ConvertAmountByUnit {



    String unitSetting;
    public ConvertAmountByUnit(String unitSetting){
        this.unitSetting=unitSetting;
    }

    /**
     * Under "cm-kg", a value in any other unit goes through convertLbKg. Under another setting, a
     * value whose unit differs goes through convertKgLb.
     */
    public double getWeightBySetting(double value, String unit){
        Calculator calculator = new Calculator();
        if(this.unitSetting.equals("cm-kg")){
            if(!unit.equals(this.unitSetting)){
                value = calculator.convertLbKg(value);
            }
        }else{
            if(!unit.equals(this.unitSetting)){
                value = calculator.convertKgLb(value);
            }
        }
        return value;
    }
    public double getHeightBySetting(double value, String unit){
        Calculator calculator = new Calculator();
        if(this.unitSetting.equals("cm-kg")){
            if(!unit.equals(this.unitSetting)){
                value = calculator.convertInCm( value);
            }
        }else{
            if(!unit.equals(this.unitSetting)){
                value = calculator.convertCmIn2( value);
            }
        }
        return value;
    }

    /**
     * The argument, not the stored setting, picks the label: "cm-kg" gives kg, anything else gives
     * lb.
     */
    public String getWeightUnitFormat(String unit){
        String outUnit="kg";
        if(unit.equals("cm-kg")){
            outUnit="kg";
        }else {
            outUnit="lb";
        }
        return outUnit;
    }

    public String getHeightUnitFormat(String unit){
        String outUnit="cm";
        if(unit.equals("cm-kg")){
            outUnit="cm";
        }else {
            outUnit="in";
        }
        return outUnit;
    }
}
