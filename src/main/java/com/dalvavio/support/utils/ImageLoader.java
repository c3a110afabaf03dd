package com.dalvavio.support.utils;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.File;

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

        public ImageLoader load(Uri uri) {
            return new ImageLoader(picasso.load(uri));
        }

        public ImageLoader load(int resourceId) {
            return new ImageLoader(picasso.load(resourceId));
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

    /** Scaled to the size of the view it goes into. */
    public ImageLoader fit() {
        request.fit();
        return this;
    }

    public ImageLoader centerCrop() {
        request.centerCrop();
        return this;
    }

    public ImageLoader resize(int width, int height) {
        request.resize(width, height);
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

    public void into(ImageView view, Callback callback) {
        request.into(view, callback);
    }

    public void into(Target target) {
        request.into(target);
    }
}
