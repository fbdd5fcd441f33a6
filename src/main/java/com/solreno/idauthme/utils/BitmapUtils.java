/*
 * Static Bitmap helpers for the capture screens: brightness and edge-density checks, mapping an
 * OvalView's oval into bitmap pixels, conversion to an OpenCV Mat or JPEG bytes, and saving a JPEG
 * with an EXIF orientation tag. The oval helpers read sizes that OvalView only sets once it has
 * been sized and drawn, so they must run after its first draw.
 */
package com.solreno.idauthme.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Environment;

import com.solreno.idauthme.view.biometry.OvalView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import it.sephiroth.android.library.exif2.ExifInterface;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.imgproc.Imgproc;

public class BitmapUtils {

    /**
     * Averages the three channels over every skip-th pixel in row order, giving 0 to 255; e.g. one
     * sampled pixel (30, 60, 90) gives 180 / 3 = 60. skip must be positive, and a bitmap with no
     * pixels makes the final division throw.
     */
    public static int averageBrightness(Bitmap bitmap, int skip) {
        int height = bitmap.getHeight(), width = bitmap.getWidth(), counter = 0;
        long total = 0;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i += skip) {
            int color = pixels[i];
            total += Color.red(color) + Color.blue(color) + Color.green(color);
            counter++;
        }
        return (int) (total / (counter * 3));
    }

    public static Bitmap cropToOval(Bitmap source, OvalView overlay) {
        RectF sourceBox = overlay.getOvalRect();
        // An int width divided by a float keeps the fraction: a 1280-wide bitmap on a 1080-wide
        // canvas scales by about 1.185.
        float scaleW = source.getWidth() / overlay.getCanvasWidth();
        float scaleH = source.getHeight() / overlay.getCanvasHeight();
        RectF cropBox = new RectF();
        cropBox.left = sourceBox.left * scaleW;
        cropBox.top = sourceBox.top * scaleH;
        cropBox.right = cropBox.left + overlay.getBlockWidth() * scaleW;
        cropBox.bottom = cropBox.top + overlay.getBlockHeight() * scaleH;
        // Crops the oval's bounding box, not an oval shape; the casts truncate, and createBitmap
        // throws if the box passes the bitmap's edge.
        return Bitmap.createBitmap(source, (int) cropBox.left, (int) cropBox.top, (int) cropBox.width(), (int) cropBox.height());
    }

    public static Mat toMat(Bitmap bitmap) {
        Mat mat = new Mat();
        // Copying to ARGB_8888 gives bitmapToMat one fixed input layout and leaves the caller's
        // bitmap unchanged.
        Utils.bitmapToMat(bitmap.copy(Bitmap.Config.ARGB_8888, true), mat);
        return mat;
    }

    /**
     * Sizes the array from file.length() cast to int and keeps reading until every byte is filled;
     * the stream is closed on every path.
     */
    public static byte[] readFileBytes(File file) throws IOException {
        // Open file
        int byteLen = (int) file.length();
        byte[] bytes = new byte[byteLen];
        byte[] tmpBuff = new byte[byteLen];
        FileInputStream f = new FileInputStream(file);
        try {
            // Read and return the result as a byte array
            int read = f.read(bytes, 0, byteLen);
            if (read < byteLen) {
                int leftover = byteLen - read;
                while (leftover > 0) {
                    read = f.read(tmpBuff, 0, leftover);
                    System.arraycopy(tmpBuff, 0, bytes, byteLen - leftover, read);
                    leftover -= read;
                }
            }
        } catch (IOException e) {
            throw e;
        } finally {
            f.close();
        }
        return bytes;
    }

    public static RectF computeOvalRect(Bitmap source, OvalView overlay) {
        RectF sourceBox = overlay.getOvalRect();
        float scaleW = source.getWidth() / overlay.getCanvasWidth();
        float scaleH = source.getHeight() / overlay.getCanvasHeight();
        RectF cropBox = new RectF();
        cropBox.left = sourceBox.left * scaleW;
        cropBox.top = sourceBox.top * scaleH;
        cropBox.right = cropBox.left + overlay.getBlockWidth() * scaleW;
        cropBox.bottom = cropBox.top + overlay.getBlockHeight() * scaleH;
        return cropBox;
    }

    public static byte[] toJpegBytes(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        return stream.toByteArray();
    }

    /**
     * Writes the bitmap as JPEG to external storage, tags it with the orientation and returns the
     * file's bytes. On IOException it returns the one-byte array {0}.
     */
    public static byte[] saveImage(Bitmap input, int orientation) {
        String filename;
        String path = Environment.getExternalStorageDirectory().toString();
        FileOutputStream fOut;
        File file = new File(path + "/IDAuthMe-demo/");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Names have one-second resolution, so a second save within the same second deletes and
        // replaces the first file.
        filename = System.currentTimeMillis() / 1000 + ".jpg";
        file = new File(file, filename);
        if (file.exists()) {
            file.delete();
        }
        byte[] bytes = {0};
        try {
            fOut = new FileOutputStream(file);
            try {
                input.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                fOut.flush();
            } finally {
                fOut.close();
            }
            // EXIF is written after the stream is closed and before the read-back, so the returned
            // bytes carry the orientation tag.
            ExifInterface manipulator = new ExifInterface();
            manipulator.setTag(manipulator.buildTag(ExifInterface.TAG_ORIENTATION, orientation));
            manipulator.writeExif(file.getAbsolutePath());
            bytes = readFileBytes(file);
        } catch (IOException e) {
            e.printStackTrace();
        }

        return bytes;
    }

    public static boolean isLowEdgeDensity(Bitmap bitmap) {
        Mat mat = toMat(bitmap);
        Mat gray = new Mat(mat.size(), CvType.CV_8UC1);
        Imgproc.cvtColor(mat, gray, Imgproc.COLOR_RGB2GRAY);
        Mat edges = new Mat();
        Imgproc.Canny(gray, edges, 80.0, 90.0);
        double size = edges.cols() * edges.rows();
        double count = Core.countNonZero(edges);
        mat.release();
        gray.release();
        edges.release();
        // Edge pixels per thousand: 2,000 edge pixels in a 640x480 frame (307,200 pixels) give
        // about 6.5, under 8, so the image counts as low in edges.
        double density = 1000.0 * count / size;
        return density < 8.00;
    }

    public static boolean isBright(Bitmap bitmap) {
        // Samples every tenth pixel; bright means an average channel value above 100.
        return averageBrightness(bitmap, 10) > 100;
    }
}
