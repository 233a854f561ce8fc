/*
 * Shows a flat list of danmaku in a RecyclerView, one components_danmaku_item row per entry. The
 * adapter keeps the caller's list by reference, so callers change that list and then notify the
 * adapter. Binding hands each item, its position, the control listener and both uid strings to
 * DanmakuListHolder.render.
 */
package ink.qingli.qinglireader.pages.danmaku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.pages.danmaku.holder.DanmakuListHolder;
import ink.qingli.qinglireader.pages.danmaku.listener.DanmakuControlListener;

import java.util.List;

public class DanmakuListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Shared with the caller, not copied; getItemCount reads its current size each time.
     */
    private List<Danmaku> clist;
    private String uid;
    private String lineUid;
    private DanmakuControlListener danmakuControlListener;

    public DanmakuListAdapter(Context context, List<Danmaku> list, String uid,String lineUid){
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.clist = list;
        this.uid = uid;
        this.lineUid = lineUid;
    }

    @Override
    public int getItemCount() {
        return clist.size();
    }



    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DanmakuListHolder listHolder = (DanmakuListHolder)holder;
        // danmakuControlListener stays null until setDanmakuControlListener runs, and render
        // receives it as is, so set it before rows are bound.
        listHolder.render(clist.get(position),position,danmakuControlListener,uid,lineUid);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // There is only one view type, so the cast in onBindViewHolder always matches this holder.
        return new DanmakuListHolder(inflater.inflate(R.layout.components_danmaku_item,parent,false));
    }

    public void setDanmakuControlListener(DanmakuControlListener danmakuControlListener) {
        this.danmakuControlListener = danmakuControlListener;
    }
}
