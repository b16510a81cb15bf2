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
        String text = activity.getString(2131165421)
                + " " + activity.getResources().getString(2131165423)
                + " " + activity.getResources().getString(2131165245)
                + "! " + activity.getString(2131165295)
                + " " + AppUtils.getStoreLink(activity.getPackageName(), activity.getString(2131165500))
                + " " + activity.getString(2131165483);

        Intent txtIntent = new Intent();
        txtIntent.setAction(Intent.ACTION_SEND);
        txtIntent.putExtra(Intent.EXTRA_TEXT, text);
        txtIntent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getResources().getString(2131165423)
                        + " " + activity.getResources().getString(2131165245));
        txtIntent.setType("text/plain");
        txtIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        activity.startActivity(Intent.createChooser(txtIntent, "Share"));
    }


    public static void shareImage(Activity activity, File bitmapFile) {
        String text = activity.getString(2131165421)
                + " " + activity.getResources().getString(2131165423)
                + " " + activity.getResources().getString(2131165245)
                + "! " + activity.getString(2131165295)
                + " " + AppUtils.getStoreLink(activity.getPackageName(), activity.getString(2131165500))
                + " " + activity.getString(2131165483);
        Uri bmpUri = FileProvider.getUriForFile(
                activity, "com.lormenix.fluffybunnyclockwidget.provider", bitmapFile);

        Intent imgIntent = new Intent();
        imgIntent.setAction(Intent.ACTION_SEND);
        imgIntent.putExtra(Intent.EXTRA_TEXT, text);
        imgIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        imgIntent.putExtra(Intent.EXTRA_SUBJECT,
                activity.getResources().getString(2131165423)
                        + " " + activity.getResources().getString(2131165245));
        imgIntent.setType("image/jpeg");
        imgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imgIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.startActivity(Intent.createChooser(imgIntent, "Share"));

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(
                Activity.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("Share link", text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(activity.getApplicationContext(),
                activity.getResources().getString(2131165419),
                Toast.LENGTH_LONG).show();
    }

    public static void shareImageChooser(Activity activity, File bitmapFile) {
        Resources res = activity.getResources();
        String text = res.getString(2131165245)
                + "\n" + res.getString(2131165295)
                + " " + AppUtils.getStoreLink(activity.getPackageName(), res.getString(2131165500));
        Uri bmpUri = FileProvider.getUriForFile(
                activity, "com.lormenix.fluffybunnyclockwidget.provider", bitmapFile);

        Intent imgIntent = new Intent();
        imgIntent.setAction(Intent.ACTION_SEND);
        imgIntent.putExtra(Intent.EXTRA_TEXT, text);
        imgIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
        imgIntent.putExtra(Intent.EXTRA_SUBJECT,
                res.getString(2131165453)
                        + " " + res.getString(2131165245));
        imgIntent.setType("image/jpeg");
        imgIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        imgIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        activity.startActivity(Intent.createChooser(imgIntent,
                res.getString(2131165426)));
    }
}
