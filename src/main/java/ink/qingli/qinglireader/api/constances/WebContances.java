package ink.qingli.qinglireader.api.constances;

/**
 * 与web端交互使用的常量
 */

public class WebContances {

    /**
     * 访问 h5 时的 index.html
     */
    public static final String INDEX = "index.html";

    /**
     * The value does not match the constant name, so search for "getstreamplaydiff".
     */
    public static final String STREAM_PLAY = "getstreamplaydiff";
}
