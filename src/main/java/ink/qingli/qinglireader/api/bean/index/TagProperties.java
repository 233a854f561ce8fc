/*
 * Groups the content for a tag: one story_banner, a list of slide banners, a list of
 * EditorRecommend groups and a list of related Tags, with copying through a Parcel. The story
 * banner goes through writeParcelable, which records its class name and allows null. The three
 * lists go through writeTypedList and are rebuilt by each element type's CREATOR. So Banner,
 * EditorRecommend and Tag must each keep their own read and write order in step, as this class
 * does.
 */
package ink.qingli.qinglireader.api.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.banner.Banner;

import java.util.List;

public class TagProperties implements Parcelable {

    private Banner story_banner;
    private List<Banner> slide_banner;
    private List<EditorRecommend> editor_recommend;
    private List<Tag> related_tag;

    public TagProperties() {

    }

    public List<EditorRecommend> getEditor_recommend() {
        return editor_recommend;
    }

    public List<Tag> getRelated_tag() {
        return related_tag;
    }

    public List<Banner> getSlide_banner() {
        return slide_banner;
    }

    public Banner getStory_banner() {
        return story_banner;
    }

    public void setEditor_recommend(List<EditorRecommend> editor_recommend) {
        this.editor_recommend = editor_recommend;
    }

    public void setRelated_tag(List<Tag> related_tag) {
        this.related_tag = related_tag;
    }

    public void setSlide_banner(List<Banner> slide_banner) {
        this.slide_banner = slide_banner;
    }

    public void setStory_banner(Banner story_banner) {
        this.story_banner = story_banner;
    }

    public TagProperties(Parcel in) {
        // Banner's class loader is needed because readParcelable first loads the class name that
        // writeParcelable stored.
        story_banner = in.readParcelable(Banner.class.getClassLoader());
        slide_banner = in.createTypedArrayList(Banner.CREATOR);
        editor_recommend = in.createTypedArrayList(EditorRecommend.CREATOR);
        // Each of the three lists comes back as null if it was written as null.
        related_tag = in.createTypedArrayList(Tag.CREATOR);
    }

    public static final Creator<TagProperties> CREATOR = new Creator<TagProperties>() {
        @Override
        public TagProperties createFromParcel(Parcel in) {
            return new TagProperties(in);
        }

        @Override
        public TagProperties[] newArray(int size) {
            return new TagProperties[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(story_banner, flags);
        dest.writeTypedList(slide_banner);
        dest.writeTypedList(editor_recommend);
        dest.writeTypedList(related_tag);
    }
}
