/*
 * Builds one viewer page from its argument bundle. newInstance stores the asset path, title,
 * caption and caption state as arguments and hands over the shared image loader. onCreateView
 * inflates the page, loads the photo and fills the sliding panel. setCaptionVisible updates both
 * the panel and the stored argument, so a page the framework rebuilds reopens its panel as the
 * user left it.
 */
package com.mivorio.dev660614.app726584;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the viewer: the photo, with its title and caption in a sliding panel.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ASSET_PATH = "asset_path";
    private static final String TITLE = "title";
    private static final String CAPTION = "caption";
    private static final String CAPTIONS_ON = "captions_on";

    private ImageLoader loader;
    private SlidingPanel captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption,
                                                  boolean captionsOn, ImageLoader loader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ASSET_PATH, assetPath);
        args.putString(TITLE, title);
        args.putString(CAPTION, caption);
        args.putBoolean(CAPTIONS_ON, captionsOn);
        fragment.setArguments(args);
        // The loader is kept in a field, not in the bundle, so it is lost when the framework
        // recreates the fragment.
        fragment.loader = loader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        String assetPath = args.getString(ASSET_PATH);
        PhotoView photo = (PhotoView) view.findViewById(R.id.photo);
        // A fragment restored by the pager was not made by newInstance, so it has no loader yet.
        if (loader == null) {
            loader = ImageLoader.create(getActivity());
        }
        // The path is set as the tag before loading and cleared only when the bitmap comes back at
        // once, so a tag that is still set means the photo is pending.
        photo.setTag(assetPath);
        BitmapDrawable drawable = loader.load(assetPath, new PhotoViewLoadCallback(photo, assetPath));
        // A null result leaves the photo to the callback given to load, which receives the same
        // view and path.
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(CAPTION));
        captionPanel = (SlidingPanel) view.findViewById(R.id.caption_panel);
        // false, so the panel takes its saved state without animating while the page is built.
        captionPanel.setOpen(args.getBoolean(CAPTIONS_ON), false);
        return view;
    }

    public void setCaptionVisible(boolean visible, boolean animate) {
        // The argument is written first so the state holds before the view exists and after it is
        // rebuilt; the panel is only touched once onCreateView has set it.
        getArguments().putBoolean(CAPTIONS_ON, visible);
        if (captionPanel != null) {
            captionPanel.setOpen(visible, animate);
        }
    }
}
