package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/** Stand-in for the JPush push SDK (the SDK is not served): no push service, records nothing. */
public class JPushInterface {
    public static void setAliasAndTags(Context context, String alias, Set<String> tags) {
    }
}
