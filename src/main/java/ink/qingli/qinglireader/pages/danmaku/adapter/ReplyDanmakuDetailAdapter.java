/*
 * Renders a danmaku detail thread in which each Danmaku's tag picks its row type. "comment_hot"
 * rows and rows with any other tag both use DanmakuListHolder, while "comment_hot_line" rows
 * become a CommentLineHolder separator. onBindViewHolder casts the holder by calling
 * getItemViewType again, so that method and onCreateViewHolder must stay in step.
 */
package ink.qingli.qinglireader.pages.danmaku.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.pages.comment.holder.CommentLineHolder;
import ink.qingli.qinglireader.pages.danmaku.holder.DanmakuListHolder;
import ink.qingli.qinglireader.pages.danmaku.listener.DanmakuControlListener;

import java.util.List;

public class ReplyDanmakuDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View-type ids; RecyclerView only needs them to be distinct from each other.
     */
    private static final int COMMENT_TOP = 5243;
    private static final int COMMENT_REPLY = 6352;
    private static final int COMMENT_REPLY_LINE = 6353;

    private List<Danmaku> dlist;
    private Context mContext;
    private LayoutInflater inflater;
    private String uid;
    private String topUid;
    private DanmakuControlListener danmakuControlListener;

    public ReplyDanmakuDetailAdapter(List<Danmaku> list, String uid, String topUid,Context context,DanmakuControlListener danmakuControlListener){
        this.dlist = list;
        this.mContext = context;
        this.inflater = LayoutInflater.from(context);
        this.uid = uid;
        this.topUid = topUid;
        this.danmakuControlListener = danmakuControlListener;
    }


    @Override
    public int getItemCount() {
        return dlist.size();
    }

    @Override
    public int getItemViewType(int position) {
        Danmaku d = dlist.get(position);
        // A switch on a String calls hashCode on it, so every Danmaku in this list needs a
        // non-null tag.
        switch (d.getTag()){
            case "comment_hot":
                return COMMENT_TOP;
            case "comment_hot_line":
                return COMMENT_REPLY_LINE;
            default:
                return COMMENT_REPLY;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the same item, so the cast below matches the holder that
        // onCreateViewHolder built for it.
        switch (getItemViewType(position)){
            case COMMENT_REPLY:
            case COMMENT_TOP:
                DanmakuListHolder listHolder = (DanmakuListHolder)holder;
                // topUid goes where DanmakuListAdapter passes its uid, and uid goes where it
                // passes lineUid.
                listHolder.render(dlist.get(position),position,danmakuControlListener,topUid,uid);
                break;
            case COMMENT_REPLY_LINE:
                CommentLineHolder commentLineHolder = (CommentLineHolder)holder;
                commentLineHolder.show();
                break;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Only the line type has its own layout; the top and reply types share the danmaku item
        // layout, which matches the casts in onBindViewHolder.
        if(viewType==COMMENT_REPLY_LINE){
            View view = inflater.inflate(R.layout.components_comment_reply_line,parent,false);
            return new CommentLineHolder(view);
        }
        return new DanmakuListHolder(inflater.inflate(R.layout.components_danmaku_item,parent,false));
    }


    /**
     * Affects only rows bound from now on; rows already on screen keep the old value until they
     * are rebound, for example after notifyDataSetChanged.
     */
    public void setTopUid(String topUid) {
        this.topUid = topUid;
    }
}
