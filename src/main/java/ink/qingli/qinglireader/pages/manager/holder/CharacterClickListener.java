/*
 * Dispatches a click on a character action view to one of five CharacterHolder handlers, chosen by
 * the type code fixed at construction. Codes 0 to 3 select fold, cancel fold, top and cancel top,
 * in that order. Any other value, including negatives, falls through to the copy handler. Every
 * handler receives the character and the clicked view.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.character.Character;

public final class CharacterClickListener implements View.OnClickListener {
    public final int type;
    public final CharacterHolder holder;
    public final Character character;

    public CharacterClickListener(CharacterHolder characterHolder, Character character, int type) {
        this.type = type;
        this.holder = characterHolder;
        this.character = character;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                this.holder.onFoldClick(this.character, view);
                return;
            case 1:
                this.holder.onCancelFoldClick(this.character, view);
                return;
            case 2:
                this.holder.onTopClick(this.character, view);
                return;
            case 3:
                this.holder.onCancelTopClick(this.character, view);
                return;
            default:
                this.holder.onCopyClick(this.character, view);
                return;
        }
    }
}
