package ink.qingli.qinglireader.api.bean.category;

import java.util.List;

/**
 * A category card: its name, the number of updated works and the cover URLs to show.
 */
public class Category {
    private String name;
    private long update_nums;
    private List<String> urls;

    public String getName() {
        return name;
    }

    public long getUpdate_nums() {
        return update_nums;
    }

    public List<String> getUrls() {
        return urls;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setUpdate_nums(long update_nums) {
        this.update_nums = update_nums;
    }

    public void setUrls(List<String> urls) {
        this.urls = urls;
    }
}
