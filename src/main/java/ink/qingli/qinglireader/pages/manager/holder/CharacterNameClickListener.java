/*
 * Dispatches a click on a character name view to CharacterHolder, choosing the handler by the type
 * code fixed at construction. Code 0 calls onChangeModClick and every other value calls
 * onEditClick. Both handlers also receive the clicked view.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.character.Character;

/**
 * Carries a chapter id along with the character and passes it unchanged to the chosen handler.
 */
public final class CharacterNameClickListener implements View.OnClickListener {
    public final int type;
    public final CharacterHolder holder;
    public final Character character;
    public final String chapterId;

    public CharacterNameClickListener(CharacterHolder holder, Character character, String chapterId, int type) {
        this.type = type;
        this.holder = holder;
        this.chapterId = chapterId;
        this.character = character;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.holder.onChangeModClick(this.character, this.chapterId, view);
                return;
            default:
                this.holder.onEditClick(this.character, this.chapterId, view);
                return;
        }
    }
}
