/*
 * Room entity that stores a top flag and a fold flag for a character, together with the article
 * id. The unique index on character_id allows at most one row per character, so inserting a second
 * row for the same character breaks that constraint. parseToCharacter turns a stored row into an
 * api Character.
 */
package ink.qingli.qinglireader.databasae.entity;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

import ink.qingli.qinglireader.api.bean.character.Character;

/**
 * 角色置顶记录
 */

@Entity(indices = {@Index(value = {"character_id"}, unique = true)})
public class CharacterStatus {
    // Objects built with either constructor keep id 0 until they are inserted, and then the
    // database assigns an id.
    @PrimaryKey(autoGenerate = true)
    public int id;
    @ColumnInfo(name = "article_id")
    public String mArticleId;
    @ColumnInfo(name = "character_id")
    public String mCharacterId;
    @ColumnInfo(name = "is_top")
    public int isTop;
    @ColumnInfo(name = "is_fold")
    public int isFold;


    public int getId() {
        return id;
    }

    public int getIsFold() {
        return isFold;
    }

    public int getIsTop() {
        return isTop;
    }

    public String getmArticleId() {
        return mArticleId;
    }

    public String getmCharacterId() {
        return mCharacterId;
    }

    // The argument order differs from the field order: article id, top, fold, and then character
    // id.
    public CharacterStatus(String mArticleId, int isTop, int isFold, String mCharacterId) {
        this.mArticleId = mArticleId;
        this.mCharacterId = mCharacterId;
        this.isTop = isTop;
        this.isFold = isFold;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsFold(int isFold) {
        this.isFold = isFold;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setmArticleId(String mArticleId) {
        this.mArticleId = mArticleId;
    }

    public void setmCharacterId(String mCharacterId) {
        this.mCharacterId = mCharacterId;
    }


    public CharacterStatus() {

    }

    /**
     * 解析为character
     *
     * @return 只带有角色id的character
     */
    public Character parseToCharacter() {
        // The article id and both flags are dropped; only the character id carries over.
        Character character = new Character();
        character.setCharacter_id(mCharacterId);
        return character;
    }
}
