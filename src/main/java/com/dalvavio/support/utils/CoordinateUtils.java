package com.dalvavio.support.utils;

/** Map coordinates: Baidu's (BD-09) to the ones other map apps use (GCJ-02). */
public class CoordinateUtils {
    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    /** {latitude, longitude} */
    public static double[] convert(double latitude, double longitude) {
        double x = longitude - 0.0065;
        double y = latitude - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }
}
