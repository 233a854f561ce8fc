/*
 * RecyclerView adapter that shows a list of Tag objects in one of two modes, fixed by the type
 * passed to the constructor. In SELECTED mode, and for any unrecognised type value, it builds
 * TagSelectedHolder views from components_channel_tags and passes each one its position, tag,
 * listener and the edit flag. In UNSELECTED mode it builds TagSelectHolder views from
 * components_channel_unselected_tags and passes only the tag and listener. onCreateViewHolder and
 * onBindViewHolder branch on the same type field, so each cast in the bind step matches the holder
 * made for that mode.
 */
package ink.qingli.qinglireader.pages.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.index.holder.tag.TagSelectHolder;
import ink.qingli.qinglireader.pages.index.holder.tag.TagSelectedHolder;
import ink.qingli.qinglireader.pages.index.listener.TagTouchListener;

import java.util.List;

public class TagSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values are compared only against the type field, never against RecyclerView view
     * types.
     */
    public final static int SELECTED = 1124;
    public final static int UNSELECTED = 1125;

    private List<Tag> tags;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The constructor always overwrites this default.
     */
    private int type = SELECTED;
    private TagTouchListener tagTouchListener;
    private boolean is_edit = false;

    /**
     *
     * @param tags 需要加载的数据--标签
     * @param mContext 上下文
     * @param type 类型--是已选的 还是未选的
     * @param tagTouchListener 事件回调
     */
    public TagSelectAdapter(List<Tag> tags, Context mContext, int type, TagTouchListener tagTouchListener) {
        this.tags = tags;
        this.type = type;
        this.tagTouchListener = tagTouchListener;
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // The tags list must be non-null. Items added to or removed from it after construction
        // show up only once the adapter is notified.
        return tags.size();
    }

    public boolean isIs_edit() {
        return is_edit;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // is_edit is read here at bind time, so a change made through setIs_edit reaches only
        // holders bound after it.
        if (type == SELECTED) {
            ((TagSelectedHolder)(holder)).render(position, tags.get(position), tagTouchListener, is_edit);
        }else if (type == UNSELECTED) {
            ((TagSelectHolder)(holder)).render(tags.get(position), tagTouchListener);
        }else {
            //默认是已选的
            ((TagSelectedHolder)(holder)).render(position, tags.get(position), tagTouchListener, is_edit);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // viewType is ignored: every item in one adapter gets the same holder class, chosen by the
        // type field.
        if (type == SELECTED) {
            return new TagSelectedHolder(
                inflater.inflate(R.layout.components_channel_tags, parent, false)
            );
        }else if (type == UNSELECTED) {
            return new TagSelectHolder(
                inflater.inflate(R.layout.components_channel_unselected_tags, parent, false)
            );
        }else {
            return new TagSelectedHolder(
                inflater.inflate(R.layout.components_channel_tags, parent, false)
            );
        }
    }

    /**
     * 设置是否为编辑状态
     * @param is_edit 是否为编辑状态
     */
    public void setIs_edit(boolean is_edit) {
        // Only holders bound afterwards see the new value; views already on screen keep the old
        // one until they are rebound.
        this.is_edit = is_edit;
    }
}
