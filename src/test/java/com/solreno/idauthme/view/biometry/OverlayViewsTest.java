/*
 * Draws each overlay view into a bitmap of a fixed size and samples pixels from it. Outside the
 * cut-out the view paints a dim black, inside it is fully transparent, and the frame, corners or
 * outline carry the chosen colour. Each view is expected to use a software layer.
 */
package com.solreno.idauthme.view.biometry;

import static com.solreno.idauthme.TestSupport.draw;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverlayViewsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * A dimmed pixel is black at alpha 210 out of 255, and the RGB sum of zero allows no tint.
     */
    private static void assertDimmed(int pixel) {
        assertEquals(210, Color.alpha(pixel));
        assertEquals(0, Color.red(pixel) + Color.green(pixel) + Color.blue(pixel));
    }

    @Test
    public void ovalViewDimsAroundAClearOvalWithItsFrameColour() {
        // as the layout inflates it; its clear oval needs a layer of its own on the screen
        OvalView view = new OvalView(context, null);
        assertEquals(View.LAYER_TYPE_SOFTWARE, view.getLayerType());
        view.setupPaints(Color.RED);
        // At 240×480, the centre (120, 240) lies inside the oval, the corner (2, 2) lies outside
        // it, and (15, 240) falls on the left edge where the frame is drawn.
        Bitmap bitmap = draw(view, 240, 480);
        assertDimmed(bitmap.getPixel(2, 2));
        assertEquals(0, Color.alpha(bitmap.getPixel(120, 240)));
        assertEquals(Color.RED, bitmap.getPixel(15, 240));
        view.setFrameColor(Color.GREEN);
        assertEquals(Color.GREEN, draw(view, 240, 480).getPixel(15, 240));
    }

    @Test
    public void rectangleViewDimsAroundAClearWindowWithCornersAndCaption() {
        RectangleView view = new RectangleView(context);
        assertEquals(View.LAYER_TYPE_SOFTWARE, view.getLayerType());
        view.setup(Color.BLUE, "Passport");
        Bitmap bitmap = draw(view, 1080, 1920);
        assertEquals(0, Color.alpha(bitmap.getPixel(540, 500)));
        assertDimmed(bitmap.getPixel(540, 1500));
        // (44, 150) lies on the top-left corner mark.
        assertEquals(Color.BLUE, bitmap.getPixel(44, 150));
        boolean caption = false;
        // The caption is detected as any near-white pixel, with red and blue both above 200, in
        // the band x 340–740, y 10–56 near the top centre.
        for (int x = 340; x < 740; x++) {
            for (int y = 10; y < 56; y++) {
                caption |= Color.red(bitmap.getPixel(x, y)) > 200 && Color.blue(bitmap.getPixel(x, y)) > 200;
            }
        }
        assertTrue(caption);
    }

    @Test
    public void ovalAnimationViewDimsAroundAnOvalHole() {
        Bitmap bitmap = draw(new OvalAnimationView(context), 300, 600);
        assertDimmed(bitmap.getPixel(2, 2));
        assertEquals(0, Color.alpha(bitmap.getPixel(150, 300)));
        // (18, 300) lies on the oval's white outline.
        assertEquals(Color.WHITE, bitmap.getPixel(18, 300));
    }
}
