/*
 * Plain mutable holder for the user profile: sex, age, a unit string, a height split across two
 * doubles, current weight, a goal weight and goal date, a creation date string and an int ID. The
 * two constructors differ only by the ID. No field is validated, so age, heights or weights may be
 * zero or negative if callers pass them.
 */
package com.melmemex.bmi.Model;

/*
 * This is User Object for store user data in database
 */
public class User {

    private int userId;
    /**
     * Sex and unit are free strings; nothing here restricts them to a fixed set of values.
     */
    private String userSex;
    private int userAge;
    private String userUnit;
    //userHeight==feet or height
    private double userHeight;
    //store inches
    private double userHeight2;
    /**
     * Weight and goal weight carry no unit of their own, and nothing here ties them to userUnit or
     * converts between units.
     */
    private double userWeight;
    private double userWeightGoal;
    /**
     * Goal date and creation date are plain strings with no enforced format.
     */
    private String userDateGoal;
    private String userCreateDate;


    /**
     * Leaves strings null and numbers at zero; with the setters, this lets a profile be filled in
     * step by step.
     */
    public User() {

    }

    //construct a user object without id value
    public User(String userSex, int userAge, String userUnit,
                double userHeight, double userHeight2,
                double userWeight, double userWeightGoal, String userDateGoal,
                String userCreateDate) {
        // No userId is set here; it stays 0 until setUserId is called or the other constructor is
        // used.
        this.userSex = userSex;
        this.userAge = userAge;
        this.userUnit = userUnit;
        this.userHeight = userHeight;
        this.userHeight2 = userHeight2;
        this.userWeight = userWeight;
        this.userWeightGoal = userWeightGoal;
        this.userDateGoal = userDateGoal;
        this.userCreateDate = userCreateDate;
    }

    //construct a user object with id value
    public User(int userId, String userSex, int userAge, String userUnit,
                double userHeight, double userHeight2, double userWeight,
                double userWeightGoal, String userDateGoal, String userCreateDate) {
        this.userId = userId;
        this.userSex = userSex;
        this.userAge = userAge;
        this.userUnit = userUnit;
        this.userHeight = userHeight;
        this.userHeight2 = userHeight2;
        this.userWeight = userWeight;
        this.userWeightGoal = userWeightGoal;
        this.userDateGoal = userDateGoal;
        this.userCreateDate = userCreateDate;
    }

    public int getUserAge() {
        return userAge;
    }

    public String getUserCreateDate() {
        return userCreateDate;
    }

    public String getUserDateGoal() {
        return userDateGoal;
    }

    /**
     * Returns only the first height value; any inches part is read separately through
     * getUserHeight2.
     */
    public double getUserHeight() {
        return userHeight;
    }

    public double getUserHeight2() {
        return userHeight2;
    }

    public int getUserId() {
        return userId;
    }

    public String getUserSex() {
        return userSex;
    }

    public String getUserUnit() {
        return userUnit;
    }

    public double getUserWeight() {
        return userWeight;
    }

    public double getUserWeightGoal() {
        return userWeightGoal;
    }

    public void setUserAge(int userAge) {
        this.userAge = userAge;
    }

    public void setUserCreateDate(String userCreateDate) {
        this.userCreateDate = userCreateDate;
    }

    public void setUserDateGoal(String userDateGoal) {
        this.userDateGoal = userDateGoal;
    }

    public void setUserHeight(double userHeight) {
        this.userHeight = userHeight;
    }

    public void setUserHeight2(double userHeight2) {
        this.userHeight2 = userHeight2;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public void setUserSex(String userSex) {
        this.userSex = userSex;
    }

    public void setUserUnit(String userUnit) {
        this.userUnit = userUnit;
    }

    public void setUserWeight(double userWeight) {
        this.userWeight = userWeight;
    }

    public void setUserWeightGoal(double userWeightGoal) {

        this.userWeightGoal = userWeightGoal;
    }

}
