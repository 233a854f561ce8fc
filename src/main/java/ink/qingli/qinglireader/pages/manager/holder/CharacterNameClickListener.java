package ink.qingli.qinglireader.pages.manager.holder;

import android.view.View;

import ink.qingli.qinglireader.api.bean.character.Character;

/**
 * Carries a string along with the character and passes it unchanged to the chosen handler.
 */
public final class CharacterNameClickListener implements View.OnClickListener {
    public final int type;
    public final CharacterHolder holder;
    public final Character character;
    public final String str;

    public CharacterNameClickListener(CharacterHolder characterHolder, Character character, String str, int type) {
        this.type = type;
        this.holder = characterHolder;
        this.str = str;
        this.character = character;
    }

    @Override
    public final void onClick(View view) {
        // Type 0 changes mode. Every other value opens editing.
        switch (this.type) {
            case 0:
                this.holder.onChangeModClick(this.character, this.str, view);
                return;
            default:
                this.holder.onEditClick(this.character, this.str, view);
                return;
        }
    }
}
