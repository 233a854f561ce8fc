package ink.qingli.qinglireader.utils.color;

/**
 * A colour as hue in degrees [0,360) and saturation and lightness on ColorTools' 0–255 scale.
 */
public class HSL {
    private float h;
    private float s;
    private float l;

    public HSL(float h, float s, float l) {
        this.h = h;
        this.s = s;
        this.l = l;
    }

    public float getH() {
        return h;
    }

    public float getS() {
        return s;
    }

    public float getL() {
        return l;
    }

    public void setS(float s) {
        this.s = s;
    }

    public void setL(float l) {
        this.l = l;
    }
}
