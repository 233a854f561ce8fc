/*
 * Converts between RGB and HSL, with saturation, lightness and channels all on a 0 to 255 scale
 * and hue in degrees from 0 up to 360. RGB2HSL takes hue from which channel is largest and
 * saturation from the spread between the largest and smallest channel. HSL2RGB reverses this
 * through RGBFromHue, which places a hue offset on the ramp between a low value p and a high value
 * q. Both return null for null input and clamp their results into range.
 */
package ink.qingli.qinglireader.utils.color;

/**
 * @desc 颜色工具类
 */

public class ColorTools {

    public static RGB HSL2RGB(HSL hsl) {
        if (hsl == null)
            return null;

        float R, G, B;
        float H = hsl.getH();
        float S = hsl.getS();
        float L = hsl.getL();

        // Zero saturation is a gray, so every channel takes the lightness value.
        if (S == 0) {
            R = G = B = L;
        } else {
            // For example, L=100 and S=128 give q=(1+0.5)*100=150 and then p=2*100-150=50.
            float q = L < 128 ? ((1 + S / 256) * L) : (L + S - (L * S / 256));
            // Taken together, these two checks turn any q above 254 into exactly 255.
            if (q > 255) {
                q = Math.round(q);
            }
            if(q > 254){
                q = 255;
            }
            float p = 2 * L - q;
            // Red and blue sample the hue 120 degrees ahead of and behind green, and RGBFromHue
            // wraps those offsets back into 0..360.
            R = RGBFromHue(p, q, H + 120);
            G = RGBFromHue(p, q, H);
            B = RGBFromHue(p, q, H - 120);
        }
        if (R < 0) R = 0;
        if (R > 255) R = 255;
        if (G < 0) G = 0;
        if (G > 255) G = 255;
        if (B < 0) B = 0;
        if (B > 255) B = 255;
        return new RGB(Math.round(R), Math.round(G), Math.round(B));
    }

    public static HSL RGB2HSL(RGB rgb) {
        if (rgb == null)
            return null;

        float H = 0, S = 0, L = 0;
        float maxVal, minVal, delta;
        float R, G, B;
        R = rgb.red;
        G = rgb.green;
        B = rgb.blue;
        minVal = Math.min(R, Math.min(B, G));
        maxVal = Math.max(R, Math.max(B, G));
        delta = maxVal - minVal;
        // Example: R=200, G=100, B=50 gives delta=150 and L=125. Since L is below 128,
        // S=256*150/250=153.6.
        L = (maxVal + minVal) / 2;

        if (delta == 0) {
            H = 0;
            S = 0;
        } else {
            if (L < 128)
                S = 256 * delta / (maxVal + minVal);
            else
                S = 256 * delta / (512 - maxVal - minVal);

            float delta_R = (((maxVal - R) * 360 / 6) + (delta * 360 / 2)) / delta;
            float delta_G = (((maxVal - G) * 360 / 6) + (delta * 360 / 2)) / delta;
            float delta_B = (((maxVal - B) * 360 / 6) + (delta * 360 / 2)) / delta;

            // For that example, red is the largest, delta_G=(100*60+150*180)/150=220 and
            // delta_B=(150*60+27000)/150=240, so H=240-220=20 degrees.
            if (R == maxVal)
                H = delta_B - delta_G;
            else if (G == maxVal)
                H = 120 + delta_R - delta_B;
            else if (B == maxVal)
                H = 240 + delta_G - delta_R;
            if (H < 0)
                H += 360;
            if (H >= 360)
                H -= 360;
        }

        // Caps L and S at 255 so they stay on the 0..255 scale.
        if (L >= 256)
            L = 255;
        if (S >= 256)
            S = 255;
        return new HSL(H, S, L);
    }

    /**
     * The ramp rises from p to q over hues 0 to 60, stays at q until 180, falls back to p by 240
     * and stays at p after. A single wrap covers the ±120 offsets that HSL2RGB passes in.
     */
    private static float RGBFromHue(float p, float q, float h) {
        float ret = 0;
        if (h < 0)
            h += 360;
        if (h >= 360)
            h -= 360;
        if (h < 60)
            ret = p + (q - p) * h / 60;
        else if (h < 180)
            ret = q;
        else if (h < 240)
            ret = p + (q - p) * (240 - h) / 60;
        else
            ret = p;
        return ret;
    }
}
