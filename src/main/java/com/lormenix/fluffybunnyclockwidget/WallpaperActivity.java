/*
 * Shows wallpapers fetched from a remote service in a swipeable pager, with a thumbnail strip,
 * previous/next buttons and an optional clock preview over the image. loadWallpapers creates an
 * empty list that the pager adapter and the retrofit callback share; the callback fills it,
 * notifies the adapter, feeds the thumbnail strip and selects the first page. Setting, sharing and
 * saving each download the current page's image through SWApplication.loadImage: setting uses the
 * full URL and reports back through a Handler, while share and save use the max URL via
 * downloadThen. A progress dialog covers each long step, and back is refused while it shows.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalriria.customviews.WallpaperHorizImgView;
import com.jalriria.fragments.BgImageFragment;
import com.jalriria.model.WallpaperModel;
import com.jalriria.model.WallpapersModel;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.ImageSaver;
import unnamed.FileUtils;
import unnamed.AppUtils;
import unnamed.WallpaperPagerAdapter;
import unnamed.ItemClickListener;
import unnamed.ConfigModel;
import unnamed.JalriRiaService;
import unnamed.PermissionCallback;
import unnamed.PermissionManager;
import unnamed.ScreenTracker;
import unnamed.ShareUtils;
import unnamed.UpdateChecker;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.ProgressHelper;

public class WallpaperActivity extends WidgetPreviewActivity implements ItemClickListener {

    private ViewPager pager;
    private WallpaperPagerAdapter pagerAdapter;
    private SharedPreferences prefs;

    private int currentIndex;
    private boolean ready;
    /**
     * Mirrors the list size after a load and drives the wrap-around math of the prev/next buttons;
     * it stays 0 until a load succeeds.
     */
    private int wallpaperCount;
    private ArrayList<WallpaperModel> wallpapers;
    private TextView titleView;

    private LinearLayout prevButton;
    private LinearLayout nextButton;
    private View clockPreview;
    private LinearLayout setWallpaperButton;
    private WallpaperHorizImgView thumbnailStrip;
    private CheckBox previewCheckBox;
    private boolean showBackButton;
    private boolean showSettingsButton;
    private ProgressHelper progressHelper;
    private LinearLayout optionsPanel;
    private LinearLayout optionsToggle;
    private boolean optionsExpanded;
    private LinearLayout shareButton;
    private LinearLayout saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackButton = true;
        showSettingsButton = false;
        optionsExpanded = false;
        if (getIntent() != null) {
            showBackButton = getIntent().getBooleanExtra("ShowBackButton", true);
            showSettingsButton = getIntent().getBooleanExtra("ShowSettingsButton", false);
        }

        currentIndex = 0;

        ready = true;
        wallpaperCount = 0;

        ((ImageView)findViewById(R.id.iconImg)).setColorFilter(getResources().getColor(R.color.backArrowIconColor), PorterDuff.Mode.SRC_IN);
        // Unlike the settings screen, the back icon is always shown and wired here.
        findViewById(R.id.iconBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        setTranslucentStatus();

        // Set after the translucent status bar so the clock layout takes system-window insets as
        // padding.
        findViewById(R.id.clockLayout).setFitsSystemWindows(true);

        // Must run before loadWallpapers, which uses the progressHelper created here.
        initViews();

        thumbnailStrip = findViewById(R.id.thumbnailStrip);

        loadWallpapers();
        ((ImageView) findViewById(R.id.shareIconImg)).setColorFilter(getResources().getColor(R.color.iconLightColor), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.saveIconImg)).setColorFilter(getResources().getColor(R.color.backArrowIconColor), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.prevIconImg)).setColorFilter(getResources().getColor(R.color.backArrowIconColor), PorterDuff.Mode.SRC_IN);
        ((ImageView) findViewById(R.id.nextIconImg)).setColorFilter(getResources().getColor(R.color.backArrowIconColor), PorterDuff.Mode.SRC_IN);

    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(getClass());

        UpdateChecker.getInstance().check(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

        UpdateChecker.getInstance().cancel();
    }

    @Override
    protected String getScreenKey() {
        return "wallpapers";
    }

    /**
     * Called from onPageSelected; it reports the page's full URL and highlights the matching
     * thumbnail.
     */
    private void selectWallpaper(int position) {
        ScreenTracker.sendEvent("WallpapersAct", "SelectWallpaper", wallpapers.get(position).getFullURL());
        thumbnailStrip.setSelectedItemAt(position);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId()== android.R.id.home) {
            onBackPressed();
            return true;
        }
        else {
            return false;
        }

    }

    private void loadWallpapers() {

        // A fresh list on every call, so a retry starts from empty; the adapter built below holds
        // this same list, which the callback fills.
        this.wallpapers = new ArrayList();

        progressHelper.show(R.string.wait);
        JalriRiaService.fetchWallpapers(this, this.wallpapersCallback);
        wallpaperCount = 0;
        pager = findViewById(R.id.bgPager);
        pagerAdapter = new WallpaperPagerAdapter(this, pager, wallpapers);
        // onRetryInternet calls this again, and clearing first stops a second listener from
        // doubling page events.
        pager.clearOnPageChangeListeners();
        pager.addOnPageChangeListener(pageListener);
        pager.setAdapter(pagerAdapter);

    }

    private retrofit2.Callback<WallpapersModel> wallpapersCallback = new retrofit2.Callback<WallpapersModel>() {

        @Override
        public void onResponse(Call<WallpapersModel> call, Response<WallpapersModel> response) {

            WallpapersModel wallpapersModel = response.body();
            if (wallpapersModel != null) {
                // Items are copied into the shared list rather than replacing it, so the adapter
                // keeps seeing the same list object.
                for(int i =0;i<wallpapersModel.getWallpapers().size();i++){
                    wallpapers.add(wallpapersModel.getWallpapers().get(i));
                }
                wallpaperCount = wallpapers.size();

                pager.getAdapter().notifyDataSetChanged();

                thumbnailStrip.setImagesAndCallback(wallpapers, WallpaperActivity.this);

                if (wallpaperCount > 0) {
                    // The pager makes its pages when it is laid out; the first is selected after that
                    pager.post(new Runnable() {
                        @Override
                        public void run() {
                            // ViewPager does not call onPageSelected for its initial page, so it
                            // is called by hand to track, highlight and show page 0.
                            pageListener.onPageSelected(0);
                        }
                    });
                }
            }
            // Both a null body and an empty list leave the count at 0 and show the no-internet
            // dialog.
            if (wallpaperCount == 0) {
                showNoInternetDialog();
            }
            progressHelper.hide();

        }

        @Override
        public void onFailure(Call<WallpapersModel> call, Throwable t) {

            // A network failure shows the same dialog plus a toast; onRetryInternet rebuilds the
            // list and adapter and fetches again.
            showNoInternetDialog();
            Toast.makeText(WallpaperActivity.this, getResources().getString(R.string.failed_to_load_backgrounds), Toast.LENGTH_SHORT).show();
            progressHelper.hide();
        }
    };

    @Override
    void onRetryInternet() {
        loadWallpapers();
    }

    private ViewPager.OnPageChangeListener pageListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Called for every scroll frame, so a single swipe sends many Swipe events.
            ScreenTracker.sendEvent("WallpapersAct", "Swipe", "Swipe");
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }


        @Override
        public void onPageSelected(int position) {

            actionTracker.onAction();
            selectWallpaper(position);
            // The adapter may not have created the page's fragment yet, so a null fragment is
            // skipped.
            BgImageFragment frag=(BgImageFragment)pagerAdapter.getFragment(position);
            if (frag!= null) {
                frag.onVisibilityChanged(true);
            }
        }

    };

    @Override
    protected String getTrackingName() {
        return "WallpapersAct";
    }

    private void initViews() {


        prevButton = findViewById(R.id.prevBtn);
        nextButton = findViewById(R.id.nextBtn);
        clockPreview = findViewById(R.id.clockPreview);
        setWallpaperButton = findViewById(R.id.setSystemWallpaperBtn);
        previewCheckBox = findViewById(R.id.showClockPreviewBox);
        titleView = findViewById(R.id.title);

        progressHelper=new ProgressHelper(this);

        optionsPanel = findViewById(R.id.optionsPanel);
        optionsToggle = findViewById(R.id.moreOptionsBtn);
        saveButton = findViewById(R.id.saveBtn);
        shareButton = findViewById(R.id.shareBtn);

        // Starts collapsed, as optionsExpanded is set false in onCreate before this runs.
        optionsPanel.setVisibility(optionsExpanded ? View.VISIBLE : View.GONE);

        optionsToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!optionsExpanded) {
                    optionsPanel.clearAnimation();
                    // Expanding makes the panel visible first, then plays the slide-in on its
                    // children.
                    LayoutAnimationController layoutAnimation = AnimationUtils.loadLayoutAnimation(WallpaperActivity.this, R.anim.layout_slide_fade_right_fast);
                    optionsPanel.setLayoutAnimation(layoutAnimation);
                    optionsPanel.setVisibility(View.VISIBLE);
                    optionsPanel.startLayoutAnimation();

                    optionsExpanded = true;
                } else {
                    optionsPanel.setLayoutAnimationListener(null);
                    LayoutAnimationController layoutAnimation = AnimationUtils.loadLayoutAnimation(WallpaperActivity.this, R.anim.layout_slide_fade_left_fast);
                    optionsPanel.setLayoutAnimation(layoutAnimation);
                    optionsPanel.startLayoutAnimation();
                    // Collapsing plays the slide-out first and hides the panel 300 ms later so the
                    // animation can be seen; the flag flips at once.
                    v.postDelayed(new java.lang.Runnable(){
                        @Override
                        public void run(){
                            optionsPanel.setVisibility(View.GONE);
                        }
                    }, 300);

                    optionsExpanded = false;
                }
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWallpaper();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving needs storage permission; a grant goes to onSavePermissionGranted and a
                // denial to the base class's onPermissionDenied.
                PermissionManager.getInstance().requestStoragePermission(WallpaperActivity.this, new PermissionCallback() {
                    @Override
                    public void onGranted() {
                        onSavePermissionGranted();
                    }

                    @Override
                    public void onDenied() {
                        onPermissionDenied();
                    }
                });
            }
        });

        prefs = getSharedPreferences("PrefsForWidget", Context.MODE_PRIVATE);
        // The preview choice is kept in preferences and defaults to hidden the first time.
        boolean showWidget = prefs.getBoolean("ShowClockPreviewWallpapers", false);
        if (showWidget) {
            clockPreview.setVisibility(View.VISIBLE);
        }
        else {
            clockPreview.setVisibility(View.INVISIBLE);
        }
        previewCheckBox.setChecked(showWidget);
        previewCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checked state is taken from the preview's visibility, not from the click's
                // own toggle. Trace: preview visible, so the box is set unchecked, the preview
                // hidden and false stored.
                previewCheckBox.setChecked(clockPreview.getVisibility() != View.VISIBLE);
                if (clockPreview.getVisibility() == View.VISIBLE) {
                    clockPreview.setVisibility(View.INVISIBLE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ShowClockPreviewWallpapers", false);
                    editor.commit();
                    ScreenTracker.sendEvent("WallpapersAct", "ShowClockPreview", "false");
                }
                else {
                    clockPreview.setVisibility(View.VISIBLE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("ShowClockPreviewWallpapers", true);
                    editor.commit();
                    ScreenTracker.sendEvent("WallpapersAct", "ShowClockPreview", "true");
                }
                actionTracker.onAction();
            }
        });

        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ScreenTracker.sendEvent("WallpapersAct", "ClickButton", "GoLeft");
                int cursor = pager.getCurrentItem();

                // With no wallpapers loaded the click does nothing, which also avoids taking a
                // remainder by zero.
                if (wallpaperCount != 0) {
                    cursor = (cursor - 1);

                    if (cursor < 0) {
                        // Wraps to the last page: with 5 wallpapers on page 0, cursor becomes -1
                        // and (5 - 1) % 5 = 4.
                        cursor = (wallpaperCount + cursor) % wallpaperCount;
                        pager.setCurrentItem(cursor);
                    }
                    else {
                        // In range already, so the remainder leaves it as is: page 3 becomes 2.
                        cursor  = cursor % wallpaperCount;
                        pager.setCurrentItem(cursor);
                    }


                }
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ScreenTracker.sendEvent("WallpapersAct", "ClickButton", "GoRight");
                int cursor = pager.getCurrentItem();
                if (wallpaperCount != 0) {
                    // Wraps forward: with 5 wallpapers on page 4, (4 + 1) % 5 = 0.
                    cursor = (cursor + 1) % wallpaperCount;
                    pager.setCurrentItem(cursor);
                }
            }
        });
        setWallpaperButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setWallpaper();
            }
        });

    }

    /**
     * Created with the activity, so messages are handled on its thread. what is 1 on success and 0
     * on failure, and obj carries the pager position saved when the set started; both branches
     * hide the progress dialog.
     */
    private Handler resultHandler = new Handler() {

        @Override
        public void handleMessage(Message message) {
            if (message.what == 1) {
                Toast.makeText(WallpaperActivity.this, getResources().getString(R.string.successfully_set_as_wallpaper), Toast.LENGTH_SHORT).show();
                ScreenTracker.sendEvent("WallpapersAct", "SuccessSetWallpaper", wallpapers.get((int)message.obj).getFullURL());
                actionTracker.showInterstitial();
            }
            else {
                Toast.makeText(WallpaperActivity.this, getResources().getString(R.string.an_error_occurred), Toast.LENGTH_SHORT).show();
                if (wallpapers.size() != 0) {
                    ScreenTracker.sendEvent("WallpapersAct", "FailedSetWallpaper", wallpapers.get((int)message.obj).getFullURL());
                }
                actionTracker.onAction();
            }
            progressHelper.hide();
        }
    };

    private void setWallpaper() {
        progressHelper.show(R.string.wall_setting);
        // Read once, so a swipe during the download does not change which wallpaper is set or
        // reported.
        int position = pager.getCurrentItem();
        SystemWallpaperActivity.WallpaperCallback wallpaperCallback = new SystemWallpaperActivity.WallpaperCallback() {

            @Override
            public void onResult(boolean result) {
                // The result is reported on the UI thread through the handler
                Message msg=new Message();
                // The position is boxed into an Integer and cast back in resultHandler.
                msg.obj=position;
                msg.what=result ? 1 : 0;
                resultHandler.sendMessage(msg);
            }
        };
        if (wallpapers.size() != 0) {

            final String url = wallpapers.get(position).getFullURL();

            // Downloads the full-URL image to a file; the progress dialog stays up until
            // resultHandler handles the result sent through wallpaperCallback.
            SWApplication.loadImage(url).downloadOnly(new SimpleTarget<File>() {

                @Override
                public void onLoadFailed(Exception e, Drawable placeholder) {
                    Toast.makeText(WallpaperActivity.this, getResources().getString(R.string.failed_to_download_wallpaper), Toast.LENGTH_SHORT).show();
                    ScreenTracker.sendEvent("WallpapersAct", "FailedSetWallpaper", wallpapers.get(position).getFullURL());
                    progressHelper.hide();
                    actionTracker.onAction();
                }

                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> target) {
                    setWallpaperFromFile(resource, wallpaperCallback);

                }

            });
        }
        else {
            Toast.makeText(this, getResources().getString(R.string.wallpapers_not_loaded), Toast.LENGTH_SHORT).show();
            ScreenTracker.sendEvent("WallpapersAct", "FailedSetWallpaper", "NoWallpapers");
            progressHelper.hide();
            actionTracker.onAction();
        }
    }

    @Override
    public void onBackPressed() {
        // While a download or set is in progress, back only shows a wait toast.
        if (progressHelper.isShowing()) {
            Toast.makeText(this, getResources().getString(R.string.wait), Toast.LENGTH_SHORT).show();
            return;
        }
        else {
            // Page listeners are removed before the base back handling runs, and the file cache is
            // cleared after it.
            pager.clearOnPageChangeListeners();
            super.onBackPressed();
            FileUtils.clearCache();
        }
    }

    @Override
    protected void onConfigLoaded(ConfigModel widget) {
        // ready is set true in onCreate; a false value would make a loaded config count as
        // unavailable.
        if(!ready) {
            onConfigUnavailable();
            return;
        }
        super.onConfigLoaded(widget);

    }

    @Override
    protected void onConfigUnavailable() {
        super.onConfigUnavailable();

    }

    /**
     * Gets the downloaded file and a name derived from its URL.
     */
    interface FileCallback {
        void onFileReady(File file, String filename);
    }

    /**
     * Downloads the current page's max-URL image, unlike setWallpaper's full URL, and hides the
     * progress dialog before calling back. errorAction names the event sent on failure, for
     * example FailedShareDownloadWallpaper when sharing.
     */
    private void downloadThen(final String errorAction, final FileCallback callback) {

        progressHelper.show(R.string.preparing);
        int position = pager.getCurrentItem();
        if (wallpapers.size() != 0) {

            final String url = wallpapers.get(position).getMaxURL();
            SWApplication.loadImage(url).downloadOnly(new SimpleTarget<File>() {

                @Override
                public void onLoadFailed(Exception e, Drawable placeholder) {
                    Toast.makeText(WallpaperActivity.this, getResources().getString(R.string.failed_to_download), Toast.LENGTH_SHORT).show();
                    ScreenTracker.sendEvent("WallpapersAct", errorAction, url);
                    progressHelper.hide();
                    actionTracker.onAction();
                }

                @Override
                public void onResourceReady(File resource, GlideAnimation<? super File> target) {
                    progressHelper.hide();
                    callback.onFileReady(resource, AppUtils.getFileName(url));

                }

            });
        }
        else {
            Toast.makeText(this, getResources().getString(R.string.no_wallpapers_loaded), Toast.LENGTH_SHORT).show();
            ScreenTracker.sendEvent("WallpapersAct", errorAction, "NoWallpapers");
            progressHelper.hide();
            actionTracker.onAction();
        }
    }

    private void shareWallpaper() {
        this.downloadThen("FailedShareDownloadWallpaper", new FileCallback() {

            @Override
            public void onFileReady(File file, String fileName) {

                // A null copy means the sharing folder could not be created, so a toast replaces
                // the share chooser.
                File fileToShare = FileUtils.copyForSharing(file, fileName);

                if(fileToShare==null) {
                    Toast.makeText(WallpaperActivity.this, getResources().getString(R.string.cannot_create_folder), Toast.LENGTH_LONG).show();
                }
                else {
                    ScreenTracker.sendEvent(getTrackingName(), "ShareWallpaper", getPackageName());
                    ShareUtils.shareImageChooser(WallpaperActivity.this, fileToShare);
                }
            }
        });
    }

    // The save button's own permission hook; onPermissionGranted stays the base's wallpaper fetch
    private void onSavePermissionGranted() {
        saveWallpaper();
    }

    private void saveWallpaper() {
        this.downloadThen("FailedSaveDownloadWallpaper", new FileCallback() {

            @Override
            public void onFileReady(File file, String fileName) {
                // A null result from saving to the gallery is treated as failure.
                if (ImageSaver.saveToGallery(getApplicationContext().getContentResolver(), file, fileName) == null) {
                    Toast.makeText(WallpaperActivity.this, getResources().getString(R.string.error_occurred_while_saving_wallpaper), Toast.LENGTH_LONG).show();
                }
                else {
                    Toast.makeText(WallpaperActivity.this, getResources().getString(R.string.wallpaper_was_saved_to_gallery), Toast.LENGTH_LONG).show();
                    ScreenTracker.sendEvent(getTrackingName(), "SaveWallpaper", getPackageName());
                }
            }
        });
    }

    @Override
    protected boolean isFinishOnPause() {
        return false;
    }

    @Override
    public void onItemClick(int position) {
        pager.setCurrentItem(position);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wallpapers;
    }

    @Override
    protected boolean isWallpaperMode() {return true;}

}
