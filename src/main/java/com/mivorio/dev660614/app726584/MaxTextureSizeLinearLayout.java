package com.mivorio.dev660614.app726584;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * This will disable itself after the first onDraw call - the screen will not need to check the Texture size again.
 */
public class MaxTextureSizeLinearLayout extends LinearLayout {

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // LinearLayout skips onDraw when it has no background, so drawing is switched on to get
        // one onDraw call.
        setWillNotDraw(false);
    }

    public MaxTextureSizeLinearLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Only a hardware-accelerated canvas (API 14+) reports the texture limit; on other
        // canvases the BitmapDecoder limits stay unchanged.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH && canvas.isHardwareAccelerated()) {
            /*
             * Note: getMaximumBitmapWidth - The maximum allowed width for a Bitmap instance drawn with this canvas. getMaximumBitmapHeight - The maximum allowed height for a Bitmap
             * instance drawn with this canvas.
             */
            BitmapDecoder.maxWidth = canvas.getMaximumBitmapWidth();
            BitmapDecoder.maxHeight = canvas.getMaximumBitmapHeight();
        }
        // Switches drawing off again, so the limits are read only on the first draw.
        setWillNotDraw(true);
    }

}
