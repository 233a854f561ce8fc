/*
 * Click handler that finishes the CharacterTipActivity it holds; action 0 and every other code
 * take the same finish() path, so the code a view was bound with changes nothing.
 */
package ink.qingli.qinglireader.pages.detail;

import android.view.View;

public final class CharacterTipClickListener implements View.OnClickListener
{
    public final CharacterTipActivity activity;
    public final int action;

    public CharacterTipClickListener(CharacterTipActivity activity, int action)
    {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
        switch (this.action)
        {
            case 0:
                this.activity.finish();
                return;
            default:
                this.activity.finish();
                return;
        }
    }
}
