package com.dalvavio.support.bean;

/** One point of a LineChartView. */
public interface ChartPoint {
    float value();

    String label();

    boolean highlighted();
}
