/*
 * Row holder for the entry that adds a new character to an article. It holds only the label view,
 * and the article id comes in at each bind so the click lambda uses the current article.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.manager.CharacterManagerActivity;

public class CharacterAddHolder extends RecyclerView.ViewHolder {
  private TextView tips;

  public CharacterAddHolder(@NonNull View itemView) {
    super(itemView);
    // The label reuses the character-name text view of the layout.
    tips = itemView.findViewById(R.id.image_character_name);
  }

  /**
   * Always shows the new-person label. A tap opens goSelectDollFactory with articleID, GO_NEWDOLL.
   */
  public void render(String articleID) {
    tips.setText(R.string.new_person);

    itemView.setOnClickListener(v -> {
      SpRouter.goSelectDollFactory(itemView.getContext(), articleID, CharacterManagerActivity.GO_NEWDOLL);
    });
  }
}
