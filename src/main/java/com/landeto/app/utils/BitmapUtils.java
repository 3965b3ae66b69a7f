/*
 * Loads pictures from the web or from disk, saves them as JPEG, turns a media Uri into a file
 * path, and writes downscaled copies to the app cache. decodePath reads only the bounds first,
 * decodes with a power-of-two sample size, and then scales exactly to fit before compressing. It
 * returns a path in every case.
 */
package com.landeto.app.utils;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.solvorio.rainbow.app.RainBow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class BitmapUtils {

    /**
     * Reads a picture from an http(s) address or from a local file path.
     */
    public static Bitmap loadBitmap(String url) throws IOException {
        // Anything that does not start with http is treated as a local file path; https also
        // passes this prefix test.
        if (!url.startsWith("http")) {
            return BitmapFactory.decodeFile(url);
        }
        InputStream in = new URL(url).openStream();
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public static void saveBitmap(String path, Bitmap bitmap) {
        File file = new File(path);
        // Creates any missing parent folders so the stream can open. Quality 100 keeps the JPEG as
        // close to the bitmap as the format allows.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static String getRealPathFromURI(Uri uri, Activity activity) {
        String path = null;
        // Queries only the DATA column. Null is returned when the cursor is null or has no row.
        Cursor cursor = activity.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Writes a copy scaled down to fit maxWidth x maxHeight into the cache folder and returns its
     * path; the given path when the picture cannot be read.
     */
    public static String decodePath(String path, int maxWidth, int maxHeight, int quality) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = 1;
        // Doubles the sample size while half the current sampled size still reaches either limit.
        // For 4000x3000 into 1000x1000 it steps 1, 2, 4 and stops, so the decode is about
        // 1000x750.
        while (options.outWidth / (options.inSampleSize * 2) >= maxWidth || options.outHeight / (options.inSampleSize * 2) >= maxHeight) {
            options.inSampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return path;
        }
        // The scale never goes above 1, so small pictures keep their size. At 1000x750 with
        // 1000x1000 limits the scale is 1 and no resize is made.
        float scale = Math.min(1f, Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight()));
        if (scale < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale), true);
        }
        // The millisecond timestamp gives each copy its own name in the cache folder.
        File out = new File(RainBow.getApplication().getCacheDir(), "compress_" + System.currentTimeMillis() + ".jpg");
        try {
            FileOutputStream fos = new FileOutputStream(out);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.close();
        } catch (IOException e) {
            e.printStackTrace();
            return path;
        }
        return out.getPath();
    }
}
