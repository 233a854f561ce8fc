/*
 * Room entity for one tab of a user, holding its row id, owner uid, position, name and tab id in
 * the columns that the IndexTab DAO reads by name.
 */
package ink.qingli.qinglireader.databasae.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class IndexTab implements Comparable<IndexTab> {
    /**
     * The id is private and reached through getId and setId; 0 means the row is not stored yet,
     * and an insert replaces it with a generated id.
     */
    @PrimaryKey(autoGenerate = true)
    private int id;
    @ColumnInfo(name = "uid")
    public String uid;
    @ColumnInfo(name = "tab_index")
    public int mTabIndex;
    @ColumnInfo(name = "tab_name")
    public String mTabName;
    @ColumnInfo(name = "tab_id")
    public String mTabId;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getmTabId() {
        return mTabId;
    }

    public int getmTabIndex() {
        return mTabIndex;
    }

    public String getmTabName() {
        return mTabName;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setmTabId(String mTabId) {
        this.mTabId = mTabId;
    }

    public void setmTabIndex(int mTabIndex) {
        this.mTabIndex = mTabIndex;
    }

    public void setmTabName(String mTabName) {
        this.mTabName = mTabName;
    }

    /**
     * Sorts by tab index in descending order. With indices 1 and 3, tab1.compareTo(tab3) = 3 - 1 =
     * 2, so tab3 comes first, the reverse of the DAO's ascending tab_index query.
     */
    @Override
    public int compareTo(IndexTab o) {
        return o.getmTabIndex() - getmTabIndex();
    }
}
