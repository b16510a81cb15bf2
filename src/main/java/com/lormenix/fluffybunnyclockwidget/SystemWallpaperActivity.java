/*
 * Base for screens that need the current system wallpaper as a drawable or set a new wallpaper
 * from a file. fetchDrawable stores one pending callback and asks for storage permission on API
 * levels above O. The callback is answered by onPermissionGranted with a fresh drawable from
 * WallpaperManager, or by onPermissionDenied with the last cached drawable plus a settings dialog.
 * Each resume calls loadCurrentWallpaper, which shows the drawable in deco_image when the layout
 * has that view.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.widget.ImageView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import unnamed.ScreenTracker;
import unnamed.PermissionCallback;
import unnamed.PermissionManager;

/**
 * Abstract class that handles common wallpaper operations
 */
public abstract class SystemWallpaperActivity extends AdsActivity {
    /**
     * Both methods are no-ops, so callers override only the one they need.
     */
    static class WallpaperCallback {
        void onResult(boolean result) {
            // Do nothing
        }

        void onDrawable(Drawable drawable) {
            // Do nothing
        }
    }

    private WallpaperManager wallpaperManager;
    private boolean permissionRequested;
    private boolean permissionDenied;
    protected Drawable currentDrawable;
    /**
     * Only one callback waits at a time: a fetchDrawable call before the previous one is answered
     * replaces it, and the replaced callback is not called.
     */
    protected WallpaperCallback pendingCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        permissionRequested = false;
        wallpaperManager = WallpaperManager.getInstance(getApplicationContext());
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadCurrentWallpaper();
    }

    protected void setWallpaperFromFile(final File file, final WallpaperCallback callback) {
        // Runs on a new thread, so callback.onResult is called on that thread, not on the main
        // thread; any IOException reports false.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result;
                try (FileInputStream stream = new FileInputStream(file)) {
                    wallpaperManager.setStream(stream);
                    result = true;
                } catch (IOException e) {
                    e.printStackTrace();
                    result = false;
                }
                callback.onResult(result);
            }
        });
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
    }

    protected void fetchDrawable(WallpaperCallback callback) {
        pendingCallback = callback;
        // Below that level the permission step is skipped and the drawable is loaded at once.
        // Above it, a request is made if permission is held or was never asked. After a denial the
        // callback gets currentDrawable right away, which may be null. Otherwise no answer has
        // arrived yet, and the callback waits for it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O ) {
            if (PermissionManager.hasStoragePermission(this) || !permissionRequested) {
                requestStoragePermission();
            } else if (permissionDenied) {
                pendingCallback = null;
                callback.onDrawable(currentDrawable);
            }
        } else {
            onPermissionGranted();
        }
    }

    protected void loadCurrentWallpaper() {
        final ImageView imageView = findViewById(R.id.deco_image);
        // Screens without a deco_image view skip the wallpaper fetch entirely.
        if (imageView == null) {
            return;
        }

        fetchDrawable(new WallpaperCallback() {
            @Override
            void onDrawable(Drawable drawable) {
                imageView.setImageDrawable(drawable);
            }
        });
    }

    protected void requestStoragePermission() {
        permissionRequested = true;
        PermissionManager.getInstance().requestStoragePermission(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                onPermissionGranted();
            }

            @Override
            public void onDenied() {
                onPermissionDenied();
            }

        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.getInstance().onPermissionResult(requestCode, this);
    }

    protected void onPermissionGranted() {
        // The drawable is read only when a callback is waiting; it is cached in currentDrawable
        // for later denied fetches and for subclasses.
        ScreenTracker.sendEvent(getTrackingName(), "AskForPermission", "PermissionGranted");
        if (pendingCallback != null) {
            currentDrawable = WallpaperManager.getInstance(SystemWallpaperActivity.this).getFastDrawable();
            pendingCallback.onDrawable(currentDrawable);
            pendingCallback = null;
        }
    }

    protected void onPermissionDenied() {
        // Stays set for the activity's lifetime, so later fetches answer at once with the cached
        // drawable unless permission has since been granted.
        permissionDenied = true;
        // Show dialog to allow user to take action
        showSettingsDialog(getString(R.string.no_storage_permission),
                getString(R.string.go_to_settings),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setData(Uri.parse("package:" + getPackageName()));
                        // These flags open the app's settings page as a separate task that is kept
                        // out of history and recents.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        startActivity(intent);
                    }
                });

        // The waiting caller still gets an answer, with whatever drawable was cached before.
        if (pendingCallback != null) {
            pendingCallback.onDrawable(currentDrawable);
            pendingCallback = null;
        }
    }

    private void showSettingsDialog(
            String title,
            String message,
            DialogInterface.OnClickListener listener) {
        ScreenTracker.sendEvent(getTrackingName(), "AskForPermission", "ShowSettings");
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        // The dialog can only be closed with one of its two buttons.
        builder.setCancelable(false);
        builder.setPositiveButton(getResources().getString(R.string.settings), listener)
                .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    protected abstract String getTrackingName();
}
