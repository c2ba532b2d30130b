// Stand-in for the chart description component: keeps what is set.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
