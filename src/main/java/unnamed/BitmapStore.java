package unnamed;

import android.graphics.Bitmap;

import com.lormenix.fluffybunnyclockwidget.SWApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves the share images as JPEG files in the cache folder "share", which the app's
 * FileProvider serves, and removes them again.
 */
public class BitmapStore {
    private static final String FOLDER_NAME = "share";
    private static final int JPEG_QUALITY = 90;

    public static class SaveResult {
        public final boolean success;
        public final File file;

        SaveResult(boolean success, File file) {
            this.success = success;
            this.file = file;
        }
    }

    private static File getFolder() {
        return new File(SWApplication.appContext.getCacheDir(), FOLDER_NAME);
    }

    /**
     * Writes the bitmap as a JPEG file with the given name; on failure the result has no file.
     */
    public static SaveResult save(Bitmap bitmap, String name) {
        File folder = getFolder();
        folder.mkdirs();
        File file = new File(folder, name);

        boolean success = false;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            out.close();
            out = null;
        } catch (IOException e) {
            success = false;
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        if (!success) {
            file.delete();
            return new SaveResult(false, null);
        }
        return new SaveResult(true, file);
    }

    /**
     * Deletes all saved images.
     */
    public static void cleanUp() {
        File[] files = getFolder().listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
