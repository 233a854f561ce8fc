/*
 * Lists an article's chapters, one ChapterHolder per clist entry inflated from the chapter item
 * layout. The article detail, user id, not-logged-in chapter id and click listener come in through
 * setters and are handed unchanged to every holder at bind time. They should be set before the
 * list is shown, because the setters do not notify the adapter and rows already bound keep their
 * old values until rebound.
 */
package ink.qingli.qinglireader.pages.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.pages.detail.holder.ChapterHolder;
import ink.qingli.qinglireader.pages.play.listener.OnChapterClick;

import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<Chapter> clist;

    private OnChapterClick onChapterClick;

    private LayoutInflater inflater;
    private ArticleDetail articleDetail;

    private String notLoginChapterId;
    private String uid;

    /**
     * The inflater is built once from the context and reused for every row; clist is kept by
     * reference, so the caller's later changes to it show once the adapter is notified.
     */
    public ChapterListAdapter(Context mContext, List<Chapter> clist) {
        this.clist = clist;
        this.mContext = mContext;
        this.inflater = LayoutInflater.from(mContext);
    }

    public ArticleDetail getArticleDetail() {
        return articleDetail;
    }

    @Override
    public int getItemCount() {
        return clist.size();
    }

    public OnChapterClick getOnChapterClick() {
        return onChapterClick;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ChapterHolder itemsHolder1 = (ChapterHolder) holder;
        Chapter data = clist.get(position);

        // Any of these is still null if its setter was never called, and it is passed on as it is.
        itemsHolder1.render(data, articleDetail, uid, onChapterClick, notLoginChapterId);

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ChapterHolder(inflater.inflate(R.layout.components_chapter_item, parent, false));
    }

    public void setArticleDetail(ArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
    }

    public void setNotLoginChapterId(String notLoginChapterId) {
        this.notLoginChapterId = notLoginChapterId;
    }

    public void setOnChapterClick(OnChapterClick onChapterClick) {
        this.onChapterClick = onChapterClick;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
