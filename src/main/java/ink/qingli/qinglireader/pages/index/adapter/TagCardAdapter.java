/*
 * Lays out a tag's card page in a RecyclerView. Five fixed rows (banner, event header, hot-tags
 * strip, recommend-tags header, empty page) come first, then one row per Feed. Each feed row's
 * view type depends on its horizontal container. A feed with none gets a double card; otherwise
 * the horizontal-scroll flag, then a rec_type of 10, picks among three horizontal card holders.
 * Setters only store values, so the host sets lists and flags and then notifies the adapter for
 * the next bind to read them.
 */
package ink.qingli.qinglireader.pages.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.index.holder.BannerHolder;
import ink.qingli.qinglireader.pages.index.holder.DoubleCardHolder;
import ink.qingli.qinglireader.pages.index.holder.EmptyPageViewHolder;
import ink.qingli.qinglireader.pages.index.holder.HorScrollCardHolder;
import ink.qingli.qinglireader.pages.index.holder.HotTagsLineHolder;
import ink.qingli.qinglireader.pages.index.holder.RecommendTagHeaderHolder;
import ink.qingli.qinglireader.pages.index.holder.horizon.CategoryHorCardHolder;
import ink.qingli.qinglireader.pages.index.holder.horizon.SubTitleHorCardHolder;
import ink.qingli.qinglireader.pages.index.listener.FollowControlListener;
import ink.qingli.qinglireader.pages.story.holder.StoryEventHolder;

import java.util.ArrayList;
import java.util.List;

public class TagCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Public view-type codes; RecyclerView only needs them to be distinct.
     */
    public static final int BANNER_TYPE = 12210;
    public static final int UPDATE_TYPE = 12211;
    public static final int TAG_RECOMMEND_HEADER = 12212;
    public static final int TAG_EVENT_HEADER = 12213;

    public static final int EMPTY_PAGE = 12214;
    public static final int HOT_TAGS_LINE = 12215;
    /**
     * Three horizontal card kinds: a subtitle card, a category card for rec_type 10, and the
     * scrolling card used while isHorScroll is set.
     */
    public static final int HORZION_TYPE = 12216;
    public static final int HORZION_TAG_TYPE = 12217;
    public static final int HORZION_TYPE_OLD = 12218;

    private String tag_id,tag_name;
    private Context mContext;
    private BannerHolder bannerHolder;
    /**
     * Starts as an empty Tag so the event header can bind before setEventTag is called.
     */
    private Tag event_tag = new Tag();
    private List<Feed> flist = new ArrayList<>();
    private List<Tag> hotTags = new ArrayList<>();

    private String event_flag;
    private String tagListOrder;
    private FollowControlListener followControlListener;

    private boolean is_show;
    /**
     * When true, every feed with a horizontal container uses the scrolling card whatever its
     * rec_type.
     */
    private boolean isHorScroll;
    /**
     * Passed to the recommend header's render call; false unless setHide_header changes it.
     */
    private boolean hide_header;

    /**
     * True only for a non-null event tag that has an event and tag type 2; handed to the hot-tags
     * strip.
     */
    private boolean event_exits = false;

    /**
     * The banner holder comes from the caller and is returned directly for the banner row.
     */
    public TagCardAdapter(Context context, BannerHolder bannerHolder, String tag_id, String tag_name) {
        this.mContext = context;
        this.bannerHolder = bannerHolder;
        this.tag_id = tag_id;
        this.tag_name = tag_name;
    }

    @Override
    public int getItemCount() {
        // Five fixed rows plus one per feed; flist must be non-null because its size is read here.
        int extraCount = getOtherCount();
        return extraCount + flist.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The five fixed rows hold positions 0 to 4 whatever the data, so feed 0 sits at position
        // 5.
        if (position == 0) return BANNER_TYPE;
        if (position == 1) return TAG_EVENT_HEADER;
        if (position == 2) return HOT_TAGS_LINE;
        if (position == 3) return TAG_RECOMMEND_HEADER;
        if (position == 4) return EMPTY_PAGE;
        // For example, position 7 gives feed index 2.
        int index = position - getOtherCount();
        // Positions at or beyond the end of the feed list fall back to the double card instead of
        // indexing out of range.
        if (flist.size() <= index) return UPDATE_TYPE;
        if (flist.get(index).getHorzionContainers() == null){
            return UPDATE_TYPE;
        }else if (isHorScroll){
            return HORZION_TYPE_OLD;
        }else if (flist.get(index).getHorzionContainers().getRec_type() == 10){
            return HORZION_TAG_TYPE;
        }else{
            return HORZION_TYPE;
        }
    }

    /**
     * Fixed rows before the first feed. getItemViewType and onBindViewHolder both subtract this
     * value, while the fixed positions 0 to 4 are hard-coded above, so the two must change
     * together.
     */
    public int getOtherCount() {
        return 5;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Negative for the fixed rows; only the feed cases use it.
        int index = position - getOtherCount();
        if(flist ==null){
            return;
        }
        switch (getItemViewType(position)) {
            case UPDATE_TYPE:
                if ((index < 0 || index > flist.size())) return;
                DoubleCardHolder updateHolder = (DoubleCardHolder) holder;
                // The double card receives the feed, the "tag" string and this adapter's tag name
                // and id.
                updateHolder.render(flist.get(index),"tag",tag_name,tag_id);
                break;
            case HORZION_TAG_TYPE:
                if ((index < 0 || index > flist.size()))  return;
                CategoryHorCardHolder categoryHorCardHolder = (CategoryHorCardHolder) holder;
                // The category card receives the container and the tag id only.
                categoryHorCardHolder.render(flist.get(index).getHorzionContainers(),tag_id);
                break;
            case HORZION_TYPE:
                if ((index < 0 || index > flist.size())) return;
                SubTitleHorCardHolder subTitleHorCardHolder = (SubTitleHorCardHolder) holder;
                subTitleHorCardHolder.render(flist.get(index).getHorzionContainers(),tag_id);
                break;
            case HORZION_TYPE_OLD:
                // 横幅滑动卡片
                if ((index < 0 || index > flist.size())) return;
                HorScrollCardHolder horScrollCardHolder = (HorScrollCardHolder) holder;
                // The scrolling card receives the tag name as well as the id.
                horScrollCardHolder.render(flist.get(index).getHorzionContainers(),tag_name,tag_id);
                break;
            case TAG_RECOMMEND_HEADER:
                RecommendTagHeaderHolder recommendTagHeaderHolder = (RecommendTagHeaderHolder) holder;
                // hide_header comes from setHide_header and defaults to false.
                recommendTagHeaderHolder.render(followControlListener, tagListOrder,hide_header);
                break;
            case TAG_EVENT_HEADER:
                StoryEventHolder storyEventHolder = (StoryEventHolder) holder;
                storyEventHolder.render(event_tag,event_flag);
                break;
            case EMPTY_PAGE:
                EmptyPageViewHolder emptyPageViewHolder = (EmptyPageViewHolder) holder;
                // The messages are set on every bind before show or hide, so a recycled holder
                // always carries this page's text.
                emptyPageViewHolder.setEmptyMessage(mContext.getString(R.string.this_empty));
                emptyPageViewHolder.setWarnMessage(mContext.getString(R.string.has_no_post));
                if(is_show){
                    emptyPageViewHolder.show();
                }else{
                    emptyPageViewHolder.hide();
                }
                break;
            case HOT_TAGS_LINE:
                HotTagsLineHolder hotTagsLineHolder = (HotTagsLineHolder) holder;
                // With no hot tags the strip keeps its position but is hidden.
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
     * Each view type inflates its own layout; UPDATE_TYPE falls to the default double card.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // 根据type 确定加载的view
        switch (viewType) {
            case BANNER_TYPE:
                // Reuses the caller's banner holder rather than inflating a new view.
                return bannerHolder;
            case TAG_EVENT_HEADER:
                return new StoryEventHolder(LayoutInflater.from(mContext).inflate(R.layout.components_index_tag_event_header_type_card, parent, false));
            case TAG_RECOMMEND_HEADER:
                return new RecommendTagHeaderHolder(LayoutInflater.from(mContext).inflate(R.layout.components_index_tag_recommend_header, parent, false));
            case EMPTY_PAGE:
                return new EmptyPageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.components_empty, parent, false));
            case HOT_TAGS_LINE:
                return new HotTagsLineHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.components_hot_tags_line, parent, false));
            case HORZION_TYPE:
                return new SubTitleHorCardHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.components_horzion_subtitle_card_holder, parent, false));
            case HORZION_TAG_TYPE:
                return new CategoryHorCardHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.components_horzion_category_card_holder, parent, false)
                );
            case HORZION_TYPE_OLD:
                return new HorScrollCardHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.components_horzion_card_holder, parent, false));
            default:
                return new DoubleCardHolder(
                        LayoutInflater.from(mContext).inflate(R.layout.components_index_tag_double_card_item, parent, false)
                );
        }
    }

    public void setEmptyPage(boolean is_show) {
        this.is_show = is_show;
    }

    public void setEventFlag(String event_flag){
        this.event_flag = event_flag;
    }

    /**
     * Recomputes event_exits on every call to match the new tag.
     */
    public void setEventTag(Tag event_tag) {
        this.event_tag = event_tag;

        if(this.event_tag != null && this.event_tag.getEvent() != null && this.event_tag.getTag_type() ==2){
            this.event_exits = true;
        }else {
            this.event_exits = false;
        }
    }

    /**
     * Must not be null: getItemCount reads its size directly.
     */
    public void setFlist(List<Feed> flist) {
        this.flist = flist;
    }

    public void setFollowControlListener(FollowControlListener followControlListener){
        this.followControlListener = followControlListener;
    }

    public void setHide_header(boolean hide_header) {
        this.hide_header = hide_header;
    }

    /**
     * Takes effect for rows whose type is looked up after the adapter is next notified.
     */
    public void setHorScroll(boolean horScroll) {
        isHorScroll = horScroll;
    }

    public void setHotTags(List<Tag> hotTags){
        this.hotTags = hotTags;
    }

    public void setTagListOrder(String tagListOrder){
        this.tagListOrder = tagListOrder;

    }
}
