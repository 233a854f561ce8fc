/*
 * Callback pair for a top or a bottom event at a given position.
 */
package ink.qingli.qinglireader.pages.rank.listener;

public interface RankTopBottomListener {
    void top(int position);
    void bottom(int position);
}
