package com.dalvavio.support.cache;

import com.dalvavio.support.app.MNJBaseApplication;
import com.dalvavio.support.utils.JsonUtil;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Texts kept under a key, one file each in the app's cache folder. */
public class CacheStore {

    private static File file(String key) {
        File dir = new File(MNJBaseApplication.getInstance().getCacheDir(), "store");
        dir.mkdirs();
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.length());
    }

    public static synchronized void write(String key, String value) {
        try {
            OutputStream out = new FileOutputStream(file(key));
            try {
                out.write(value.getBytes("UTF-8"));
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** Null when nothing is kept under the key. */
    public static synchronized String read(String key) {
        File file = file(key);
        if (!file.exists()) {
            return null;
        }
        try {
            InputStream in = new FileInputStream(file);
            try {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return out.toString("UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Puts the text first in the history kept under the key (an earlier copy of it is dropped). */
    public static synchronized void addHistory(String key, String text) {
        List<String> history = getHistory(key, Integer.MAX_VALUE);
        history.remove(text);
        history.add(0, text);
        write(key, JsonUtil.toJson(history));
    }

    /** The newest texts of the history kept under the key, at most max of them. */
    public static synchronized List<String> getHistory(String key, int max) {
        List<String> history = JsonUtil.fromJson(read(key), new TypeToken<List<String>>() {}.getType());
        if (history == null) {
            history = new ArrayList<String>();
        }
        return history.size() > max ? new ArrayList<String>(history.subList(0, max)) : history;
    }
}
