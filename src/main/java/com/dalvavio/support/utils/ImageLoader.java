package com.dalvavio.support.utils;

import android.content.Context;
import android.widget.ImageView;

import java.io.File;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/** Loads pictures into views (through Picasso), with one memory cache for the app. */
public class ImageLoader {
    private static LruCache cache;
    private static Picasso picasso;

    private final RequestCreator request;

    private ImageLoader(RequestCreator request) {
        this.request = request;
    }

    public static Loader with(Context context) {
        synchronized (ImageLoader.class) {
            if (picasso == null) {
                Context app = context.getApplicationContext();
                cache = new LruCache(app);
                picasso = new Picasso.Builder(app).memoryCache(cache).build();
            }
            return new Loader(picasso);
        }
    }

    public static synchronized void clearCache() {
        if (cache != null) {
            cache.clear();
        }
    }

    /** The source of a picture. */
    public static class Loader {
        private final Picasso picasso;

        Loader(Picasso picasso) {
            this.picasso = picasso;
        }

        public ImageLoader load(String url) {
            return new ImageLoader(picasso.load(url));
        }

        public ImageLoader load(File file) {
            return new ImageLoader(picasso.load(file));
        }
    }

    public ImageLoader placeholder(int resId) {
        request.placeholder(resId);
        return this;
    }

    public ImageLoader error(int resId) {
        request.error(resId);
        return this;
    }

    /** A square of the given size in pixels. */
    public ImageLoader resize(int size) {
        request.resize(size, size);
        return this;
    }

    public ImageLoader centerInside() {
        request.centerInside();
        return this;
    }

    public ImageLoader noFade() {
        request.noFade();
        return this;
    }

    public ImageLoader tag(Object tag) {
        request.tag(tag);
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
