/*
 * Builds filtered versions of the widget preview, shows them in a horizontal picker, and lets the
 * user share the chosen picture (optionally with a caption) or a link. After the views are set up,
 * a one-second delayed post fetches the wallpaper drawable. EffectTask then renders each effect in
 * the background, saves it as a JPEG through BitmapStore, and hands each file to the main thread,
 * waiting on a semaphore until the UI has taken it. originalImages keeps caption-free files, while
 * effectImages holds what is shown and shared. Back cancels the task and calls
 * BitmapStore.cleanUp.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalriria.customviews.ShareHorizImgView;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

import unnamed.ScreenTracker;
import unnamed.BitmapStore;
import unnamed.ItemClickListener;
import unnamed.ThemePreviewRenderer;
import unnamed.TabletUtils;
import unnamed.WidgetPreviewPresenter;
import unnamed.CachedImage;
import unnamed.ShareUtils;

/**
 * Screen that applies image effects to the widget preview and shares the result
 */
public class SharingActivity extends SystemWallpaperActivity implements ItemClickListener {
    /**
     * One rendering step: given a loaded renderer, it returns the bitmap for one effect.
     */
    interface EffectFunction {
        Bitmap applyEffect(ThemePreviewRenderer processor);
    }

    /**
     * Names sent with the SelectEffect tracking event, keyed by the same index as effects; get on
     * an index outside 0 to 10 returns null.
     */
    private static final HashMap<Integer, String> effectNames = new HashMap<>();
    static {
        effectNames.put(0, "Original");
        effectNames.put(1, "Gray");
        effectNames.put(2, "Grayscale");
        effectNames.put(3, "Solarize");
        effectNames.put(4, "Invert");
        effectNames.put(5, "Edge");
        effectNames.put(6, "AdjustBlue");
        effectNames.put(7, "Pinch");
        effectNames.put(8, "Emboss");
        effectNames.put(9, "AdjustRed");
        effectNames.put(10, "Swim");
    }

    /**
     * The order here sets the save order, the picker order and the index used by effectNames and
     * by every per-image array, all sized from effects.length (11 here). Index 0 must stay the
     * plain preview, because EffectTask saves it first and loadImages seeds every slot with that
     * file.
     */
    private EffectFunction[] effects = new EffectFunction[] {
        new EffectFunction() {
            @Override
            public Bitmap applyEffect(ThemePreviewRenderer processor) {
                return processor.getOriginalPreview();
            }
        },
        new EffectFunction() {
            @Override
            public Bitmap applyEffect(ThemePreviewRenderer processor) {
                return processor.getGrayBitmap();
            }
        },
        new EffectFunction() {
            @Override
            public Bitmap applyEffect(ThemePreviewRenderer processor) {
                return processor.getGrayscalePreview();
            }
        },
        new EffectFunction() {
            @Override
            public Bitmap applyEffect(ThemePreviewRenderer processor) {
                return processor.getSolarizedBitmap();
            }
        },
        new EffectFunction() {
            @Override
            public Bitmap applyEffect(ThemePreviewRenderer processor) {
                return processor.getInvertPreview();
            }
        },
        new EffectFunction() {
            @Override
            public Bitmap applyEffect(ThemePreviewRenderer processor) {
                return processor.getSketchPreview();
            }
        },
        new EffectFunction() {
            @Override
            public Bitmap applyEffect(ThemePreviewRenderer processor) {
                return processor.getTintedBitmap(0, 0, 5);
            }
        },
        new EffectFunction() {
            @Override
            public Bitmap applyEffect(ThemePreviewRenderer processor) {
                return processor.getPinchedBitmap();
            }
        },
        new EffectFunction() {
            @Override
            public Bitmap applyEffect(ThemePreviewRenderer processor) {
                return processor.getEmbossedBitmap();
            }
        },
        new EffectFunction() {
            @Override
            public Bitmap applyEffect(ThemePreviewRenderer processor) {
                return processor.getTintedBitmap(3, 0, 0);
            }
        },
        new EffectFunction() {
            @Override
            public Bitmap applyEffect(ThemePreviewRenderer processor) {
                return processor.getPixelatePreview();
            }
        }
    };

    /**
     * Renders every effect once, saving one file per effect and handing each to the main thread in
     * order. The one-permit semaphore is a handshake: the task takes the permit, posts a runnable
     * that releases it, then blocks on a second acquire until that runnable has run. So the UI
     * receives files in effect order and one at a time.
     */
    class EffectTask extends AsyncTask<Void, Void, Void> {
        private ThemePreviewRenderer processor;

        private EffectTask() {}

        @Override
        protected Void doInBackground(Void... params) {
            // Checked before each costly step, so a cancel from back or destroy stops work early
            // and frees the renderer.
            if (isAborted()) {
                return null;
            }

            processor = new ThemePreviewRenderer();
            // Uses the presenter's preview and the drawable that the fetchDrawable callback
            // delivered before this task was started, cached in currentDrawable.
            processor.load(presenter.preview, currentDrawable);
            if (isAborted()) {
                return null;
            }

            // Original
            final BitmapStore.SaveResult result = BitmapStore.save(effects[0].applyEffect(processor),
                    String.format("%s-%d.jpeg", filePrefix, System.currentTimeMillis()));
            // File names are the app name without spaces, a dash, the current time in milliseconds
            // and .jpeg, for example prefix-1234.jpeg. A failed save aborts the whole task and
            // frees the renderer.
            if (abortIfNeeded(!result.success)) {
                return null;
            }
            try {
                // Takes the single permit, so the acquire below blocks until loadImages has run on
                // the main thread.
                bitmapSemaphore.acquire();
            } catch (InterruptedException e) {
                // An interrupt from cancel(true) is only logged here; the cancellation is acted on
                // at the next isAborted check.
                e.printStackTrace();
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Builds the image arrays with the original file, then releases the permit the
                    // background thread is waiting on.
                    loadImages(result.file);
                    bitmapSemaphore.release();
                }
            });

            try {
                // Blocks until the runnable above has released, so effectImages and originalImages
                // exist before the loop writes into them.
                bitmapSemaphore.acquire();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Index 0 is done; each remaining effect is rendered, saved and delivered one at a
            // time, with the same wait after each hand-off.
            for (int i = 1; i < effects.length; i++) {
                if (isAborted()) {
                    return null;
                }
                final BitmapStore.SaveResult tempResult = BitmapStore.save(effects[i].applyEffect(processor),
                        String.format("%s-%d.jpeg", filePrefix, System.currentTimeMillis()));
                if (abortIfNeeded(!tempResult.success)) {
                    return null;
                }
                final File tempFile = tempResult.file;
                // Copy of i for the runnable, since an anonymous class can only capture
                // effectively final locals.
                final int capturedIndex = i;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Both arrays get the file, so a later caption starts from the
                        // caption-free picture in originalImages. selectItem moves the picker to
                        // each new effect as it arrives.
                        effectImages[capturedIndex].setDownloadFile(tempFile);
                        originalImages[capturedIndex].setDownloadFile(tempFile);
                        effectsView.selectItem(capturedIndex);
                        bitmapSemaphore.release();
                    }
                });

                try {
                    bitmapSemaphore.acquire();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            // After a full pass the renderer is freed here; abort paths free it through
            // releaseProcessor instead.
            if (processor != null) {
                processor.recycle();
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so each task run has a fresh
            // one-permit semaphore before the background code uses it.
            bitmapLock = new ReentrantLock();
            bitmapSemaphore = new Semaphore(1);
        }

        // Leaving cancels the task, which may still save a picture after the clean-up: remove it too.
        @Override
        protected void onCancelled() {
            BitmapStore.cleanUp();
        }

        /**
         * True once the task is cancelled; it frees the renderer as a side effect.
         */
        private boolean isAborted() {
            return abortIfNeeded(false);
        }

        /**
         * Shared stop test: a cancelled task or a true argument, such as a failed save, frees the
         * renderer and tells the caller to return.
         */
        private boolean abortIfNeeded(boolean abort) {
            if (isCancelled() || abort) {
                releaseProcessor();
                return true;
            }
            return false;
        }

        private void releaseProcessor() {
            if (processor != null) {
                processor.recycle();
            }
        }
    }

    private ImageView previewView;
    private ShareHorizImgView effectsView;
    private ProgressBar progressBar;
    private TextView titleView;
    /**
     * The running EffectTask, kept so back and destroy can cancel it; null until the wallpaper
     * drawable has been delivered.
     */
    private AsyncTask effectTask;
    /**
     * Created with the activity on the main thread; it carries the start delay and the task's UI
     * hand-offs.
     */
    private Handler handler = new Handler();

    /**
     * App name with spaces removed, used as the start of every saved file name.
     */
    private String filePrefix;
    /**
     * Caption-free picture per effect; processCaption draws captions onto these, not onto earlier
     * captioned files.
     */
    private CachedImage[] originalImages;
    /**
     * What the picker shows and what shareImage sends, one entry per effect; null until loadImages
     * runs.
     */
    private CachedImage[] effectImages;
    /**
     * Caption text per effect index. It is null until loadImages runs, and an entry goes back to
     * null when an empty caption is entered or captioning fails.
     */
    private String[] captions;
    /**
     * Index into effects of the picture in the preview; it is also the target slot when a caption
     * result arrives.
     */
    private int selectedIndex;
    private ReentrantLock bitmapLock;
    private Semaphore bitmapSemaphore;
    protected WidgetPreviewPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TabletUtils.lockOrientation(this);
        setContentView(R.layout.activity_share);

        ((ImageView) findViewById(R.id.top_panel_bg))
                .setColorFilter(getResources().getColor(R.color.darker_panel_bg), PorterDuff.Mode.SRC_IN);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Order matters: initViews sets effectsView and filePrefix before startLoading schedules
        // the work that uses them.
        setTranslucentStatus();
        setupAds();
        initViews();
        startLoading();
    }

    protected void setTranslucentStatus() {
        // On KitKat and later the status bar is made translucent; on older versions the flag is
        // cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private void initViews() {
        previewView = findViewById(R.id.preview_view);
        previewView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (captions == null) return; // no caption before loadImages has made the images
                ScreenTracker.sendEvent("ShareAct", "AddCaption", "ShowCaptionAct");
                Intent intent = new Intent(SharingActivity.this, CaptionActivity.class);
                // Pre-fills the caption screen with the caption already on this effect, if any;
                // request code 10 is matched in onActivityResult.
                if (!TextUtils.isEmpty(captions[selectedIndex])) {
                    intent.putExtra("INITIAL_CAPTION_TEXT", captions[selectedIndex]);
                }
                startActivityForResult(intent, 10);
            }
        });

        effectsView = findViewById(R.id.effects_view);
        findViewById(R.id.share_image_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareImage();
            }
        });
        findViewById(R.id.share_link_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenTracker.sendEvent("ShareAct", "ShareLink", getPackageName());
                ShareUtils.shareText(SharingActivity.this);
            }
        });

        progressBar = findViewById(R.id.progress);
        progressBar.getIndeterminateDrawable().setColorFilter(
                getResources().getColor(R.color.pink), PorterDuff.Mode.SRC_IN);
        progressBar.setIndeterminate(false);

        titleView = findViewById(R.id.title);
        titleView.setText(getResources().getString(R.string.appt_share));

        filePrefix = getResources().getString(R.string.app_name).replaceAll(" ", "");
    }

    private void startLoading() {
        // Creates a presenter only if none is set yet.
        if (presenter == null) {
            presenter = new WidgetPreviewPresenter(true);
        }

        presenter.attach(findViewById(R.id.bulk_purchase_card_share), this);
        presenter.refresh();
        // Starts the effect pass one second after the presenter refresh; onDestroy removes this
        // post if the screen closes first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startEffectTask();
            }
        }, 1000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(getClass());
    }

    @Override
    protected void onDestroy() {
        // Drops the delayed start and any pending hand-off runnables; cancel(true) also interrupts
        // a background semaphore wait.
        handler.removeCallbacksAndMessages(null);
        if (effectTask != null) {
            effectTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false shows no options menu.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;
        // Only the toolbar home button is handled, as a back press; other items are reported as
        // not consumed.
        if (item.getItemId() != android.R.id.home) {
            consumed = false;
        } else {
            onBackPressed();
        }

        return consumed;

    }

    /**
     * Runs once, on the main thread, with the original picture. Every slot gets it as the cached
     * image, but only slot 0 gets it as the download file; the other slots get theirs as
     * EffectTask delivers them. onItemClick(0) then shows it in the preview.
     */
    private void loadImages(File file) {
        selectedIndex = 0;
        effectImages = new CachedImage[effects.length];
        for (int i = 0; i < effectImages.length; i++) {
            CachedImage effectImage = new CachedImage();
            effectImage.setCachedFile(file);
            effectImages[i] = effectImage;
        }
        effectImages[selectedIndex].setDownloadFile(file);
        effectsView.setImagesAndCallback(effectImages, this);
        onItemClick(selectedIndex);

        // Keep caption-free copies of the images
        originalImages = new CachedImage[effects.length];
        for (int i = 0; i < effectImages.length; i++) {
            // The copies are made after slot 0 is set, so originalImages[0] already holds the
            // original file; the other slots are filled by EffectTask.
            originalImages[i] = new CachedImage(effectImages[i]);
        }
        captions = new String[effects.length];
        // Hides the processing overlay once the first picture is shown.
        findViewById(R.id.processing_view).setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // Cancels before cleanUp so the task stops saving; onCancelled cleans up again for a save
        // that finishes afterwards.
        if (effectTask != null) {
            effectTask.cancel(true);
        }
        BitmapStore.cleanUp();
        super.onBackPressed();
    }

    private void startEffectTask() {
        // The task starts only once a drawable has been delivered: a fresh one when permission is
        // granted, or the last cached one when it is denied.
        fetchDrawable(new WallpaperCallback() {
            @Override
            void onDrawable(Drawable drawable) {
                effectTask = new EffectTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
            }
        });
    }

    @Override
    public void onItemClick(int which) {
        // Used for picker taps and internally after loading or captioning. It reads the slot's
        // download file, which is set for slot 0 in loadImages and for the other slots as
        // EffectTask delivers them.
        ScreenTracker.sendEvent("ShareAct", "SelectEffect", getEffectName(which));

        selectedIndex = which;
        SWApplication.loadImage(effectImages[which].getDownloadFile().getAbsolutePath()).into(previewView);
        actionTracker.onAction();
    }

    private static String getEffectName(int which) {
        return effectNames.get(which);
    }

    @Override
    protected String getTrackingName() {
        return "ShareAct";
    }

    private void shareImage() {
        // Does nothing until loadImages has run; a slot whose download file is not set yet shows
        // an error toast instead of sharing.
        if (effectImages == null || effectImages.length <= selectedIndex) {
            return;
        }

        File imageFile = effectImages[selectedIndex].getDownloadFile();
        if (imageFile == null) {
            Toast.makeText(SharingActivity.this,
                    getResources().getString(R.string.error_sharing_loading_image),
                    Toast.LENGTH_LONG).show();
        } else {
            ScreenTracker.sendEvent("ShareAct", "ShareImage", getPackageName());
            ShareUtils.shareImage(SharingActivity.this, imageFile);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 10 is the caption screen launched from the preview click.
        switch (requestCode) {
            case 10:
                if (resultCode == RESULT_OK) {
                    // Caption rendering runs off the main thread while the processing overlay is
                    // shown; the target slot is selectedIndex at the moment the result arrives.
                    final String caption = data.getStringExtra("CAPTION_TEXT");
                    ScreenTracker.sendEvent("ShareAct", "CaptionText", caption);
                    findViewById(R.id.processing_view).setVisibility(View.VISIBLE);
                    new AsyncTask<Object, Float, Object[]>() {
                        @Override
                        protected Object[] doInBackground(Object... params) {
                            return processCaption(params);
                        }

                        @Override
                        protected void onPostExecute(Object[] o) {
                            onCaptionReady(o);
                        }

                        protected Object[] processCaption(Object... params) {
                            // params are the caption and the effect index, in the order passed to
                            // executeOnExecutor.
                            final String caption = (String) params[0];
                            final int captionIndex = (int) params[1];
                            File file = null;
                            // An empty caption skips rendering and returns a null file, which
                            // removes the caption from that slot.
                            if (!TextUtils.isEmpty(caption)) {
                                try {
                                    // Load image
                                    Bitmap tempBitmap = SWApplication.loadImage(originalImages[captionIndex].getDownloadFile().getAbsolutePath())
                                            .asBitmap().into(ThemePreviewRenderer.IMAGE_WIDTH, ThemePreviewRenderer.IMAGE_HEIGHT).get();
                                    // Apply caption
                                    final BitmapStore.SaveResult result = BitmapStore.save(new ThemePreviewRenderer().addCaption(tempBitmap, caption),
                                            String.format("%s-%d.jpeg", filePrefix, System.currentTimeMillis()));

                                    // Reloads the caption-free picture at renderer size, draws the
                                    // caption and saves it as a new file. A load or save failure
                                    // falls through to the null-file result.
                                    if (result.success) {
                                        return new Object[]{ result.file, captionIndex, caption };
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                } catch (ExecutionException e) {
                                    e.printStackTrace();
                                }
                            }

                            // Result order is file, index, caption; the file is null when there is
                            // no caption or on any failure.
                            return new Object[]{file, captionIndex, caption};
                        }

                        protected void onCaptionReady(Object[] params) {
                            int tempCaptionIndex = (int) params[1];
                            // Resets the slot from its caption-free copy first, so a new caption
                            // replaces an old one rather than stacking on it, and a null file
                            // leaves the plain picture.
                            effectImages[tempCaptionIndex] = new CachedImage(originalImages[tempCaptionIndex]);
                            if (params[0] != null) {
                                effectImages[tempCaptionIndex].setDownloadFile((File) params[0]);
                                captions[tempCaptionIndex] = (String) params[2];
                            } else {
                                captions[tempCaptionIndex] = null;
                            }
                            effectsView.selectItem(tempCaptionIndex);
                            onItemClick(tempCaptionIndex);
                            findViewById(R.id.processing_view).setVisibility(View.GONE);
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, caption, selectedIndex);
                }
                break;

        }
    }
}
