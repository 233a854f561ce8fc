/*
 * Shows an article's chapters in a RecyclerView where every row is a ChapterManagerHolder inflated
 * from a single layout. The holders receive the stream-update listener, the sort listener and the
 * ItemTouchHelper when they are created. The sort flag and the ArticleDetail are passed in again
 * on each bind. setItemTouchHelper must therefore be called before rows are created. None of the
 * setters notify the adapter, so the caller has to trigger a rebind.
 */
package ink.qingli.qinglireader.pages.manager.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Chapter;
import ink.qingli.qinglireader.pages.manager.holder.ChapterManagerHolder;
import ink.qingli.qinglireader.pages.manager.listener.SortListener;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;

import java.util.List;

public class ChapterManagerListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, so the caller's later edits to the list show up here once the adapter is
     * notified.
     */
    private List<Chapter> clist;
    private LayoutInflater inflater;
    private Context mContext;
    private StreamUpdateListener<Chapter> streamUpdateListener;
    private ArticleDetail articleDetail;
    private ItemTouchHelper itemTouchHelper;
    private boolean canSort;
    private SortListener sortListener;

    public ChapterManagerListAdapter(Context c, List<Chapter> l, StreamUpdateListener<Chapter> streamUpdateListener, SortListener sortListener) {
        clist = l;
        mContext = c;
        inflater = LayoutInflater.from(c);
        this.streamUpdateListener = streamUpdateListener;
        this.sortListener = sortListener;
    }

    @Override
    public int getItemCount() {
        return clist.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        ChapterManagerHolder chapterManagerHolder = (ChapterManagerHolder) holder;
        // The flag is applied on every bind because holders are recycled and could otherwise keep
        // the mode they were last bound with.
        chapterManagerHolder.setCanSort(canSort);
        Chapter chapter = clist.get(position);
        // articleDetail is null until setArticleDetail is called, and the holder gets whatever
        // value is current.
        chapterManagerHolder.render(chapter, articleDetail, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.components_chapter_manager_item, parent, false);
        // The switch has only a default branch, so every viewType produces the same holder.
        switch (viewType) {
            default:
                // The ItemTouchHelper is captured at creation, so a holder created before
                // setItemTouchHelper keeps null even after the helper is set later.
                return new ChapterManagerHolder(view, streamUpdateListener, sortListener, itemTouchHelper);
        }
    }

    public ArticleDetail getArticleDetail() {
        return articleDetail;
    }

    public void setArticleDetail(ArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
    }

    /**
     * The new flag reaches only rows bound after this call, so visible rows change only after a
     * notify.
     */
    public void setCanSort(boolean canSort) {
        this.canSort = canSort;
    }

    public void setItemTouchHelper(ItemTouchHelper itemTouchHelper) {
        this.itemTouchHelper = itemTouchHelper;
    }
}
