/*
 * Groups the media store's pictures into albums in one singleton. init stores the application
 * context, and getImageBuckets queries every picture newest first, files each under its album in
 * the order albums are first met, and keeps the list for later calls. init must run before the
 * first query, since the query goes through the stored context.
 */
package com.dalvavio.support.utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.dalvavio.support.bean.ImageBucket;
import com.dalvavio.support.bean.ImageItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The albums of the device's pictures (from the media store), newest pictures first. */
public class PhotoManager {
    private static final PhotoManager INSTANCE = new PhotoManager();

    private Context context;
    private List<ImageBucket> buckets;

    public static PhotoManager getInstance() {
        return INSTANCE;
    }

    /** A new application (a new process) reads the albums afresh. */
    public void init(Context context) {
        Context app = context.getApplicationContext();
        // A different application context drops the kept albums, so the next getImageBuckets reads
        // them again.
        if (app != this.context) {
            this.context = app;
            buckets = null;
        }
    }

    /** The albums read once; refresh reads them again. */
    public synchronized List<ImageBucket> getImageBuckets(boolean refresh) {
        if (buckets != null && !refresh) {
            return buckets;
        }
        // A LinkedHashMap keeps albums in first-seen order; since rows come newest first, the
        // album holding the newest picture comes first.
        Map<String, ImageBucket> byId = new LinkedHashMap<String, ImageBucket>();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                        MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        if (cursor != null) {
            try {
                while (cursor.moveToNext()) {
                    // Column indexes follow the projection: 0 id, 1 file path, 2 album id, 3 album
                    // name.
                    String bucketId = cursor.getString(2);
                    ImageBucket bucket = byId.get(bucketId);
                    if (bucket == null) {
                        bucket = new ImageBucket();
                        bucket.name = cursor.getString(3);
                        bucket.images = new ArrayList<ImageItem>();
                        byId.put(bucketId, bucket);
                    }
                    ImageItem image = new ImageItem();
                    image.imageId = cursor.getString(0);
                    image.imagePath = cursor.getString(1);
                    bucket.images.add(image);
                    // count is refreshed on each add, so it always equals the number of pictures
                    // in the album.
                    bucket.count = bucket.images.size();
                }
            } finally {
                cursor.close();
            }
        }
        buckets = new ArrayList<ImageBucket>(byId.values());
        return buckets;
    }
}
