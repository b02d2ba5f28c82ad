/*
 * Runs the palette pipeline the way Glide drives it and checks the Glide targets and module
 * lookup. Test bitmaps of coloured stripes are PNG-encoded and fed to PaletteResourceDecoder, and
 * PaletteEncoder output goes back through the same decoder, so each round trip uses both halves.
 * The targets are driven by calling their Glide callbacks directly, and the module is found
 * through Glide's ManifestParser.
 */
package com.mivorio.dev660614.app726584;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Target;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.SimpleResource;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.bitmap.StreamBitmapDecoder;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.module.ManifestParser;
import com.bumptech.glide.request.target.SquaringDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The palette decoders and encoders as Glide runs them, the Glide targets and the app's module.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteGlideTest {

    /**
     * Robolectric's application, used as the Context for the decoders and views below.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A 100 px wide image of horizontal stripes, 10 px high each, in the given colours. */
    private static Bitmap stripes(int... colors) {
        // Each stripe is 10 px high, so a colour's share of the palette is its share of the
        // stripes. For example, (RED, RED, dark blue) gives 30 rows of which 20 are red.
        Bitmap bitmap = Bitmap.createBitmap(100, 10 * colors.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        for (int i = 0; i < colors.length; i++) {
            // The clip only ever shrinks from the bottom, so each colour paints over all the
            // stripes above its own. The top stripe ends up with the last colour and the bottom
            // stripe with the first.
            canvas.clipRect(0, 0, 100, 10 * (colors.length - i));
            canvas.drawColor(colors[i]);
        }
        return bitmap;
    }

    private static byte[] png(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the decoder sees exactly the drawn colours.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private Palette decode(byte[] bytes) throws IOException {
        PaletteResourceDecoder decoder = new PaletteResourceDecoder(new SerializedPaletteDecoder(), new StreamBitmapDecoder(app));
        // The same decoder is given PNG bytes and encoded palettes, so it must accept both forms.
        // The 100 × 100 size is passed through to the bitmap decoding.
        return (Palette) decoder.decode(new ByteArrayInputStream(bytes), 100, 100).get();
    }

    private static byte[] encode(Palette palette) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The encoder must report success, and the bytes it wrote are returned for decoding.
        assertTrue(new PaletteEncoder(new SerializedPaletteEncoder()).encode(new SimpleResource<>(palette), out));
        return out.toByteArray();
    }

    /**
     * The eight extra targets in order, which the decoder is expected to attach to every palette
     * it builds from image bytes.
     */
    private static final List<Target> EXTRAS = Arrays.asList(ExtraPaletteTargets.FIRST, ExtraPaletteTargets.SECOND,
            ExtraPaletteTargets.THIRD, ExtraPaletteTargets.FOURTH, ExtraPaletteTargets.FIFTH,
            ExtraPaletteTargets.SIXTH, ExtraPaletteTargets.SEVENTH, ExtraPaletteTargets.EIGHTH);

    @Test
    public void imageBytesGiveAPaletteOfTheImagesColoursWithTheEightExtraTargets() throws Exception {
        // Red covers 20 of the 30 rows, so red should be the dominant swatch.
        Palette palette = decode(png(stripes(Color.RED, Color.RED, Color.rgb(0, 0, 96))));
        assertEquals(EXTRAS, palette.getTargets());
        assertEquals(2, palette.getSwatches().size());
        Palette.Swatch red = palette.getDominantSwatch();
        // Thresholds rather than exact values, because the palette quantises colours.
        assertTrue(Color.red(red.getRgb()) > 240 && Color.blue(red.getRgb()) < 16);
        // Dark blue is 19% lightness: the second eighth.
        assertTrue(Color.blue(palette.getSwatchForTarget(ExtraPaletteTargets.SECOND).getRgb()) > 90);
    }

    @Test
    public void anImageWithNoSwatchUnderTheDefaultFilterIsBuiltAgainWithoutFilters() throws Exception {
        // Palette's default filter drops colours above 95% lightness, so an all-white image yields
        // a swatch only when the palette is built again without filters.
        Palette palette = decode(png(stripes(Color.WHITE)));
        assertEquals(1, palette.getSwatches().size());
        assertTrue(palette.getSwatches().get(0).getHsl()[2] > 0.95f);
    }

    @Test
    public void encodedPalettesAreReadBackWithTheSameSwatchesAndTargets() throws Exception {
        // Four colours give a 40 px image with a swatch per stripe for the encoder to carry.
        Palette extras = decode(png(stripes(Color.RED, Color.GREEN, Color.rgb(0, 0, 96), Color.YELLOW)));
        byte[] bytes = encode(extras);
        // PNG data begins with 0x89, so a leading 0 sets an encoded palette apart from image
        // bytes.
        assertEquals(0, bytes[0]);
        Palette back = decode(bytes);
        assertEquals(extras.getSwatches(), back.getSwatches());
        assertEquals(EXTRAS, back.getTargets());
        assertEquals(extras.getSwatchForTarget(ExtraPaletteTargets.SECOND), back.getSwatchForTarget(ExtraPaletteTargets.SECOND));

        // A palette built directly by Palette has the six default targets, not the extras, so the
        // round trip must keep a palette's own target list.
        Palette builtIn = Palette.from(stripes(Color.RED, Color.GREEN, Color.rgb(0, 0, 128))).generate();
        Palette builtInBack = decode(encode(builtIn));
        assertEquals(builtIn.getTargets(), builtInBack.getTargets());
        assertEquals(builtIn.getVibrantSwatch(), builtInBack.getVibrantSwatch());
    }

    @Test
    public void aPaletteWithATargetOfItsOwnCannotBeReadBack() {
        // A target built here with only a lightness of 0.42 is neither a default target nor an
        // extra one.
        Palette palette = new Palette.Builder(stripes(Color.RED)).clearTargets()
                .addTarget(new Target.Builder().setTargetLightness(0.42f).build()).generate();
        try {
            // The test expects reading this palette back to throw IOException, so reaching fail()
            // means the read succeeded.
            decode(encode(palette));
            fail();
        } catch (IOException expected) {
        }
    }

    @Test
    public void paletteTargetHandsOnThePaletteAtItsOriginalSize() {
        // One-element arrays let the lambdas below store results, because a lambda can only
        // capture effectively final locals.
        final Palette[] received = new Palette[1];
        final int[] size = new int[2];
        PaletteTarget target = new PaletteTarget(palette -> received[0] = palette);
        target.getSize((width, height) -> {
            size[0] = width;
            size[1] = height;
        });
        // SIZE_ORIGINAL in both dimensions asks Glide for the full-size resource, so the palette
        // is taken from the whole image.
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[0]);
        assertEquals(com.bumptech.glide.request.target.Target.SIZE_ORIGINAL, size[1]);
        Palette palette = Palette.from(stripes(Color.RED)).generate();
        // Passes null for the animation argument and expects the very same Palette object to reach
        // the callback.
        target.onResourceReady(palette, null);
        assertSame(palette, received[0]);
    }

    /** An animated drawable that counts its starts and stops. */
    static final class Animated extends GlideDrawable {
        int starts;
        int stops;

        @Override
        public boolean isAnimated() {
            return true;
        }

        @Override
        public void setLoopCount(int loopCount) {
        }

        @Override
        public void start() {
            starts++;
        }

        @Override
        public void stop() {
            stops++;
        }

        @Override
        public boolean isRunning() {
            return starts > stops;
        }

        @Override
        public void draw(Canvas canvas) {
        }

        @Override
        public void setAlpha(int alpha) {
        }

        @Override
        public void setColorFilter(ColorFilter filter) {
        }

        @Override
        public int getOpacity() {
            return PixelFormat.OPAQUE;
        }
    }

    @Test
    public void colorFilterTargetFiltersResourcesAndPlaceholdersAndSquaresSquares() {
        // Saturation 0 turns every colour into a grey with equal red, green and blue channels.
        ColorMatrix grey = new ColorMatrix();
        grey.setSaturation(0);
        ImageView square = new ImageView(app);
        // Laying the view out at 100 × 100 makes it square, and a square view with a square bitmap
        // is expected to get a SquaringDrawable.
        square.layout(0, 0, 100, 100);
        ColorFilterTarget target = new ColorFilterTarget(square, grey);
        Bitmap red = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        target.onResourceReady(new GlideBitmapDrawable(app.getResources(), red), null);
        assertTrue(square.getDrawable() instanceof SquaringDrawable);
        // Draws the view's drawable into a 10 × 10 bitmap and samples its centre to see the
        // filter's effect.
        int pixel = WidgetsAndUtilsTest.draw(square.getDrawable(), 10, 10).getPixel(5, 5);
        assertTrue(Color.red(pixel) == Color.green(pixel) && Color.green(pixel) == Color.blue(pixel));

        // The placeholder path goes through setDrawable and gets the same filter. Blue greyed with
        // the luminance weights comes out at about 0.072 × 255 ≈ 18 per channel, hence the check
        // that the value is above 0.
        target.setDrawable(new ColorDrawable(Color.BLUE));
        pixel = WidgetsAndUtilsTest.draw(square.getDrawable(), 10, 10).getPixel(5, 5);
        assertTrue(Color.red(pixel) == Color.blue(pixel) && Color.blue(pixel) > 0);

        ImageView tall = new ImageView(app);
        tall.layout(0, 0, 100, 200);
        // A 100 × 200 view is not square, so the drawable stays unwrapped; a null filter is also
        // accepted.
        new ColorFilterTarget(tall, null).onResourceReady(new GlideBitmapDrawable(app.getResources(), red), null);
        assertFalse(tall.getDrawable() instanceof SquaringDrawable);
    }

    @Test
    public void colorFilterTargetStartsAndStopsAnAnimatedResource() {
        ImageView view = new ImageView(app);
        view.layout(0, 0, 100, 100);
        ColorFilterTarget target = new ColorFilterTarget(view, null);
        Animated animated = new Animated();
        // The animated drawable is set as it is, without wrapping, and is started once on arrival.
        target.onResourceReady(animated, null);
        assertSame(animated, view.getDrawable());
        assertEquals(1, animated.starts);
        // Glide's lifecycle callbacks stop and restart the animation, so the start count reaches
        // 2.
        target.onStop();
        assertEquals(1, animated.stops);
        target.onStart();
        assertEquals(2, animated.starts);
    }

    @Test
    public void glideFindsTheAppsModuleThroughTheManifest() {
        // ManifestParser reads the GlideModule entries in the application's manifest, and the app
        // should declare exactly one.
        List<GlideModule> modules = new ManifestParser(app).parse();
        assertEquals(1, modules.size());
        assertTrue(modules.get(0) instanceof GlideConfiguration);
    }
}
