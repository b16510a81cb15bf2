package unnamed;

import android.graphics.Bitmap;

/**
 * Receives the result of an ImageFilters job run off the main thread.
 */
public interface FilterCallback {
    void onStart();

    void onComplete(Bitmap[] bitmaps);

    void onError(String error);
}
