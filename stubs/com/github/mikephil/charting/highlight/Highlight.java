// Stand-in for a chart highlight; only named by the marker signature.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
