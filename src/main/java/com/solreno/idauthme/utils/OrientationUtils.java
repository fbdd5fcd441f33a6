package com.solreno.idauthme.utils;

import it.sephiroth.android.library.exif2.ExifInterface;

public class OrientationUtils {

    /**
     * The rotation in degrees that the frame's EXIF orientation tag gives; 0 for bytes that
     * carry no such tag, such as a raw preview frame.
     */
    public static int getRotation(byte[] frame) {
        try {
            ExifInterface exif = new ExifInterface();
            exif.readExif(frame, ExifInterface.Options.OPTION_ALL);
            Integer orientation = exif.getTagIntValue(ExifInterface.TAG_ORIENTATION);
            return orientation == null ? 0 : ExifInterface.getRotationForOrientationValue(orientation.shortValue());
        } catch (Exception e) {
            return 0;
        }
    }
}
