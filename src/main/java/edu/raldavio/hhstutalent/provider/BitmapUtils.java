/*
 * Decodes the image file at a path into a Bitmap, or returns null when decoding fails or throws.
 */
package edu.raldavio.hhstutalent.provider;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class BitmapUtils {

    public static Bitmap getBitmapFromPath(String path) {
        try {
            return BitmapFactory.decodeFile(path);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
