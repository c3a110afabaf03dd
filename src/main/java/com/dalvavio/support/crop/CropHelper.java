/*
 * Builds the intents for the system album picker and the crop screen. of stores the source and
 * destination URIs, withAspect sets the ratio and returns the same helper for chaining, and start
 * opens the crop screen.
 */
package com.dalvavio.support.crop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Picks a picture from the album and crops it with the system's crop screen; both come back to
 * onActivityResult with the request code they were started with.
 */
public class CropHelper {
    private final Uri source;
    private final Uri destination;
    /**
     * Both stay 0 until withAspect is called, and 0 is passed to the crop screen unchanged.
     */
    private int aspectX;
    private int aspectY;

    private CropHelper(Uri source, Uri destination) {
        this.source = source;
        this.destination = destination;
    }

    public static CropHelper of(Uri source, Uri destination) {
        return new CropHelper(source, destination);
    }

    public CropHelper withAspect(int x, int y) {
        aspectX = x;
        aspectY = y;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        // With return-data false the bitmap is left out of the result intent; the cropped image is
        // written to the destination URI.
        Intent intent = new Intent("com.android.camera.action.CROP")
                .setDataAndType(source, "image/*")
                .putExtra("crop", "true")
                .putExtra("aspectX", aspectX)
                .putExtra("aspectY", aspectY)
                .putExtra(MediaStore.EXTRA_OUTPUT, destination)
                .putExtra("return-data", false);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void pickImage(Activity activity, int requestCode) {
        // The picked image's URI comes back in the result intent and can then be the source passed
        // to of.
        activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), requestCode);
    }
}
