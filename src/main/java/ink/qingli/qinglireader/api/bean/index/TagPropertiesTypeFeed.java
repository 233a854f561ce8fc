/*
 * Groups the content for a tag: one story_banner, a list of slide banners, a list of
 * EditorRecommendTypeFeed groups, a list of HorzionContainers sections and a list of related Tags.
 * All five are copied through a Parcel. The Parcel constructor reads the fields in the order
 * writeToParcel writes them, and nested items are rebuilt by their own CREATORs. Because
 * HorzionContainers in turn nests a Tag, Feed items and EditorRecommendGroupInfo groups, a change
 * to any of those classes' Parcel order affects this one as well.
 */
package ink.qingli.qinglireader.api.bean.index;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.banner.Banner;

import java.util.List;

public class TagPropertiesTypeFeed implements Parcelable {

    private Banner story_banner;
    private List<Banner> slide_banner;
    private List<EditorRecommendTypeFeed> editor_recommend;
    /**
     * This field is reached only through getRecommend_gender_banner and
     * setRecommend_gender_banner.
     */
    private List<HorzionContainers> recommend_post;
    private List<Tag> related_tag;

    public TagPropertiesTypeFeed() {

    }

    public List<EditorRecommendTypeFeed> getEditor_recommend() {
        return editor_recommend;
    }

    /**
     * Returns the recommend_post list reference itself, so changes to the returned list change
     * this object.
     */
    public List<HorzionContainers> getRecommend_gender_banner() {
        return recommend_post;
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

    public void setEditor_recommend(List<EditorRecommendTypeFeed> editor_recommend) {
        this.editor_recommend = editor_recommend;
    }

    public void setRecommend_gender_banner(List<HorzionContainers> recommend_gender_banner) {
        this.recommend_post = recommend_gender_banner;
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

    public TagPropertiesTypeFeed(Parcel in) {
        story_banner = in.readParcelable(Banner.class.getClassLoader());
        slide_banner = in.createTypedArrayList(Banner.CREATOR);
        editor_recommend = in.createTypedArrayList(EditorRecommendTypeFeed.CREATOR);
        // The sections are read between the editor groups and the related tags, matching the write
        // order. Each entry reads its own Tag, Feed list and group info.
        recommend_post = in.createTypedArrayList(HorzionContainers.CREATOR);
        related_tag = in.createTypedArrayList(Tag.CREATOR);
    }

    public static final Creator<TagPropertiesTypeFeed> CREATOR = new Creator<TagPropertiesTypeFeed>() {
        @Override
        public TagPropertiesTypeFeed createFromParcel(Parcel in) {
            return new TagPropertiesTypeFeed(in);
        }

        @Override
        public TagPropertiesTypeFeed[] newArray(int size) {
            return new TagPropertiesTypeFeed[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Passes the flags through to Banner's writeToParcel. The four lists that follow are
        // written in the order that the Parcel constructor reads them.
        dest.writeParcelable(story_banner, flags);
        dest.writeTypedList(slide_banner);
        dest.writeTypedList(editor_recommend);
        dest.writeTypedList(recommend_post);
        dest.writeTypedList(related_tag);
    }
}
