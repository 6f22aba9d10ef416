// Stand-in for Minecraft's com.mojang.blaze3d.platform.NativeImage: only what ordu calls, written from its calls; decodes real PNG bytes with javax.imageio.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage {
    public final int width, height;

    private NativeImage(BufferedImage image) {
        width = image.getWidth();
        height = image.getHeight();
    }

    public static NativeImage m_85058_(InputStream in) throws IOException {
        BufferedImage image = ImageIO.read(in);
        if (image == null) throw new IOException("not an image");
        return new NativeImage(image);
    }
}
