/*
 * Robolectric tests that drive the grid and viewer screens with real bitmaps decoded from the
 * app's assets. They cover start-up and thumbnails, a load that races the loader's end, opening
 * the viewer, caption state across recreation, sharing through the asset provider, both wallpaper
 * paths, and navigation. MediaStoreProvider and WallpaperService replace the host's media store
 * and wallpaper service. idleUntil pumps the main looper until background loads arrive. Small
 * helpers reach into pages, context menus and share intents.
 */
package com.mivorio.dev660614.app726584;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The two screens as the app joins them: start, grid, viewer, share, wallpaper and navigation.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryScreensTest {
    /**
     * Asset folder of the photos; the trailing slash lets file names be appended directly.
     */
    static final String PHOTOS = "Gallery120865/gallery_726584_660614_120865/";

    private final Application app = RuntimeEnvironment.getApplication();

    /** The host's MediaStore, which Robolectric lacks: image rows looked up by their DATA path. */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Paths in insertion order; the id of a row is its index plus one.
         */
        final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Only _ID is returned, and the selection text is ignored. Every stored path equal to
            // args[0] becomes a row, so a path inserted twice gives two rows.
            MatrixCursor cursor = new MatrixCursor(new String[]{BaseColumns._ID});
            for (int i = 0; i < paths.size(); i++) {
                if (paths.get(i).equals(args[0])) {
                    cursor.addRow(new Object[]{i + 1});
                }
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            // Returns the table URI with the new size as its id, which matches the id query
            // reports for that path: the first insert gets id 1.
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The host's wallpaper service. Robolectric's own shadow of WallpaperManager names a class
     * that SDK 35 lacks, so this one stands in: it keeps the bitmap that was set.
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperService {
        /**
         * Static because Robolectric makes the shadow instance itself; the check reads the bitmap
         * after the call.
         */
        static Bitmap wallpaper;

        @Implementation
        protected int setStream(InputStream data, Rect visibleCropHint, boolean allowBackup, int which) {
            // Decodes the stream so its pixels can be checked, and returns 1 as a nonzero
            // wallpaper id.
            wallpaper = BitmapFactory.decodeStream(data);
            return 1;
        }
    }

    static void idleUntil(Callable<Boolean> done) throws Exception {
        // Up to 500 rounds of a 10 ms sleep followed by a main-looper idle, about five seconds, so
        // background threads can post their results before the check.
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more, so that running out of rounds fails with the message timed out.
        assertTrue("timed out", done.call());
    }

    static Gallery120865 startGrid() throws Exception {
        // setup takes the activity through its start-up until it is visible.
        Gallery120865 grid = Robolectric.buildActivity(Gallery120865.class).setup().get();
        awaitThumbnails((RecyclerView) grid.findViewById(R.id.recycler));
        return grid;
    }

    /** Lets the image loader's results reach the grid until every cell shows its thumbnail. */
    static void awaitThumbnails(final RecyclerView recycler) throws Exception {
        // Done only when there is at least one cell and no cell has a null drawable; an empty grid
        // counts as not ready.
        idleUntil(() -> {
            for (int i = 0; i < recycler.getChildCount(); i++) {
                if (thumbnail(recycler, i).getDrawable() == null) {
                    return false;
                }
            }
            return recycler.getChildCount() > 0;
        });
    }

    static ImageView thumbnail(RecyclerView recycler, int position) {
        // The position is a child index, so only cells already laid out can be reached.
        return (ImageView) recycler.getChildAt(position).findViewById(R.id.thumbnail);
    }

    static ActivityController<Gallery120865_Content> viewer(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery120865_Content.class)
                .putExtra("index_position", position);
        // Passes the index_position extra, the same one the grid sends when a thumbnail is tapped.
        return Robolectric.buildActivity(Gallery120865_Content.class, intent).setup();
    }

    static View page(Gallery120865_Content viewer, int position) {
        return viewer.adapter.fragments.get(position).get().getView();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Builds the view's context menu as the framework does and returns its item of the group. */
    static MenuItem contextItem(View view, int group) {
        // ContextMenuBuilder is the framework's internal menu class; createContextMenu lets the
        // view's listener fill it as a long press would.
        ContextMenuBuilder menu = new ContextMenuBuilder(view.getContext());
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        // null when no item has that group id.
        return null;
    }

    private Uri sharedStream(Intent chooser) {
        // Sharing goes through a chooser that wraps an ACTION_SEND intent, and the photo's URI is
        // the EXTRA_STREAM of that inner intent.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    private byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads in 4096-byte chunks until -1, which marks the end of the stream, and then closes
        // it.
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    @Test
    public void startShowsTheGridWithThumbnailsFromTheAssets() throws Exception {
        Gallery120865 grid = startGrid();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        assertEquals("Wallpapers", grid.getTitle());
        // Three assets give three cells.
        assertEquals(3, recycler.getChildCount());
        // 320 px wide: a third is 106, which gives 3 columns and a remainder, so 4.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(1, recycler.getItemDecorationCount());
        Bitmap first = ((BitmapDrawable) thumbnail(recycler, 0).getDrawable()).getBitmap();
        Bitmap third = ((BitmapDrawable) thumbnail(recycler, 2).getDrawable()).getBitmap();
        // Pixel 5,5 of the first thumbnail is mostly red and that of the third is mostly blue, so
        // the cells follow the assets' order.
        assertTrue(Color.red(first.getPixel(5, 5)) > 150 && Color.blue(first.getPixel(5, 5)) < 100);
        assertTrue(Color.blue(third.getPixel(5, 5)) > 150 && Color.red(third.getPixel(5, 5)) < 100);
    }

    @Test
    public void aPhotoAskedForJustAsTheLoaderFinishesStillArrives() throws Exception {
        // Repeated 20 times because the race between posting a result and ending only shows on
        // some runs.
        for (int i = 0; i < 20; i++) {
            ImageLoader loader = ImageLoader.create(app);
            loader.load(PHOTOS + "red_dawn.jpg", null);
            // The loader posts its result, then finds its queue empty and ends.
            long end = System.nanoTime() + 5_000_000_000L;
            // Busy-waits up to five seconds for the posted result to reach the main looper, so the
            // next load is asked for just as the loader thread ends.
            while (shadowOf(Looper.getMainLooper()).isIdle() && System.nanoTime() < end) {
            }
            final List<BitmapDrawable> loaded = new ArrayList<>();
            // The second load must still deliver; if it is lost, idleUntil fails with timed out.
            loader.load(PHOTOS + "green_valley.jpg", loaded::add);
            idleUntil(() -> !loaded.isEmpty());
        }
    }

    @Test
    public void tappingAThumbnailOpensTheViewerAtThatPhoto() throws Exception {
        Gallery120865 grid = startGrid();
        RecyclerView recycler = (RecyclerView) grid.findViewById(R.id.recycler);
        // Cell 1 is the second thumbnail, so the intent must carry position 1.
        recycler.getChildAt(1).performClick();
        // No interstitial is loaded, so the helper starts the viewer at once.
        Intent intent = shadowOf(grid).getNextStartedActivity();
        assertEquals(Gallery120865_Content.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra("index_position", -1));

        Gallery120865_Content viewer =
                Robolectric.buildActivity(Gallery120865_Content.class, intent).setup().get();
        // The viewer opens at the position passed in the intent.
        assertEquals(1, viewer.pager.getCurrentItem());
        assertEquals("Green Valley", text(page(viewer, 1), R.id.title));
        assertEquals("A field all in green.", text(page(viewer, 1), R.id.caption));
    }

    @Test
    public void viewerSwipesAndKeepsTheCaptionStateAcrossRecreation() throws Exception {
        ActivityController<Gallery120865_Content> controller = viewer(0);
        final Gallery120865_Content viewer = controller.get();
        // Waits for the photo to be decoded before the page is checked.
        idleUntil(() -> ((ImageView) page(viewer, 0).findViewById(R.id.photo)).getDrawable() != null);
        assertEquals("Red Dawn", text(page(viewer, 0), R.id.title));
        // Captions start hidden, so the panel is GONE.
        assertEquals(View.GONE, page(viewer, 0).findViewById(R.id.caption_panel).getVisibility());

        // false jumps without a smooth scroll; the idle that follows lets the pager build page 2.
        viewer.pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Blue Lake", text(page(viewer, 2), R.id.title));

        // The captions item opens the panel on the current page.
        shadowOf(viewer).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(viewer, 2).findViewById(R.id.caption_panel).getVisibility());

        // recreate destroys and rebuilds the activity, so the pager position and the caption state
        // must come back from saved state.
        Gallery120865_Content recreated = controller.recreate().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, recreated.pager.getCurrentItem());
        assertEquals(View.VISIBLE, page(recreated, 2).findViewById(R.id.caption_panel).getVisibility());
        shadowOf(recreated).clickMenuItem(R.id.captions);
        // After recreation, the next toggle still animates the panel.
        assertNotNull(page(recreated, 2).findViewById(R.id.caption_panel).getAnimation());
    }

    @Test
    public void shareFromTheGridHandsOutTheAssetThroughTheProvider() throws Exception {
        Gallery120865 grid = startGrid();
        View cell = ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(2);
        // Group 3 is the share item of the cell's context menu.
        assertTrue(grid.onContextItemSelected(contextItem(cell, 3)));
        Uri stream = sharedStream(shadowOf(grid).getNextStartedActivity());
        // The provider serves the asset path unchanged under its own authority.
        assertEquals("content://com.mivorio.dev660614.app726584.provider.FileAssetProvider/"
                + PHOTOS + "blue_lake.jpg", stream.toString());

        byte[] asset = read(app.getAssets().open(PHOTOS + "blue_lake.jpg"));
        // The bytes read through the content resolver must equal the raw asset.
        assertArrayEquals(asset, read(app.getContentResolver().openInputStream(stream)));
        Cursor cursor = app.getContentResolver().query(stream, null, null, null, null);
        assertTrue(cursor.moveToFirst());
        // Querying the same URI gives the display name, size and MIME type in one row.
        assertEquals("blue_lake.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        assertEquals(asset.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
        assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex("mime_type")));
    }

    @Test
    public void shareFromTheViewerMenusSharesTheCurrentPhoto() throws Exception {
        Gallery120865_Content viewer = viewer(1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        // Page 1 is green_valley; the options menu and the photo's context menu must both share
        // it.
        assertTrue(sharedStream(shadowOf(viewer).getNextStartedActivity()).getPath().endsWith("green_valley.jpg"));

        View photo = page(viewer, 1).findViewById(R.id.photo);
        assertTrue(viewer.onContextItemSelected(contextItem(photo, 3)));
        assertTrue(sharedStream(shadowOf(viewer).getNextStartedActivity()).getPath().endsWith("green_valley.jpg"));
    }

    @Test
    public void wallpaperFromTheGridAsksForStorageThenOffersTheChooser() throws Exception {
        // Registers MediaStoreProvider under the media authority, where MediaStore URIs resolve.
        MediaStoreProvider mediaStore = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        Gallery120865 grid = startGrid();
        View cell = ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(0);
        // Group 1 is the wallpaper item of the context menu.
        assertTrue(grid.onContextItemSelected(contextItem(cell, 1)));
        // Storage is requested with code 2, and without the grant the framework's permission
        // request activity is started.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Granting the permission and replaying the result resumes the wallpaper flow.
        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent chooser = shadowOf(grid).getNextStartedActivity();
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The ATTACH_DATA intent carries the MediaStore URI with id 1, the first row the export
        // inserted.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), attach.getData());
        File exported = new File(mediaStore.paths.get(0));
        // The asset is exported as wallpaper.jpg with its bytes unchanged.
        assertEquals("wallpaper.jpg", exported.getName());
        assertArrayEquals(read(app.getAssets().open(PHOTOS + "red_dawn.jpg")),
                read(new java.io.FileInputStream(exported)));
    }

    @Test
    public void wallpaperRationaleDialogRequestsTheStoragePermission() throws Exception {
        Gallery120865_Content viewer = viewer(0).get();
        // With a rationale due, the screen shows its dialog first and requests nothing yet.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Storage access is needed to save the photo before it is set as wallpaper.",
                text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The positive button then requests the permission with the same code 2.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    @Config(shadows = WallpaperService.class)
    public void wallpaperWithNoChooserIsWrittenDirectlyAndConfirmed() throws Exception {
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        // With activities checked, a start that no activity resolves fails, so the chooser finds
        // no taker and the screen writes the wallpaper directly.
        shadowOf(app).checkActivities(true);
        Gallery120865_Content viewer = viewer(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        // The blue photo of page 2 reached setStream.
        assertTrue(Color.blue(WallpaperService.wallpaper.getPixel(1, 1)) > 150);

        // The change the screen itself started shows the confirmation toast.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
        // A change that this screen did not start shows nothing more.
        ShadowToast.reset();
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(ShadowToast.shownToastCount() > 0);
    }

    @Test
    public void upReturnsToTheGridAndAboutShowsTheVersion() throws Exception {
        Gallery120865_Content viewer = viewer(0).get();
        // Up arrives as android.R.id.home and is handled by returning to the first screen.
        assertTrue(shadowOf(viewer).clickMenuItem(android.R.id.home));
        Intent home = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Gallery120865.class.getName(), home.getComponent().getClassName());
        // CLEAR_TOP brings back the existing grid instead of stacking a new one.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

        assertTrue(shadowOf(viewer).clickMenuItem(R.id.about));
        AlertDialog about = (AlertDialog) ShadowDialog.getLatestDialog();
        // The about message is built from the version name of the app's own package.
        assertEquals("Version 1.0", text(about.getWindow().getDecorView(), android.R.id.message));
    }
}
