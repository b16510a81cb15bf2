/*
 * Tests the screen that puts the widget picture on the wallpaper, applies an effect, adds a
 * caption and shares the result as a JPEG through a FileProvider. The wallpaper shadow gives the
 * screen a real drawable, and native graphics mode makes pixels readable, so the tests decode the
 * shared files and compare colours. The helpers open the screen and answer its storage prompt,
 * pick an effect thumbnail, run the caption screen and feed its result back, and map a shared
 * content URI to its file in the cache folder. The last two tests call each filter and the bitmap
 * store directly, with no screen involved.
 */
package com.lormenix.fluffybunnyclockwidget;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.nio.file.Files;

import unnamed.BitmapStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = SharingTest.HostWallpaper.class)
public class SharingTest extends AppTest {
    /**
     * Each channel's value is used in the worked numbers below: red 200, green 40, blue 90.
     */
    private static final int WALL = Color.rgb(200, 40, 90);

    /** The device's wallpaper service: Robolectric's WallpaperManager has none and gives null. */
    @Implements(WallpaperManager.class)
    public static class HostWallpaper extends ShadowWallpaperManager {
        @Implementation
        protected Drawable getFastDrawable() {
            // Hands back whatever bitmap a test stored with setBitmap, wrapped in a drawable, or
            // null when none was stored.
            Bitmap bitmap = getBitmap(WallpaperManager.FLAG_SYSTEM);
            return bitmap == null ? null : new BitmapDrawable(RuntimeEnvironment.getApplication().getResources(), bitmap);
        }
    }

    // FileProvider keeps the first test's cache folder in a static map; each test has its own folder.
    @Before
    public void forgetProviderPaths() throws Exception {
        // setStatic replaces the provider's static cache with an empty map before each test, so
        // the provider resolves this test's folder.
        setStatic("android.support.v4.content.FileProvider#sCache", new java.util.HashMap<>());
    }

    // Opens the screen on a plain WALL wallpaper; the host's storage prompt is answered as given.
    private SharingActivity openScreen(boolean allow) throws Exception {
        Bitmap wallpaper = Bitmap.createBitmap(48, 32, Bitmap.Config.ARGB_8888);
        wallpaper.eraseColor(WALL);
        WallpaperManager.getInstance(SWApplication.appContext).setBitmap(wallpaper);
        final SharingActivity activity = Robolectric.buildActivity(SharingActivity.class,
                new Intent(SWApplication.appContext, SharingActivity.class)).setup().get();
        // The screen asks for the storage permission while it starts up; the test waits for that
        // request, answers it and delivers the result itself.
        waitFor(() -> shadowOf(activity).getLastRequestedPermission() != null);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (allow) {
            // The grant only marks the permission as held; the result call below is what tells the
            // screen.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED});
        // The screen is ready once the processing view is gone.
        waitFor(() -> activity.findViewById(R.id.processing_view).getVisibility() == View.GONE);
        return activity;
    }

    private static View thumbnail(Activity activity, int position) {
        RecyclerView strip = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.effects_view)).getChildAt(0);
        RecyclerView.ViewHolder holder = strip.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private static void chooseEffect(final Activity activity, final int position) throws Exception {
        // Waits until a holder for the position is bound and its tag equals the position, so the
        // tap reaches the intended effect.
        waitFor(() -> thumbnail(activity, position) != null && thumbnail(activity, position).getTag().equals(position));
        final Drawable shown = ((ImageView) activity.findViewById(R.id.preview_view)).getDrawable();
        thumbnail(activity, position).performClick();
        // Compares drawable identity, so any new drawable counts as the effect having been
        // applied.
        waitFor(() -> ((ImageView) activity.findViewById(R.id.preview_view)).getDrawable() != shown);
    }

    // Taps the picture, writes the text in the caption screen and presses done; returns the text it started with.
    private static String caption(final Activity activity, String text) throws Exception {
        activity.findViewById(R.id.preview_view).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The caption screen is expected to be started with request code 10.
        assertEquals(10, started.requestCode);
        Activity captionScreen = Robolectric.buildActivity(CaptionActivity.class, started.intent).setup().get();
        EditText field = captionScreen.findViewById(R.id.caption_text);
        String initial = field.getText().toString();
        field.setText(text);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(captionScreen.isFinishing());
        // Hands the caption screen's result back to the sharing screen, just as Android would
        // after it finishes.
        shadowOf(activity).receiveResult(started.intent, shadowOf(captionScreen).getResultCode(),
                shadowOf(captionScreen).getResultIntent());
        waitFor(() -> activity.findViewById(R.id.processing_view).getVisibility() == View.GONE);
        return initial;
    }

    private static Intent shareImage(Activity activity) {
        activity.findViewById(R.id.share_image_btn).performClick();
        // The started intent wraps the actual send intent under EXTRA_INTENT, as a chooser does.
        return shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    }

    private static File sharedFile(Intent send) {
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.lormenix.fluffybunnyclockwidget.provider", uri.getAuthority());
        // The provider serves cacheDir/share as "share" (res/xml/file_paths.xml).
        assertEquals("share", uri.getPathSegments().get(0));
        // The file is named by the URI's last segment inside the share folder.
        return new File(shareDir(), uri.getLastPathSegment());
    }

    private static Bitmap picture(File file) throws Exception {
        byte[] jpeg = Files.readAllBytes(file.toPath());
        return BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
    }

    private static File shareDir() {
        return new File(SWApplication.appContext.getCacheDir(), "share");
    }

    private static void assertColor(int expected, int actual) {
        for (int shift = 0; shift < 24; shift += 8) {
            // Checks blue, green and red bytes (shifts 0, 8 and 16) within 6 of each other and
            // ignores alpha, leaving room for JPEG's lossy compression.
            assertEquals(Integer.toHexString(actual), (expected >> shift) & 0xff, (actual >> shift) & 0xff, 6);
        }
    }

    private static int corner(Bitmap picture) {
        // Four pixels in from the left and bottom edges, a spot the test expects to show only
        // wallpaper.
        return picture.getPixel(4, picture.getHeight() - 4);
    }

    // Job 16: the widget over the wallpaper, an effect chosen, a caption drawn on it, shared; back cleans up.
    @Test
    public void sharesTheWidgetPictureWithAnEffectAndACaption() throws Exception {
        SharingActivity activity = openScreen(true);
        Bitmap original = picture(sharedFile(shareImage(activity)));
        assertColor(WALL, corner(original));
        // Twenty pixels below the centre, where the widget is drawn: red or green must differ from
        // WALL by more than 20.
        int widget = original.getPixel(original.getWidth() / 2, original.getHeight() / 2 + 20);
        assertTrue(Integer.toHexString(widget), Math.abs(Color.red(widget) - Color.red(WALL)) > 20
                || Math.abs(Color.green(widget) - Color.green(WALL)) > 20);

        chooseEffect(activity, 4);  // Invert
        caption(activity, "Hello");
        Intent send = shareImage(activity);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(
                "play.google.com/store/apps/details?id=" + activity.getPackageName()));
        Bitmap inverted = picture(sharedFile(send));
        // With no borrows each channel becomes 255 minus itself: 55, 215 and 165.
        assertColor(0xffffff - (WALL & 0xffffff), corner(inverted));
        int band = inverted.getPixel(4, inverted.getHeight() / 2);
        // At the left edge, half-way up, the caption's drawing is expected; its green must be
        // under half the corner's 215, so under 107.
        assertTrue(Integer.toHexString(band), Color.green(band) < Color.green(corner(inverted)) / 2);

        activity.findViewById(R.id.share_link_btn).performClick();
        Intent link = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", link.getType());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
        // Back finishes the screen and must leave the share folder empty.
        assertEquals(0, shareDir().list().length);
    }

    // The caption screen starts with the picture's caption; an empty one gives back the caption-free picture.
    @Test
    public void emptyCaptionRevertsThePicture() throws Exception {
        SharingActivity activity = openScreen(true);
        File plain = sharedFile(shareImage(activity));
        assertEquals("", caption(activity, "Hi"));
        File captioned = sharedFile(shareImage(activity));
        // File equality compares paths, so a captioned picture is saved under a different name
        // from the plain one.
        assertNotEquals(plain, captioned);
        assertEquals("Hi", caption(activity, ""));
        // An empty caption gives back the very file the plain picture used.
        assertEquals(plain, sharedFile(shareImage(activity)));
    }

    // Without the storage permission the picture is made on black; leaving while effects are made leaves no files.
    @Test
    public void deniedWallpaperAndEarlyLeave() throws Exception {
        SharingActivity activity = openScreen(false);
        assertColor(Color.BLACK, corner(picture(sharedFile(shareImage(activity)))));
        activity.findViewById(R.id.back).performClick();
        // Gives work still running after back time to finish, so the empty-folder check below is
        // not made too early.
        idle(3000);
        assertEquals(0, shareDir().list().length);
    }

    // Each effect on a 16x16 picture, black left of x = 10 and WALL from there: it does what its name says.
    @Test
    public void eachEffectDoesWhatItsNameSays() {
        int[] in = new int[16 * 16];
        for (int i = 0; i < in.length; i++) {
            in[i] = i % 16 < 10 ? Color.BLACK : WALL;
        }
        // Indexes into row 8: column 12 is WALL, column 2 is black, column 9 is the last black
        // column before WALL starts at 10, and top is the first pixel.
        int wall = 8 * 16 + 12, black = 8 * 16 + 2, edge = 8 * 16 + 9, top = 0, lum = 93;
        int[] out = new unnamed.GrayscaleFilter().filterPoints(in, 16, 16);
        assertEquals(Color.rgb(lum, lum, lum), out[wall]);
        out = new unnamed.GrayFilter().filterPoints(in, 16, 16);
        // Each channel lies half-way between WALL and the grayscale value 93: 146, 66 and 91.
        assertEquals(Color.rgb((200 + lum) / 2, (40 + lum) / 2, (90 + lum) / 2), out[wall]);
        out = new unnamed.SepiaFilter().filterPoints(in, 16, 16);
        assertTrue(Color.red(out[wall]) > Color.green(out[wall]) && Color.green(out[wall]) > Color.blue(out[wall]));
        out = new unnamed.InvertFilter().filterPoints(in, 16, 16);
        assertEquals(Color.rgb(55, 215, 165), out[wall]);
        assertEquals(Color.WHITE, out[black]);
        out = new unnamed.VintageFilter().filterPoints(in, 16, 16);
        assertEquals(Color.rgb(35, 25, 45), out[black]);
        out = new unnamed.SolarizeFilter().filterPoints(in, 16, 16);
        // The test expects red, 200, to turn into 55 while green 40 and blue 90 stay as they are.
        assertEquals(Color.rgb(55, 40, 90), out[wall]);
        out = new unnamed.TintFilter(0, 0, 5).filterPoints(in, 16, 16);
        // With these arguments only blue moves, 90 up to 255, and black stays black.
        assertEquals(Color.rgb(200, 40, 255), out[wall]);
        assertEquals(Color.BLACK, out[black]);
        out = new unnamed.BlurFilter().filterArea(in, 16, 16);
        // Blur mixes across the boundary: the black edge column gains red, and its WALL neighbour
        // drops below 200.
        assertTrue(Color.red(out[edge]) > 0 && Color.red(out[edge + 1]) < 200);
        unnamed.GlowFilter glow = new unnamed.GlowFilter();
        glow.setRadius(64.0F);
        glow.setAmount(20.0F);
        glow.setSoftness(20.0F);
        glow.setThreshold(10.0F);
        out = glow.filterArea(in, 16, 16);
        assertTrue(Color.red(out[edge]) > 0 && Color.red(out[wall]) >= 200);
        out = new unnamed.SketchFilter().filterArea(in, 16, 16);
        assertEquals(Color.WHITE, out[black]);
        assertEquals(Color.BLACK, out[edge]);
        out = new unnamed.EmbossFilter().filterArea(in, 16, 16);
        // Flat black becomes middle gray, while the edge column differs from it.
        assertEquals(Color.rgb(128, 128, 128), out[black]);
        assertNotEquals(out[black], out[edge]);
        out = new unnamed.PixelateFilter().filterArea(in, 16, 16);
        // One block covers the whole picture, and 6 of its 16 columns are WALL: red 200 × 6 / 16 =
        // 75, green 15, blue 90 × 6 / 16 = 33 after truncation.
        assertEquals(Color.rgb(75, 15, 33), out[top]);
        assertEquals(out[top], out[in.length - 1]);
        out = new unnamed.PinchFilter().filterImage(in, 16, 16);
        assertEquals(in[top], out[top]);
        // The corner is left unchanged, while the edge column takes on colour from further out.
        assertTrue(Color.red(out[edge]) > 150);   // the outer WALL part is drawn in towards the centre
    }

    // A picture is saved as a JPEG in the provider's folder; a bad name fails without a file; cleanUp empties the folder.
    @Test
    public void bitmapStoreSavesAndCleansUp() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(20, 10, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(WALL);
        BitmapStore.SaveResult saved = BitmapStore.save(bitmap, "a.jpeg");
        assertTrue(saved.success);
        assertEquals(new File(shareDir(), "a.jpeg"), saved.file);
        assertColor(WALL, picture(saved.file).getPixel(10, 5));
        // The missing subfolder makes the save fail, with no file and a null file field.
        BitmapStore.SaveResult failed = BitmapStore.save(bitmap, "missing/b.jpeg");
        assertFalse(failed.success);
        assertNull(failed.file);
        BitmapStore.cleanUp();
        assertEquals(0, shareDir().list().length);
        shareDir().delete();
        // A second cleanUp after the folder itself is deleted must not throw.
        BitmapStore.cleanUp();
    }
}
