/*
 * Pairs one ImagesLayout with one ContentBack for a single playback entry. Both stay null until
 * they are set.
 */
package ink.qingli.nativeplay.playback;

public class PlayBackItem {

    private ImagesLayout imagesLayout;
    private ContentBack contentBack;

    public ImagesLayout getImagesLayout() {
        return imagesLayout;
    }

    public void setImagesLayout(ImagesLayout imagesLayout) {
        this.imagesLayout = imagesLayout;
    }

    public ContentBack getContentBack() {
        return contentBack;
    }

    public void setContentBack(ContentBack contentBack) {
        this.contentBack = contentBack;
    }
}
