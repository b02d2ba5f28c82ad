/*
 * Shows a swipeable full-screen gallery of photos bundled as app assets, reading file names,
 * titles and captions from parallel string-array resources. The pager adapter builds one viewer
 * fragment per page and keeps weak references to them, so the caption toggle can reach every
 * loaded page, and page-change callbacks reapply the caption state as pages come into view. From
 * the options or context menu the current photo can be shared through a content URI or set as
 * wallpaper. The wallpaper path first secures storage write permission, copies the asset to a
 * public pictures folder, registers it with the media store and offers a system chooser, falling
 * back to writing the wallpaper stream directly. A receiver registered in onCreate and
 * unregistered in onDestroy shows a success message after such a direct write.
 */
package com.mivorio.dev660614.app726584;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery120865_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Static, so one helper is shared by every instance; it is created in the static initializer
     * at the end of the class and decides whether the rate dialog appears.
     */
    private static MivorioActivity.RateHelper activityHelper;
    /**
     * Fixed once in the constructor; it gates the wallpaper entries in both menus and the body of
     * setAsWallpaper.
     */
    private boolean canSetWallpaper;
    private boolean canShare;
    /**
     * Besides the initial caption state, this decides whether the captions toggle stays in the
     * options menu; while it is false the toggle is removed.
     */
    private boolean captionsDefault;
    private boolean captionsOn;
    ImageLoader imageLoader;
    PhotoPagerAdapter adapter;
    int currentPosition;
    PhotoViewPager pager;
    /**
     * When true, onCreate moves the pager to the page named by the "index_position" intent extra.
     */
    private boolean restoreIndexFromIntent;
    /**
     * Passed to requestPermissions; it is set to 2, the value onRequestPermissionsResult matches.
     */
    private int permissionRequestCode;
    /**
     * Set just before a direct WallpaperManager write and cleared on receipt of the change
     * broadcast or on an IOException, so the toast only follows changes made by this screen.
     */
    private boolean wallpaperPending;
    private final android.content.BroadcastReceiver wallpaperReceiver;

    private final class WallpaperChangedReceiver extends android.content.BroadcastReceiver {

        @Override
        public void onReceive(android.content.Context context, Intent intent) {
            // The wallpaper-changed broadcast also arrives for changes made through the chooser or
            // by other apps; those never set the flag and so show no toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }

    }


    public Gallery120865_Content() {
        super();
        currentPosition = -1;
        restoreIndexFromIntent = true;
        // The constructor runs before onCreate, so every flag is ready before any menu is built.
        canSetWallpaper = !WallpaperSupport.isUnsupported();
        canShare = true;
        captionsDefault = false;
        wallpaperReceiver = new WallpaperChangedReceiver();
        wallpaperPending = false;
        captionsOn = captionsDefault;
        imageLoader = null;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    /**
     * Updates the captions of the page at position and of the page after it.
     * 
     * @param position Position index of the first page currently being displayed.
     * @param positionOffset Offset from the page at position.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a drag the page at position and the next one can both be partly visible, so both
        // get the current state; position + 1 past the last page is dropped by the bounds check in
        // updatePageCaptions.
        updatePageCaptions(position, captionsOn, false);
        updatePageCaptions(position + 1, captionsOn, false);
    }

    @Override
    public final void onPageSelected(int position) {
        pager.activePage = null;
        updatePageCaptions(position, captionsOn, false);
    }

    @Override
    protected final boolean shouldShowAds() {
        return true;
    }

    /**
     * @return Names of the activity classes.
     */
    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo";
    }

    @Override
    protected final String getScreenTitle() {
        return getString(R.string.Gallery120865_activity_title);
    }

    @Override
    protected final boolean shouldShowRateDialog() {
        // The helper decides from this activity and the "none" argument; the static initializer
        // guarantees it exists before any instance is created.
        return activityHelper.shouldShow(this, "none");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_main);
    }

    /**
     * Maps the unpinned detail styles to their pinned variants.
     */
    @Override
    protected final int getColorTheme() {
        int theme;

        theme = super.getColorTheme();
        // Example: an unpinned style with a background image becomes the pinned style with a
        // background image; any theme other than the two unpinned ones is returned unchanged.
        if (theme == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            theme = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (theme == R.style.DetailOverrides_UnpinnedNoImage) {
            theme = R.style.DetailOverrides_PinnedNoImage;
        }
        return theme;
    }

    /**
     * Build the context menu for the current photo.
     * 
     * @param menu The menu to create
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (canSetWallpaper) {
            // Items are told apart by group id, not item id (all are 0): group 1 sets the
            // wallpaper and group 3 shares, matching the switch in onContextItemSelected.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (canShare) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    /**
     * Called when an item in the context menu is selected.
     * 
     * @param item The selected item
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        boolean handled;
        int pageNumber;

        handled = true;
        // The action applies to the page showing now; the -1 check sends the item to the
        // superclass instead.
        pageNumber = pager.getCurrentItem();
        if (pageNumber != -1) {
            switch (item.getGroupId()) {
                case 1: // set as wallpaper
                    if (canSetWallpaper) {
                        // Goes through the permission check, so the wallpaper may only be set
                        // later, from onRequestPermissionsResult.
                        requestStoragePermissionAndSet();
                    }
                    break;

                case 2: // download
                    break;

                case 3: // share
                    if (canShare) {
                        Intent intent;

                        intent = createShareIntent(pageNumber);
                        if (intent != null) {
                            startActivity(intent);
                        }
                    }
                    break;

                default:
                    // Groups this activity did not add are handled by the superclass.
                    handled = super.onContextItemSelected(item);
                    break;
            }
        } else {
            handled = super.onContextItemSelected(item);
        }
        return handled;
    }

    /**
     * Create the activity
     * 
     * @param savedInstanceState If the activity is being re-initialized after previously being shut down then this Bundle
     *        contains the data it most recently supplied in onSaveInstanceState. Note: Otherwise it is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        android.content.IntentFilter filter;

        super.onCreate(savedInstanceState);
        setupLayout();
        if (savedInstanceState != null) {
            // Reads the same "CaptionState" key written in onSaveInstanceState; a bundle without
            // the key turns captions on.
            captionsOn = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            captionsOn = captionsDefault;
        }
        // The loader has to exist before the adapter builds any fragment, because getItem passes
        // it into each new page.
        imageLoader = ImageLoader.create(this);
        filter = new android.content.IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; without this the wallpaper success toast
        // never appears.
        registerReceiver(wallpaperReceiver, filter);
        // create the adapter in the fragment manager
        adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager) findViewById(R.id.pager);
        // Converts a 16dp gap between pages to pixels, e.g. 32 px on a screen with density 2.0.
        pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources()
                .getDisplayMetrics()));
        pager.setAdapter(adapter);
        pager.setOnPageChangeListener(this);
        if (restoreIndexFromIntent) {
            int indexToLoad;
            Bundle extras;

            extras = getIntent().getExtras();
            if (extras != null) {
                // -1 means no start page was given; the pager then stays on page 0.
                indexToLoad = extras.getInt("index_position", -1);
            } else {
                indexToLoad = -1;
            }
            if (indexToLoad != -1) {
                // false jumps straight to the page without the smooth-scroll animation.
                pager.setCurrentItem(indexToLoad, false);
            }
        }
        AdHelper.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public boolean onCreateOptionsMenu(android.view.Menu menu) {
        MenuItem item;

        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!canSetWallpaper) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (canShare) {
            // Added in code under R.id.share so the share case in onOptionsItemSelected handles
            // it, and shown as a toolbar action with the share icon.
            item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                if (item != null) {
                    item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                    item.setIcon(R.drawable.ic_share_black_24dp);
                }
            }
        }
        return (super.onCreateOptionsMenu(menu));
    }

    /**
     * Clean up on exit by unregistering anything that was added in onCreate().
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    /**
     * Handle menu buttons
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case R.id.captions:
                // switch states for captions
                captionsOn = !captionsOn;
                // The page on screen is updated with true as the last argument; every other loaded
                // page gets false in the loop below.
                int pagerIndex = pager.getCurrentItem();
                updatePageCaptions(pagerIndex, captionsOn, true);
                // Pages never created, or whose fragment was destroyed or collected, have no live
                // reference and are skipped; they pick up captionsOn when getItem creates them
                // again.
                for (int i = 0; i < adapter.getCount(); ++i) {
                    Fragment fragment = null;
                    WeakReference<Fragment> previousFragment = adapter.fragments.get(Integer.valueOf(i));
                    if (previousFragment != null) {
                        fragment = previousFragment.get();
                    }
                    // The current page is skipped because it was already updated above.
                    if (i != pagerIndex && fragment != null) {
                        ((PhotoViewerFragment) fragment).setCaptionVisible(captionsOn, false);
                    }
                }

                break;

            case R.id.set_as_wallpaper:
                // Same permission-first route as the context menu entry.
                requestStoragePermissionAndSet();
                break;

            case R.id.share:
                Intent intent;

                intent = createShareIntent(pager.getCurrentItem());
                startActivity(intent);
                break;

            default:
                handled = false;
        }
        if (!handled) {
            return super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Respond to the activity being paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Respond to the runtime permission request result.
     * 
     * @param requestCode Request code passed in that can be used to identify the requesting function.
     * @param permissions Array of permission strings that were requested.
     * @param grantResults Array of results that match the permission strings in order.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Code 2 is the value requestStoragePermissionAndSet uses; the page that is
                    // current when the answer arrives is used, and a denial does nothing.
                    setAsWallpaper(pager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Restores the caption state saved in onSaveInstanceState.
     * 
     * @param savedInstanceState The bundle the stores the current state.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Read before the superclass restores the views, using the key written in
            // onSaveInstanceState.
            captionsOn = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Handle activity resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Saves the caption state.
     * 
     * @param savedInstanceState The bundle that will be used to restore the activity state later on, if needed.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Stored under the key read back in onCreate and onRestoreInstanceState.
            savedInstanceState.putBoolean("CaptionState", captionsOn);
        }
    }

    /**
     * Respond to the activity being started.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Handle activity stop.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Copies the asset in 8 KB chunks until read returns -1; both streams are closed in the
     * finally block, input first, and any IOException is printed and then rethrown to the caller.
     */
    private static void copyAsset(android.content.res.AssetFileDescriptor assetFd, File toFile) throws IOException {
        int numBytesRead;
        java.io.OutputStream out;
        byte[] buffer;
        InputStream in;

        out = null;
        in = null;
        try {
            buffer = new byte[8192];
            in = new BufferedInputStream(assetFd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(toFile));
            do {
                numBytesRead = in.read(buffer);
                if (numBytesRead == -1) {
                    break;
                }
                out.write(buffer, 0, numBytesRead);
            } while (true);
        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (in != null) {
                    in.close();
                    in = null;
                }
                if (out != null) {
                    out.close();
                    out = null;
                }
            } catch (IOException ioe2) {
                ioe2.printStackTrace();
                throw ioe2;
            }
        }
    }

    private static String uniqueFileUrl(String directory, String filename, String extension) {
        File destFile;
        String fullname;
        int count;

        count = 0;
        fullname = filename + extension;
        destFile = new File(directory, fullname);
        while (destFile.exists()) {
            count++;
            fullname = filename + count + extension;
            destFile = new File(directory, fullname);
        }
        return ("file://" + directory + File.separator + fullname);
    }

    /**
     * Copies the asset for a page into a subfolder of the public pictures directory under a unique
     * name, asks the media scanner to index it, and returns the file URI; the result is null when
     * the page has no photo.
     */
    private Uri exportPhoto(int position, boolean isWallpaper) {
        File extDir;
        String filePath;
        String filename;
        String filenameExt;
        Uri fileUri;
        String path;

        fileUri = null;
        path = getPhotoPath(position);
        if (path != "") {
            Uri uri;

            uri = Uri.parse(path);
            if (uri != null) {
                String lastSegment;

                lastSegment = uri.getLastPathSegment();
                filename = lastSegment.substring(lastSegment.lastIndexOf("."));
                // Wallpaper copies always use the base name "wallpaper" with the source's
                // extension, e.g. a "beach.png" asset becomes wallpaper.png, or wallpaper1.png
                // when that name is taken.
                if (isWallpaper) {
                    if (lastSegment == null || lastSegment.equals("")) {
                        filename = "wallpaper";
                        filenameExt = ".jpg";
                    } else {
                        filename = "wallpaper";
                        filenameExt = lastSegment.substring(lastSegment.lastIndexOf("."));
                    }
                } else {
                    if (lastSegment == null || lastSegment.equals("")) {
                        filename = "image";
                        filenameExt = ".jpg";
                    } else {
                        filename = lastSegment;
                        filenameExt = lastSegment.substring(lastSegment.lastIndexOf("."));
                    }
                }
                // From Froyo on, the platform's public pictures directory is used; older builds
                // build the same path by hand under the external storage root.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.FROYO) {
                    extDir = new File(android.os.Environment
                            .getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), File.separator
                            + "Sonic Game Wallpaper P");
                } else {
                    extDir = new File(android.os.Environment.getExternalStorageDirectory().toString() + File.separator
                            + "Pictures" + File.separator + "Sonic Game Wallpaper P");
                }
                // The result of mkdirs is not checked. A directory that cannot be made shows up
                // later as an IOException from the copy, which is logged and reported below.
                if ((!extDir.exists())) {
                    extDir.mkdirs();
                }
                filePath = extDir.getAbsolutePath();
                if (filePath != null) {
                    filePath = uniqueFileUrl(filePath, filename, filenameExt);
                }
                if (filePath != null) {
                    Uri exportUri;

                    exportUri = Uri.parse(filePath);
                    if (exportUri != null) {
                        fileUri = exportUri;
                    }
                }
                if (fileUri != null) {
                    File toFile;
                    AssetManager assetMgr;

                    toFile = new File(fileUri.getPath());
                    assetMgr = getResources().getAssets();
                    try {
                        // openFd works only for assets stored uncompressed in the APK; otherwise
                        // it throws and the failure is logged and reported.
                        copyAsset(assetMgr.openFd(path), toFile);
                        // Asks the media scanner to index the new file so gallery apps and the
                        // media store lookup in setAsWallpaper can find it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        // A failed copy leaves no file behind to be indexed and offered.
                        toFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }

        return fileUri;
    }

    /**
     * Wraps an ACTION_SEND intent in a chooser; the stream extra is a content URI on the app's
     * asset file provider with the asset path appended. Returns null when sharing is off or the
     * page has no photo, and the MIME type is always image/jpeg.
     */
    private Intent createShareIntent(int position) {
        Intent intent;
        String path;

        intent = null;
        if (canShare) {
            intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/jpeg");
            path = getPhotoPath(position);
            if (path != "") {
                intent.putExtra(Intent.EXTRA_STREAM,
                        Uri.parse("content://com.mivorio.dev660614.app726584.provider.FileAssetProvider/" + path));
            } else {
                intent = null;
            }
        }
        if (intent != null) {
            return Intent.createChooser(intent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Maps a page index to its asset-relative path; an index outside the array or a blank entry
     * gives an empty string, which callers treat as no photo.
     */
    private String getPhotoPath(int position) {
        String photoFiles[];
        String path;

        path = "";
        photoFiles = getResources().getStringArray(R.array.Gallery120865_photo_files);
        if (position >= 0 && position < photoFiles.length) {
            if (!photoFiles[position].equals("")) {
                path = "Gallery120865/gallery_726584_660614_120865/" + photoFiles[position];
            }
        }
        return path;
    }

    /**
     * Three outcomes: permission already held sets the wallpaper now; a needed rationale shows a
     * dialog whose OK button asks for permission; otherwise permission is asked for at once. The
     * two asking paths finish in onRequestPermissionsResult.
     */
    private void requestStoragePermissionAndSet() {
        permissionRequestCode = 2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // Need to request
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                String msg;
                DialogInterface.OnClickListener listener;

                msg = getString(R.string.file_save_permission_request);
                listener = new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel just closes the dialog, so the wallpaper is not set; only OK
                        // leads to the system permission prompt.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Gallery120865_Content.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                                break;
                        }
                    }
                };

                new android.support.v7.app.AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
            }
        } else {
            // Already granted, so the current page is set directly without a callback.
            setAsWallpaper(pager.getCurrentItem());
        }
    }

    /**
     * On Gingerbread and later, or when the fallback asks for the chooser, the photo is exported,
     * resolved to a media-store content URI and offered through an attach-data chooser; otherwise
     * the asset stream is written straight to WallpaperManager.
     */
    private void setAsWallpaper(int position) {
        if (canSetWallpaper) {
            String photo;

            photo = "";
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.useChooser()) {
                if (canSetWallpaper) {
                    photo = getPhotoPath(position);
                    if (photo != "") {
                        Uri toUri;

                        // canSetWallpaper is true inside this branch, so the export is always
                        // named as a wallpaper copy.
                        toUri = exportPhoto(position, canSetWallpaper);
                        if (toUri != null) {
                            File toFile;
                            String[] requestCols;
                            Cursor cursor;
                            Intent intent;

                            toFile = new File(toUri.getPath());
                            requestCols = new String[]{BaseColumns._ID};
                            // Looks up the media-store row whose DATA column equals the exported
                            // file's absolute path, so that receiving apps get a content URI
                            // instead of a file path.
                            cursor = getContentResolver().query(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    requestCols, android.provider.MediaStore.Images.Media.DATA + "=? ",
                                    new String[]{toFile.getAbsolutePath()}, null);
                            if (cursor != null && cursor.moveToFirst()) {
                                int id;

                                id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
                                // Example: a row with id 42 gives the external images content URI
                                // with "/42" appended.
                                toUri = Uri.withAppendedPath(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                        String.valueOf(id));
                            } else {
                                // not in the media store yet, so add the file if it exists
                                if (toFile.exists()) {
                                    ContentValues content;

                                    content = new ContentValues();
                                    content.put(android.provider.MediaStore.Images.Media.DATA, toFile.getAbsolutePath());
                                    // The file is registered by hand; insert returns the URI of
                                    // the new row.
                                    toUri = getContentResolver().insert(
                                            android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, content);
                                } else {
                                    // The file doesn't exist
                                    toUri = null;
                                }
                            }
                            // Closed here so the cursor is released whether or not a row was
                            // found.
                            if (cursor != null) {
                                cursor.close();
                            }
                            if (toUri != null) {
                                intent = new Intent(Intent.ACTION_ATTACH_DATA);
                                // ACTION_ATTACH_DATA lets the user pick an app to use the image,
                                // e.g. as wallpaper; the "mimeType" extra repeats the type for
                                // receivers that read it from the extras.
                                intent.setDataAndType(toUri, "image/*");
                                intent.putExtra("mimeType", "image/*");
                                intent = Intent.createChooser(intent,
                                        getString(R.string.set_as_chooser_title));
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                try {
                                    startActivity(intent);
                                } catch (ActivityNotFoundException ex) { // no activity handles the intent
                                    // With no app to handle the chooser, either the fallback
                                    // screen is shown or the wallpaper is written directly from
                                    // the original asset.
                                    if (WallpaperFallback.isEnabled()) {
                                        // use fallback for wallpaper
                                        WallpaperFallback.show(this);
                                    } else {
                                        try {
                                            if (photo != "") {
                                                try {
                                                    InputStream inputStream;

                                                    wallpaperPending = true;
                                                    // Reads the original asset, not the exported copy,
                                                    // and closes the stream even if setStream throws.
                                                    inputStream = getResources().getAssets().open(photo);
                                                    try {
                                                        WallpaperManager.getInstance(this).setStream(inputStream);
                                                    } finally {
                                                        inputStream.close();
                                                    }
                                                } catch (IOException ioe) {
                                                    wallpaperPending = false;
                                                    Toast.makeText(this,
                                                            R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                                }
                                            }

                                        } catch (NullPointerException npe) {
                                            // ignore
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                photo = getPhotoPath(position);
                if (photo != "") {
                    try {
                        InputStream inputStream;

                        // wallpaperPending is set before the write so the change broadcast that
                        // follows shows the success toast.
                        wallpaperPending = true;
                        inputStream = getResources().getAssets().open(photo);
                        try {
                            WallpaperManager.getInstance(this).setStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    } catch (IOException ioe) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Positions outside the adapter are ignored; instantiateItem returns the fragment the adapter
     * already holds for the position or creates one, and also records it in the adapter's
     * weak-reference map.
     */
    private void updatePageCaptions(int position, boolean newState, boolean multiple) {
        if (position >= 0 && position < adapter.getCount()) {
            PhotoViewerFragment pageFragment;

            pageFragment = (PhotoViewerFragment) adapter.instantiateItem(pager, position);
            if (pageFragment != null) {
                pageFragment.setCaptionVisible(newState, multiple);
            }
        }
    }

    static {
        activityHelper = new MivorioActivity.RateHelper();
    }

    /**
     * FragmentStatePagerAdapter destroys off-screen fragments and keeps only their saved state, so
     * the map keyed by position holds weak references that are cleared when a page is destroyed.
     */
    public final class PhotoPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {
        /**
         * Tracks the fragment of each page so that it can be cleared when the page is destroyed.
         */
        Map<Integer, WeakReference<Fragment>> fragments;

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
            fragments = new HashMap<Integer, WeakReference<Fragment>>();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            // Clearing the reference after the superclass removes the fragment lets the caption
            // toggle loop skip this page.
            super.destroyItem(container, position, object);
            WeakReference<Fragment> currentFragment;

            currentFragment = fragments.get(Integer.valueOf(position));
            if (currentFragment != null) {
                currentFragment.clear();
            }
        }

        @Override
        public final int getCount() {
            String photoFiles[];
            Resources res;

            res = getResources();
            photoFiles = res.getStringArray(R.array.Gallery120865_photo_files);
            return photoFiles.length;
        }

        @Override
        public final Fragment getItem(int position) {
            Fragment fragment;
            Resources res;
            String path;

            path = null;
            fragment = null;
            res = getResources();
            if (res != null) {
                String photoFiles[];
                String photoTitles[];
                String photoCaptions[];

                photoFiles = res.getStringArray(R.array.Gallery120865_photo_files);
                photoTitles = res.getStringArray(R.array.Gallery120865_photo_titles);
                photoCaptions = res.getStringArray(R.array.Gallery120865_photo_captions);
                if (photoFiles != null && photoTitles != null && photoCaptions != null) {
                    path = "Gallery120865/gallery_726584_660614_120865/" + photoFiles[position];
                    fragment = PhotoViewerFragment.newInstance(path, photoTitles[position], photoCaptions[position], captionsOn, imageLoader);
                }
            }
            return fragment;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object object;

            // Any old reference for this position is cleared and replaced, so the map always
            // points at the fragment now attached.
            object = super.instantiateItem(container, position);
            if (object != null) {
                PhotoViewerFragment fragment;
                WeakReference<Fragment> currentFragment;

                fragment = (PhotoViewerFragment) object;
                currentFragment = fragments.get(Integer.valueOf(position));
                if (currentFragment != null) {
                    currentFragment.clear();
                }
                fragments.put(Integer.valueOf(position), new WeakReference<Fragment>(fragment));
            }
            return object;
        }
    }
}
