/*
 * Holds one piece of article-stream content: a type string, text, a character and an extra object,
 * and moves them across Android Parcels. writeToParcel and the Parcel constructor must keep the
 * same field order, so any new field has to go in at the same position in both.
 */
package ink.qingli.qinglireader.api.bean.stream;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.character.Character;

public class ContentData implements Parcelable {

    /**
     * 文章流数据类型
     */
    private String content_type;

    /**
     * 内容文本
     */
    private String content;

    /**
     * 角色对象
     */
    private Character character;

    /**
     * 扩展内容对象
     */
    private Extra extra;

    public ContentData() {
    }

    /**
     * Reads back in the exact order writeToParcel wrote: content, then type, then character, then
     * extra; swapping two string reads would put the text into the type field.
     */
    public ContentData(Parcel in) {
        content = in.readString();
        content_type = in.readString();
        // Each nested type's class loader is passed so its Parcelable can be recreated; a null
        // written for character or extra reads back as null.
        character = in.readParcelable(Character.class.getClassLoader());
        extra = in.readParcelable(Extra.class.getClassLoader());
    }

    /**
     * Android needs this to rebuild instances and arrays when unparcelling; both methods only
     * delegate to the Parcel constructor or array allocation.
     */
    public static final Creator<ContentData> CREATOR = new Creator<ContentData>() {
        @Override
        public ContentData createFromParcel(Parcel in) {
            return new ContentData(in);
        }

        @Override
        public ContentData[] newArray(int size) {
            return new ContentData[size];
        }
    };

    public Character getCharacter() {
        return character;
    }

    public String getContent() {
        return content;
    }

    public String getContent_type() {
        return content_type;
    }

    public Extra getExtra() {
        return extra;
    }

    public void setCharacter(Character character) {
        this.character = character;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContent_type(String content_type) {
        this.content_type = content_type;
    }

    public void setExtra(Extra extra) {
        this.extra = extra;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Field order here is content, type, character, extra; the Parcel constructor above must read
     * in this same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(content_type);
        dest.writeParcelable(character, flags);
        dest.writeParcelable(extra, flags);
    }
}
