/*
 * Runs a version check: start reads the installed versionName, enqueues an OkHttp GET to the set
 * url, and on OkHttp's callback thread parses the body with Gson and compares versions. Every
 * outcome, success or error, is posted through a main-looper Handler and dropped if cancel ran
 * first. The url and listener must be set before start, since both are used without checks.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches the update JSON off the main thread, compares its version with the app's
 * versionName and reports to the listener on the main thread.
 */
public class UpdateRequest {

    public interface UpdateListener {
        void onError(UpdateError error);

        void onResponse(UpdateResponse response, Boolean hasUpdate);
    }

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ResponseFormat format;
    private String url;
    private UpdateListener listener;
    private Call call;
    /**
     * Written by cancel and read by the runnables on the main looper, so volatile makes the change
     * seen across threads.
     */
    private volatile boolean cancelled;

    public UpdateRequest(Activity activity) {
        this.activity = activity;
    }

    // JSON is the only format the server answers in.
    public UpdateRequest setFormat(ResponseFormat format) {
        this.format = format;
        return this;
    }

    public UpdateRequest setUrl(String url) {
        this.url = url;
        return this;
    }

    public UpdateRequest setListener(UpdateListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        final String currentVersion;
        try {
            currentVersion = activity.getPackageManager()
                    .getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Exception e) {
            // Even this early failure is posted rather than called directly, so the listener never
            // runs inside start.
            postError(new UpdateError(e));
            return;
        }

        call = new OkHttpClient().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                postError(new UpdateError(e));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful()) {
                        // A non-2xx answer becomes an IOException so the catch below reports it
                        // the same way as a parse failure.
                        throw new IOException("HTTP " + response.code());
                    }
                    final UpdateResponse updateResponse =
                            new Gson().fromJson(body.string(), UpdateResponse.class);
                    // True only when the server's version is strictly higher; an equal version
                    // gives false. A missing latestVersion makes compareVersions throw, which the
                    // catch reports.
                    final boolean hasUpdate =
                            compareVersions(updateResponse.getVersion(), currentVersion) > 0;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Checked when the runnable runs, not when it is posted, so a cancel
                            // in between still silences the listener.
                            if (!cancelled) {
                                listener.onResponse(updateResponse, hasUpdate);
                            }
                        }
                    });
                } catch (Exception e) {
                    postError(new UpdateError(e));
                }
            }
        });
    }

    public void cancel() {
        cancelled = true;
        // call is null if start never reached the request; cancelling it makes OkHttp report a
        // failure, which the flag then drops.
        if (call != null) {
            call.cancel();
        }
    }

    private void postError(final UpdateError error) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!cancelled) {
                    listener.onError(error);
                }
            }
        });
    }

    // Compares dotted version numbers ("1.10" > "1.9"); missing parts count as 0.
    private static int compareVersions(String a, String b) {
        // "1.10" against "1.9" compares 10 with 9 and gives 1; "2" against "2.0" pads to 0 and
        // gives 0; a null b splits "" into one empty part, read as 0.
        String[] left = a.split("\\.");
        String[] right = (b == null ? "" : b).split("\\.");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length ? versionPart(left[i]) : 0;
            int r = i < right.length ? versionPart(right[i]) : 0;
            if (l != r) {
                return l < r ? -1 : 1;
            }
        }
        return 0;
    }

    private static int versionPart(String part) {
        // Keeps only the leading digits: "3-beta" gives 3, "rc1" gives 0; a digit run beyond int
        // range throws NumberFormatException.
        String digits = part.replaceAll("\\D.*", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }
}
