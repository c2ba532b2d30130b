/*
 * Declares an empty helper class with no fields or methods.
 */
package com.melmemex.bmi.utils;

public class BmiCalculatorHelper {
}
