/*
 * Encodes text with ZXing's MultiFormatWriter into a BitMatrix, then turns that matrix into an
 * ARGB bitmap with black for set cells and white for the rest. Both builders pass any
 * WriterException on to the caller.
 */
package com.dalvavio.support.utils;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.HashMap;
import java.util.Map;

/** Barcode (Code 128) and QR code pictures of a text, such as an order number. */
public class CodeUtils {

    public static Bitmap createBarCode(String content, int width, int height) throws WriterException {
        // No hints are given here, so the writer's default character set and margin apply.
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.CODE_128, width, height));
    }

    public static Bitmap createQrCode(String content, int size) throws WriterException {
        Map<EncodeHintType, Object> hints = new HashMap<EncodeHintType, Object>();
        // UTF-8 lets text beyond ASCII be encoded; the margin of 1 keeps the white border around
        // the code to one module.
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(EncodeHintType.MARGIN, 1);
        return toBitmap(new MultiFormatWriter().encode(content, BarcodeFormat.QR_CODE, size, size, hints));
    }

    private static Bitmap toBitmap(BitMatrix matrix) {
        int width = matrix.getWidth();
        int height = matrix.getHeight();
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The matrix is read by x and y while the pixel array is row by row, so row y
                // starts at y × width.
                pixels[y * width + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        // The size comes from the matrix rather than the arguments, since the writer may return a
        // matrix larger than requested.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }
}
