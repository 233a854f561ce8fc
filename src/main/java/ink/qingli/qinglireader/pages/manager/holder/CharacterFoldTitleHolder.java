/*
 * Binds the header of a foldable character list: a count title and a tap toggle. The fold state is
 * kept in the selected flag of the state text, not in a field. render never resets it, so the flag
 * stays with the view across rebinds.
 */
package ink.qingli.qinglireader.pages.manager.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.post.listener.TopCharacterListener;

public class CharacterFoldTitleHolder extends RecyclerView.ViewHolder {
  private TextView mCharacterCount;
  private TextView mFoldState;
  private ImageView mFoldStateArrow;

  public CharacterFoldTitleHolder(@NonNull View itemView) {
    super(itemView);
    mCharacterCount = itemView.findViewById(R.id.character_title);
    mFoldState = itemView.findViewById(R.id.state_text);
    mFoldStateArrow = itemView.findViewById(R.id.state_arrow);
  }

  public void render(int count, TopCharacterListener listener) {
    // The count is put into the character_folder string as text.
    mCharacterCount.setText(String.format(itemView.getContext().getString(R.string.character_folder), String.valueOf(count)));

    itemView.setOnClickListener(v -> {
      // Selected means the list is open. A tap then closes it: the text becomes the open label,
      // the arrow is set to 0, and foldStats(true) is sent. An unselected header does the reverse,
      // with the arrow at 180 and foldStats(false).
      if (mFoldState.isSelected()) {
        mFoldState.setSelected(false);
        mFoldState.setText(R.string.open_folder);
        mFoldStateArrow.setRotation(0);
        if (listener != null) {
          listener.foldStats(true);
        }
      } else {
        mFoldState.setSelected(true);
        mFoldState.setText(R.string.close_folder);
        mFoldStateArrow.setRotation(180);
        if (listener != null) {
          listener.foldStats(false);
        }
      }
    });
  }
}
