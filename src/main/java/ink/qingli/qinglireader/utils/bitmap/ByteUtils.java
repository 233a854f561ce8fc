/*
 * Encodes a Bitmap as JPEG bytes. It starts at quality 100 and lowers quality in steps of 10 until
 * the output is at most 32,000 bytes or quality reaches 0, and can recycle the bitmap afterwards.
 */
package ink.qingli.qinglireader.utils.bitmap;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

/**
 * @desc Bitmap工具类
 */

public class ByteUtils {

    /**
     * bitmap转byte[]
     *
     * @param bitmap     位图
     * @param needRecycler 是否释放
     * @return byte[]
     */
    public static byte[] bmpToByteArray(final Bitmap bitmap, final boolean needRecycler) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
            int options = 100;
            // The loop can end at quality 0 with data still over 32,000 bytes. After ten
            // reductions options is 0, and that final pass has already encoded at quality 0.
            while (output.toByteArray().length > 32 * 1000 && options > 0) {
                output.reset(); // 清空output
                //每次都减少10
                options -= 10;
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, output); // 这里压缩options%，把压缩后的数据存放到output中
            }
            // Recycling waits until after the last compress, because compressing needs the
            // bitmap's pixels.
            if (needRecycler) bitmap.recycle();
            byte[] result = output.toByteArray();
            output.close();
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any exception thrown above ends here, such as a null bitmap failing at compress.
        return null;
    }
}
