/*
 * Two parameterless callbacks, one to reset and one to apply the change.
 */
package ink.qingli.qinglireader.pages.index.listener;

/**
 * 主页顶部文字颜色变化
 */
public interface TabColorChangeListener {
    void resetColor();
    void colorChange();
}
