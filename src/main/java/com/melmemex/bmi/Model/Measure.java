/*
 * Plain mutable holder for one measurement: a primitive double amount with a unit string, a note,
 * date and time strings, an int category ID, a creation timestamp string and an int ID. Unlike
 * Body and Photo it does not implement Serializable, so it cannot be put in an Intent extra as a
 * Serializable. Nothing here checks that the category ID or the date strings hold meaningful
 * values.
 */
package com.melmemex.bmi.Model;

public class Measure {

    private int measureId;
    /**
     * Primitive double, so an unset amount reads as 0.0 rather than null and cannot be told apart
     * from a real zero.
     */
    private double measureAmount;
    private String measureAmountUnit;
    private String measureNote;
    private String measureDate;
    private String measureTime;
    /**
     * Stays 0 when the no-argument constructor is used and the setter is never called.
     */
    private int measureCategoryId;
    private String measureCreatedDateTime;

    /**
     * Leaves every String field null and both numbers and both IDs at zero; callers fill it
     * through the setters.
     */
    public Measure(){

    }

    public Measure(int measureId, double measureAmount, String measureAmountUnit, String measureNote, String measureDate, String measureTime, int measureCategoryId, String measureCreatedDateTime) {
        this.measureId = measureId;
        this.measureAmount = measureAmount;
        this.measureAmountUnit = measureAmountUnit;
        this.measureNote = measureNote;
        this.measureDate = measureDate;
        this.measureTime = measureTime;
        this.measureCategoryId = measureCategoryId;
        this.measureCreatedDateTime = measureCreatedDateTime;
    }

    /**
     * Same as the full constructor minus the ID, for a measurement not yet given one; measureId
     * stays 0.
     */
    public Measure(double measureAmount, String measureAmountUnit, String measureNote, String measureDate, String measureTime, int measureCategoryId, String measureCreatedDateTime) {
        this.measureAmount = measureAmount;
        this.measureAmountUnit = measureAmountUnit;
        this.measureNote = measureNote;
        this.measureDate = measureDate;
        this.measureTime = measureTime;
        this.measureCategoryId = measureCategoryId;
        this.measureCreatedDateTime = measureCreatedDateTime;
    }

    public double getMeasureAmount() {
        return measureAmount;
    }

    public String getMeasureAmountUnit() {
        return measureAmountUnit;
    }

    public int getMeasureCategoryId() {
        return measureCategoryId;
    }

    public String getMeasureCreatedDateTime() {
        return measureCreatedDateTime;
    }

    public String getMeasureDate() {
        return measureDate;
    }

    public int getMeasureId() {
        return measureId;
    }

    public String getMeasureNote() {
        return measureNote;
    }

    public String getMeasureTime() {
        return measureTime;
    }

    public void setMeasureAmount(double measureAmount) {
        this.measureAmount = measureAmount;
    }

    public void setMeasureAmountUnit(String measureAmountUnit) {
        this.measureAmountUnit = measureAmountUnit;
    }

    public void setMeasureCategoryId(int measureCategoryId) {
        this.measureCategoryId = measureCategoryId;
    }

    public void setMeasureCreatedDateTime(String measureCreatedDateTime) {
        this.measureCreatedDateTime = measureCreatedDateTime;
    }

    public void setMeasureDate(String measureDate) {
        this.measureDate = measureDate;
    }

    public void setMeasureId(int measureId) {
        this.measureId = measureId;
    }

    public void setMeasureNote(String measureNote) {
        this.measureNote = measureNote;
    }

    public void setMeasureTime(String measureTime) {
        this.measureTime = measureTime;
    }
}
