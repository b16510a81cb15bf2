/*
 * Process-wide singleton that checks a runtime permission and, if it is missing, asks the system
 * for it while remembering the caller's callback. Codes 1010 and 1011 select camera and
 * external-storage write and also serve as the request code. The activity must pass the result
 * back through onPermissionResult, which re-checks the permission and calls the stored callback on
 * the main thread.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

public class PermissionManager {

    private static PermissionManager instance = new PermissionManager();
    /**
     * Only one callback can wait: a second request before the first result arrives replaces it,
     * and the first callback is then never called.
     */
    private PermissionCallback pendingCallback;

    public static PermissionManager getInstance() {
        return instance;
    }

    public void requestStoragePermission(Activity activity, PermissionCallback permissionCallback) {
        requestPermission(1011, activity, permissionCallback);
    }

    public void requestPermission(int permission, Activity activity, PermissionCallback permissionCallback) {
        String permissionName = null;
        switch (permission) {
            case 1010:
                permissionName = Manifest.permission.CAMERA;
                break;

            case 1011:
                permissionName = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                break;
        }

        // An already granted permission skips the system dialog, but the callback is still posted,
        // so it runs after this method returns.
        if (hasPermission(permission, activity)) {
            notifyGranted(permissionCallback);
        } else {
            pendingCallback = permissionCallback;
            ActivityCompat.requestPermissions(activity, new String[] { permissionName }, permission);
        }
    }

    private boolean hasPermission(int permission, Activity activity) {
        boolean result = false;
        switch (permission) {
            case 1010:
                result = hasCameraPermission(activity);
                break;

            case 1011:
                result = hasStoragePermission(activity);
                break;
        }
        return result;
    }

    /**
     * Reads the current permission state rather than grant results, and does nothing when no
     * request is pending; the callback is cleared after being notified so a repeated result is
     * ignored.
     */
    public void onPermissionResult(int permission, Activity activity) {
        if (pendingCallback == null) {
            return;
        }

        if (hasPermission(permission, activity)) {
            notifyGranted(pendingCallback);
        } else {
            notifyDenied(pendingCallback);
        }
        pendingCallback = null;
    }

    public static boolean hasCameraPermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasStoragePermission(Context context) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Posting to the main looper lets callers do UI work in onGranted or onDenied whatever thread
     * reported the result.
     */
    private void notifyGranted(final PermissionCallback permissionCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                permissionCallback.onGranted();
            }
        });
    }

    private void notifyDenied(final PermissionCallback permissionCallback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                permissionCallback.onDenied();
            }
        });
    }
}
