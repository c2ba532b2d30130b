/*
 * Plain mutable holder for one weight entry: a boxed weight with its unit string, a note, separate
 * date and time strings, a creation timestamp string and an int ID. It implements Serializable, so
 * an instance can be passed whole in an Intent extra or Bundle. No field is validated or formatted
 * here.
 */
package com.melmemex.bmi.Model;

import java.io.Serializable;

public class Body implements Serializable {

    private int bodyID;
    /**
     * Boxed Double, so it can be null; unboxing a null from getBodyWeight into a double throws
     * NullPointerException.
     */
    private Double bodyWeight;
    private String bodyUnit;
    private String bodyNote;
    /**
     * Date and time are free strings with no format check, so any sorting or parsing depends on
     * callers writing them the same way.
     */
    private String bodyDate;
    private String bodyTime;
    private String createDateTime;

    public Body() {
    }

    public Body(int bodyID, Double bodyWeight, String bodyUnit, String bodyNote, String bodyDate, String bodyTime, String createDateTime) {
        this.bodyID = bodyID;
        this.bodyWeight = bodyWeight;
        this.bodyUnit = bodyUnit;
        this.bodyNote = bodyNote;
        this.bodyDate = bodyDate;
        this.bodyTime = bodyTime;
        this.createDateTime = createDateTime;
    }

    /**
     * For entries that have no ID yet; bodyID stays at its default of 0 until setBodyID is called.
     */
    public Body(Double bodyWeight, String bodyUnit, String bodyNote, String bodyDate, String bodyTime, String createDateTime) {
        this.bodyWeight = bodyWeight;
        this.bodyUnit = bodyUnit;
        this.bodyNote = bodyNote;
        this.bodyDate = bodyDate;
        this.bodyTime = bodyTime;
        this.createDateTime = createDateTime;
    }

    public String getBodyDate() {
        return bodyDate;
    }

    public int getBodyID() {
        return bodyID;
    }

    public String getBodyNote() {
        return bodyNote;
    }

    public String getBodyTime() {
        return bodyTime;
    }

    public String getBodyUnit() {
        return bodyUnit;
    }

    public Double getBodyWeight() {
        return bodyWeight;
    }

    public String getCreateDateTime() {
        return createDateTime;
    }

    public void setBodyDate(String bodyDate) {
        this.bodyDate = bodyDate;
    }

    public void setBodyID(int bodyID) {
        this.bodyID = bodyID;
    }

    public void setBodyNote(String bodyNote) {
        this.bodyNote = bodyNote;
    }

    public void setBodyTime(String bodyTime) {
        this.bodyTime = bodyTime;
    }

    public void setBodyUnit(String bodyUnit) {
        this.bodyUnit = bodyUnit;
    }

    public void setBodyWeight(Double bodyWeight) {
        this.bodyWeight = bodyWeight;
    }

    public void setCreateDateTime(String createDateTime) {
        this.createDateTime = createDateTime;
    }

}
