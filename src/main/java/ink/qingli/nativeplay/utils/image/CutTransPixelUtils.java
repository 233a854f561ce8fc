/*
 * Crops a sticker bitmap to the area around its visible pixels. Starting at the middle, it samples
 * every second column and row outward to find the first fully transparent column on each side, and
 * it records the highest opaque row it meets. It then scans every column between those edges from
 * the bottom up to find the lowest opaque pixel, and crops to that box, falling back to full width
 * or height.
 */
package ink.qingli.nativeplay.utils.image;

import android.graphics.Bitmap;
import android.graphics.Color;

public class CutTransPixelUtils {

    public static Bitmap cutStickerBitmap(Bitmap bitmap) {
        int x = 0, y = 0;
        // Starting at the bitmap height marks that no opaque row has been seen yet.
        int startX = 0, startY = bitmap.getHeight();
        int endX = bitmap.getWidth()-1, endY = 0;
        // 从中间向右查找整列透明的位置，每隔2像素采样
        for (x = bitmap.getWidth()/2; x < bitmap.getWidth(); x+=2) {
            for(y=0;y<bitmap.getHeight();y+=2){
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    if (startY == bitmap.getHeight()) startY = y;
                    startY = Math.min(startY, y);
                    break;
                }
            }
            // A column with no opaque sample leaves y past the last row, so it is taken as the
            // right edge.
            if (y >= bitmap.getHeight()-1) {
                endX = x;
                break;
            }
        }
        // 从中间向左查找整列透明的位置，每隔2像素采样
        for (x = bitmap.getWidth()/2-1; x >= 0; x-=2) {
            for(y=0;y<bitmap.getHeight();y+=2){
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    if (startY == bitmap.getHeight()) startY = y;
                    startY = Math.min(startY, y);
                    break;
                }
            }
            if (y >= bitmap.getHeight()-1) {
                startX = x;
                break;
            }
        }

        // 从底部向上查找最低的非透明像素
        for (x = startX; x <= endX; x++) {
            for(y=bitmap.getHeight()-1;y>=startY;y--){
                if (bitmap.getPixel(x, y) != Color.TRANSPARENT) {
                    endY = Math.max(endY, y);
                    break;
                }
            }
        }

        startX = (int) Math.max(startX, 0);
        startY = (int) Math.max(startY, 0);
        // The edge column at endX is left out. For example, transparent columns at 20 and 80 in a
        // 100 px bitmap give startX 20 and width 60, which covers columns 20 to 79. If no
        // transparent column is found on the right, endX stays at width-1 and the last column is
        // dropped.
        int width = Math.min(endX - startX, bitmap.getWidth() - startX);
        // endY is inclusive, hence +1. If no opaque pixel was found, startY equals the height and
        // this goes to zero or below, which triggers the fallback.
        int height = Math.min(endY - startY + 1, bitmap.getHeight() - startY);
        // Falls back to the full width or height if the crop would run past the bitmap or no
        // opaque row was found.
        if (startX + width > bitmap.getWidth()) {
            startX = 0;
            width = bitmap.getWidth();
        }

        if (height <= 0 || startY + height > bitmap.getHeight()) {
            startY = 0;
            height = bitmap.getHeight();
        }
        return Bitmap.createBitmap(bitmap, startX, startY, width, height);
    }
}
