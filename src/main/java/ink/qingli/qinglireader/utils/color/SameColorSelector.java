/*
 * Adjusts colors in HSL space and finds the closest entry in a fixed palette. The two brightness
 * methods split a packed color int into channels, convert them through ColorTools, change
 * lightness and saturation, and rebuild an opaque color. findSameInPalette compares a color with
 * each resource in IdColorGenerate.colorsDark2 by mean squared channel difference and returns the
 * nearest resolved color.
 */
package ink.qingli.qinglireader.utils.color;

import android.content.Context;
import android.graphics.Color;

public class SameColorSelector {

    /**
     * Lightness is forced to a fixed 140 and saturation drops by 10 but not below 0, so different
     * inputs come out at a similar brightness.
     */
    public static int colorAutoBrightness(int color){
        int[] rgb = getRGBArr(color);
        HSL hsl = ColorTools.RGB2HSL(new RGB(rgb[0], rgb[1], rgb[2]));
        hsl.setL(140);
        hsl.setS(Math.max(hsl.getS() - 10, 0));
        RGB rgb1 = ColorTools.HSL2RGB(hsl);
        return Color.rgb(rgb1.red, rgb1.green, rgb1.blue);
    }

    /*
     * 降低饱和度并提高明度
     * */
    public static int colorBrightness(int color){
        int[] rgb = getRGBArr(color);
        HSL hsl = ColorTools.RGB2HSL(new RGB(rgb[0], rgb[1], rgb[2]));
        hsl.setS(Math.max(hsl.getS() - 30, 0));  //饱和度降低30
        hsl.setL(Math.min(hsl.getL() + 30, 255));  //明度增加30
        RGB rgb1 = ColorTools.HSL2RGB(hsl);
        return Color.rgb(rgb1.red, rgb1.green, rgb1.blue);
    }

    /*
     * 求均方误差，也即三个颜色通道差值的平方和的1/3。
     * */
    private static int computeMSE(int red2, int green2, int blue2,
                         int red, int green, int blue) {
        // Integer division truncates the result. For example, channel differences of 10, 20 and 30
        // give (100+400+900)/3=466.
        return ((red - red2) * (red - red2) + (green - green2) *
                (green - green2) + (blue - blue2) * (blue - blue2)) / 3;
    }

    /*
     * 获取给定颜色的RGB值，然后通过均方误差
     * 算出给定颜色和调色板中预设颜色的距离，
     * 取距离最小者，即为最相似颜色。
     * */
    public static int findSameInPalette(Context context, int color) {
        int[] unLightColorRGB = getRGBArr(color);

        // Starts from the first palette color, which is kept when nothing later is closer.
        int readColor = context.getResources().getColor(IdColorGenerate.colorsDark2[0]);
        int delta = 0;

        for (int i = 0; i < IdColorGenerate.colorsDark2.length; i++) {
            int delta2;
            int[] lightColorRGB = getRGBArr(context.getResources().getColor(IdColorGenerate.colorsDark2[i]));
            delta2 = computeMSE(unLightColorRGB[0], unLightColorRGB[1], unLightColorRGB[2], lightColorRGB[0], lightColorRGB[1], lightColorRGB[2]);
            // The first pass seeds the minimum. A later entry replaces it only when strictly
            // closer, so ties keep the earlier color.
            if (i == 0) {
                delta = delta2;
            }
            if (delta > delta2) {
                delta = delta2;
                readColor = context.getResources().getColor(IdColorGenerate.colorsDark2[i]);
            }
        }
        return readColor;
    }

    private static int[] getRGBArr (int color) {
        // Alpha in the top byte is ignored. For example, 0xFF336699 gives red 51, green 102 and
        // blue 153.
        int red = (color >> 16) & 0xFF;
        int green = (color >> 8) & 0xFF;
        int blue = (color) & 0xFF;
        return new int[] {red, green, blue};
    }

}
