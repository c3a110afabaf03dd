package com.dalvavio.support.bean;

/** One slice of a PieChartView. */
public interface PieSlice {
    float value();

    String label();

    String valueText();

    int iconRes();
}
