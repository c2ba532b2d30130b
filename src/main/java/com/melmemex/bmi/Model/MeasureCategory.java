/*
 * A serializable, immutable pair of a measure category's id and name, fixed at construction so it
 * can travel as an intent extra.
 */
package com.melmemex.bmi.Model;

import java.io.Serializable;

public class MeasureCategory implements Serializable {

    private int categoryID;
    private String categoryName;

    public MeasureCategory(int categoryID, String categoryName) {
        this.categoryID = categoryID;
        this.categoryName = categoryName;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }
}
