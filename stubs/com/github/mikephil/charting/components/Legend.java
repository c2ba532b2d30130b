// Stand-in for the chart legend component: keeps what is set.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
