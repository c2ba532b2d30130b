/*
 * Mutable public pair of a float percentage and an int color.
 */
package com.melmemex.bmi.Model;

public class ProgressItem {

    public float progressItemPercentage;
    public int color;

    public ProgressItem() {
    }
}
