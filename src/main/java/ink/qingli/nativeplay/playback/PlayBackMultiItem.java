/*
 * Groups several ContentBack lines with one shared ImagesLayout, a visibility flag and an int
 * split direction.
 */
package ink.qingli.nativeplay.playback;

import java.util.ArrayList;
import java.util.List;

public class PlayBackMultiItem {

    /**
     * Starts as an empty list, and the getter returns that live list so callers can append to it;
     * the layout, by contrast, is null until set.
     */
    private List<ContentBack> contents = new ArrayList<>();
    private ImagesLayout imagesLayout;
    /**
     * Defaults to false, and splitDir defaults to 0; this class defines no meaning for the
     * splitDir values.
     */
    private boolean visiable;
    private int splitDir;

    public List<ContentBack> getContents() {
        return contents;
    }

    public void setContents(List<ContentBack> contents) {
        this.contents = contents;
    }

    public ImagesLayout getImagesLayout() {
        return imagesLayout;
    }

    public void setImagesLayout(ImagesLayout imagesLayout) {
        this.imagesLayout = imagesLayout;
    }

    public boolean isVisiable() {
        return visiable;
    }

    public void setVisiable(boolean visiable) {
        this.visiable = visiable;
    }

    public int getSplitDir() {
        return splitDir;
    }

    public void setSplitDir(int splitDir) {
        this.splitDir = splitDir;
    }
}
