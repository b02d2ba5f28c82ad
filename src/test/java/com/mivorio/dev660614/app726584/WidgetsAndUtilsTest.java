/*
 * Tests the app's custom views, its colour and bitmap helpers, and its small listeners and
 * receivers, each against Robolectric's Android framework with native graphics. Several helpers
 * keep static state (BitmapDecoder's limits, InterstitialHelperBase.audioPlaying), so the tests
 * set or reset it themselves. draw() renders a drawable to a bitmap and is also used by
 * PaletteGlideTest.
 */
package com.mivorio.dev660614.app726584;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The widgets, the colour and bitmap utilities, and the small listeners and receivers.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsAndUtilsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Setting the bounds before drawing makes the drawable fill the whole bitmap, so any pixel can
     * be sampled.
     */
    static Bitmap draw(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void slidingPanelOpensAndClosesOnlyWhenItsStateChanges() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RelativeLayout parent = new RelativeLayout(activity);
        // The slideDuration attribute of "500" is expected to become the duration of the slide
        // animation.
        SlidingPanel panel = new SlidingPanel(activity,
                Robolectric.buildAttributeSet().addAttribute(R.attr.slideDuration, "500").build());
        panel.setMinimumHeight(40);
        parent.addView(panel);

        // Opening without animation shows the panel at once, aligned to the parent's bottom edge.
        panel.setOpen(true, false);
        assertEquals(View.VISIBLE, panel.getVisibility());
        assertEquals(RelativeLayout.TRUE,
                ((RelativeLayout.LayoutParams) panel.getLayoutParams()).getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertNull(panel.getAnimation());
        // Opening a panel that is already open changes nothing, so no animation is started.
        panel.setOpen(true, true);
        assertNull(panel.getAnimation());

        // Not on screen: closed at once, even when asked to animate.
        panel.setOpen(false, true);
        assertEquals(View.GONE, panel.getVisibility());
        // Opening while detached still animates, with the configured 500 ms.
        panel.setOpen(true, true);
        assertEquals(500, panel.getAnimation().getDuration());

        activity.setContentView(parent);
        // Attaching the panel and idling the main looper lays it out on screen, so the next close
        // goes through the animated path.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the opening animation so that getAnimation() then returns the closing one.
        panel.clearAnimation();
        panel.setOpen(false, true);
        Animation slide = panel.getAnimation();
        assertEquals(View.VISIBLE, panel.getVisibility());
        // Driving the animation at 0 ms and then at 1000 ms, past its 500 ms length, ends it, and
        // only then is the panel GONE.
        slide.getTransformation(0, new Transformation());
        slide.getTransformation(1000, new Transformation());
        assertEquals(View.GONE, panel.getVisibility());
    }

    @Test
    public void tintableImageViewTintsWithTheColourOfItsAttribute() {
        // A literal "#FF0000" and a resource reference should both become a SRC_IN filter of that
        // colour. With no attribute, there is no filter.
        TintableImageView byColor = new TintableImageView(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, "#FF0000").build());
        assertEquals(new PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN), byColor.getColorFilter());
        TintableImageView byResource = new TintableImageView(app,
                Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, "@android:color/white").build());
        assertEquals(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN), byResource.getColorFilter());
        assertNull(new TintableImageView(app, Robolectric.buildAttributeSet().build()).getColorFilter());
    }

    @Test
    public void maxTextureSizeLayoutReadsNoLimitFromASoftwareCanvasAndDrawsOnce() {
        MaxTextureSizeLinearLayout layout = new MaxTextureSizeLinearLayout(app, Robolectric.buildAttributeSet().build());
        assertFalse(layout.willNotDraw());
        // A software canvas gives no texture limit, so BitmapDecoder's static limits stay at 0,
        // which this test and the one below treat as no limit.
        layout.onDraw(new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)));
        assertEquals(0, BitmapDecoder.maxWidth);
        assertEquals(0, BitmapDecoder.maxHeight);
        // After the first draw the layout marks itself as not drawing, so the reading happens only
        // once.
        assertTrue(layout.willNotDraw());
    }

    @Test
    public void menuIconTinterTintsTheItemsIcon() {
        RoboMenuItem item = new RoboMenuItem(app);
        item.setIcon(new ColorDrawable(Color.WHITE));
        MenuIconTinter.tint(item, Color.GREEN);
        // A white icon tinted green must draw as exactly green.
        assertEquals(Color.GREEN, draw(item.getIcon(), 4, 4).getPixel(2, 2));
        // A null item is expected to pass without throwing.
        MenuIconTinter.tint(null, Color.GREEN);
    }

    @Test
    public void colorUtilsMeasureDarkenAndJudgeColours() {
        // Pairs from Sharma, Wu and Dalal's CIEDE2000 test data.
        assertEquals(2.0425, ColorUtils.deltaE2000(new double[]{50, 2.6772, -79.7751}, new double[]{50, 0, -82.7485}), 1e-4);
        assertEquals(2.3669, ColorUtils.deltaE2000(new double[]{50, 0, 0}, new double[]{50, -1, 2}), 1e-4);
        assertEquals(1.2644, ColorUtils.deltaE2000(new double[]{60.2574, -34.0099, 36.2677}, new double[]{60.4626, -34.1751, 39.4387}), 1e-4);
        // Identical colours must give exactly 0, with no tolerance.
        assertEquals(0, ColorUtils.deltaE2000(new double[]{40, 10, -5}, new double[]{40, 10, -5}), 0);

        // White becomes 0xCC, which is 204 of 255 or 80%, in each channel.
        assertEquals(0xFFCCCCCC, ColorUtils.darkenColor(Color.WHITE));
        assertTrue(ColorUtils.isDark(Color.RED));
        // Greys switch from dark to light between 129 and 130.
        assertTrue(ColorUtils.isDark(Color.rgb(129, 129, 129)));
        assertFalse(ColorUtils.isDark(Color.rgb(130, 130, 130)));
        assertFalse(ColorUtils.isDark(Color.WHITE));
    }

    @Test
    public void shadowDrawableIsOneCachedGradientFromClearToDark() {
        Drawable shadow = ShadowDrawables.getShadowDrawable();
        // Repeated calls return the same instance.
        assertSame(shadow, ShadowDrawables.getShadowDrawable());
        Bitmap drawn = draw(shadow, 1, 100);
        // The gradient runs from fully clear at the top to nearly opaque at the bottom. At
        // mid-height alpha is still below 60, so the darkening is mostly near the bottom.
        assertEquals(0, Color.alpha(drawn.getPixel(0, 0)));
        assertTrue(Color.alpha(drawn.getPixel(0, 99)) > 220);
        assertTrue(Color.alpha(drawn.getPixel(0, 50)) < 60);
    }

    @Test
    public void flagUtilsReadsBitThree() {
        // Bit 3 has the value 8: 12 (0b1100) and 8 have it, 7 (0b0111) does not.
        assertTrue(FlagUtils.isBit3Set(12));
        assertTrue(FlagUtils.isBit3Set(8));
        assertFalse(FlagUtils.isBit3Set(7));
    }

    @Test
    public void bitmapDecoderSamplesALargeImageDownWithinTheLimits() {
        Bitmap large = Bitmap.createBitmap(3000, 2000, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        large.compress(Bitmap.CompressFormat.PNG, 100, png);
        Bitmap sampled = BitmapDecoder.decodeSampled(new ByteArrayInputStream(png.toByteArray()));
        // 3000 × 2000 decodes at 750 × 500, a sample size of 4.
        assertEquals(750, sampled.getWidth());
        assertEquals(500, sampled.getHeight());
        BitmapDecoder.maxWidth = 500;
        try {
            // With maxWidth at 500 the width becomes 375, which is 3000 / 8: the next power-of-two
            // step is taken, because a sample of 4 would still be 750 px wide.
            assertEquals(375, BitmapDecoder.decodeSampled(new ByteArrayInputStream(png.toByteArray())).getWidth());
        } finally {
            // maxWidth is static and shared by all tests, so it is reset even when the assertion
            // fails.
            BitmapDecoder.maxWidth = 0;
        }
    }

    @Test
    public void audioReceiverStopsPlayingOnlyOnItsPausedBroadcast() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        // The static flag is set first, so the result does not depend on earlier tests.
        InterstitialHelperBase.audioPlaying = true;
        // Only the receiver's own action with the "Paused" value clears the flag; a different
        // action, or "Playing", leaves it set.
        receiver.onReceive(app, new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.audioPlaying);
        receiver.onReceive(app, new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.audioPlaying);
        receiver.onReceive(app, new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.audioPlaying);
    }

    @Test
    public void animationStarterSkipsGoneViewsAndHideListenerHidesTheView() {
        View gone = new View(app);
        gone.setVisibility(View.GONE);
        View invisible = new View(app);
        invisible.setVisibility(View.INVISIBLE);
        Animation fade = new AlphaAnimation(1, 0);
        // A GONE view gets no animation, while an INVISIBLE one does.
        new AnimationStarter(gone, fade).run();
        new AnimationStarter(invisible, fade).run();
        assertNull(gone.getAnimation());
        assertNotNull(invisible.getAnimation());

        // The end listener hides its view completely by making it GONE.
        new HideOnAnimationEndListener(invisible).onAnimationEnd(fade);
        assertEquals(View.GONE, invisible.getVisibility());
    }
}
