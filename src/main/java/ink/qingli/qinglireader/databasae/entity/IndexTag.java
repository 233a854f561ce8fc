/*
 * Room entity that holds a string payload per row, along with its owner uid and an int gender;
 * every field is private and reached through its getter and setter.
 */
package ink.qingli.qinglireader.databasae.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

@Entity
public class IndexTag {
    @PrimaryKey
    private int id;
    @ColumnInfo(name = "data")
    private String data;
    @ColumnInfo(name = "uid")
    private String uid;
    @ColumnInfo(name = "gender")
    private int gender;

    public String getData() {
        return data;
    }

    public int getGender() {
        return gender;
    }

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
