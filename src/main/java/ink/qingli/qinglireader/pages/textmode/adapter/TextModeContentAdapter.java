/*
 * Binds one group's list of ContentBack lines to row views, picking a layout per line from its
 * content type, perspective and behavior. For the reader's own lines it also checks whether the
 * text overflows a measured width. getItemViewType decides the row kind, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder recomputes the kind and casts the holder to
 * the same class before rendering. Each text row also gets the shared danmaku map, the parent
 * index and the control listener, so its holder can show comments.
 */
package ink.qingli.qinglireader.pages.textmode.adapter;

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
import ink.qingli.qinglireader.pages.textmode.holder.TextModeContentExtraItemHolder;
import ink.qingli.qinglireader.pages.textmode.holder.TextModeContentItemHolder;
import ink.qingli.qinglireader.pages.textmode.holder.TextModeContentMineItemHolder;
import ink.qingli.qinglireader.pages.textmode.holder.TextModeContentMineItemOverHolder;
import ink.qingli.qinglireader.pages.textmode.holder.TextModeContentMineThinkItemHolder;
import ink.qingli.qinglireader.pages.textmode.holder.TextModeContentMineThinkOverItemHolder;
import ink.qingli.qinglireader.pages.textmode.holder.TextModeContentNarrationItemHolder;
import ink.qingli.qinglireader.pages.textmode.holder.TextModeContentThinkItemHolder;
import ink.qingli.qinglireader.pages.textmode.holder.TextModeSenceItemHolder;
import ink.qingli.qinglireader.pages.textmode.listener.TextModeDanmakuControlListener;
import ink.qingli.qinglireader.pages.textmode.utils.WidthUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.List;
import java.util.Map;

public class TextModeContentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Rows in display order; each position indexes straight into this list, and its size drives
     * isLast and getItemCount.
     */
    private List<ContentBack> contentBacks;

    /**
     * View type ids. Each one must stay distinct and must map to the same holder class in
     * onCreateViewHolder and onBindViewHolder, or the cast during binding fails.
     */
    private static final int CONTENT_DEFAULT = 45235;

    private static final int CONTENT_DEFAULT_THINK = 45236;
    private static final int NARRATION = 45234;

    private static final int CONTENT_MINE_THINK = 452376;

    private static final int CONTENT_MINE = 452378;
    private static final int CONTENT_MINE_OVER = 452379;
    private static final int CONTENT_MINE_THINK_OVER = 452384;
    private static final int EXTRA = 452380;
    private static final int SENCE = 452381;
    /**
     * Danmaku pools keyed by string; the adapter passes them unchanged to every text row holder
     * without checking them.
     */
    private Map<String, DanmakuPool> map;
    
    private Context mContext;
    private LayoutInflater inflater;
    /**
     * Layout handed only to the holders for the reader's own lines.
     */
    private ImagesLayout imagesLayout;
    
    /**
     * Index forwarded unchanged to each holder's renderDanmaku.
     */
    private int parentIndex;

    private TextModeDanmakuControlListener textModeDanmakuControlListener;

    public TextModeContentAdapter(List<ContentBack> items, ImagesLayout imagesLayout, Context context, int parentIndex, Map<String, DanmakuPool> map, TextModeDanmakuControlListener textModeDanmakuControlListener){
        this.contentBacks = items;
        this.mContext = context;
        this.parentIndex = parentIndex;
        this.textModeDanmakuControlListener = textModeDanmakuControlListener;
        this.imagesLayout = imagesLayout;
        // The inflater comes from the given context and is reused for every created row.
        inflater = LayoutInflater.from(context);
        this.map = map;
    }

    /**
     * The content_type checks run first, so a narrator, sence or extra line gets its own row
     * whatever its perspective or behavior. Only the perspective third yields the default rows;
     * any other perspective, including null, is treated as the reader's own line. For those lines,
     * behavior speak picks the speak rows and any other behavior picks the think rows.
     */
    @Override
    public int getItemViewType(int position) {
        ContentBack contentBack = contentBacks.get(position);
        if (TextUtils.equals(contentBack.getContent_type(), "narrator")) {
            return NARRATION;
        } else if (TextUtils.equals(contentBack.getContent_type(), "sence")) {
            return SENCE;
        } else if(TextUtils.equals(contentBack.getContent_type(), "extra")){
            return EXTRA;
        } else if(TextUtils.equals(contentBack.getPerspective(), "third")) {
            if(TextUtils.equals(contentBack.getBehavior(), "speak")){
                return CONTENT_DEFAULT;
            } else {
                return CONTENT_DEFAULT_THINK;
            }
        } else {
            if(TextUtils.equals(contentBack.getBehavior(), "speak")) {
                // When WidthUtils.isOverMine reports an overflow for these measurements, the over
                // variant is used; think lines are measured with 48 dp instead of 24 dp.
                if(WidthUtils.isOverMine(mContext, UIUtils.dip2px(146, mContext), UIUtils.dip2px(24, mContext),  contentBacks.get(position).getContent())){
                    return CONTENT_MINE_OVER;
                }
                return CONTENT_MINE;
            } else {
                // 我
                if(WidthUtils.isOverMine(mContext, UIUtils.dip2px(146, mContext), UIUtils.dip2px(48, mContext),  contentBacks.get(position).getContent())){
                    return CONTENT_MINE_THINK_OVER;
                }
                return CONTENT_MINE_THINK;
            }
        }
    }


    /**
     * On a one-row list, isFirst and isLast both hold. The view type is computed again here, so
     * the reader's own lines are measured on every bind, and the result must match the type the
     * holder was created for.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        boolean isLast = false;
        boolean isFirst = false;
        if(position == contentBacks.size() - 1){
            isLast = true;
        }
        if(position == 0){
            isFirst = true;
        }
        switch (getItemViewType(position)){
            case CONTENT_DEFAULT:
                TextModeContentItemHolder textModeDialogItemHolder = (TextModeContentItemHolder) holder;
                textModeDialogItemHolder.renderDanmaku(contentBacks.get(position), map, parentIndex, textModeDanmakuControlListener);
                textModeDialogItemHolder.render(contentBacks.get(position), isLast);
                break;
            case NARRATION:
                TextModeContentNarrationItemHolder textModeContentNarrationItemHolder = (TextModeContentNarrationItemHolder) holder;
                textModeContentNarrationItemHolder.renderDanmaku(contentBacks.get(position), map, parentIndex, textModeDanmakuControlListener);
                textModeContentNarrationItemHolder.render(contentBacks.get(position), isLast, isFirst);
                break;
            // Scene rows render only their position flags; they get no content and no danmaku.
            case SENCE:
                TextModeSenceItemHolder textModeSenceItemHolder = (TextModeSenceItemHolder) holder;
                textModeSenceItemHolder.render(isLast, isFirst);
                break;
            case CONTENT_DEFAULT_THINK:
                TextModeContentThinkItemHolder textModeContentThinkItemHolder = (TextModeContentThinkItemHolder) holder;
                textModeContentThinkItemHolder.renderDanmaku(contentBacks.get(position), map, parentIndex, textModeDanmakuControlListener);
                textModeContentThinkItemHolder.render(contentBacks.get(position), isLast);
                break;
            // Holders for the reader's own lines also need the row count and the shared layout.
            case CONTENT_MINE:
                TextModeContentMineItemHolder textModeContentMineItemHolder = (TextModeContentMineItemHolder) holder;
                textModeContentMineItemHolder.renderDanmaku(contentBacks.get(position), map, parentIndex, textModeDanmakuControlListener);
                textModeContentMineItemHolder.render(contentBacks.get(position),contentBacks.size(), imagesLayout, isLast, isFirst);
                break;
            case CONTENT_MINE_THINK:
                TextModeContentMineThinkItemHolder textModeContentMineThinkItemHolder = (TextModeContentMineThinkItemHolder) holder;
                textModeContentMineThinkItemHolder.renderDanmaku(contentBacks.get(position), map, parentIndex, textModeDanmakuControlListener);
                textModeContentMineThinkItemHolder.render(contentBacks.get(position),contentBacks.size(), imagesLayout, isLast, isFirst);
                break;
            case CONTENT_MINE_THINK_OVER:
                TextModeContentMineThinkOverItemHolder textModeContentMineThinkOverItemHolder = (TextModeContentMineThinkOverItemHolder) holder;
                textModeContentMineThinkOverItemHolder.renderDanmaku(contentBacks.get(position), map, parentIndex, textModeDanmakuControlListener);
                textModeContentMineThinkOverItemHolder.render(contentBacks.get(position),contentBacks.size(), imagesLayout, isLast, isFirst);
                break;
            case CONTENT_MINE_OVER:
                TextModeContentMineItemOverHolder textModeContentMineItemOverHolder = (TextModeContentMineItemOverHolder) holder;
                textModeContentMineItemOverHolder.renderDanmaku(contentBacks.get(position), map, parentIndex, textModeDanmakuControlListener);
                textModeContentMineItemOverHolder.render(contentBacks.get(position),contentBacks.size(), imagesLayout, isLast, isFirst);
                break;
            case EXTRA:
                TextModeContentExtraItemHolder textModeContentExtraItemHolder = (TextModeContentExtraItemHolder) holder;
                textModeContentExtraItemHolder.renderDanmaku(contentBacks.get(position), map, parentIndex, textModeDanmakuControlListener);
                textModeContentExtraItemHolder.render(contentBacks.get(position),  isLast, isFirst);
                break;
            // Unreachable with the types getItemViewType returns; any new type needs its own case
            // here.
            default:
                break;
        }
    }

    /**
     * CONTENT_DEFAULT has no case of its own and falls to the default branch, whose
     * TextModeContentItemHolder matches the cast used when binding that type. Each layout is
     * inflated without attaching to the parent, as RecyclerView requires.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        switch (viewType) {
            case SENCE:
                return new TextModeSenceItemHolder(inflater.inflate(R.layout.components_text_mode_sence_item, parent, false));
            case NARRATION:
                return new TextModeContentNarrationItemHolder(inflater.inflate(R.layout.components_text_mode_content_narration_item, parent, false));
            case CONTENT_DEFAULT_THINK:
                return new TextModeContentThinkItemHolder(inflater.inflate(R.layout.components_text_mode_content_think_item, parent, false));
            case CONTENT_MINE:
                return new TextModeContentMineItemHolder(inflater.inflate(R.layout.components_text_mode_content_mine_item, parent, false));
            case CONTENT_MINE_THINK:
                return new TextModeContentMineThinkItemHolder(inflater.inflate(R.layout.components_text_mode_content_mine_think_item, parent, false));
            case CONTENT_MINE_THINK_OVER:
                return new TextModeContentMineThinkOverItemHolder(inflater.inflate(R.layout.components_text_mode_content_mine_think_over_item, parent, false));
            case CONTENT_MINE_OVER:
                return new TextModeContentMineItemOverHolder(inflater.inflate(R.layout.components_text_mode_content_mine_over_item, parent, false));
            case EXTRA:
                return new TextModeContentExtraItemHolder(inflater.inflate(R.layout.components_text_mode_content_extra_item, parent, false));
            default:
                return new TextModeContentItemHolder(inflater.inflate(R.layout.components_text_mode_content_item, parent, false));
        }
    }

    /**
     * An empty list gives zero rows; no header or footer row is added.
     */
    @Override
    public int getItemCount() {
        return contentBacks.size();
    }
}
