/*
 * Shows a strip of scrolling danmaku over a page and feeds it two kinds of items: ones the user
 * sends, shown at once, and preset items per stream, queued a few seconds ahead. The constructor
 * sizes the view and calls initDanmaku, which builds a DanmakuContext and prepares the view with
 * an empty parser, so every item on screen arrives later through addDanmaku or addStreamDanmaku.
 * Before an item is drawn, the cache proxy swaps its text for an emoji span and asks the view to
 * redraw it. setDanmakuPools has to run before setStream, which looks streams up in the map it
 * fills and queues each stream id at most once per holder.
 */
package ink.qingli.qinglireader.pages.danmaku.holder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.danmaku.Danmaku;
import ink.qingli.qinglireader.api.bean.danmaku.DanmakuPool;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.danmaku.parser.QingliDanmakuParser;
import ink.qingli.qinglireader.pages.danmaku.stuffer.QingliSpannedCacheStuffer;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiListener;
import ink.qingli.qinglireader.utils.emoji.ExpandedEmojiUtils;
import ink.qingli.qinglireader.utils.screen.ScreenUtil;
import ink.qingli.qinglireader.utils.ui.UIUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.android.JSONSource;
import master.flame.danmaku.ui.widget.DanmakuView;

/**
 * The Integer-keyed HashMaps below are the map type that DanmakuContext's setMaximumLines and
 * preventOverlapping take, so the lint hint to use SparseArray is suppressed.
 */
@SuppressLint("UseSparseArrays")
public class DanmakuHolder extends BaseHolder {
    DanmakuView mDanmakuView;

    private DanmakuContext mDanmakuContext;
    private JSONSource dataSource;
    private BaseDanmakuParser mParser;
    Activity mContext;
    /**
     * Preset danmaku per stream id; filled by setDanmakuPools and read by setStream.
     */
    private Map<String, List<Danmaku>> stream_danmakusMap = new HashMap<>();
    private HashMap<Integer, Integer> maxLinesPair = new HashMap<>();
    private HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>();

    ExpandedEmojiUtils expandedEmojiUtils;

    /**
     * Stream ids already handled by setStream; entries are never removed.
     */
    private Set<String> set = new HashSet<>();

    public DanmakuHolder(View itemView, Context context) {
        super(itemView);
        // The cast runs before the null check; a null context passes the cast, and the early
        // return leaves mDanmakuView, expandedEmojiUtils, mDanmakuContext and mParser unset.
        mContext = (Activity) context;
        if (context == null) return;
        expandedEmojiUtils = new ExpandedEmojiUtils();
        mDanmakuView = itemView.findViewById(R.id.danmaku_container);

        // Height is the smaller of a quarter of the screen height and 300dp; e.g. a 2400px-tall
        // screen where 300dp comes to 900px gives min(600, 900) = 600px.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                Math.min(ScreenUtil.getScreenHeight(context) / 4, UIUtils.dip2px(300, itemView.getContext())));
        params.topMargin = UIUtils.dip2px(92, context);
        mDanmakuView.setLayoutParams(params);
        initDanmaku();
    }

    /**
     * Called by the cache stuffer before an item is drawn; releaseResource has nothing to free
     * because no resource is held per item.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {
        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
            // The span arrives through a listener. Both outcomes store the returned span as the
            // item's text and call invalidateDanmaku with remeasure on, so the item is measured
            // and drawn again with its new content.
            expandedEmojiUtils.getEmojiSpan(mContext, danmaku.text, new ExpandedEmojiListener() {
                @Override
                public void Succ(SpannableString span) {
                    if (mContext == null) return;
                    if (mDanmakuView != null) {
                        // The text swap and the invalidate run through runOnUiThread, whichever
                        // thread the listener is called on.
                        mContext.runOnUiThread(() -> {
                            danmaku.text = span;
                            mDanmakuView.invalidateDanmaku(danmaku, true);
                        });
                    }
                }

                @Override
                public void Error(SpannableString span) {
                    if (mContext == null) return;
                    if (mDanmakuView != null) {
                        mContext.runOnUiThread(() -> {
                            danmaku.text = span;
                            mDanmakuView.invalidateDanmaku(danmaku, true);
                        });
                    }
                }
            });
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };

    private BaseDanmakuParser createParser(String data) {
        // The null test is also covered by isEmpty. Empty input gives a parser whose parse returns
        // an empty Danmakus, so the view starts with nothing queued.
        if (data == null || TextUtils.isEmpty(data)) {
            return new BaseDanmakuParser() {
                @Override
                public Danmakus parse() {
                    return new Danmakus();
                }
            };
        }


        BaseDanmakuParser parser = new QingliDanmakuParser();
        try {
            dataSource = new JSONSource(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
        parser.load(dataSource);

        return parser;

    }

    private void initDanmaku() {
        mDanmakuContext = DanmakuContext.create();
        // Both maps use key 1 and are filled before they are handed to the context below: at most
        // 9 lines for that key, with overlap prevention on.
        maxLinesPair.put(1, 9);
        overlappingEnablePair.put(1, true);
        // 设置弹幕滚动速度系数,只对滚动弹幕有效
        mDanmakuContext.setDanmakuStyle(1, 2)
                .setDuplicateMergingEnabled(false)
                .setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.2f)
                .setCacheStuffer(new QingliSpannedCacheStuffer(mContext), mCacheStufferAdapter) // 弹幕画面缓存
                .setMaximumLines(maxLinesPair)
                .preventOverlapping(overlappingEnablePair);

        if (mDanmakuView != null) {
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void updateTimer(DanmakuTimer timer) {
                }

                @Override
                public void drawingFinished() {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {

                }

                @Override
                public void prepared() {
                    // Playback starts only once the view reports that preparing with the parser
                    // and context below has finished.
                    mDanmakuView.start();
                }
            });

            // Always empty input, so this is the empty parser; mParser is still read later for its
            // displayer's density.
            mParser = createParser("");
            mDanmakuView.prepare(mParser, mDanmakuContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(true);
        }
    }

    /**
     * Queues a user-sent item at the view's current time so it enters at once; priority 1 and a
     * theme-colored border set it apart from stream items.
     */
    public void addDanmaku(String text) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(
                BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = text;
        danmaku.padding = -2;
        danmaku.priority = 1;  // 可能会被各种过滤器过滤并隐藏显示，所以提高等级
        // Sixteen per density unit minus 0.6; at density 3 that is 3 * 16 - 0.6 = 47.4.
        danmaku.textSize = mParser.getDisplayer().getDensity() * 16 - 0.6f;
        danmaku.textColor = mContext.getResources().getColor(R.color.sp_white);
        danmaku.textShadowColor = mContext.getResources().getColor(R.color.sp_black);
        danmaku.borderColor = mContext.getResources().getColor(R.color.theme_color);
        danmaku.setTime(mDanmakuView.getCurrentTime());
        mDanmakuView.addDanmaku(danmaku);
    }

    /**
     * Preset item timed delta ms after the current play time; priority 0 and borderColor 0 keep it
     * plain, unlike addDanmaku.
     */
    private void addStreamDanmaku(String text, int delta) {
        BaseDanmaku danmaku = mDanmakuContext.mDanmakuFactory.createDanmaku(
                BaseDanmaku.TYPE_SCROLL_RL);
        if (danmaku == null || mDanmakuView == null) {
            return;
        }
        danmaku.text = text;
        danmaku.padding = -2;
        danmaku.priority = 0;
        danmaku.textSize = mParser.getDisplayer().getDensity() * 16 - 0.6f;
        danmaku.textColor = mContext.getResources().getColor(R.color.sp_white);
        danmaku.textShadowColor = mContext.getResources().getColor(R.color.sp_black);
        danmaku.borderColor = 0;
        danmaku.setTime(mDanmakuView.getCurrentTime() + delta);
        mDanmakuView.addDanmaku(danmaku);
    }


    /**
     * Empties queued live items, the drawing and the items on screen; unlike releaseDanmaku it
     * does not call release.
     */
    public void clearDanmaku() {
        mDanmakuView.removeAllLiveDanmakus();
        mDanmakuView.clear();
        mDanmakuView.clearDanmakusOnScreen();
    }

    /**
     * resumeDanmaku undoes both calls.
     */
    public void pauseDanmaku() {
        mDanmakuView.pause();
        mDanmakuView.hide();
    }

    /**
     * Empties the view the same way as clearDanmaku, then releases it.
     */
    public void releaseDanmaku() {
        mDanmakuView.removeAllLiveDanmakus();
        mDanmakuView.clear();
        mDanmakuView.release();
    }

    public void resumeDanmaku() {
        mDanmakuView.resume();
        mDanmakuView.show();
    }

    /**
     * progress is read as a percentage, e.g. 50 gives 0.5f; nothing happens when the context was
     * never built.
     */
    public void setDankakuTrans(int progress) {
        if (mDanmakuContext != null) {
            mDanmakuContext.setDanmakuTransparency(progress / 100f);
        }
    }

    /**
     * Pools add to the map without clearing it; a later pool with the same stream id replaces the
     * earlier list.
     */
    public void setDanmakuPools(List<DanmakuPool> danmakuPools) {
        for (DanmakuPool pool : danmakuPools) {
            stream_danmakusMap.put(pool.getStream_id(), pool.getData());
        }
    }

    public void setStream(String streamId) {
        // Returns before marking the id while no pools are loaded, so a later call can still queue
        // this stream.
        if (stream_danmakusMap == null || stream_danmakusMap.values().isEmpty()) {
            return;
        }
        List<Danmaku> dans = stream_danmakusMap.get(streamId);
        // The id is recorded even when the map holds no data for it, so that stream is skipped on
        // later calls too.
        if(set.contains(streamId)) return;
        set.add(streamId);
        if (dans != null && dans.size() > 0) {
            // A blank item is queued at delta 0 ahead of the stream's items.
            addStreamDanmaku(" ", 0);
            // At most the first 10 items are queued.
            int size = Math.min(10, dans.size());
            for (int i = 0; i < size; i++) {
                String content = dans.get(i).getContent();
                // The step is 4000 / dans.size() in integer division over the full list size: 4
                // items give 1000, 2000, 3000, 4000 ms; 3 give 1333, 2666, 3999; 20 give 200 up to
                // 2000 ms for the first 10.
                addStreamDanmaku(content, 4000 / dans.size() * (i + 1));
            }
        }
    }
}
