/*
 * Lists a chapter's playback items followed by one end-of-chapter row in the last position. Each
 * item binds through ComicItemHolder. A single-entry scene item is hidden when the next item has
 * the same background URL, and the visibility flag stored on the item decides which earlier item
 * later rows treat as their predecessor. The end row uses the article detail, chapter id, hot
 * danmaku and click listener from the setters, reading them only when it binds; any that were
 * never set are passed as null.
 */
package ink.qingli.qinglireader.pages.comic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.nativeplay.playback.PlayBackMultiItem;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.pages.comic.holder.ComicBottomHolder;
import ink.qingli.qinglireader.pages.comic.holder.ComicItemHolder;
import ink.qingli.qinglireader.pages.comic.listener.ComicDanmakuControlListener;

import java.util.List;
import java.util.Map;

public class ComicItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int ITEM = 65235;
    private static final int BOTTOM = 65234;

    private List<PlayBackMultiItem> playlist;
    private Context mContext;
    private LayoutInflater inflater;

    private ComicDanmakuControlListener comicDanmakuControlListener;

    private Map<String, DanmakuPool> map;

    private ArticleDetail articleDetail;
    private String chapter_id;
    private View.OnClickListener onClickListener;

    private List<Danmaku> hotDanmaku;

    public ComicItemAdapter(List<PlayBackMultiItem> playbackMulti, Context context,
                            ComicDanmakuControlListener comicDanmakuControlListener) {
        playlist = playbackMulti;
        this.mContext = context;
        inflater = LayoutInflater.from(mContext);
        this.comicDanmakuControlListener = comicDanmakuControlListener;
    }

    @Override
    public int getItemCount() {
        // One extra row for the chapter end, so an empty playlist still shows that row at position
        // 0.
        return playlist.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 items, positions 0 to 4 are ITEM and position 5 is BOTTOM.
        return position == playlist.size() ? BOTTOM : ITEM;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == BOTTOM) {
            return new ComicBottomHolder(inflater.inflate(R.layout.components_comic_chapter_end, parent, false));
        } else {
            return new ComicItemHolder(inflater.inflate(R.layout.components_comic_item, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case ITEM:
                ComicItemHolder comicItemHolder = (ComicItemHolder) holder;
                PlayBackMultiItem item = playlist.get(position);
                PlayBackMultiItem nextItem = (position + 1 < playlist.size()) ? playlist.get(position + 1) : null;
                // An item is hidden only if it has exactly one entry of type "sence" and a next
                // item exists with an equal background URL; two null URLs count as equal. The last
                // item is never hidden.
                if (item.getContents().size() == 1 && TextUtils.equals(((ContentBack) item.getContents().get(0)).getContent_type(),
                        "sence") && nextItem != null && TextUtils.equals(nextItem.getImagesLayout().getBackgroundUrl(),
                        item.getImagesLayout().getBackgroundUrl())) {
                    comicItemHolder.hide();
                    // Records the decision on the item so later rows skip it when looking back for
                    // a predecessor.
                    item.setVisiable(false);
                } else {
                    comicItemHolder.show();
                    item.setVisiable(true);
                }
                // Walks back to the nearest item marked visible; if item 3 is hidden, item 4 looks
                // back to item 2. The flags come from earlier binds, or from whatever an item held
                // before it was ever bound.
                PlayBackMultiItem preItem = null;
                for (int i = position - 1; i >= 0; i--) {
                    if (playlist.get(i).isVisiable()) {
                        preItem = playlist.get(i);
                        break;
                    }
                }
                // With no visible predecessor, the split direction defaults to 1 and the row is
                // treated as first. The last-row flag compares against the last playlist item, not
                // the end row.
                comicItemHolder.render(item, preItem == null ? 1 : preItem.getSplitDir(), position == 0 || preItem== null,
                        position == playlist.size() - 1, map, position, comicDanmakuControlListener);
                break;
            case BOTTOM:
                ((ComicBottomHolder) holder).render(articleDetail, chapter_id, hotDanmaku, onClickListener);
                break;
            default:
                break;
        }
    }

    public void setArticleDetail(ArticleDetail articleDetail) {
        this.articleDetail = articleDetail;
    }

    /**
     * Stored by reference and passed straight to each item holder's render; it stays null until
     * set.
     */
    public void setMap(Map<String, DanmakuPool> map) {
        this.map = map;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public void setHotDanmaku(List<Danmaku> hotDanmaku) {
        this.hotDanmaku = hotDanmaku;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
