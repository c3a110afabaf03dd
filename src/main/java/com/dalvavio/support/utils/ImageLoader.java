package com.dalvavio.support.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.widget.ImageView;

import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;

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
    }

    public ImageLoader placeholder(int resId) {
        request.placeholder(resId);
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

    public ImageLoader error(int resId) {
        request.error(resId);
        return this;
    }

    /** Fills the view, cropping what overflows; the size is the view's, once it is laid out. */
    public ImageLoader centerCrop() {
        request.fit().centerCrop();
        return this;
    }

    /** Picasso fades a picture in by default. */
    public ImageLoader crossFade() {
        return this;
    }

    /** Ends the options; the picture is cut as the calls before asked. */
    public ImageLoader transform(Context context) {
        return this;
    }

    public ImageLoader build(Context context) {
        return this;
    }

    /** A round picture: the largest centred circle. */
    public ImageLoader circleCrop(Context context) {
        request.transform(new Transformation() {
            @Override
            public Bitmap transform(Bitmap source) {
                int size = Math.min(source.getWidth(), source.getHeight());
                Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
                Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setShader(new BitmapShader(square, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
                new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
                if (square != source) {
                    square.recycle();
                }
                source.recycle();
                return result;
            }

            @Override
            public String key() {
                return "circle";
            }
        });
        return this;
    }

    public void into(ImageView view) {
        request.into(view);
    }
}
