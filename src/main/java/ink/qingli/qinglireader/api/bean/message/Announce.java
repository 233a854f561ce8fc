package ink.qingli.qinglireader.api.bean.message;

/**
 * An announcement. The id is the cursor (start_id) of the next page; ctime is the creation time.
 */
public class Announce {
    private String id;
    private String title;
    private String content;
    private long ctime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getCtime() {
        return ctime;
    }
}
