/*
 * Converts weights between kilograms and pounds and heights between centimetres, feet and inches,
 * and computes BMI, the weights at fixed BMI limits, an ideal weight and a BMI-based body fat
 * estimate. Most methods store their result in the matching public field before returning it, so
 * each getter reports whatever the last setting call left there. Rounding uses BigDecimal HALF_UP,
 * to one decimal place except BMI at two.
 */
package com.melmemex.bmi;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class Calculator {
    public double weightKg, weightLb; // Weight can be 80Kg or 170Lb
    public double heightCm, heightIn; // Height can be 120cm or 4Ft...78In
    public int heightFt;
    public double Bmi, fat;
    public String sex;
    public int age;
    public double weightGoalRecommend;
    public double dateGoalRecommend;

    /**
     * For example 80 kg gives 176.3696, stored and returned as 176.4.
     */
    public double convertKgLb(double weightKg) {
        weightLb = weightKg * 2.20462;
        return this.weightLb = new BigDecimal(weightLb).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    // Convert pound to kilogram
    public double convertLbKg(double weightLb) {
        weightKg = weightLb * 0.453592;
        return this.weightKg = new BigDecimal(weightKg).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public double convertCmFt(double heightCm) {
        // Truncates to whole feet, so 180 cm gives 5.905512 and 5 is returned; String.valueOf
        // makes the BigDecimal hold the printed decimal.
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(heightCm * 0.0328084));
        this.heightFt = bigDecimal.intValue();
        return this.heightFt;
    }

    public double convertCmIn(double heightCm) {
        BigDecimal bigDecimal = new BigDecimal(String.valueOf(heightCm * 0.0328084));
        int feet = bigDecimal.intValue();
        // Keeps only the fractional feet as inches: 180 cm leaves 0.905512 ft, times 12 is
        // 10.866144, rounded to 10.9.
        bigDecimal = bigDecimal.subtract(new BigDecimal(feet));
        this.heightIn = Double.parseDouble(bigDecimal.toString()) * 12;

        return this.heightIn = new BigDecimal(heightIn).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public double convertCmIn2(double heightCm) {
        this.heightIn = heightCm * 0.393700787;
        return this.heightIn = new BigDecimal(this.heightIn).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public double convertFtInCm(int heightFt, double heightIn) {
        this.heightCm = heightFt * 30.48 + heightIn * 2.54;
        return this.heightCm = new BigDecimal(this.heightCm).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public double convertInCm(double heightIn) {
        heightCm = heightIn * 2.54;
        return this.heightCm = new BigDecimal(heightCm).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public double calculateBmi(double heightCm, double weightKg) {
        if (heightCm > 0) {
            // The parameter becomes metres; the heightCm field is untouched. 180 cm and 80 kg give
            // 80 / 3.24 = 24.691, rounded to 24.69; a height of zero or below yields 0.
            heightCm = heightCm / 100;
            double bmi = weightKg / (heightCm * heightCm);
            this.Bmi = new BigDecimal(bmi).setScale(2, RoundingMode.HALF_UP).doubleValue();
        } else {
            this.Bmi = 0;
        }
        return Bmi;
    }

    public double recommendIdealWeight(String sex, int age, double height) {
        // Only the exact, case-sensitive string Male takes this branch; any other value uses the
        // lower constants. Height is in centimetres, 152.4 being 5 ft.
        if (sex.equals("Male")) {
            if (height >= 152.4) { // 5Ft
                // (age-20)/4 is integer division: male, 180 cm, age 30 gives 50 + 22.5 + 2 = 74.5,
                // left unrounded.
                this.weightGoalRecommend = 50 + 0.75 * (height - 150) + (age-20) / 4;
            } else {
                this.weightGoalRecommend = 52;
            }
        } else {
            if (height >= 152.4) { // 5Ft
                this.weightGoalRecommend = 47 + 0.75 * (height - 150) + (age-20) / 4;
            } else {
                this.weightGoalRecommend = 49;
            }
        }
        return weightGoalRecommend;
    }

    public double recommendLightWeight(double height) {
        // Weight at BMI 18.5 for a height in cm: 180 cm gives 3.24 × 18.5 = 59.94, so 59.9; the
        // next three use 25, 30 and 40.
        return new BigDecimal(height/100 * height / 100 * 18.5).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public double recommendOverWeight(double height) {
        return new BigDecimal(height/100 * height / 100 * 25).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public double recommendObeseWeight(double height) {
        return new BigDecimal(height/100 * height / 100 * 30).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public double recommendMorbidlyObeseWeight(double height) {
        return new BigDecimal(height/100 * height / 100 * 40).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public double getFatBaseBMI(double BMI, int age, String sex) {
        // Male counts 1 in the sex term: BMI 24.69, age 30 gives 29.628 + 6.9 − 10.8 − 5.4 =
        // 20.328, stored as 20.3.
        fat = (1.2 * BMI) + (0.23 * age) - 10.8 * (sex.equals("Male")? 1: 0) - 5.4 ;
        return this.fat = new BigDecimal(fat).setScale(1, RoundingMode.HALF_UP).doubleValue();
    }

    public double getWeightKg() {
        return weightKg;
    }

    public double getWeightLb() {
        return weightLb;
    }

    public double getHeightCm() {
        return heightCm;
    }

    public double getHeightIn() {
        return heightIn;
    }

    public int getHeightFt() {
        return heightFt;
    }

    public double getBmi() {
        return Bmi;
    }

    public double getFat() {
        return fat;
    }

    public double getWeightGoalRecommend() {
        return weightGoalRecommend;
    }

    public double getDateGoalRecommend() {
        return dateGoalRecommend;
    }

    public String getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }
}
