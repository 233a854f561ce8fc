/*
 * Lays out one tag's page in a RecyclerView. Positions 0 to 2 hold a banner, an event header and a
 * hot-tags strip. Then come one card per editor recommendation, a recommend-tags header, an
 * empty-page placeholder and finally the followed feeds. The setters only store references and
 * each bind reads the current fields, so the host must set lists and flags before notifying the
 * adapter. getItemViewType and onBindViewHolder share the same position arithmetic: column rows
 * are offset by 3, and feed rows by getExtraCount, the recommendation count plus 5.
 */
package ink.qingli.qinglireader.pages.index.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.index.EditorRecommend;
import ink.qingli.qinglireader.pages.index.holder.BannerHolder;
import ink.qingli.qinglireader.pages.index.holder.EmptyPageViewHolder;
import ink.qingli.qinglireader.pages.index.holder.GridCardHolder;
import ink.qingli.qinglireader.pages.index.holder.HotTagsLineHolder;
import ink.qingli.qinglireader.pages.index.holder.IndexItemHolder;
import ink.qingli.qinglireader.pages.index.holder.LinearCardHolder;
import ink.qingli.qinglireader.pages.index.holder.RecommendTagHeaderHolder;
import ink.qingli.qinglireader.pages.index.holder.TagEventHeaderHolder;
import ink.qingli.qinglireader.pages.index.listener.FollowControlListener;

import java.util.ArrayList;
import java.util.List;

public class TagAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The view-type codes are banner 0, update 1, recommend header 2, event header 3, empty page
     * 5, timeline 6, trinity card 7 and hot tags 8. RecyclerView only needs them to be distinct,
     * but TAG_EVENT_HEADER also feeds the count in getExtraCount.
     */
    private final int BANNER_TYPE = 0;
    private final int UPDATE_TYPE = BANNER_TYPE + 1;
    private final int TAG_RECOMMEND_HEADER = UPDATE_TYPE + 1;
    private final int TAG_EVENT_HEADER = TAG_RECOMMEND_HEADER + 1;
    private final int EMPTY_PAGE = TAG_EVENT_HEADER + 1;
    private final int COLUMN_TIMELINE = EMPTY_PAGE + 2;
    private final int COLUMN_QUATERNITY = COLUMN_TIMELINE + 1;
    private final int HOT_TAGS_LINE = COLUMN_QUATERNITY + 1;

    private String tag_id,tag_name;
    private Context mContext;
    private BannerHolder bannerHolder;
    /**
     * Starts as an empty Tag so the event header can bind before setEventTag, though setEventTag
     * may later replace it with null.
     */
    private Tag event_tag = new Tag();
    private List<EditorRecommend> editorRecommendList = new ArrayList<>();
    private List<Feed> flist = new ArrayList<>();
    private List<Tag> hotTags = new ArrayList<>();

    private String event_flag;
    private String tagListOrder;
    private FollowControlListener followControlListener;

    /**
     * Decides whether the always-present empty-page row shows or hides its content.
     */
    private boolean is_show;

    /**
     * True only when the event tag is non-null, has an event and has tag type 2; recomputed by
     * setEventTag and passed to the hot-tags row.
     */
    private boolean event_exits = false;

    /**
     * The caller builds the banner holder, and onCreateViewHolder returns this same instance for
     * the banner row; its line is hidden up front.
     */
    public TagAdapter(Context context, BannerHolder bannerHolder, String tag_id, String tag_name) {
        this.mContext = context;
        this.bannerHolder = bannerHolder;
        this.tag_id = tag_id;
        this.tag_name = tag_name;
        bannerHolder.hideLine();
    }

    /**
     * Maps a position to a recommendation index past the three leading fixed rows: position 3 is
     * entry 0 and position 4 is entry 1.
     */
    private int getColumnIndex(int position) {
        return position - 3;
    }

    /**
     * Counts every row before the feeds: the recommendations plus five fixed rows
     * (TAG_EVENT_HEADER is 3, plus 2), namely banner, event header, hot tags, recommend header and
     * empty page. With 2 recommendations this is 7, so feed 0 sits at position 7.
     * editorRecommendList must be non-null here because its size is read directly.
     */
    private int getExtraCount() {
        return editorRecommendList.size() + (TAG_EVENT_HEADER + 2);
    }

    @Override
    public int getItemCount() {
        int extraCount = getExtraCount();
        // With no feeds and no recommendations the count is still 5, one for each fixed row.
        return extraCount + flist.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) return BANNER_TYPE;
        if (position == 1) return TAG_EVENT_HEADER;
        if (position == 2) return HOT_TAGS_LINE;
        // A recommendation whose grid type is "timeline" becomes a linear card; the size check
        // keeps positions past the list from indexing into it.
        if (editorRecommendList != null
                && editorRecommendList.size() > getColumnIndex(position)
                && TextUtils.equals(editorRecommendList.get(getColumnIndex(position)).getGrid_type(),"timeline")) return COLUMN_TIMELINE;
        // A "trinity" grid type becomes the grid card.
        if (editorRecommendList != null
                && editorRecommendList.size() > getColumnIndex(position)
                && TextUtils.equals(editorRecommendList.get(getColumnIndex(position)).getGrid_type(),"trinity")) return COLUMN_QUATERNITY;

        // The recommend header and then the empty page follow the recommendations, at positions 5
        // and 6 with 2 recommendations. Every other position, including a recommendation with any
        // other grid type, falls through to UPDATE_TYPE.
        if (position == (editorRecommendList != null ? editorRecommendList.size() : 0)+3) {
            return TAG_RECOMMEND_HEADER;
        } else if (position == (editorRecommendList != null ? editorRecommendList.size() : 0)+4) {
            return EMPTY_PAGE;
        } else {
            return UPDATE_TYPE;
        }

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Feed index for UPDATE_TYPE rows; negative for rows before the feeds, e.g. position 5
        // with 2 recommendations gives -2.
        int index = position - getExtraCount();
        switch (getItemViewType(position)) {
            case UPDATE_TYPE:
                Feed feed = null;
                if (index >= 0 && index < flist.size()) {
                    feed = flist.get(index);
                }


                // Rows with no matching feed, or whose feed lacks article detail, return without
                // rendering and keep whatever the recycled holder last showed.
                if (feed == null || feed.getArticle_detail() == null)return;

                IndexItemHolder updateHolder = (IndexItemHolder) holder;
                updateHolder.render(feed.getArticle_detail());
                break;
            case TAG_RECOMMEND_HEADER:
                RecommendTagHeaderHolder recommendTagHeaderHolder = (RecommendTagHeaderHolder) holder;
                // This header is always rendered with its third argument false.
                recommendTagHeaderHolder.render(followControlListener, tagListOrder,false);
                break;
            case TAG_EVENT_HEADER:
                TagEventHeaderHolder tagEventHeaderHolder = (TagEventHeaderHolder) holder;
                // event_tag can be null after setEventTag(null), and event_flag stays null until
                // setEventFlag is called.
                tagEventHeaderHolder.render(event_tag,event_flag);
                break;
            case EMPTY_PAGE:
                EmptyPageViewHolder emptyPageViewHolder = (EmptyPageViewHolder) holder;
                // The row exists at a fixed position either way; is_show only toggles what it
                // displays.
                if(is_show){
                    emptyPageViewHolder.show();
                }else{
                    emptyPageViewHolder.hide();
                }
                break;
            case COLUMN_QUATERNITY:
                GridCardHolder gridCardHolder = (GridCardHolder) holder;
                // Returns without rendering if the column index lies outside the current
                // recommendation list.
                if (getColumnIndex(position) < 0 || getColumnIndex(position) >= editorRecommendList.size()) return;
                gridCardHolder.renderTagProperties(editorRecommendList.get(getColumnIndex(position)).getArticle_details(),
                        editorRecommendList.get(getColumnIndex(position)).getTitle(),
                        editorRecommendList.get(getColumnIndex(position)).getSubtitle()
                );
                break;
            case COLUMN_TIMELINE:
                LinearCardHolder linearCardHolder = ((LinearCardHolder) holder);
                if (getColumnIndex(position) < 0 || getColumnIndex(position) >= editorRecommendList.size()) return;
                linearCardHolder.renderTagProperties(editorRecommendList.get(getColumnIndex(position)).getArticle_details(),
                        editorRecommendList.get(getColumnIndex(position)).getTitle(),
                        editorRecommendList.get(getColumnIndex(position)).getSubtitle()
                );
                break;
            case HOT_TAGS_LINE:
                HotTagsLineHolder hotTagsLineHolder = (HotTagsLineHolder) holder;
                // With no hot tags the strip is hidden rather than removed, so the position
                // arithmetic stays unchanged.
                if (hotTags != null && hotTags.size() > 0) {
                    hotTagsLineHolder.render(hotTags, event_exits);
                    hotTagsLineHolder.show();
                } else {
                    hotTagsLineHolder.hide();
                }

                break;
        }
    }

    /**
     * Each view type inflates its own layout. UPDATE_TYPE and any unlisted code fall to the
     * default follow-score item.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 根据type 确定加载的view
        switch (viewType) {
            case BANNER_TYPE:
                // Returns the caller's banner holder instead of inflating a new view.
                return bannerHolder;
            case TAG_EVENT_HEADER:
                View tag_event_header = LayoutInflater.from(mContext).inflate(R.layout.components_index_tag_event_header, parent, false);
                return new TagEventHeaderHolder(tag_event_header);
            case TAG_RECOMMEND_HEADER:
                View tag_recommend_header = LayoutInflater.from(mContext).inflate(R.layout.components_index_tag_recommend_header, parent, false);
                return new RecommendTagHeaderHolder(tag_recommend_header);
            case EMPTY_PAGE:
                View root = LayoutInflater.from(mContext).inflate(R.layout.components_empty, parent, false);
                return new EmptyPageViewHolder(root);
            case COLUMN_QUATERNITY:
                return new GridCardHolder(LayoutInflater.from(mContext).inflate(R.layout.components_index_grid_card, parent, false));
            case COLUMN_TIMELINE:
                return new LinearCardHolder(LayoutInflater.from(mContext).inflate(R.layout.components_index_linear_card, parent, false));
            case HOT_TAGS_LINE:
                View hotTagsLine = LayoutInflater.from(mContext).inflate(R.layout.components_hot_tags_line, parent, false);
                return new HotTagsLineHolder(hotTagsLine);
            default:
                View default_view = LayoutInflater.from(mContext).inflate(R.layout.components_item_follow_score, parent, false);
                return new IndexItemHolder(default_view);
        }
    }

    /**
     * Replaces the banner holder and hides its line, as the constructor does; a banner row already
     * created keeps the previous instance.
     */
    public void setBannerHolder(BannerHolder bannerHolder) {
        this.bannerHolder = bannerHolder;
        this.bannerHolder.hideLine();
    }

    /**
     * Must not be null: getExtraCount reads its size without a check.
     */
    public void setEditorRecommendList(List<EditorRecommend> editorRecommendList) {
        this.editorRecommendList = editorRecommendList;
    }

    public void setEmptyPage(boolean is_show) {
        this.is_show = is_show;
    }

    public void setEventFlag(String event_flag){
        this.event_flag = event_flag;
    }

    /**
     * Recomputes event_exits on every call, so the flag always matches the current tag.
     */
    public void setEventTag(Tag event_tag) {
        this.event_tag = event_tag;

        if(this.event_tag != null && this.event_tag.getEvent() != null && this.event_tag.getTag_type() ==2){
            this.event_exits = true;
        }else {
            this.event_exits = false;
        }
    }

    public void setFollowControlListener(FollowControlListener followControlListener){
        this.followControlListener = followControlListener;
    }

    /**
     * Feeds shown after all fixed and column rows; must be non-null because getItemCount reads its
     * size.
     */
    public void setFollowList(List<Feed> flist){
        this.flist = flist;
    }

    public void setHotTags(List<Tag> hotTags){
        this.hotTags = hotTags;
    }

    public void setTagListOrder(String tagListOrder){
        this.tagListOrder = tagListOrder;

    }
}
