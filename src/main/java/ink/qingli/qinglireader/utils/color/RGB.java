package ink.qingli.qinglireader.utils.color;

/**
 * A colour as red, green and blue channels, each 0–255.
 */
public class RGB {
    public int red;
    public int green;
    public int blue;

    public RGB(int red, int green, int blue) {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
}
