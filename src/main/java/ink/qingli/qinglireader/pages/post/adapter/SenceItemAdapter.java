/*
 * Lists scenes in a RecyclerView, one SenceHolder per SenceData entry, with no header or footer
 * rows. Each row gets its own entry plus the background id and click listener shared by the whole
 * list.
 */
package ink.qingli.qinglireader.pages.post.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.pages.post.holder.SenceHolder;
import ink.qingli.qinglireader.pages.post.listener.SenceClickListener;

import java.util.List;

public class SenceItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context mContext;
  private LayoutInflater inflater;
  private List<SenceData> sences;
  private SenceClickListener senceClickListener;
  /**
   * Set once in the constructor, with no setter, so a different background id needs a new adapter.
   */
  private String sence_background_id;

  public SenceItemAdapter(List<SenceData> list, String sence_background_id, Context context, SenceClickListener senceClickListener) {
    this.sences = list;
    this.mContext = context;
    inflater = LayoutInflater.from(mContext);
    this.senceClickListener = senceClickListener;
    this.sence_background_id = sence_background_id;
  }

  @Override
  public int getItemCount() {
    return sences.size();
  }

  @Override
  public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    SenceHolder senceHolder = (SenceHolder) holder;
    // The background id and click listener are the same for each row; only the SenceData differs
    // by position.
    senceHolder.render(sences.get(position), sence_background_id, senceClickListener);
  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    return new SenceHolder(inflater.inflate(R.layout.components_sence_item, parent, false));
  }
}
