/*
 * Holds fixed lower and upper bounds for age, height in centimetres or feet and inches, and weight
 * in kilograms or pounds.
 */
package com.melmemex.bmi.utils;

public class MinMaxBody {
    public static final int MIN_AGE = 12;
    public static final int MAX_AGE = 120;
    public static final int MIN_HEIGHT_CM = 120;
    public static final int MAX_HEIGHT_CM = 270;
    public static final int MIN_HEIGHT_FT = 2;
    public static final int MAX_HEIGHT_FT = 10;
    public static final int MAX_HEIGHT_IN = 12;
    public static final int MIN_WEIGHT_KG = 30;
    public static final int MAX_WEIGHT_KG = 650;
    public static final int MIN_WEIGHT_LB = 66;
    public static final int MAX_WEIGHT_LB = 1430;


    /**
     * The private constructor keeps the class from being instantiated; only its constants are
     * used.
     */
    private MinMaxBody() {}
}
