package com.dalvavio.lib.text.pinyin;

import com.easemob.util.HanziToPinyin;

import java.util.Locale;

/** Pinyin of names, for sorting and indexing lists by letter. */
public class AppDataStore {
    private static final AppDataStore INSTANCE = new AppDataStore();

    public static AppDataStore getInstance() {
        return INSTANCE;
    }

    /** "张三" gives "zhangsan"; letters and digits stay as they are. */
    public String toPinyin(String text) {
        StringBuilder pinyin = new StringBuilder();
        for (HanziToPinyin.Token token : HanziToPinyin.getInstance().get(text)) {
            pinyin.append(token.target);
        }
        return pinyin.toString().toLowerCase(Locale.ROOT);
    }
}
