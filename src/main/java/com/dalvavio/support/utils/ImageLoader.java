/*
 * Wraps Picasso in a chained request. with(context) returns a Loader over one shared Picasso
 * instance, and a load call wraps that instance's RequestCreator in an ImageLoader. The option
 * methods change the request and return the same ImageLoader, and an into call starts the load.
 * The Picasso instance and its LruCache live in static fields that the first with call creates and
 * clearCache reads, and later calls reuse them whatever context they pass. CIRCLE is one shared
 * transformation that circleCrop applies.
 */
package com.dalvavio.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.widget.ImageView;

import java.io.File;

import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;
import com.squareup.picasso.Transformation;

/** Loads pictures into views (through Picasso), with one memory cache for the app. */
public class ImageLoader {
    /**
     * Kept beside picasso so clearCache can empty the memory cache that instance uses; both stay
     * null until the first with call.
     */
    private static LruCache cache;
    private static Picasso picasso;

    private final RequestCreator request;

    private ImageLoader(RequestCreator request) {
        this.request = request;
    }

    public static Loader with(Context context) {
        // Both fields are set under the class lock, the same one clearCache holds, so concurrent
        // first calls build a single Picasso.
        synchronized (ImageLoader.class) {
            if (picasso == null) {
                // The application context lets the static instance outlive any activity it was
                // first asked from.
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

    /** Fills the view, cropping what overflows. */
    public ImageLoader centerCrop() {
        // Picasso's centerCrop needs a target size, and fit supplies it by waiting for the view to
        // be measured.
        request.fit().centerCrop();
        return this;
    }

    public ImageLoader dontAnimate() {
        request.noFade();
        return this;
    }

    /** The picture cut to a circle. */
    public ImageLoader circleCrop(Context context) {
        request.transform(CIRCLE);
        return this;
    }

    /** The picture as it is (the plain counterpart of circleCrop). */
    public ImageLoader transform(Context context) {
        return this;
    }

    private static final Transformation CIRCLE = new Transformation() {
        @Override
        public Bitmap transform(Bitmap source) {
            // The output is a square of the shorter side: a 400×300 picture gives 300×300, and the
            // unshifted shader paints the circle from the top-left 300×300 part of the source.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap circle = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(circle).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            // Picasso expects a transformation that returns a new bitmap to recycle the source
            // itself.
            source.recycle();
            return circle;
        }

        @Override
        public String key() {
            // Picasso adds this key to the cache key, so circled and plain copies of one picture
            // are cached apart.
            return "circle";
        }
    };

    /** Scaled to the size of the view it goes into. */
    public ImageLoader fit() {
        request.fit();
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

    /** Picasso fades a picture in by default. */
    public ImageLoader crossFade() {
        return this;
    }

    public ImageLoader build(Context context) {
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }

    public void into(ImageView view, Callback callback) {
        request.into(view, callback);
    }

    /**
     * Picasso holds a target only weakly, so the caller must keep a reference to it until the load
     * ends.
     */
    public void into(Target target) {
        request.into(target);
    }
}
