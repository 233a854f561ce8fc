/*
 * Lists scene titles in a RecyclerView and marks one as selected. Each row gets its title, its
 * position and the shared SceneTitleListener, plus a flag telling whether its position equals
 * currentTitle.
 */
package ink.qingli.qinglireader.pages.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.post.holder.SceneTitleHolder;
import ink.qingli.qinglireader.pages.post.listener.SceneTitleListener;

import java.util.List;

public class SceneTitleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context mContext;
  private LayoutInflater inflater;
  private List<String> titles;
  private SceneTitleListener sceneTitleListener;
  /**
   * Index of the highlighted title, starting at the first entry.
   */
  private int currentTitle = 0;

  public SceneTitleAdapter(List<String> titles, Context context, SceneTitleListener sceneTitleListener) {
    this.titles = titles;
    this.mContext = context;
    inflater = LayoutInflater.from(mContext);
    this.sceneTitleListener = sceneTitleListener;
  }

  @Override
  public int getItemCount() {
    return titles.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    SceneTitleHolder sceneTitleHolder = (SceneTitleHolder) holder;
    // Only the row whose position equals currentTitle is flagged; if currentTitle is out of range,
    // no row is.
    sceneTitleHolder.render(titles.get(position), position, sceneTitleListener, position == currentTitle);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new SceneTitleHolder(inflater.inflate(R.layout.components_scene_title_item, parent, false));
  }

  /**
   * Only stores the index; the caller must notify the adapter, for example at the old and new
   * positions, before the highlight redraws.
   */
  public void setSelected(int position) {
    this.currentTitle = position;
  }
}
