/*
 * Builds share intents that promote the app and launches them through the system share chooser.
 * shareText sends only a promotional message, while shareImage and shareImageChooser attach an
 * image file through FileProvider with a read grant. The message combines string resources with a
 * store link tagged by the share campaign resource. shareImage also copies that message to the
 * clipboard and shows a toast.
 */
package unnamed;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;

public class ShareUtils {

    public static void shareText(Activity activity) {
        // Example shape: "<look> <widget> <app name>! <download> <store link> <tags>", with single
        // spaces and "!" after the app name.
        String text = activity.getString(R.string.share_text_look)
                + " " + activity.getResources().getString(R.string.share_text_widget)
                + " " + activity.getResources().getString(R.string.app_name)
                + "! " + activity.getString(R.string.share_text_download)
                + " " + AppUtils.getStoreLink(activity.getPackageName(), activity.getString(R.string.share_campaign))
                + " " + activity.getString(R.string.share_text_tags);

        Intent txtIntent = new Intent();
        txtIntent.setAction(Intent.ACTION_SEND);
        txtIntent.putExtra(Intent.EXTRA_TEXT, text);
        // The subject repeats the widget and app-name strings that appear in the body.
        txtIntent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getResources().getString(R.string.share_text_widget)
                        + " " + activity.getResources().getString(R.string.app_name));
        txtIntent.setType("text/plain");
        // NEW_TASK lets the chosen target start in its own task.
        txtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // The chooser title is the literal "Share", not a resource, so it is not translated.
        activity.startActivity(Intent.createChooser(txtIntent, "Share"));
    }


    public static void shareImage(Activity activity, File bitmapFile) {
        String text = activity.getString(R.string.share_text_look)
                + " " + activity.getResources().getString(R.string.share_text_widget)
                + " " + activity.getResources().getString(R.string.app_name)
                + "! " + activity.getString(R.string.share_text_download)
                + " " + AppUtils.getStoreLink(activity.getPackageName(), activity.getString(R.string.share_campaign))
                + " " + activity.getString(R.string.share_text_tags);
        // The authority must match a FileProvider declared for this app, or getUriForFile throws
        // IllegalArgumentException; the file must also sit under one of that provider's configured
        // paths.
        Uri bmpUri = FileProvider.getUriForFile(
                activity, "com.lormenix.fluffybunnyclockwidget.provider", bitmapFile);

        Intent imgIntent = new Intent();
        imgIntent.setAction(Intent.ACTION_SEND);
        imgIntent.putExtra(Intent.EXTRA_TEXT, text);
        imgIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        imgIntent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getResources().getString(R.string.share_text_widget)
                        + " " + activity.getResources().getString(R.string.app_name));
        imgIntent.setType("image/jpeg");
        imgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Without the read grant, the receiving app cannot open the content URI placed in
        // EXTRA_STREAM.
        imgIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.startActivity(Intent.createChooser(imgIntent, "Share"));

        // Runs as soon as the chooser has been started, whatever the user then picks, so the text
        // is always placed on the clipboard and the toast always shows.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                Activity.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Share link", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(R.string.share_link_copied),
                Toast.LENGTH_LONG).show();
    }

    /**
     * A shorter variant for wallpaper images: the body is the app name, a newline, the download
     * line and the store link, with no tags and no clipboard copy.
     */
    public static void shareImageChooser(Activity activity, File bitmapFile) {
        Resources res = activity.getResources();
        String text = res.getString(R.string.app_name)
                + "\n" + res.getString(R.string.share_text_download)
                + " " + AppUtils.getStoreLink(activity.getPackageName(), res.getString(R.string.share_campaign));
        Uri bmpUri = FileProvider.getUriForFile(
                activity, "com.lormenix.fluffybunnyclockwidget.provider", bitmapFile);

        Intent imgIntent = new Intent();
        imgIntent.setAction(Intent.ACTION_SEND);
        imgIntent.putExtra(Intent.EXTRA_TEXT, text);
        imgIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        imgIntent.putExtra(Intent.EXTRA_SUBJECT,
                res.getString(R.string.share_wallpaper_subject)
                        + " " + res.getString(R.string.app_name));
        imgIntent.setType("image/jpeg");
        imgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imgIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // Unlike the other two methods, the chooser title comes from a string resource.
        activity.startActivity(Intent.createChooser(imgIntent,
                res.getString(R.string.share_chooser_title)));
    }
}
