package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lormenix.fluffybunnyclockwidget.SWApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Files the app keeps: downloaded dials, one folder per widget size ("1x1" … "4x4") with a file
 * per dial number, and copies of images made for sharing.
 */
public class FileUtils {

    private static File getDialFile(int dial, String size) {
        return new File(new File(SWApplication.appContext.getFilesDir(), size), String.valueOf(dial));
    }

    private static File getShareFolder() {
        return new File(SWApplication.appContext.getCacheDir(), "share");
    }

    public static Bitmap loadPreviewBitmap(int dial, String size) {
        File file = getDialFile(dial, size);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    public static boolean isDownloaded(int dial, String size) {
        return getDialFile(dial, size).exists();
    }

    // Keeps a downloaded dial image as the given dial and size; null when it can't be kept.
    public static File resolveDownload(File download, int dial, String size) {
        File file = getDialFile(dial, size);
        return copy(download, file) ? file : null;
    }

    // A copy of the file, under the given name, in the folder the app's file provider serves.
    public static File copyForSharing(File source, String name) {
        File file = new File(getShareFolder(), name);
        return copy(source, file) ? file : null;
    }

    public static void clearCache() {
        File[] files = getShareFolder().listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private static boolean copy(File source, File target) {
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
