/*
 * Plain mutable holder for one weight record: an int ID, a boxed start flag, a primitive weight
 * with its unit string, a note, and date and time strings. Its four constructors differ only in
 * whether they set the ID and the note. Fields a constructor skips keep their defaults: 0 for the
 * ID, null for the note, and with the no-argument one, null for the start flag too.
 */
package com.melmemex.bmi.Model;

public class Record {

    private int recordId;
    /**
     * Boxed Boolean, so it can be null; testing getRecordIsStart directly in an if, or unboxing
     * it, then throws NullPointerException.
     */
    private Boolean recordIsStart;
    /**
     * Primitive, so an unset weight reads 0.0 instead of null.
     */
    private double recordWeight;
    private String recordWeightUnit;
    private String recordNote;
    private String recordDate;
    private String recordTime;

    /**
     * Sets the ID but not the note, which stays null; a caller that later reads getRecordNote must
     * handle that.
     */
    public Record(int recordId, Boolean recordIsStart, double recordWeight, String recordWeightUnit,
                  String recordDate, String recordTime) {
        this.recordId = recordId;
        this.recordIsStart = recordIsStart;
        this.recordWeight = recordWeight;
        this.recordWeightUnit = recordWeightUnit;
        this.recordDate = recordDate;
        this.recordTime = recordTime;
    }

    /**
     * No ID and no note: recordId stays 0 and recordNote null.
     */
    public Record(Boolean recordIsStart, double recordWeight, String recordWeightUnit,
                  String recordDate, String recordTime) {
        this.recordIsStart = recordIsStart;
        this.recordWeight = recordWeight;
        this.recordWeightUnit = recordWeightUnit;
        this.recordDate = recordDate;
        this.recordTime = recordTime;
    }

    /**
     * Takes the start flag under the parameter name isStart, but assigns it to recordIsStart like
     * the other constructors.
     */
    public Record(Boolean isStart, double recordWeight, String recordWeightUnit, String recordNote,
                  String recordDate, String recordTime) {
        this.recordIsStart = isStart;
        this.recordWeight = recordWeight;
        this.recordWeightUnit = recordWeightUnit;
        this.recordNote = recordNote;
        this.recordDate = recordDate;
        this.recordTime = recordTime;
    }

    public Record(int recordId, Boolean recordIsStart, double recordWeight, String recordWeightUnit, String recordNote,
                  String recordDate, String recordTime) {
        this.recordId = recordId;
        this.recordIsStart = recordIsStart;
        this.recordWeight = recordWeight;
        this.recordWeightUnit = recordWeightUnit;
        this.recordNote = recordNote;
        this.recordDate = recordDate;
        this.recordTime = recordTime;
    }

    /**
     * Leaves recordIsStart null along with every String field.
     */
    public Record() {
    }

    public String getRecordDate() {
        return recordDate;
    }

    public int getRecordId() {
        return recordId;
    }

    public Boolean getRecordIsStart() {
        return recordIsStart;
    }

    public String getRecordNote() {
        return recordNote;
    }

    public String getRecordTime() {
        return recordTime;
    }

    public double getRecordWeight() {
        return recordWeight;
    }

    public String getRecordWeightUnit() {
        return recordWeightUnit;
    }

    public void setRecordDate(String recordDate) {
        this.recordDate = recordDate;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public void setRecordIsStart(Boolean recordIsStart) {
        this.recordIsStart = recordIsStart;
    }

    public void setRecordNote(String recordNote) {
        this.recordNote = recordNote;
    }

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }

    public void setRecordWeight(double recordWeight) {
        this.recordWeight = recordWeight;
    }

    public void setRecordWeightUnit(String recordWeightUnit) {
        this.recordWeightUnit = recordWeightUnit;
    }
}
