/*
 * Shows a header row followed by one row per doll in a RecyclerView. Position 0 returns the
 * caller-built CreateHeaderHolder. Each later position renders dollList entry n-1, and that row
 * also receives the header holder, the article id and the current type_create.
 */
package ink.qingli.qinglireader.pages.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.character.Doll;
import ink.qingli.qinglireader.pages.post.holder.CharacterHolder;
import ink.qingli.qinglireader.pages.post.holder.CreateHeaderHolder;

import java.util.List;

public class CharacterCreateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private static final int CREATE_HEADER = 600;
  private static final int DOLL_ITEM = 601;
  private Context mContext;
  private LayoutInflater inflater;
  private List<Doll> dollList;
  /**
   * type_create stays null until setType_create is called; on bind it is handed to each doll row
   * as it stands.
   */
  private String article_id, type_create;
  private CreateHeaderHolder createHeaderHolder;

  public CharacterCreateAdapter(List<Doll> list, CreateHeaderHolder createHeaderHolder, String article_id, Context context) {
    this.dollList = list;
    this.mContext = context;
    this.article_id = article_id;
    this.createHeaderHolder = createHeaderHolder;
    inflater = LayoutInflater.from(mContext);
  }

  @Override
  public int getItemCount() {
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
    int type = getItemViewType(position);
    if (type == DOLL_ITEM) {
      CharacterHolder characterHolder = (CharacterHolder) holder;
      // Shifted by one for the header: position 2 renders dollList.get(1).
      characterHolder.render(dollList.get(position - 1), createHeaderHolder, article_id, type_create);
    }
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == CREATE_HEADER) {
      // The caller's header holder is reused rather than inflated, and no bind happens for it.
      return createHeaderHolder;
    }
    return new CharacterHolder(inflater.inflate(R.layout.components_doll_image, parent, false));
  }

  /**
   * Does not notify the adapter, so only rows bound afterwards see the new value.
   */
  public void setType_create(String type_create) {
    this.type_create = type_create;
  }
}
