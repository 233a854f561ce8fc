/*
 * Binds the content entries of one comic item into a RecyclerView and picks one of nine row
 * layouts for each entry. The type comes first from content_type (narrator, sence, extra) and then
 * from perspective. "third" gives the default speak or think row, and anything else gives a "mine"
 * row, split into a normal or over variant by a text-width check. onBindViewHolder recomputes the
 * type and casts the holder, so getItemViewType, onCreateViewHolder and onBindViewHolder must stay
 * in step. Every row except sence also renders danmaku from the shared pool map, the parent index
 * and the control listener.
 */
package ink.qingli.qinglireader.pages.comic.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.nativeplay.playback.ContentBack;
import ink.qingli.nativeplay.playback.ImagesLayout;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.pages.comic.holder.ComicContentExtraItemHolder;
import ink.qingli.qinglireader.pages.comic.holder.ComicContentItemHolder;
import ink.qingli.qinglireader.pages.comic.holder.ComicContentMineItemHolder;
import ink.qingli.qinglireader.pages.comic.holder.ComicContentMineItemOverHolder;
import ink.qingli.qinglireader.pages.comic.holder.ComicContentMineThinkItemHolder;
import ink.qingli.qinglireader.pages.comic.holder.ComicContentMineThinkOverItemHolder;
import ink.qingli.qinglireader.pages.comic.holder.ComicContentNarrationItemHolder;
import ink.qingli.qinglireader.pages.comic.holder.ComicContentThinkItemHolder;
import ink.qingli.qinglireader.pages.comic.holder.ComicSenceItemHolder;
import ink.qingli.qinglireader.pages.comic.listener.ComicDanmakuControlListener;
import ink.qingli.qinglireader.pages.comic.utils.WidthUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;
import java.util.Map;

public class ComicContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These values only need to be distinct, since they are matched against each other in
     * onCreateViewHolder and onBindViewHolder.
     */
    private static final int NARRATION = 45234;
    private static final int CONTENT_DEFAULT = 45235;
    private static final int CONTENT_DEFAULT_THINK = 45236;
    private static final int CONTENT_MINE_THINK = 452376;
    private static final int CONTENT_MINE = 452378;
    private static final int CONTENT_MINE_OVER = 452379;
    private static final int EXTRA = 452380;
    private static final int SENCE = 452381;
    private static final int CONTENT_MINE_THINK_OVER = 452384;

    /**
     * Stored by reference and read on every count, type and bind call.
     */
    private List<ContentBack> contentBacks;
    private Context mContext;
    private LayoutInflater inflater;

    /**
     * Danmaku pools keyed by string, passed unchanged to each holder's renderDanmaku.
     */
    private Map<String, DanmakuPool> map;

    /**
     * Passed unchanged into every renderDanmaku call.
     */
    private int parentIndex;

    private ComicDanmakuControlListener comicDanmakuControlListener;

    /**
     * Given only to the four mine row holders' render calls.
     */
    private ImagesLayout imagesLayout;


    public ComicContentAdapter(List<ContentBack> contentBacks, ImagesLayout imagesLayout, Context context,
                               int parentIndex,
                               Map<String, DanmakuPool> map,
                               ComicDanmakuControlListener comicDanmakuControlListener) {
        this.contentBacks = contentBacks;
        this.mContext = context;
        this.parentIndex = parentIndex;
        this.comicDanmakuControlListener = comicDanmakuControlListener;
        this.imagesLayout = imagesLayout;
        inflater = LayoutInflater.from(mContext);
        this.map = map;
    }

    @Override
    public int getItemCount() {
        return contentBacks.size();
    }

    /**
     * Checks run in order: a narrator, sence or extra content_type wins over perspective and
     * behavior. A behavior other than "speak", null included, counts as think, and a perspective
     * other than "third", null included, counts as mine. Because TextUtils.equals treats two nulls
     * as equal only to each other, a null content_type matches none of the three strings.
     */
    @Override
    public int getItemViewType(int position) {
        ContentBack contentBack = contentBacks.get(position);
        if (TextUtils.equals(contentBack.getContent_type(), "narrator")) {
            return NARRATION;
        }
        if (TextUtils.equals(contentBack.getContent_type(), "sence")) {
            return SENCE;
        }
        if (TextUtils.equals(contentBack.getContent_type(), "extra")) {
            return EXTRA;
        }

        if (TextUtils.equals(contentBack.getPerspective(), "third")) {
            if (TextUtils.equals(contentBack.getBehavior(), "speak")) {
                return CONTENT_DEFAULT;
            } else {
                return CONTENT_DEFAULT_THINK;
            }
        } else {
            if (TextUtils.equals(contentBack.getBehavior(), "speak")) {
                // Mine speech is measured with 146dp and 24dp converted to pixels, and
                // WidthUtils.isOverMine with the entry's text decides between the over layout and
                // the normal one.
                if (WidthUtils.isOverMine(mContext, UIUtils.dip2px(146, mContext),
                        UIUtils.dip2px(24, mContext),
                        contentBacks.get(position).getContent())) {
                    return CONTENT_MINE_OVER;
                } else {
                    return CONTENT_MINE;
                }
            } else {
                // The think variant runs the same check with 48dp in place of 24dp.
                if (WidthUtils.isOverMine(mContext, UIUtils.dip2px(146, mContext),
                        UIUtils.dip2px(48, mContext),contentBacks.get(position).getContent())) {
                    return CONTENT_MINE_THINK_OVER;
                } else {
                    return CONTENT_MINE_THINK;
                }
            }
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // CONTENT_DEFAULT has no case of its own and falls to default, which builds
        // ComicContentItemHolder; any unknown type gets that holder too.
        switch (viewType) {
            case CONTENT_MINE:
                return new ComicContentMineItemHolder(inflater.inflate(R.layout.components_comic_content_mine_item, parent, false));
            case CONTENT_MINE_OVER:
                return new ComicContentMineItemOverHolder(inflater.inflate(R.layout.components_comic_content_mine_over_item, parent, false));
            case CONTENT_MINE_THINK:
                return new ComicContentMineThinkItemHolder(inflater.inflate(R.layout.components_comic_content_mine_think_item, parent, false));
            case CONTENT_MINE_THINK_OVER:
                return new ComicContentMineThinkOverItemHolder(inflater.inflate(R.layout.components_comic_content_mine_think_over_item, parent, false));
            case CONTENT_DEFAULT_THINK:
                return new ComicContentThinkItemHolder(inflater.inflate(R.layout.components_comic_content_think_item, parent, false));
            case NARRATION:
                return new ComicContentNarrationItemHolder(inflater.inflate(R.layout.components_comic_content_narration_item, parent, false));
            case EXTRA:
                return new ComicContentExtraItemHolder(inflater.inflate(R.layout.components_comic_content_extra_item, parent, false));
            case SENCE:
                return new ComicSenceItemHolder(inflater.inflate(R.layout.components_comic_sence_item, parent, false));
            default:
                return new ComicContentItemHolder(inflater.inflate(R.layout.components_comic_content_item, parent, false));
        }
    }

    /**
     * The type is computed again here, running the width check a second time, and it must match
     * the holder created for it or the cast throws. For every row but sence, danmaku is rendered
     * before the content.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // A one-entry list makes position 0 both top and bottom.
        boolean isBottom = (position == contentBacks.size() - 1);
        boolean isTop = (position == 0);
        switch (getItemViewType(position)) {
            case CONTENT_DEFAULT:
                ComicContentItemHolder contentItemHolder = (ComicContentItemHolder) holder;
                contentItemHolder.renderDanmaku(contentBacks.get(position), map, parentIndex
                        , comicDanmakuControlListener);
                // Third-person rows take only isBottom, while mine rows also get the entry count,
                // imagesLayout and isTop.
                contentItemHolder.render(contentBacks.get(position), isBottom);
                break;
            case CONTENT_MINE:
                ComicContentMineItemHolder contentMineHolder = (ComicContentMineItemHolder) holder;
                contentMineHolder.renderDanmaku(contentBacks.get(position), map, parentIndex
                        , comicDanmakuControlListener);
                contentMineHolder.render(contentBacks.get(position), contentBacks.size(), imagesLayout, isBottom, isTop);
                break;
            case CONTENT_MINE_OVER:
                ComicContentMineItemOverHolder contentMineItemOverHolder = (ComicContentMineItemOverHolder) holder;
                contentMineItemOverHolder.renderDanmaku(contentBacks.get(position), map, parentIndex
                        , comicDanmakuControlListener);
                contentMineItemOverHolder.render(contentBacks.get(position), contentBacks.size(), imagesLayout, isBottom,
                        isTop);
                break;
            case CONTENT_MINE_THINK:
                ComicContentMineThinkItemHolder contentMineThinkHolder = (ComicContentMineThinkItemHolder) holder;
                contentMineThinkHolder.renderDanmaku(contentBacks.get(position), map, parentIndex
                        , comicDanmakuControlListener);
                contentMineThinkHolder.render(contentBacks.get(position), contentBacks.size(), imagesLayout, isBottom, isTop);
                break;
            case CONTENT_MINE_THINK_OVER:
                ComicContentMineThinkOverItemHolder contentMineThinkOverHolder = (ComicContentMineThinkOverItemHolder) holder;
                contentMineThinkOverHolder.renderDanmaku(contentBacks.get(position), map, parentIndex,
                        comicDanmakuControlListener);
                contentMineThinkOverHolder.render(contentBacks.get(position), contentBacks.size(), imagesLayout, isBottom,
                        isTop);
                break;
            case CONTENT_DEFAULT_THINK:
                ComicContentThinkItemHolder contentThinkItemHolder = (ComicContentThinkItemHolder) holder;
                contentThinkItemHolder.renderDanmaku(contentBacks.get(position), map, parentIndex
                        , comicDanmakuControlListener);
                contentThinkItemHolder.render(contentBacks.get(position), isBottom);
                break;
            case NARRATION:
                ComicContentNarrationItemHolder contentNarrationItemHolder = (ComicContentNarrationItemHolder) holder;
                contentNarrationItemHolder.renderDanmaku(contentBacks.get(position), map, parentIndex
                        , comicDanmakuControlListener);
                contentNarrationItemHolder.render(contentBacks.get(position), isBottom, isTop);
                break;
            case EXTRA:
                ComicContentExtraItemHolder contentExtraItemHolder = (ComicContentExtraItemHolder) holder;
                contentExtraItemHolder.renderDanmaku(contentBacks.get(position), map, parentIndex
                        , comicDanmakuControlListener);
                contentExtraItemHolder.render(contentBacks.get(position), isBottom, isTop);
                break;
            case SENCE:
                ((ComicSenceItemHolder) holder).render(isBottom, isTop);
                break;
        }
    }
}
