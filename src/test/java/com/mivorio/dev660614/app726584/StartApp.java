/*
 * Launches the app the way the launcher would, waits for the grid to fill, and reports the result.
 * It takes the first activity from the package's launch intent, reads the thumbnail titles and
 * file names from string arrays, and renders the whole window to a PNG file.
 */
package com.mivorio.dev660614.app726584;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;


/**
 * Starts the app under Robolectric, the Android host here: launches the manifest's launcher
 * activity, waits for the grid's thumbnails, prints what the screen shows and saves a screenshot
 * to target/screenshot.png. Run alone by the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // This comes from the manifest's launcher entry. If there were none, the intent would be
        // null and the next statement would throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() moves the activity through create, start, resume and visible, so its views exist
        // and have been laid out.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // These arrays are parallel and indexed by grid position, so each must have at least as
        // many entries as the grid has children.
        String[] files = activity.getResources().getStringArray(R.array.Gallery120865_photo_index_files);
        String[] titles = activity.getResources().getStringArray(R.array.Gallery120865_photo_titles);
        // Waits for the thumbnails before anything is printed or drawn, so the screenshot shows
        // images instead of placeholders.
        GalleryScreensTest.awaitThumbnails(grid);
        System.out.println("Screen: " + activity.getTitle() + " (" + activity.getClass().getSimpleName() + ")");
        System.out.println("Thumbnails: " + grid.getChildCount() + ", all loaded");
        for (int i = 0; i < grid.getChildCount(); i++) {
            System.out.println("  " + (i + 1) + ". " + titles[i] + " - " + files[i]);
        }
        View root = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size, and Bitmap.createBitmap throws if either side is 0.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The relative path resolves against the working directory, and FileOutputStream fails if
        // the target directory is missing.
        File file = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getAbsolutePath());
    }
}
