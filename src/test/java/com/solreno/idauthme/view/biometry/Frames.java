package com.solreno.idauthme.view.biometry;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;

/** Camera frames for the tests: 1280x720 NV21, as the publisher sets the preview. */
final class Frames {

    static final int WIDTH = 1280;
    static final int HEIGHT = 720;

    private Frames() {
    }

    /** The face photo (a public-domain NASA portrait) filling the frame, moved right by shift. */
    static byte[] face(int shift) throws IOException {
        BufferedImage frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = frame.createGraphics();
        g.drawImage(ImageIO.read(Frames.class.getResource("/face.jpg")), shift, 0, WIDTH, HEIGHT, null);
        g.dispose();
        return nv21(frame);
    }

    /** A page of dark lines on white, or one plain colour when lines is false. */
    static byte[] document(Color paper, boolean lines) {
        BufferedImage frame = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = frame.createGraphics();
        g.setColor(paper);
        g.fillRect(0, 0, WIDTH, HEIGHT);
        g.setColor(Color.BLACK);
        for (int y = 20; lines && y < HEIGHT; y += 24) {
            for (int x = 40; x < WIDTH - 80; x += 60) {
                g.fillRect(x, y, 40, 10);
            }
        }
        g.dispose();
        return nv21(frame);
    }

    private static byte[] nv21(BufferedImage image) {
        byte[] out = new byte[WIDTH * HEIGHT * 3 / 2];
        for (int y = 0; y < HEIGHT; y++) {
            for (int x = 0; x < WIDTH; x++) {
                int rgb = image.getRGB(x, y);
                int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                out[y * WIDTH + x] = (byte) (((66 * r + 129 * g + 25 * b + 128) >> 8) + 16);
                if (y % 2 == 0 && x % 2 == 0) {
                    int chroma = WIDTH * HEIGHT + (y / 2) * WIDTH + x;
                    out[chroma] = (byte) (((112 * r - 94 * g - 18 * b + 128) >> 8) + 128);
                    out[chroma + 1] = (byte) (((-38 * r - 74 * g + 112 * b + 128) >> 8) + 128);
                }
            }
        }
        return out;
    }
}
