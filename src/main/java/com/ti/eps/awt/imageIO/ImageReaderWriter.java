package com.ti.eps.awt.imageIO;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

/**
 * Reads and writes image files through javax.imageio.
 */
public final class ImageReaderWriter
{
    private ImageReaderWriter()
    {
    }

    /**
     * @return the image in the file, or null when the file holds no image that can be read.
     */
    public static Image read(File file)
    {
        try
        {
            return ImageIO.read(file);
        }
        catch (IOException e)
        {
            return null;
        }
    }

    /**
     * Writes the image in the format of the given MIME type, e.g. "image/png".
     * @return false when no writer knows the type or writing fails.
     */
    public static boolean write(Image image, String mimeType, File file)
    {
        Iterator<ImageWriter> writers = ImageIO.getImageWritersByMIMEType(mimeType);
        if (!writers.hasNext())
            return false;
        BufferedImage buffered;
        if (image instanceof BufferedImage)
            buffered = (BufferedImage) image;
        else
        {
            buffered = new BufferedImage(image.getWidth(null), image.getHeight(null),
                BufferedImage.TYPE_INT_ARGB);
            Graphics g = buffered.getGraphics();
            g.drawImage(image, 0, 0, null);
            g.dispose();
        }
        ImageWriter writer = writers.next();
        // An image stream does not cut an existing file short, so the old one goes first
        file.delete();
        try (ImageOutputStream out = ImageIO.createImageOutputStream(file))
        {
            writer.setOutput(out);
            writer.write(buffered);
            return true;
        }
        catch (IOException e)
        {
            return false;
        }
        finally
        {
            writer.dispose();
        }
    }
}
