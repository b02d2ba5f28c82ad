/*
 * Shows the gallery's photos as a grid of square thumbnails and lets the user open one, or set one
 * as wallpaper or share it from a long-press context menu. onCreate sizes the grid from the
 * display and attaches PhotoAdapter, whose holders build the context menu with the action in the
 * group id and the adapter position in the item id; onContextItemSelected reads both back. Setting
 * a wallpaper needs write-storage permission first, so the position waits in selectedPosition
 * until onRequestPermissionsResult calls applyWallpaper. applyWallpaper copies the asset to public
 * storage through exportPhoto, registers it with MediaStore and offers a Set-as chooser, with
 * WallpaperManager as a fallback, while sharing hands out a FileAssetProvider content URI.
 */
package com.mivorio.dev660614.app726584;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Gallery120865 extends MivorioActivity {
    /**
     * Static, so every instance of this screen asks the same helper whether the rate dialog is
     * due.
     */
    private static MivorioActivity.RateHelper dialogHelper = new MivorioActivity.RateHelper();

    PhotoAdapter adapter;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * -1 means not yet resolved; onCreate then fills it from the activity's index.
     */
    int colorTheme = -1;
    /**
     * Set to 2 just before a permission request, which is the code onRequestPermissionsResult
     * matches to resume the wallpaper action.
     */
    int permissionRequestCode;

    /**
     * Holds the photo chosen for a wallpaper while the permission dialog is open, since the result
     * callback receives no position.
     */
    private int selectedPosition;
    private int lastIndex = -1;

    private boolean canSetWallpaper = !WallpaperSupport.isUnsupported();
    private boolean canShare = true;

    /**
     * Raised just before WallpaperManager.setStream and cleared on failure, so the receiver toasts
     * only for wallpaper changes this screen started.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    /**
     * Both values are derived from the display in onCreate and read by the view holders to size
     * each thumbnail.
     */
    private int thumbSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects the grid layout with spacing; 0 or any other value gives a single-column list.
     */
    private int layoutMode = 1;

    /**
     * Registered in onCreate and unregistered in onDestroy; it consumes the pending flag so one
     * wallpaper change yields one toast.
     */
    private class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isRootScreen() {
        return false;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getScreenName() {
        return "Photo Index";
    }

    @Override
    protected final String getScreenTitle() {
        return getString(R.string.Gallery120865_activity_title);
    }

    @Override
    protected final boolean shouldShowRateDialog() {
        return dialogHelper.shouldShow(this, "none");
    }

    @Override
    protected final void setupContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Does nothing unless wallpapers are supported. On newer platforms, or when the fallback asks
     * for a chooser, the asset is exported, matched to a MediaStore row and offered through an
     * ATTACH_DATA chooser; otherwise the asset stream is written straight to the wallpaper.
     */
    private void applyWallpaper(int position) {
        if (canSetWallpaper) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperFallback.useChooser()) {
                if (canSetWallpaper) {
                    String assetPath = getAssetPath(position);
                    if (assetPath != "") {
                        Uri photoUri = exportPhoto(position, canSetWallpaper);

                        File exportedFile = new File(photoUri.getPath());
                        String path = exportedFile.getAbsolutePath();

                        // Looks up the MediaStore row whose DATA column equals the exported file
                        // path; the chooser needs a content URI rather than the file URI from
                        // exportPhoto.
                        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                                new String[]{path}, null);

                        Uri imageUri = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                            imageUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
                        } else if (exportedFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.Media.DATA, path);
                            imageUri = getContentResolver().insert(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (imageUri != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(imageUri, "image/*");
                            intent.putExtra("mimeType", "image/*");

                            Intent chooser = Intent.createChooser(intent,
                                    getString(R.string.set_as_chooser_title));
                            // The chooser may be started from a context where a new task is
                            // required.
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            try {
                                startActivity(chooser);
                            } catch (ActivityNotFoundException e) {
                                // When no activity can take the chooser, the fallback helper is
                                // shown if enabled, otherwise the wallpaper is set directly from
                                // the asset.
                                if (WallpaperFallback.isEnabled()) {
                                    WallpaperFallback.show(this);
                                } else {
                                    try {
                                        if (assetPath != "") {
                                            try {
                                                // Raised before setStream because the
                                                // wallpaper-changed broadcast can arrive as soon as
                                                // the stream is applied.
                                                wallpaperPending = true;
                                                InputStream is = getResources().getAssets()
                                                        .open(assetPath);
                                                try {
                                                    WallpaperManager.getInstance(this).setStream(is);
                                                } finally {
                                                    is.close();
                                                }
                                            } catch (IOException ie) {
                                                wallpaperPending = false;
                                                Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                                        Toast.LENGTH_LONG).show();
                                            }
                                        }
                                    } catch (NullPointerException e3) {
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                // Older platform path: no export or chooser, the asset bytes go directly to
                // WallpaperManager.
                String assetPath = getAssetPath(position);
                if (assetPath != "") {
                    try {
                        wallpaperPending = true;
                        InputStream is = getResources().getAssets()
                                .open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(is);
                        } finally {
                            is.close();
                        }
                    } catch (IOException ie) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper,
                                Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the asset at position into a Pictures subfolder under a name that is not yet taken,
     * asks the media scanner to index it and returns its file URI, or null when the position has
     * no photo. With wallpaper set, the base name becomes wallpaper while the asset's extension is
     * kept.
     */
    private Uri exportPhoto(int position, boolean wallpaper) {
        String assetPath = getAssetPath(position);
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String fileName = assetUri.getLastPathSegment();
                // The extension includes the dot, so a.jpg gives .jpg.
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (wallpaper) {
                    String newName = "wallpaper";
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                    fileName = newName;
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                File storageRoot;
                // getExternalStoragePublicDirectory exists only from API 8, so older devices build
                // the same Pictures path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    storageRoot = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Sonic Game Wallpaper P");
                } else {
                    storageRoot = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Sonic Game Wallpaper P");
                }

                if (!storageRoot.exists()) {
                    storageRoot.mkdirs();
                }

                String mergedPath = storageRoot.getAbsolutePath();
                String uriString = null;

                if (mergedPath != null) {
                    uriString = uniqueFileUri(mergedPath, fileName, extension);
                }

                Uri photoUri = null;
                File destinationFile = null;
                if (uriString != null) {
                    photoUri = Uri.parse(uriString);
                    if (photoUri != null) {
                        destinationFile = new File(photoUri.getPath());
                    }
                }

                if(destinationFile != null) {
                    try {
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
                        copyAsset(fd, destinationFile);
                        // The scan request lets the gallery and the MediaStore lookup in
                        // applyWallpaper see the new file.
                        sendBroadcast(
                                new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                        photoUri)
                        );
                        return photoUri;
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        // A failed copy leaves no file behind to be indexed and offered.
                        destinationFile.delete();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
                return photoUri;
            }
        }
        return null;
    }

    /**
     * Maps an adapter position to the full asset path by way of the photo_files array; an empty
     * entry yields an empty string, which callers treat as no photo.
     */
    private String getAssetPath(int position) {
        String[] photoFiles = getResources().getStringArray(R.array.Gallery120865_photo_files);
        return !"".equals(photoFiles[position]) ? "Gallery120865/gallery_726584_660614_120865/" + photoFiles[position] : "";
    }

    // Appends a counter to the name until no file with that name exists
    private static String uniqueFileUri(String root, String name, String extension) {
        String targetName = name + extension;
        File f = new File(root, targetName);
        int idx = 0;
        while (f.exists()) {
            idx++;
            targetName = name + idx + extension;
            f = new File(root, targetName);
        }
        return "file://" + root + File.separator + targetName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks until read returns -1, closes both streams in
     * finally, and rethrows any IOException so exportPhoto can delete the partial file.
     */
    private static void copyAsset(final AssetFileDescriptor fd,
                           final File destinationFile) throws IOException {
        BufferedOutputStream bufOs = null;
        BufferedInputStream bufIs = null;
        try {
            byte[] buf = new byte[8192];
            bufIs = new BufferedInputStream(fd.createInputStream());
            bufOs = new BufferedOutputStream(new FileOutputStream(
                    destinationFile));
            int len;
            while ((len = bufIs.read(buf)) != -1) {
                bufOs.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (bufIs != null) {
                    bufIs.close();
                }
                if (bufOs != null) {
                    bufOs.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * The item id carries the adapter position and the group id the action, both set in
     * onCreateContextMenu: 1 sets a wallpaper, 3 shares, 2 is consumed without action, and
     * anything else goes to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position == RecyclerView.NO_POSITION) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (canSetWallpaper) {
                    permissionRequestCode = 2;
                    selectedPosition = position;
                    // exportPhoto writes to public external storage, so the wallpaper path waits
                    // for WRITE_EXTERNAL_STORAGE; only when it is already granted does
                    // applyWallpaper run here.
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {

                        // Should we show an explanation?
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int button) {
                                    switch (button) {
                                        case DialogInterface.BUTTON_POSITIVE:
                                            // The request reuses permissionRequestCode so the
                                            // result lands in case 2 of
                                            // onRequestPermissionsResult.
                                            ActivityCompat.requestPermissions(Gallery120865.this,
                                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    permissionRequestCode);
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            };
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                            builder.setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            // No explanation needed, we can request the permission.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }
                    } else {
                        applyWallpaper(position);
                    }
                }
                return true;
            case 2:
                return true;
            case 3:
                if (canShare) {
                    Intent shareIntent = null;
                    if (canShare) {
                        shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("image/jpeg");
                        String assetPath = getAssetPath(position);
                        if (assetPath != "") {
                            // The authority is FileAssetProvider's and the path is the asset path,
                            // which the provider recovers by dropping the leading slash, so the
                            // photo is shared without copying it to storage.
                            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev660614.app726584.provider.FileAssetProvider/" + assetPath));
                            shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                        } else {
                            shareIntent = null;
                        }
                    }

                    if (shareIntent != null) {
                        startActivity(shareIntent);
                    }
                }
                return true;
        }
        return super.onContextItemSelected(item);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Paired with the unregisterReceiver call in onDestroy.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (colorTheme == -1) {
            colorTheme = ActivityNavigator.findActivityIndex(this);
        }

        setupLayout();

        recyclerView = (android.support.v7.widget.RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Example 1920x1080 landscape: min(640, 360) gives 360, and 1920 / 360 gives 5
            // columns.
            thumbSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
            columnCount = display.getWidth() / thumbSize;

            // Rounds the column count up when the width is not an exact multiple: 5 is below 5.33,
            // so 6 columns.
            if (columnCount < ((double) display.getWidth() / (double) thumbSize)) {
                columnCount += 1;
            }

            // Recomputed so the columns fill the width: 1920 / 6 gives 320. For 1080x1920 portrait
            // this stays at 3 columns of 360.
            thumbSize = display.getWidth() / columnCount;
            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = (new LinearLayoutManager(this));
                    break;
                case 1:
                    layoutManager = (new GridLayoutManager(this, columnCount));
                    break;
                default:
                    layoutManager = (new LinearLayoutManager(this));
            }

            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoAdapter(this);

            if(layoutMode == 1) {
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new ItemSpacingDecoration(this));
            }

            recyclerView.setAdapter(adapter);
        }

        AdHelper.showBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // Case 2 matches the code set before the wallpaper permission request; granted access
            // resumes the wallpaper for the remembered position.
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    applyWallpaper(selectedPosition);

                }
                return;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Binds one thumbnail per entry of the photo_index_files array, a separate array from the
     * photo_files that getAssetPath reads; both are indexed by the same adapter position.
     */
    public final class PhotoAdapter extends RecyclerView.Adapter {

        private ImageLoader imageLoader = null;
        int arrayResId = R.array.Gallery120865_photo_index_files;
        Resources resources = getResources();
        String[] photoNames = resources.getStringArray(arrayResId);
        private final LayoutInflater inflater;
        private Context context;

        /**
         * Constructor for the photo adapter.
         */
        public PhotoAdapter(Context ctx) {
            context = ctx;
            inflater = LayoutInflater.from(ctx);
            imageLoader = ImageLoader.create(ctx);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
            View photoLayoutVariant = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(photoLayoutVariant);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The path is stored as the view's tag before loading; if the loader returns a
                // drawable at once it is shown and the tag is cleared, otherwise the view and path
                // go to the callback.
                final String photoFileName = "Gallery120865/gallery_726584_660614_120865/" + photoNames[position];
                final ImageViewLoadCallback callback = new ImageViewLoadCallback(viewHolder.thumbnail, photoFileName);
                viewHolder.thumbnail.setTag(photoFileName);
                BitmapDrawable bitmap = imageLoader.load(photoFileName, callback);
                if (bitmap != null) {
                    viewHolder.thumbnail.setImageDrawable(bitmap);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final int getItemCount() {
            return photoNames.length;
        }

        /**
         * Handles taps and long presses for one grid cell; the context menu listener is attached
         * only when at least one menu action is available.
         */
        public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;

            public PhotoViewHolder(View v) {
                super(v);
                v.setOnClickListener(this);
                if (canSetWallpaper || canShare) {
                    v.setOnCreateContextMenuListener(this);
                }
                thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is a square of the side computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }
            }

            @Override
            public final void onClick(View v) {
                // Opens the content screen, looked up by class name, at this position with
                // CLEAR_TOP; if the class cannot be found the tap does nothing.
                int position = this.getAdapterPosition();
                try {
                    Class<?> clazz = Class.forName("com.mivorio.dev660614.app726584.Gallery120865_Content");
                    Intent intent = new Intent(Gallery120865.this, clazz);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("index_position", position);
                    IntentLauncher.launch(Gallery120865.this, intent);
                } catch (ClassNotFoundException ex) {
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // Group ids 1 and 3 select the action and the item id carries the position;
                // onContextItemSelected decodes both.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (canSetWallpaper) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (canShare) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    /**
     * This and the lifecycle overrides below only delegate to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
