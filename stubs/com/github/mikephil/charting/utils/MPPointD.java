// Stand-in for MPAndroidChart v3 (com.github.mikephil.charting), not served by any registry here:
// a point as double (values or pixels).
package com.github.mikephil.charting.utils;

/**
 * Unlike MPAndroidChart's pooled points, getInstance here always allocates a new point and
 * recycleInstance does nothing.
 */
public class MPPointD {
    public double x;
    public double y;

    public MPPointD(double x, double y) {
        this.x = x;
        this.y = y;
    }

    public static MPPointD getInstance(double x, double y) {
        return new MPPointD(x, y);
    }

    public static void recycleInstance(MPPointD instance) {
    }

    @Override
    public String toString() {
        return "MPPointD, x: " + x + ", y: " + y;
    }
}
