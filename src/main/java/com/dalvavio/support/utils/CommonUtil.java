/*
 * Starts activities by explicit class, and formats a distance in metres as a label with Chinese
 * units.
 */
package com.dalvavio.support.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class CommonUtil {
    public static void skipActivity(Context context, Class cls) {
        Intent intent = new Intent();
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    public static void skipActivity(Context context, Bundle bundle, Class cls) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(context, cls);
        context.startActivity(intent);
    }

    public static String getDistanceDisplay(Integer distance) {
        String distanceStr = "";
        // Null, zero or a negative value gives the empty string. 800 renders as 800米以内, 2500 as
        // 2.5千米 with one decimal, and 12500 as 12千米 because integer division truncates.
        if (distance != null && distance > 0) {
            if (distance < 1000) {
                distanceStr = distance + "米以内";
            } else if (distance < 10000) {
                distanceStr = String.format("%1$.1f千米", distance / 1000.0);
            } else {
                distanceStr = distance / 1000 + "千米";
            }
        }
        return distanceStr;
    }
}
