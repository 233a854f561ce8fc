package ink.qingli.qinglireader.utils.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells an image's format from the first bytes of the file, whatever its name says. A file that
 * can't be read or is of no known format counts as JPEG.
 */
public class ImageType {
    private static final String PNG = "png";
    private static final String GIF = "gif";
    private static final String WEBP = "webp";
    private static final String BMP = "bmp";
    private static final String JPEG = "jpeg";

    private static String detect(File file) {
        byte[] head = new byte[12];
        int read = 0;
        if (file != null) {
            try (InputStream in = new FileInputStream(file)) {
                read = in.read(head);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (read >= 8 && (head[0] & 0xFF) == 0x89 && head[1] == 'P' && head[2] == 'N' && head[3] == 'G') {
            return PNG;
        }
        if (read >= 4 && head[0] == 'G' && head[1] == 'I' && head[2] == 'F' && head[3] == '8') {
            return GIF;
        }
        if (read >= 12 && head[0] == 'R' && head[1] == 'I' && head[2] == 'F' && head[3] == 'F'
                && head[8] == 'W' && head[9] == 'E' && head[10] == 'B' && head[11] == 'P') {
            return WEBP;
        }
        if (read >= 2 && head[0] == 'B' && head[1] == 'M') {
            return BMP;
        }
        return JPEG;
    }

    /**
     * The file name extension of the image, with its dot: ".png", ".gif", ".webp", ".bmp" or
     * ".jpg".
     */
    public static String getImageType(File file) {
        String type = detect(file);
        return JPEG.equals(type) ? ".jpg" : "." + type;
    }

    /**
     * The media type of the image: "image/png", "image/gif", "image/webp", "image/bmp" or
     * "image/jpeg".
     */
    public static String getImageMediatype(File file) {
        return "image/" + detect(file);
    }
}
