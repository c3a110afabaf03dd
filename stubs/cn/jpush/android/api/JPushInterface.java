package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/** Stand-in for the JPush SDK (not served): push can't be had here, so nothing is registered. */
public class JPushInterface {

    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
    }
}
