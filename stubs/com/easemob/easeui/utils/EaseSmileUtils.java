package com.easemob.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;

/**
 * Stand-in for EaseUI's EaseSmileUtils (the chat SDK is not served): EaseUI draws its emoji codes
 * with its own pictures, which can't be had here, so the text stays as written.
 */
public class EaseSmileUtils {

    public static Spannable getSmiledText(Context context, CharSequence text) {
        return new SpannableString(text);
    }
}
