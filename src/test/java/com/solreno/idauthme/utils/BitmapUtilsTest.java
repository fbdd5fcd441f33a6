/*
 * Robolectric tests that run BitmapUtils and OrientationUtils on small synthetic bitmaps and byte
 * arrays. They cover the brightness and edge-density checks, scaling an oval overlay's box from
 * view to frame coordinates and cropping to it, reading a file whole, and saving a JPEG that keeps
 * an orientation tag. OpenCV is initialised once for the class before any test runs, and a failed
 * load fails the whole class.
 */
package com.solreno.idauthme.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

import com.solreno.idauthme.TestSupport;
import com.solreno.idauthme.view.biometry.OvalView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.android.OpenCVLoader;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import it.sephiroth.android.library.exif2.ExifInterface;

@RunWith(RobolectricTestRunner.class)
public class BitmapUtilsTest {

    @BeforeClass
    public static void loadOpenCv() {
        assertTrue(OpenCVLoader.initDebug());
    }

    private static Bitmap solid(int color) {
        // A 200 by 100 ARGB_8888 bitmap filled with one colour; every pixel is identical, so its
        // brightness is exact and it has no edges.
        Bitmap bitmap = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    @Test
    public void brightnessAndEdgeDensityDecideAUsableDocument() {
        assertEquals(255, BitmapUtils.averageBrightness(solid(Color.WHITE), 10));
        // The bright threshold lies between grey levels 100 and 101: a grey of 100 on every
        // channel fails and 101 passes.
        assertFalse(BitmapUtils.isBright(solid(Color.rgb(100, 100, 100))));
        assertTrue(BitmapUtils.isBright(solid(Color.rgb(101, 101, 101))));

        Bitmap page = solid(Color.WHITE);
        Paint ink = new Paint();
        // Eight black stripes from the default Paint, 4 px tall at y = 5, 17, ..., 89 and spanning
        // x 10 to 190, give the white page strong horizontal edges, unlike the plain white bitmap
        // checked after it.
        for (int y = 5; y < 100; y += 12) {
            new Canvas(page).drawRect(10, y, 190, y + 4, ink);
        }
        assertFalse(BitmapUtils.isLowEdgeDensity(page));
        assertTrue(BitmapUtils.isLowEdgeDensity(solid(Color.WHITE)));
    }

    @Test
    public void ovalBoxAndCropScaleFromViewToBitmap() {
        OvalView overlay = new OvalView(RuntimeEnvironment.getApplication());
        overlay.setupPaints(Color.RED);
        // The overlay is drawn at 540x960, half the 1080x1920 frame, so every coordinate of the
        // oval's box doubles on the way to the frame.
        TestSupport.draw(overlay, 540, 960);
        Bitmap frame = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        // The single blue pixel sits at the box's top-left corner; finding it at (0, 0) of the
        // crop proves the crop starts exactly there, and 900 by 1600 are the box's width 990 - 90
        // and height 1760 - 160.
        frame.setPixel(90, 160, Color.BLUE);

        assertEquals(new RectF(90, 160, 990, 1760), BitmapUtils.computeOvalRect(frame, overlay));
        Bitmap face = BitmapUtils.cropToOval(frame, overlay);
        assertEquals(900, face.getWidth());
        assertEquals(1600, face.getHeight());
        assertEquals(Color.BLUE, face.getPixel(0, 0));
    }

    @Test
    public void readFileBytesReadsTheWholeFile() throws Exception {
        byte[] data = new byte[300_000];
        // A fixed seed keeps the 300,000 bytes the same on every run.
        new Random(7).nextBytes(data);
        File file = File.createTempFile("bytes", ".bin");
        Files.write(file.toPath(), data);
        assertArrayEquals(data, BitmapUtils.readFileBytes(file));
    }

    @Test
    public void savedImageIsAJpegCarryingItsOrientationTag() throws Exception {
        // Orientation value 6 goes into the JPEG's EXIF data. Green is checked above 240 rather
        // than exactly, to allow for JPEG loss. OrientationUtils must read 6 back as 90 degrees,
        // while bytes that are not an image give 0.
        byte[] saved = BitmapUtils.saveImage(solid(Color.GREEN), 6);
        Bitmap decoded = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(200, decoded.getWidth());
        assertTrue(Color.green(decoded.getPixel(100, 50)) > 240);
        ExifInterface exif = new ExifInterface();
        exif.readExif(saved, ExifInterface.Options.OPTION_ALL);
        assertEquals(Integer.valueOf(6), exif.getTagIntValue(ExifInterface.TAG_ORIENTATION));
        assertEquals(90, OrientationUtils.getRotation(saved));
        assertEquals(0, OrientationUtils.getRotation(new byte[]{1, 2, 3}));
    }
}
