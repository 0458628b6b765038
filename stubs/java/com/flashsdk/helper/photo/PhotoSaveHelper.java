// Replacement for the com.flashsdk SDK (not served here): writes a bitmap into the saved-files folder.
package com.flashsdk.helper.photo;

import android.content.Context;
import android.graphics.Bitmap;

import com.flashsdk.controller.FileController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class PhotoSaveHelper {

    /** PNG for a .png name, JPEG otherwise; the file's absolute path, or null on failure. */
    public static String savePhoto(Context context, String name, Bitmap bitmap) {
        File folder = new File(FileController.getSavedLocation(context));
        folder.mkdirs();
        File file = new File(folder, name);
        boolean png = name.toLowerCase().endsWith(".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(png ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, out)) return null;
        } catch (IOException e) {
            return null;
        }
        return file.getAbsolutePath();
    }
}
