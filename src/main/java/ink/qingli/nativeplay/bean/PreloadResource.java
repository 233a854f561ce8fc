/*
 * Groups three lists of resources to load ahead of playback (scene backgrounds, scene sounds and
 * character data) and parcels them as typed lists. writeTypedList stores no class name for each
 * element. Reading therefore depends on passing the exact CREATOR of each list's element type,
 * which the Parcel constructor does.
 */
package ink.qingli.nativeplay.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PreloadResource implements Parcelable {

    /**场景背景*/
    private List<SenceData> sence_data;
    /**场景背景音乐*/
    private List<SenceSoundData> sence_sound_data;
    /**角色形象数据*/
    private List<CharacterData> character_data;

    /**
     * All three lists start null.
     */
    public PreloadResource() {}

    @Override
    public int describeContents() {
        return 0;
    }

    public List<CharacterData> getCharacter_data() {
        return character_data;
    }

    public List<SenceData> getSence_data() {
        return sence_data;
    }

    public List<SenceSoundData> getSence_sound_data() {
        return sence_sound_data;
    }

    public void setCharacter_data(List<CharacterData> character_data) {
        this.character_data = character_data;
    }

    public void setSence_data(List<SenceData> sence_data) {
        this.sence_data = sence_data;
    }

    public void setSence_sound_data(List<SenceSoundData> sence_sound_data) {
        this.sence_sound_data = sence_sound_data;
    }

    /**
     * Writes scene backgrounds first, then scene sounds, then character data. The constructor
     * reads them back in that same order.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null list is written as a length of -1, and createTypedArrayList then returns null. An
        // empty list comes back empty.
        parcel.writeTypedList(sence_data);
        parcel.writeTypedList(sence_sound_data);
        parcel.writeTypedList(character_data);
    }

    /**
     * Each list must be read with the CREATOR of the type written at that position. For example,
     * passing SenceData's CREATOR for the sound list would misread the bytes.
     */
    public PreloadResource(Parcel parcel) {
        sence_data = parcel.createTypedArrayList(SenceData.CREATOR);
        sence_sound_data = parcel.createTypedArrayList(SenceSoundData.CREATOR);
        character_data = parcel.createTypedArrayList(CharacterData.CREATOR);
    }

    /**
     * Used when a PreloadResource is unparcelled as a nested field, as StreamPlay does.
     */
    public static final Creator<PreloadResource> CREATOR = new Creator<PreloadResource>() {
        @Override
        public PreloadResource createFromParcel(Parcel parcel) {
            return new PreloadResource(parcel);
        }

        @Override
        public PreloadResource[] newArray(int i) {
            return new PreloadResource[i];
        }
    };
}
