/*
 * Shows a tag page as a banner row followed by tag boxes. The banner at position 0 gets the entire
 * tag list, while each later position p binds the tag at index p + 2, so the row count is the list
 * size minus 2.
 */
package ink.qingli.qinglireader.pages.story.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.pages.story.holder.StoryTagBannerHolder;
import ink.qingli.qinglireader.pages.story.holder.StoryTagBoxHolder;

import java.util.List;

public class StoryTagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * 头部的标识类型
     */
    public static final int HEADER_BANNER_TYPE = 12411;
    /**
     * 话题Box的展示类型
     */
    public static final int BOX_TYPE = 12412;

    private Context mContext;
    private List<Tag> tagList;
    private LayoutInflater inflater;

    public StoryTagAdapter(Context context, List<Tag> tagList) {
        this.mContext = context;
        this.tagList = tagList;
        this.inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getItemCount() {
        // With 10 tags this gives 8 rows: the banner plus boxes for indexes 3 through 9.
        return tagList.size() - 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0){
            return HEADER_BANNER_TYPE;
        }else {
            return BOX_TYPE;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Computed for every row but only used for boxes; position 1 maps to index 3.
        int temPos = position + 2;
        if (getItemViewType(position) == HEADER_BANNER_TYPE){
            StoryTagBannerHolder tagBannerHolder = (StoryTagBannerHolder) holder;
            tagBannerHolder.render(tagList);
        }else {
            // Range guard: an out-of-range index leaves the box unbound instead of throwing.
            if ( temPos >= 0 && temPos < tagList.size()){
                StoryTagBoxHolder tagTitleHolder = (StoryTagBoxHolder) holder;
                // The third argument is the list index plus one, e.g. 4 for the tag at index 3.
                tagTitleHolder.render(mContext,tagList.get(temPos), (temPos + 1));
            }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every type other than the banner inflates the box layout.
        if (viewType == HEADER_BANNER_TYPE) {
            StoryTagBannerHolder storyHeaderHolder = new StoryTagBannerHolder(this.inflater.inflate(R.layout.components_story_tag_index_banner, parent, false));
            return storyHeaderHolder;
        } else {
            StoryTagBoxHolder storyHeaderHolder = new StoryTagBoxHolder(this.inflater.inflate(R.layout.components_story_tag_box_item, parent, false));
            return storyHeaderHolder;
        }
    }
}
