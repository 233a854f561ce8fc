package ink.qingli.qinglireader.pages.trends.dataasync;

import ink.qingli.qinglireader.api.bean.trends.Trends;

/**
 * Carries the last post changed or deleted on the detail screen back to the feed, which reads
 * it on resume and then clears it.
 */
public class DataCenter {
    private static final DataCenter instance = new DataCenter();

    private Trends trends;
    private Trends deleteTrends;

    public static DataCenter getInstance() {
        return instance;
    }

    public void putData(Trends trends) {
        this.trends = trends;
    }

    public void deleteData(Trends trends) {
        this.deleteTrends = trends;
    }

    public Trends getTrends() {
        return trends;
    }

    public Trends getDeleteTrends() {
        return deleteTrends;
    }

    public void clear() {
        trends = null;
        deleteTrends = null;
    }
}
