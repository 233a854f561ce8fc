/*
 * Routes a click to a static handler on CharacterInfoSupplementActivity, chosen by the index fixed
 * at construction.
 */
package ink.qingli.qinglireader.pages.post;

import android.view.View;

public final class CharacterInfoSupplementClickListener implements View.OnClickListener {
  public final int index;
  public final CharacterInfoSupplementActivity activity;

  public CharacterInfoSupplementClickListener(CharacterInfoSupplementActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(View view) {
    // Only index 0 saves; every other index, not just 1, runs the back handler.
    switch (this.index) {
      case 0:
        CharacterInfoSupplementActivity.onSaveClick(this.activity, view);
        break;
      default:
        CharacterInfoSupplementActivity.onBackClick(this.activity, view);
        break;
    }
  }
}
