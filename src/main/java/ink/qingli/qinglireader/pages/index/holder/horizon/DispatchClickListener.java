/*
 * Holds up to five untyped arguments plus a type code, and on click casts them back and calls one
 * static entry point. Type 0 goes to CategoryHorCardHolder, type 1 goes to ArticlePostBottomHolder
 * and any other value goes to CharacterHolder. The caller must fill each slot with the type that
 * its branch casts to, or onClick throws ClassCastException.
 */
package ink.qingli.qinglireader.pages.index.holder.horizon;

import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import ink.qingli.qinglireader.api.bean.character.Doll;
import ink.qingli.qinglireader.api.bean.index.EditorRecommendGroupInfo;
import ink.qingli.qinglireader.api.bean.index.HorzionContainers;
import ink.qingli.qinglireader.pages.post.holder.ArticlePostBottomHolder;
import ink.qingli.qinglireader.pages.post.holder.CharacterHolder;
import ink.qingli.qinglireader.pages.post.holder.CreateHeaderHolder;

/**
 * Shared click listener; {@code type} selects which holder handles the click.
 */
public final class DispatchClickListener implements View.OnClickListener {
    /**
     * Chooses the branch in onClick, and the other fields mean different things in each branch.
     */
    public final int type;
    public final Object target;
    public final Object value;
    public final Object anchor;
    public final Object item;
    public final Object extra;

    /**
     * Sets type 2, so clicks take the default branch to CharacterHolder.handleItemClick.
     */
    public DispatchClickListener(CharacterHolder target, String value, Doll anchor, CreateHeaderHolder item, String extra) {
        type = 2;
        this.target = target;
        this.value = value;
        this.anchor = anchor;
        this.item = item;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        // Besides the stored arguments, each handler also receives the clicked view.
        switch (this.type) {
            case 0:
                CategoryHorCardHolder.invokeTagSelected((CategoryHorCardHolder) this.target, (View) this.anchor,
                        (EditorRecommendGroupInfo) this.item, (String) this.value, (HorzionContainers) this.extra, view);
                return;
            case 1:
                ArticlePostBottomHolder.handleCharacterClick((ArticlePostBottomHolder) this.target, (View) this.anchor,
                        (ink.qingli.qinglireader.api.bean.character.Character) this.item, (TextView) this.value, (View) this.extra, view);
                return;
            default:
                CharacterHolder.handleItemClick((CharacterHolder) this.target, (String) this.value, (Doll) this.anchor,
                        (CreateHeaderHolder) this.item, (String) this.extra, view);
                return;
        }
    }

    /**
     * General form. item must be Parcelable, type 0 or 1 picks a named branch, and any other value
     * falls to the CharacterHolder branch.
     */
    public DispatchClickListener(Object target, View anchor, Parcelable item, Object value, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.anchor = anchor;
        this.item = item;
        this.value = value;
        this.extra = extra;
    }
}
