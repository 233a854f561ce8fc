package ink.qingli.qinglireader.pages.manager.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

public class CharacterAddHolder extends RecyclerView.ViewHolder {
  private TextView tips;

  public CharacterAddHolder(@NonNull View itemView) {
    super(itemView);
    tips = itemView.findViewById(R.id.image_character_name);
  }

  /**
   * Always shows the new-person label. A tap calls goSelectDollFactory with articleID and 2133.
   */
  public void render(String articleID) {
    tips.setText(R.string.new_person);

    itemView.setOnClickListener(v -> {
      SpRouter.goSelectDollFactory(itemView.getContext(), articleID, 2133);
    });
  }
}
