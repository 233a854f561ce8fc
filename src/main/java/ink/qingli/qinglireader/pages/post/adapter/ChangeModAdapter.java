/*
 * Shows a list of dolls in a RecyclerView behind one header row that the caller builds and passes
 * in. Position 0 is the header, and position n shows dollList entry n-1, rendered together with
 * the character and article id fixed at construction.
 */
package ink.qingli.qinglireader.pages.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.api.bean.character.Doll;
import ink.qingli.qinglireader.pages.post.holder.ChangeModHeaderHolder;
import ink.qingli.qinglireader.pages.post.holder.CharacterSelectedHolder;

import java.util.List;

public class ChangeModAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int CREATE_HEADER = 600;
  private static final int DOLL_ITEM = 601;
  private Context mContext;
  private LayoutInflater inflater;
  private List<Doll> dollList;
  private Character character;
  private String article_id;
  private ChangeModHeaderHolder changeModHeaderHolder;

  public ChangeModAdapter(List<Doll> list, ChangeModHeaderHolder changeModHeaderHolder, Character character, String article_id, Context context) {
    this.dollList = list;
    this.mContext = context;
    this.character = character;
    this.article_id = article_id;
    this.changeModHeaderHolder = changeModHeaderHolder;
    inflater = LayoutInflater.from(mContext);
  }

  @Override
  public int getItemCount() {
    // One extra row for the header, so an empty doll list still shows the header alone.
    return dollList.size() + 1;
  }

  @Override
  public int getItemViewType(int position) {
    if (position == 0) {
      return CREATE_HEADER;
    }
    return DOLL_ITEM;
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    // Negative positions are ignored before any list lookup.
    if (position < 0) {
      return;
    }
    int type = getItemViewType(position);
    if (type == DOLL_ITEM) {
      CharacterSelectedHolder characterSelectedHolder = (CharacterSelectedHolder) holder;
      // Shifted by one for the header: position 1 shows dollList.get(0), position 3 shows
      // dollList.get(2).
      characterSelectedHolder.render(dollList.get(position - 1), character, article_id);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == CREATE_HEADER) {
      // The same pre-built header holder is returned each time, so the header view belongs to the
      // caller, is never inflated here and is never bound.
      return changeModHeaderHolder;
    }
    return new CharacterSelectedHolder(inflater.inflate(R.layout.components_doll_image, parent, false));
  }
}
