/*
 * Fixed strings for sort options and service categories; each sort option is a key string paired
 * with a Chinese label.
 */
package com.dalvavio.customer.common;

public class Constants {


    public static final String CIRCLE_TAG = "•";


    // 排序当中距离选择类型
    public static class SORTING_DISTANCE_TYPE {
        // 表示同城
        public static final String STR_CITY_WIDE_KEY = "-1";
        /**
         * City-wide uses the key "-1" instead of a distance, making it the only key here that is
         * not a metre count.
         */
        public static final String STR_CITY_WIDE_VALUE = "同城";

        // 附近500米
        public static final String STR_LESS_100M_KEY = "500";
        /**
         * Each distance key is a radius in metres written as a string and matches the number in
         * its label: 500, 1000 and 5000.
         */
        public static final String STR_LESS_100M_VALUE = "附近500米";

        // 附近1000米
        public static final String STR_LESS_500M_KEY = "1000";
        public static final String STR_LESS_500M_VALUE = "附近1000米";

        // 附近5000米
        public static final String STR_LESS_1000M_KEY = "5000";
        public static final String STR_LESS_1000M_VALUE = "附近5000米";
    }


    // 排序当中智能选择类型
    public static class SORTING_SMART_TYPE {
        // 表示智能排序
        public static final String STR_SMART_DEFAULT_KEY = "default";
        /**
         * Smart-sort keys are the plain words "default", "num" and "eval", labelled smart sort,
         * most services done and highest rated.
         */
        public static final String STR_SMART_DEFAULT_VALUE = "智能排序";

        // 服务次数最多
        public static final String STR_SMART_NUM_KEY = "num";
        public static final String STR_SMART_NUM_VALUE = "服务次数最多";

        // 评分最高
        public static final String STR_SMART_EVAL_KEY = "eval";
        public static final String STR_SMART_EVAL_VALUE = "评分最高";
    }


    /**
     * Ordinals follow declaration order, 0 to 2, so reordering these constants changes their
     * ordinal values.
     */
    public enum ITEM_TYPE_OVERVIEW {
        MEIRONG,
        MEITI,
        YANGSHENG,
    }


    /**
     * Chinese names for the same three categories as the enum above: beauty, body care and
     * wellness.
     */
    public static class ITEM_OVERVIEW {
        public static final String MEIRONG = "美容";
        public static final String MEITI = "美体";
        public static final String YANGSHENG = "养生";
    }


}
