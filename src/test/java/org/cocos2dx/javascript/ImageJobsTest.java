/*
 * Robolectric tests for the image jobs: copying a file, picking through PictureSelector, the crop
 * and preview screens, GlideEngine loading into views, and spotting new screenshots in the media
 * store. A pick is answered by taking the listener kept in PictureSelectionConfig.listener and
 * calling onResult with a built LocalMedia, so the pick call must have started
 * PictureSelectorActivity before gallery reads it. MediaStoreFixture backs the media URI with an
 * in-memory SQLite table and sends a change notice per insert, which is what the screenshot checks
 * rely on. png writes blank PNGs of a chosen size into the cache directory.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.*;
import android.database.*;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.MediaStore.Images.Media;
import android.view.*;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.luck.picture.lib.PicturePreviewActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.*;
import com.luck.picture.lib.widget.longimage.SubsamplingScaleImageView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.awt.image.BufferedImage;
import java.io.*;
import java.nio.file.Files;
import java.util.*;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class ImageJobsTest extends AppTestBase {
    private static final String PICK = "CONST_EVENTNAME_NATIVE_PICK_IMAGE", SHOT = "CONST_EVENTNAME_NATIVE_CAPTURE_IMAGE";

    @Test
    public void copyImageToPath() throws Exception {
        File src = png("src.png", 8, 8);
        String dst = activity.getFilesDir() + "/a/b/copy.png";
        // A missing source gives -1. A good one gives 1 and creates the missing a/b directories on
        // the way, and the copy is byte for byte.
        assertEquals(-1, NativeImageUtils.copyImageToPath(src + ".missing", dst));
        assertEquals(1, NativeImageUtils.copyImageToPath(src.getPath(), dst));
        assertArrayEquals(Files.readAllBytes(src.toPath()), Files.readAllBytes(new File(dst).toPath()));
        // In the script's JSON each slash of the path is escaped as \/, so the expected path is
        // escaped the same way.
        awaitScript("CONST_EVENTNAME_NATIVE_COPY_IMAGE", "\"result\":1", dst.replace("/", "\\/"));
    }

    @Test
    public void pickersReportAJpegOrNoImage() throws Exception {
        // The original is 60 by 30 and the cut is 30 by 30, so the output width shows which file
        // the JPEG was made from.
        File original = png("picked.png", 60, 30), cut = png("cut.png", 30, 30);
        // PictureSelector ignores a second tap within 800 ms.
        NativeImageUtils.pickCropImage();
        // With crop, the saved JPEG is 30 wide and comes from the cut file. Without crop it is 60
        // wide, from the original.
        assertPickedJpeg(original, cut, 30);
        Thread.sleep(850);
        NativeImageUtils.pickNoCropImage();
        assertPickedJpeg(original, null, 60);
        Thread.sleep(850);
        NativeImageUtils.pickCropImage();
        // Backing out of the selector screen without choosing gives {"result":0}.
        Robolectric.buildActivity(PictureSelectorActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get().onBackPressed();
        awaitScript(PICK, "{\"result\":0}");
    }

    @Test
    public void cropAndPreviewScreensOpen() throws Exception {
        Intent crop = new Intent().putExtra(UCrop.EXTRA_INPUT_URI, Uri.fromFile(png("in.png", 40, 20)))
                .putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(new File(activity.getCacheDir(), "out.jpg")));
        // Each screen stays open, not finishing, after setup: the crop screen with input and
        // output URIs, and the preview with no extras.
        assertFalse(Robolectric.buildActivity(UCropActivity.class, crop).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(PicturePreviewActivity.class).setup().get().isFinishing());
    }

    @Test
    public void glideEngineLoadsFilesIntoViews() throws Exception {
        GlideEngine engine = GlideEngine.createGlideEngine();
        String png = png("g.png", 40, 40).getPath();
        File gif = new File(activity.getCacheDir(), "g.gif");
        // The GIF is written with ImageIO because Android's Bitmap.compress has no GIF format.
        ImageIO.write(new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB), "gif", gif);
        ImageView plain = image(), grid = image(), folder = image(), anim = image(), hidden = image();
        SubsamplingScaleImageView longView = new SubsamplingScaleImageView(activity);
        activity.addContentView(longView, new ViewGroup.LayoutParams(100, 100));
        List<String> loading = new ArrayList<>();
        engine.loadImage(activity, png, plain);
        engine.loadGridImage(activity, png, grid);
        engine.loadFolderImage(activity, png, folder);
        engine.loadAsGifImage(activity, gif.getPath(), anim);
        // The tall 20 by 200 image is shown in the subsampling view and the plain view is hidden.
        // The callback sees "show" and ends with "hide".
        engine.loadImage(activity, png("long.png", 20, 200).getPath(), hidden, longView, new OnImageCompleteCallback() {
            public void onShowLoading() { loading.add("show"); }
            public void onHideLoading() { loading.add("hide"); }
        });
        BooleanSupplier loaded = () -> plain.getDrawable() instanceof BitmapDrawable && grid.getDrawable() instanceof BitmapDrawable
                && folder.getDrawable() instanceof RoundedBitmapDrawable && anim.getDrawable() instanceof GifDrawable && longView.hasImage();
        // Loading runs off the test thread. The loop idles the main looper and sleeps 20 ms up to
        // 500 times, about ten seconds in all, before the final assert.
        for (int i = 0; i < 500 && !loaded.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(loaded.getAsBoolean());
        // The grid load of the 40 by 40 file comes out 200 pixels high, and the folder load is
        // rounded with radius 8 and 54 pixels wide.
        assertEquals(200, ((BitmapDrawable) grid.getDrawable()).getBitmap().getHeight());
        RoundedBitmapDrawable rounded = (RoundedBitmapDrawable) folder.getDrawable();
        assertTrue(rounded.getCornerRadius() == 8f && rounded.getBitmap().getWidth() == 54);
        assertTrue(longView.getVisibility() == View.VISIBLE && hidden.getVisibility() == View.GONE
                && loading.contains("show") && loading.get(loading.size() - 1).equals("hide"));
    }

    @Test
    public void newScreenshotReachesScriptOnlyWhileActive() {
        Robolectric.setupContentProvider(MediaStoreFixture.class, MediaStore.AUTHORITY);
        // The nanoTime suffix makes every name unique to this run, so the pattern checks below can
        // only match these rows.
        String dir = "/sdcard/Pictures/Screenshots/", id = "_" + System.nanoTime() + ".png";
        // Only the fresh row under Screenshots may reach script. The row dated 3600 seconds back
        // and the row in DCIM/Camera must both be skipped.
        addImage(dir + "Screenshot_old" + id, 3600);
        addImage("/sdcard/DCIM/Camera/IMG" + id, 0);
        addImage(dir + "Screenshot_1" + id, 0);
        awaitScript(SHOT, (dir + "Screenshot_1" + id).replace("/", "\\/"));
        assertFalse(scripts().toString().matches(".*(old|IMG)" + id + ".*"));

        // While paused, a new screenshot is only logged under ScreenShot. After resume the next
        // one is sent, and the paused one never is.
        controller.pause();
        addImage(dir + "Screenshot_2" + id, 0);
        controller.resume();
        // Had shot 2 been queued while paused, its script would come before shot 3's.
        addImage(dir + "Screenshot_3" + id, 0);
        awaitScript(SHOT, "Screenshot_3" + id);
        assertTrue(ShadowLog.getLogsForTag("ScreenShot").stream().anyMatch(l -> l.msg.endsWith("Screenshot_2" + id)));
        assertFalse(scripts().toString().contains("Screenshot_2" + id));
    }

    /** The device's media store as its provider answers: rows in SQLite, a notice per new row. */
    public static final class MediaStoreFixture extends ContentProvider {
        SQLiteDatabase db;

        public boolean onCreate() {
            // A null path gives an in-memory database, so each provider instance starts with an
            // empty images table.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER)");
            return true;
        }

        public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
            // Queries go straight to the table, with the caller's columns, filter and sort order.
            return db.query("images", columns, where, args, null, null, order);
        }

        public Uri insert(Uri uri, ContentValues values) {
            // The returned URI is the media URI plus the new row id, and the change notice for it
            // reaches any observer registered on the media URI.
            Uri row = ContentUris.withAppendedId(uri, db.insert("images", null, values));
            getContext().getContentResolver().notifyChange(row, null);
            return row;
        }

        public String getType(Uri uri) { return "image/*"; }
        /**
         * Deletes and updates do nothing and report zero rows.
         */
        public int delete(Uri uri, String where, String[] args) { return 0; }
        public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    private void addImage(String path, long age) {
        ContentValues values = new ContentValues();
        values.put(Media.DATA, path);
        values.put(Media.DISPLAY_NAME, new File(path).getName());
        // DATE_ADDED is in seconds, so age counts seconds back from now. For example, 3600 dates
        // the row an hour ago.
        values.put(Media.DATE_ADDED, System.currentTimeMillis() / 1000 - age);
        activity.getContentResolver().insert(Media.EXTERNAL_CONTENT_URI, values);
        // Idling the main looper lets the change notice and its handling run before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands back what PictureSelector does after its gallery (and crop) screen; the event's
     *  path must be a JPEG of that width in the app's files. */
    private void assertPickedJpeg(File file, File cut, int width) throws Exception {
        // The media entry describes a 60 by 30 PNG at the given file path, with id 7 and a content
        // URI to match.
        LocalMedia media = new LocalMedia(7, "content://media/external/images/media/7", file.getPath(), file.getName(),
                "Pictures", 0, 1, "image/png", 60, 30, file.length(), 1, 0);
        if (cut != null) {
            media.setCut(true);
            media.setCutPath(cut.getPath());
        }
        ShadowLog.clear();
        // onResult is called directly on the listener with a one-item list, as the selector would
        // after its screen closes.
        gallery().onResult(new ArrayList<>(Collections.singletonList(media)));
        String script = awaitScript(PICK, "\"result\":1");
        // The JSON object is cut from the script text between its first { and last }, and path is
        // read from it.
        String path = new JSONObject(script.substring(script.indexOf('{'), script.lastIndexOf('}') + 1)).getString("path");
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        // The file must sit under the app's files directory and start with bytes FF D8, the JPEG
        // start-of-image marker.
        assertTrue(path.startsWith(activity.getFilesDir().getPath()) && bytes[0] == (byte) 0xFF && bytes[1] == (byte) 0xD8);
        assertEquals(width, BitmapFactory.decodeFile(path).getWidth());
    }

    private OnResultCallbackListener<LocalMedia> gallery() {
        // Takes the next started activity, checks that it is PictureSelectorActivity, then hands
        // back the static listener set for that pick.
        assertEquals(PictureSelectorActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        return PictureSelectionConfig.listener;
    }

    private File png(String name, int width, int height) throws IOException {
        File file = new File(activity.getCacheDir(), name);
        try (OutputStream out = new FileOutputStream(file)) {
            // A blank ARGB bitmap of the given size is compressed to PNG at quality 100.
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private ImageView image() {
        ImageView view = new ImageView(activity);
        // Each view is added to the activity's content at 100 by 100 pixels.
        activity.addContentView(view, new ViewGroup.LayoutParams(100, 100));
        return view;
    }
}
