package ink.qingli.qinglireader.api.bean.banner;

/**
 * A notice shown at the top of the work manager, built from an author announcement.
 */
public class WorkManagerbanner {
    private String title;
    private String intro;

    public String getTitle() {
        return title;
    }

    public String getIntro() {
        return intro;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
