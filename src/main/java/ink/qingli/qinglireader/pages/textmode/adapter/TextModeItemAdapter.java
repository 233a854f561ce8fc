/*
 * Shows a chapter in text mode as one row per playback item, plus a chapter-end row after the last
 * item. Binding an item row decides whether it is visible and records that on the item. It then
 * looks back for the nearest earlier visible item to pass its split direction and a first-row flag
 * to the holder. The setters feed the end row and the danmaku data and should be called before
 * rows bind, since they do not refresh the list.
 */
package ink.qingli.qinglireader.pages.textmode.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.nativeplay.playback.PlayBackMultiItem;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.pages.textmode.holder.TextModeBottomHolder;
import ink.qingli.qinglireader.pages.textmode.holder.TextModeItemHolder;
import ink.qingli.qinglireader.pages.textmode.listener.TextModeDanmakuControlListener;

import java.util.List;
import java.util.Map;

public class TextModeItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    private List<PlayBackMultiItem> playlist;

    /**
     * The end row's type; it sits at position playlist.size(), one past the last item.
     */
    private static final int BOTTOM = 65234;
    private static final int ITEM = 65235;
    private Map<String, DanmakuPool> map;

    private String chapter_id;
    private View.OnClickListener onClickListener;
    private List<Danmaku> hotDanmaku;
    private ArticleDetail articleDetail;
    
    private Context mContext;
    private LayoutInflater inflater;


    private TextModeDanmakuControlListener textModeDanmakuControlListener; // 接口
    
    public TextModeItemAdapter(List<PlayBackMultiItem> items, Context context, TextModeDanmakuControlListener textModeDanmakuControlListener){
        this.playlist = items;
        this.mContext = context;
        inflater = LayoutInflater.from(context);
        this.textModeDanmakuControlListener = textModeDanmakuControlListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position one past the list is the end row, which matches the extra count in
        // getItemCount.
        if(position == playlist.size()){
            return BOTTOM;
        } else {
            return ITEM;
        }
    }
            
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        if(viewType == BOTTOM){
            TextModeBottomHolder textModeBottomHolder = (TextModeBottomHolder) holder;
            textModeBottomHolder.render(articleDetail, chapter_id, hotDanmaku, onClickListener);
        } else {
            TextModeItemHolder textModeItemHolder = (TextModeItemHolder) holder;

            PlayBackMultiItem playBackMultiItem = playlist.get(position);

            // 看后面的是不是同个背景，是的话直接滚屏
            PlayBackMultiItem nextPlayBackMultiItem = null;


            int last_dir = 1;
            PlayBackMultiItem lastPlayBackMultiItem = null;

            if(position + 1 < playlist.size()){
                nextPlayBackMultiItem = playlist.get(position + 1);
            }


            // An item holding just a sence line is hidden when the next item uses the same
            // background URL. The last item has no next item, so it always shows.
            if(playBackMultiItem.getContents().size() == 1 && TextUtils.equals(playBackMultiItem.getContents().get(0).getContent_type(), "sence") && nextPlayBackMultiItem != null && TextUtils.equals(nextPlayBackMultiItem.getImagesLayout().getBackgroundUrl(), playBackMultiItem.getImagesLayout().getBackgroundUrl())){
                textModeItemHolder.hide();
                // The flag is stored on the shared item, so later rows read it when they look
                // back.
                playBackMultiItem.setVisiable(false);
            } else {
                textModeItemHolder.show();
                playBackMultiItem.setVisiable(true);
            }

            // Each earlier item's flag reflects whichever bind last set it; an item not yet bound
            // keeps its prior value.
            for(int i = position - 1; i>=0;i-- ){
                if(playlist.get(i).isVisiable()){
                    lastPlayBackMultiItem = playlist.get(i);
                    break;
                }
            }

            if(lastPlayBackMultiItem != null){
                // With no visible earlier item, last_dir stays 1 and the row is treated as first
                // even if its position is not 0.
                last_dir = lastPlayBackMultiItem.getSplitDir();
            }

            textModeItemHolder.render(playBackMultiItem, last_dir, position == 0 ||  lastPlayBackMultiItem == null, position == playlist.size() - 1, map, position, textModeDanmakuControlListener);

        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType == BOTTOM){
            return new TextModeBottomHolder(inflater.inflate(R.layout.components_text_mode_chapter_end, parent, false));
        }
        return new TextModeItemHolder(inflater.inflate(R.layout.components_text_mode_item, parent, false));
    }

    /**
     * One more than the list, for the end row; an empty playlist still shows the end row.
     */
    @Override
    public int getItemCount() {
        return playlist.size() + 1;
    }

    public void setOnClickListener(View.OnClickListener onClickListener){
        this.onClickListener = onClickListener;
    }

    public void setChapter_id(String chapter_id){
        this.chapter_id = chapter_id;
    }

    public void setHotDanmaku(List<Danmaku> hotDanmaku){
        this.hotDanmaku = hotDanmaku;
    }

    public void setArticleDetail(ArticleDetail articleDetail){
        this.articleDetail = articleDetail;
    }

    /**
     * Until this is set, map is null and item rows pass null on to their holders.
     */
    public void setMap(Map<String, DanmakuPool> map){
        this.map = map;
    }
}
