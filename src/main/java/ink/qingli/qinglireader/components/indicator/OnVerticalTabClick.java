package ink.qingli.qinglireader.components.indicator;

/**
 * A tap on a tab of VerticalIndicator, with the tab's index and text.
 */
public interface OnVerticalTabClick {
    void onClickTab(int index, String tag);
}
