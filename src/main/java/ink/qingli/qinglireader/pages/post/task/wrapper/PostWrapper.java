/*
 * Carries a list of Stream objects and a list of Character objects through an Android Parcel, with
 * plain getters and setters for each. writeToParcel writes the stream list first and the character
 * list second, and the Parcel constructor reads them back in that same order. Because the two
 * lists are stored one after the other, the read and write order must stay in step or each list
 * will be read as the wrong type.
 */
package ink.qingli.qinglireader.pages.post.task.wrapper;

import android.os.Parcel;
import android.os.Parcelable;

import ink.qingli.qinglireader.api.bean.stream.Stream;

import java.util.List;

public class PostWrapper implements Parcelable {
    private List<Stream> streamList;
    private List<ink.qingli.qinglireader.api.bean.character.Character> characters;

    public PostWrapper(){

    }

    /**
     * Rebuilds both lists with their element CREATORs, in the order writeToParcel wrote them.
     */
    public PostWrapper(Parcel in) {
        streamList = in.createTypedArrayList(Stream.CREATOR);
        characters = in.createTypedArrayList(ink.qingli.qinglireader.api.bean.character.Character.CREATOR);
    }

    public static final Creator<PostWrapper> CREATOR = new Creator<PostWrapper>() {
        @Override
        public PostWrapper createFromParcel(Parcel in) {
            return new PostWrapper(in);
        }

        @Override
        public PostWrapper[] newArray(int size) {
            return new PostWrapper[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public List<ink.qingli.qinglireader.api.bean.character.Character> getCharacters() {
        return characters;
    }

    public List<Stream> getStreamList() {
        return streamList;
    }

    public void setCharacters(List<ink.qingli.qinglireader.api.bean.character.Character> characters) {
        this.characters = characters;
    }

    public void setStreamList(List<Stream> streamList) {
        this.streamList = streamList;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Stream list first, then characters; this order must match the Parcel constructor.
        dest.writeTypedList(streamList);
        dest.writeTypedList(characters);
    }
}
