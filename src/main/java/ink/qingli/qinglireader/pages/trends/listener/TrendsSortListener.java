/*
 * A single callback passing the sort value that was chosen.
 */
package ink.qingli.qinglireader.pages.trends.listener;

public interface TrendsSortListener {

    void onSwitch(String sort);
}
