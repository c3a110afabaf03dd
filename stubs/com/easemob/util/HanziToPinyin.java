package com.easemob.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob SDK's HanziToPinyin (the SDK is not served): turns each character into
 * a token whose target is its pinyin (through ICU's Han-Latin transliteration) or itself.
 */
public class HanziToPinyin {
    private static final HanziToPinyin INSTANCE = new HanziToPinyin();

    public static HanziToPinyin getInstance() {
        return INSTANCE;
    }

    public List<Token> get(String input) {
        Transliterator toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        List<Token> tokens = new ArrayList<Token>();
        for (int i = 0; i < input.length(); i++) {
            Token token = new Token();
            token.source = input.substring(i, i + 1);
            token.target = toLatin.transliterate(token.source);
            tokens.add(token);
        }
        return tokens;
    }

    public static class Token {
        public String source;
        public String target;
    }
}
