/*
 * Builds an article detail page as six fixed RecyclerView rows: description, chapter button,
 * author picks, guessed picks, tag picks and a bottom spacer. Setters only store the article, the
 * lists, the tag name and the click listener, and onBindViewHolder reads them when each row is
 * bound. Rows therefore appear before any data arrives, and they show new data only after the
 * caller rebinds. Each view type maps to its own holder class in onCreateViewHolder, except the
 * two pick rows, which share TagRecommendHolder and its card layout.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.holder.BottomHolder;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.AuthorRecommendHolder;
import ink.qingli.qinglireader.pages.detail.holder.ChapterBtnHolder;
import ink.qingli.qinglireader.pages.detail.holder.DescriptionHolder;
import ink.qingli.qinglireader.pages.detail.holder.TagRecommendHolder;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;

public class RecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    private Context mContext;
    private ArticleDetail articleDetail;
    private List<AuthorRecommend> authorList;
    private List<Feed> recommendList;
    private List<Feed> tagList;
    private View.OnClickListener onClickListener;
    private String tagName;


    /**
     * Row type ids that all three adapter methods switch on; they only need to be distinct.
     */
    private static final int DESCRPTION = 1000;
    private static final int CHAPTER = 1001;
    private static final int AUTHOR_RECOMMEND = 1002;
    private static final int OTHER_RECOMMEND = 1003;
    private static final int BLANK = 1004;
    private static final int GUESS_RECOMMEND = 1005;

    public RecommendAdapter(Context context) {
        this.mContext = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        // Fixed at six to match positions 0 to 5 in getItemViewType.
        return 6;
    }

    @Override
    public int getItemViewType(int position) {
        // The ids do not follow row order: the guessed picks sit at position 3 and the tag picks
        // at 4. Position 0, and anything outside 1 to 5, falls to the description.
        switch (position) {
            case 1: return CHAPTER;
            case 2: return AUTHOR_RECOMMEND;
            case 3: return GUESS_RECOMMEND;
            case 4: return OTHER_RECOMMEND;
            case 5: return BLANK;
            default: return DESCRPTION;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            // The chapter button gets the article and the single listener from setOnClickListener.
            case CHAPTER:
                ((ChapterBtnHolder) holder).render(this.articleDetail, this.onClickListener);
                break;
            case AUTHOR_RECOMMEND:
                ((AuthorRecommendHolder) holder).render(this.authorList);
                break;
            case OTHER_RECOMMEND:
                ((TagRecommendHolder) holder).render(this.tagList, this.tagName, "detail_tag_recommend");
                break;
            // The bottom row gets a new PageIndicator and 60 dp converted to pixels for this
            // context.
            case BLANK:
                ((BottomHolder) holder).setEnd(new PageIndicator(), UIUtils.dip2px(60, mContext));
                break;
            case GUESS_RECOMMEND:
                ((TagRecommendHolder) holder).render(this.recommendList, "", "detail_guess");
                break;
            default:
                // Unlike the other rows, the description reads a field of the article, so it skips
                // rendering until an article has been set.
                if (this.articleDetail != null) {
                    ((DescriptionHolder) holder).render(this.articleDetail.getIntro());
                }
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case CHAPTER:
                return new ChapterBtnHolder(inflater.inflate(R.layout.components_detail_chapter_btn, parent, false));
            case AUTHOR_RECOMMEND:
                return new AuthorRecommendHolder(inflater.inflate(R.layout.components_detail_recommend_card_holder, parent, false));
            case OTHER_RECOMMEND:
            case GUESS_RECOMMEND:
                return new TagRecommendHolder(inflater.inflate(R.layout.components_detail_recommend_card_holder, parent, false));
            case BLANK:
                // This row inflates through a new LayoutInflater for mContext, and it uses the
                // adapter bottom layout rather than the empty item layout.
                return new BottomHolder(LayoutInflater.from(mContext).inflate(R.layout.components_adapter_bottom, parent, false));
            default:
                return new DescriptionHolder(inflater.inflate(R.layout.components_comment_des, parent, false));
        }
    }

    public void setArticleDetail(ArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
    }

    public void setAuthorList(List<AuthorRecommend> authorList) {
        this.authorList = authorList;
    }

    /**
     * This one listener goes only to the chapter button row.
     */
    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setRecommendList(List<Feed> recommendList) {
        this.recommendList = recommendList;
    }

    /**
     * Stores the tag list and its display name in one call, so the row at position 4 never pairs a
     * new list with an old name.
     */
    public void setTagList(List<Feed> tagList, String name) {
        this.tagList = tagList;
        this.tagName = name;
    }
}
