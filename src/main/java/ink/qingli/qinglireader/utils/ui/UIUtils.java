package ink.qingli.qinglireader.utils.ui;

/**
 * dp, px and sp conversions of the app. The player library's UIUtils holds the same
 * conversions, so this only gives them the app's name.
 */
public class UIUtils extends ink.qingli.nativeplay.utils.screen.UIUtils {
}
