package ink.qingli.qinglireader.pages.detail.listener;

/**
 * Reports a selection made up of two ints, a long and a string.
 */
public interface TappingSelectListener {
    void selected(int i, int i2, long j, String str);
}
