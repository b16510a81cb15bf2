/*
 * Horizontal gallery of clock dials. It starts with one built-in dial at index 0 and appends the
 * dials fetched from JalriRiaService. The dials list is shared by the fetch callback, the
 * selection handler, onResume and the download chain. Picking a fetched dial first downloads its
 * four grid-size images one after another, skipping any already on disk, and saves the dial index
 * only once all of them succeed; a failure resets the selection to dial 0. A progress dialog is
 * shown around the fetch and each download and is hidden in each success and failure callback.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalriria.customviews.WallpaperHorizImgView;
import com.jalriria.model.WallpaperModel;

import java.io.File;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Response;

import unnamed.DateFormatPatterns;
import unnamed.DialModel;
import unnamed.FileUtils;
import unnamed.ItemClickListener;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.ProStatus;
import unnamed.ProgressHelper;
import com.bumptech.glide.request.animation.GlideAnimation;
import unnamed.ScreenTracker;
import unnamed.JalriRiaService;
import unnamed.WidgetUtils;

public class ClockMoreDialsActivity extends WidgetPreviewProActivity implements ItemClickListener, DateFormatPatterns {

    private LinearLayout backButton, proLayout;
    private WallpaperHorizImgView dialsGallery;
    private ArrayList<WallpaperModel> dials;
    private ProgressHelper progressDialog;

    /**
     * Receives the dial list requested by loadDials; it appends to the list loadDials has just
     * created.
     */
    private retrofit2.Callback<DialModel[]> dialsCallback = new retrofit2.Callback<DialModel[]>() {

        @Override
        public void onResponse(Call<DialModel[]> call, Response<DialModel[]> response) {

            // A null body leaves only the built-in entry in the list.
            DialModel[] dialsArr = response.body();
            if (dialsArr != null) {
                // Fetched dials go after the built-in entry, so server item i ends up at gallery
                // index i + 1, the index later passed to onItemClick and setDialIndex.
                for (int i = 0; i < dialsArr.length; i++) {
                    dials.add(new WallpaperModel(dialsArr[i]));
                }
                dialsGallery.setImagesAndCallback(dials, ClockMoreDialsActivity.this);
            }

            // A size of 1 means nothing was added (null body or empty array), and this is handled
            // like a missing connection.
            if (dials.size() == 1) {
                showNoInternetDialog();
            } else {
                dialsGallery.setSelectedItemAt(getDialIndex());
            }

            progressDialog.hide();

        }

        @Override
        public void onFailure(Call<DialModel[]> call, Throwable t) {
            // On a network failure the no-internet dialog and a toast are both shown before the
            // progress dialog closes.
            showNoInternetDialog();
            Toast.makeText(ClockMoreDialsActivity.this, getResources().getString(R.string.error_message_cannot_connect), Toast.LENGTH_SHORT).show();
            progressDialog.hide();
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backButton = findViewById(R.id.backButton);
        ((ImageView) findViewById(R.id.ibBack)).setColorFilter(getResources().getColor(R.color.colorWidgetMiniatureFont), PorterDuff.Mode.SRC_IN);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        setTranslucentStatus();
        // Same gating as the other settings screens: with settings missing the activity finishes
        // and no fetch starts.
        if (!requiresSettings() || getSettings() != null) {

            TextView text = findViewById(R.id.tvTitle);
            text.setText(getResources().getString(R.string.settings_title_dial));
            proLayout = findViewById(R.id.proLayout);
            ((ImageView) findViewById(R.id.ivPro)).setColorFilter(getResources().getColor(R.color.colorWidgetMiniatureFont), PorterDuff.Mode.SRC_IN);

            progressDialog = new ProgressHelper(this);
            dialsGallery = findViewById(R.id.dialsGallery);

            // loadDials assigns the dials list synchronously, so it exists by the time onResume
            // reads its size.
            loadDials();

        } else {
            finish();
        }
    }

    private void loadDials() {
        // Builds a new list on each call, so a retry through onRetryInternet does not duplicate
        // entries.
        dials = new ArrayList<>();
        dialsGallery.clearImages();
        WallpaperModel model = new WallpaperModel();
        // The built-in dial's thumbnail is looked up in WidgetUtils.DIAL_RESOURCES by presenter
        // mode.
        model.setThumbnailResId(WidgetUtils.DIAL_RESOURCES[getPresenterMode()]);
        dials.add(model);
        // Shows the built-in dial right away, before the network reply arrives.
        dialsGallery.setImagesAndCallback(dials, ClockMoreDialsActivity.this);
        progressDialog.show(R.string.downloading_dials);
        JalriRiaService.fetchDials(this, dialsCallback);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            finish();
            return true;
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        ScreenTracker.trackScreen(getClass());

        int dialIndex = getDialIndex();
        // The saved index can exceed the list while fetched dials are still missing; in that case
        // the gallery is cleared instead of selected.
        if (dialIndex < dials.size()) {
            dialsGallery.setSelectedItemAt(dialIndex);
        } else {
            dialsGallery.clearImages();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_settings_wallpaper;
    }

    @Override
    protected String getTrackingName() {
        return "MoreDialstAct";
    }

    protected boolean requiresSettings() {
        return true;
    }

    @Override
    void refreshPreview() {
        super.refreshPreview();
        boolean isPro = ProStatus.isProVersion();
        proLayout.setVisibility(isPro ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onItemClick(final int index) {
        // Index 0 is the built-in dial, so it is saved with no download.
        if (index == 0) {
            setDialIndex(index);
        } else {
            progressDialog.show(R.string.downloading);
            checkDialDownloads(index, new DialCallback() {
                @Override
                public void onSuccess() {
                    progressDialog.hide();
                    setDialIndex(index);
                    trackEvent("NewDial", String.valueOf(index));
                }

                @Override
                public void onFailure() {
                    progressDialog.hide();
                    Toast.makeText(ClockMoreDialsActivity.this, getResources().getString(R.string.error_message_bad_download), Toast.LENGTH_SHORT).show();
                    // On a failed download both the gallery selection and the saved index go back
                    // to the built-in dial.
                    dialsGallery.setSelectedItemAt(0);
                    setDialIndex(0);
                }
            });
        }
    }

    private void checkDialDownloads(final int index, final DialCallback callback) {

        final WallpaperModel dial = dials.get(index);

        // A flat list alternating URL and folder name, with one pair per grid size (1x1, 2x2, 3x3,
        // 4x4). downloadNextAsset consumes it two entries at a time.
        final ArrayList<String> urls = new ArrayList<>();
        urls.add(dial.dm.getUrl1x1());
        urls.add("1x1");
        urls.add(dial.dm.getUrl2x2());
        urls.add("2x2");
        urls.add(dial.dm.getUrl3x3());
        urls.add("3x3");
        urls.add(dial.dm.getUrl4x4());
        urls.add("4x4");

        downloadNextAsset(urls, index, callback);

    }

    // Consumes url/folder pairs one at a time, skipping assets already on disk
    private void downloadNextAsset(final ArrayList<String> urls, final int index, final DialCallback callback) {
        // An empty list means every pair has been skipped or downloaded.
        if (urls.isEmpty()) {
            callback.onSuccess();
            return;
        }
        final String url = urls.remove(0);
        final String folder = urls.remove(0);

        // Assets FileUtils reports as already downloaded for this dial index and folder are
        // skipped with no network call.
        if (FileUtils.isDownloaded(index, folder)) {
            downloadNextAsset(urls, index, callback);
            return;
        }

        SWApplication.loadImage(url).downloadOnly(new SimpleTarget<File>() {
            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                callback.onFailure();
            }

            @Override
            public void onResourceReady(final File resource, GlideAnimation<? super File> target) {
                // A null result from resolveDownload counts as a failure and ends the chain.
                if (FileUtils.resolveDownload(resource, index, folder) == null) {
                    callback.onFailure();
                } else {
                    downloadNextAsset(urls, index, callback);
                }
            }
        });
    }

    @Override
    void onRetryInternet() {
        loadDials();
    }

    /**
     * Reports the outcome of downloading all of one dial's assets.
     */
    interface DialCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * When called with exactly two arguments, it counts a user action through actionTracker,
     * except for SetAlarms, SetTapAction with ShowAlarms, and BirthdayButton. It then sends the
     * first two arguments as a tracking event.
     */
    public void trackEvent(Object... strings) {
        if (strings.length == 2) {
            String name = (String) strings[0];
            String param = (String) strings[1];
            if (!name.equals("SetAlarms") && !(name.equals("SetTapAction") && param.equals("ShowAlarms")) && !name.equals("BirthdayButton")) {
                actionTracker.onAction();
            }
        }
        ScreenTracker.sendEvent(getTrackingName(), (String) strings[0], (String) strings[1]);
    }
}
