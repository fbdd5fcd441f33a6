/*
 * Holds one extra image's bytes, timestamp and key; its name is the timestamp plus .png, so
 * timestamp 42 gives 42.png.
 */
package com.solreno.idauthme.utils;

public class ExtraImage {

    public byte[] bitmapArray;
    public long timestamp;
    public String key, imageName;

    public ExtraImage(byte[] array, long timestamp, String key) {
        this.bitmapArray = array;
        this.timestamp = timestamp;
        this.key = key;
        this.imageName = timestamp + ".png";
    }
}
