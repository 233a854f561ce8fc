/*
 * Holds two string constants: FILE_PATH is FILE followed by "://".
 */
package ink.qingli.qinglireader.api.constances;

/**
 * 我的页面相关的一些常量
 */

public class MineConstances {
    public static final String FILE_PATH = "file://";
    public static final String FILE = "file";
}
