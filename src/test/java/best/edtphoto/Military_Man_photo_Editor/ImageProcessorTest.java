/*
 * Checks the static helpers in common.ImageProcessor on plain bitmaps. prepareMask with true gives
 * an oval mask and with false a whole-frame mask, combine applies the mask to the image, and
 * scaleToCanvas fits a bitmap to a canvas size while keeping its aspect ratio.
 */
package best.edtphoto.Military_Man_photo_Editor;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import common.ImageProcessor;

/** common.ImageProcessor: the oval or whole-frame mask, combining with it, fitting the canvas. */
@RunWith(RobolectricTestRunner.class)
public class ImageProcessorTest {

    @Test
    public void ovalMaskCutsCornersWholeFrameMaskKeepsAll() {
        Bitmap image = Bitmap.createBitmap(120, 80, Bitmap.Config.RGB_565);
        image.eraseColor(Color.GREEN);

        // The input is RGB_565, which has no alpha channel, so the ARGB_8888 result is what lets
        // the cut corners be transparent.
        Bitmap oval = ImageProcessor.combine(image, ImageProcessor.prepareMask(image, true));
        assertEquals(120, oval.getWidth());
        assertEquals(80, oval.getHeight());
        assertEquals(Bitmap.Config.ARGB_8888, oval.getConfig());
        assertEquals(Color.GREEN, oval.getPixel(60, 40));
        assertEquals(Color.GREEN, oval.getPixel(3, 40));
        // The oval has half-axes 60 and 40 and is centred at (60,40). The points (3,40) and (60,2)
        // lie near the ends of its axes and stay inside it. The point (12,8) gives ((12-60)/60)^2
        // + ((8-40)/40)^2 = 0.64 + 0.64 = 1.28 > 1, so it lies outside.
        assertEquals(Color.GREEN, oval.getPixel(60, 2));
        assertEquals(0, Color.alpha(oval.getPixel(0, 0)));
        assertEquals(0, Color.alpha(oval.getPixel(119, 79)));
        assertEquals(0, Color.alpha(oval.getPixel(12, 8)));

        Bitmap whole = ImageProcessor.combine(image, ImageProcessor.prepareMask(image, false));
        assertEquals(Color.GREEN, whole.getPixel(0, 0));
        assertEquals(Color.GREEN, whole.getPixel(119, 79));
        assertEquals(Color.GREEN, whole.getPixel(12, 8));
    }

    @Test
    public void scaleToCanvasKeepsAspectForWideAndTall() {
        // The scale is the smaller of the two ratios. Fitting 400x100 into 300x200 uses min(0.75,
        // 2) = 0.75, giving 300x75, and fitting 100x400 uses min(3, 0.5) = 0.5, giving 50x200.
        Bitmap wide = ImageProcessor.scaleToCanvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888), 300, 200);
        assertEquals(300, wide.getWidth());
        assertEquals(75, wide.getHeight());
        Bitmap tall = ImageProcessor.scaleToCanvas(Bitmap.createBitmap(100, 400, Bitmap.Config.ARGB_8888), 300, 200);
        assertEquals(50, tall.getWidth());
        assertEquals(200, tall.getHeight());
        // Small images are scaled up as well: fitting 30x20 into 300x300 uses min(10, 15) = 10,
        // giving 300x200.
        Bitmap small = ImageProcessor.scaleToCanvas(Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888), 300, 300);
        assertEquals(300, small.getWidth());
        assertEquals(200, small.getHeight());
    }
}
