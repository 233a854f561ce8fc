/*
 * Drives playback of a StreamPlay's list of PlayData commands inside a parent ViewGroup. The
 * constructor adds a container view and a loading view. init picks a themed layout, builds one
 * BaseOrder per PlayData through OrderFactory, and starts image preloading. The preload success
 * callback hides the loading view, resumes, and either plays or jumps to a stream id. play runs
 * the order at order_index with a PlayCallBack pointing back at this manager, and onComplete
 * advances the index and chains into play when the entry is auto_next; isRunning stops overlapping
 * plays, while isHolding blocks playback until preloading finishes.
 */
package ink.qingli.nativeplay.manager;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import ink.qingli.nativeplay.PlayLayout;
import ink.qingli.nativeplay.R;
import ink.qingli.nativeplay.base.BaseContentComponents;
import ink.qingli.nativeplay.base.BaseOrder;
import ink.qingli.nativeplay.bean.PlayCallBack;
import ink.qingli.nativeplay.bean.PlayData;
import ink.qingli.nativeplay.bean.StreamPlay;
import ink.qingli.nativeplay.components.LoadingHolder;
import ink.qingli.nativeplay.listener.ImageLoadSuccListener;
import ink.qingli.nativeplay.listener.OnOrderCompleteListener;
import ink.qingli.nativeplay.listener.OrderListener;
import ink.qingli.nativeplay.order.OrderFactory;
import ink.qingli.nativeplay.utils.download.ImagePreFetch;

import java.util.ArrayList;
import java.util.List;

public class OrderManager implements OnOrderCompleteListener {
    private ViewGroup mParent;
    private StreamPlay streamPlay;
    /**
     * Set by pause and cleared only by resume; while true, play and prePlay return at once, so
     * nothing plays before the preload success callback runs.
     */
    private boolean isHolding;
    /**
     * Only the entries with a non-empty stream id, in play order; used to find the previous stream
     * entry.
     */
    private List<PlayData> clearDatas = new ArrayList<>();
    /**
     * One order per PlayData, index-aligned with the stream's play data, so order_index addresses
     * both lists.
     */
    private List<BaseOrder> baseOrders = new ArrayList<>();
    /**
     * Index of the next order for play; advanced by onComplete and when an order throws, but not
     * by multiComplete.
     */
    private int order_index;
    /**
     * True while an order is playing; blocks play and prePlay until a completion callback or a
     * thrown exception clears it.
     */
    private boolean isRunning;
    private PlayLayout playLayout;
    private View rootView;
    private OrderListener orderListener;
    private String first_stream_id;
    private int font_size;
    private int darkMode;
    private String next_chapter_id;
    private String stream_id;
    private String preStream_id;
    private LoadingHolder loadingHolder;
    private ImageLoadSuccListener imageLoadSuccListener;
    private ImagePreFetch imagePreFetch;
    /**
     * Stream id of the last order reported through sendStreamId; darkMode and pre treat it as the
     * current position.
     */
    private String now_stream_id;

    public OrderManager(ViewGroup vg, OrderListener orderListener) {
        this.mParent = vg;
        this.orderListener = orderListener;
        initUi();
        initLoading();
    }


    /**
     * Inflates the theme's layout into content_container and builds a new PlayLayout only when the
     * container is empty, so a filled container keeps its layout and darkMode empties it first.
     * darkMode 1 forces theme 5, and ids other than 3, 4 and 5 get the default layout.
     */
    private void changeUi(int theme_id){
        if (darkMode == 1) {
            theme_id = 5;
        }
        switch (theme_id){ //3 恋爱 4 古风 5 暗色，其余为默认
            case 0:{
                FrameLayout container = rootView.findViewById(R.id.content_container);
                if (container.getChildCount() == 0){
                     LayoutInflater.from(mParent.getContext()).inflate(R.layout.ui_default_layout, container, true);
                     playLayout = new PlayLayout(rootView, font_size);
                }
                break;
            }
            case 3:{
                FrameLayout container = rootView.findViewById(R.id.content_container);
                if (container.getChildCount() == 0){
                    LayoutInflater.from(mParent.getContext()).inflate(R.layout.ui_love_layout, container, true);
                    playLayout = new PlayLayout(rootView, font_size);
                }
                break;
            }
            case 4:{
                FrameLayout container = rootView.findViewById(R.id.content_container);
                if (container.getChildCount() == 0){
                    LayoutInflater.from(mParent.getContext()).inflate(R.layout.ui_ancient_layout, container, true);
                    playLayout = new PlayLayout(rootView, font_size);
                }

                break;
            }
            case 5:{
                FrameLayout container = rootView.findViewById(R.id.content_container);
                if (container.getChildCount() == 0){
                    LayoutInflater.from(mParent.getContext()).inflate(R.layout.ui_dark_layout, container, true);
                    playLayout = new PlayLayout(rootView, font_size);
                }
                break;
            }
            default:{
                FrameLayout container = rootView.findViewById(R.id.content_container);
                if (container.getChildCount() == 0){
                    LayoutInflater.from(mParent.getContext()).inflate(R.layout.ui_default_layout, container, true);
                    playLayout = new PlayLayout(rootView, font_size);
                }
                break;
            }
        }
    }
    /**
     * Rebuilds the view for a new mode by emptying the container so changeUi inflates again, then
     * reinitialising the same StreamPlay.
     */
    public void darkMode(int mode){
        if (streamPlay == null) return;
        FrameLayout container = rootView.findViewById(R.id.content_container);
        container.removeAllViews();
        if (streamPlay.getPlay_data() == null || order_index >= streamPlay.getPlay_data().size() || order_index < 0) return;
        // With a stream id set, the preload success callback calls setStreamId, so playback
        // returns to the entry last reported instead of the start.
        streamPlay.setStream_id(now_stream_id);
        init(streamPlay, mode);
    }

    private void initUi(){
        rootView = LayoutInflater.from(mParent.getContext()).inflate(R.layout.ui_container,
                mParent, false);
        // Added once from the constructor; changeUi and getDanmakuHolder look up their views
        // inside this root.
        mParent.addView(rootView);
    }

    private void initLoading(){
        View loading = LayoutInflater.from(mParent.getContext()).inflate(R.layout.ui_loading,
                mParent, false);
        loadingHolder = new LoadingHolder(loading);
        // Added after the container, so it is drawn above it; shown at once if it starts out GONE.
        mParent.addView(loading);
        if (loadingHolder.getItemView().getVisibility() == View.GONE)
            loadingHolder.show();
    }

    /**
     * Stops new plays until resume; init calls it so no order starts before preloading finishes,
     * and play calls it when the chapter runs out.
     */
    private void pause(){
        isRunning = false;
        isHolding = true;
    }

    public void resume(){
        isHolding = false;
    }

    /**
     * Rewinds to the first order and drops the built orders while keeping streamPlay, so initData
     * can rebuild them.
     */
    private void progressReset(){
        isRunning = false;
        order_index = 0;
        baseOrders.clear();
        if (playLayout != null){
            playLayout.clear();
        }
    }

    public List<PlayData>  getClearDatas(){
        return clearDatas;
    }

    /**
     * Entry point for a new StreamPlay; pause runs first so that only the preload callback's
     * resume enables playback.
     */
    public void init(StreamPlay streamPlay, int darkMode){
        this.darkMode = darkMode;
        pause();
        initArgs(streamPlay);

    }

    private void initArgs(StreamPlay streamPlay){
        if(streamPlay == null) return;
        this.streamPlay = streamPlay;
        if (streamPlay.getTheme_data() == null) {
            changeUi(0);
        } else{
            changeUi(streamPlay.getTheme_data().getId());
        }

        initData();
        fetchImages();
    }

    /**
     * Rebuilds baseOrders and clearDatas and sets virtual_index to the last entry whose stream id
     * equals stream_id. Example: stream_id "b" with entry ids a, empty, b gives virtual_index 2,
     * so entries 0 and 1 play as virtual. If nothing matches, virtual_index keeps its previous
     * value.
     */
    private void initData(){
        if (streamPlay == null) return;
        clearDatas.clear();
        baseOrders.clear();
        for (int i = 0; i < streamPlay.getPlay_data().size(); i++){
            PlayData data = streamPlay.getPlay_data().get(i);
            if (!TextUtils.isEmpty(data.getStream_id())) {
                clearDatas.add(data);
            }
            // Orders are bound to playLayout, so changeUi must have built it before this runs.
            BaseOrder baseOrder = OrderFactory.getOrder(playLayout, data.getCmd_type(), data, streamPlay.getPreload_resource());
            baseOrders.add(baseOrder);
            if (!TextUtils.isEmpty(data.getStream_id()) && TextUtils.equals(stream_id, data.getStream_id())) {
                virtual_index = i;
            }
        }
        if (!clearDatas.isEmpty()) {
            first_stream_id = clearDatas.get(0).getStream_id();
        }
        next_chapter_id = streamPlay.getNext_chapter_id();
    }
    /**
     * Plays the order at order_index once; an index past either end pauses and reports chapterEnd.
     * The callback is given this manager, so the result comes back to onComplete or multiComplete.
     */
    public void play(){
        if (isRunning || isHolding) return;
        isRunning = true;
        if (order_index >= baseOrders.size() || order_index < 0){
            pause();
            if (orderListener != null) {
                orderListener.chapterEnd();
            }
            return;
        }
        BaseOrder baseOrder = baseOrders.get(order_index);
        // Orders before virtual_index are flagged virtual and are not reported through nowStream.
        PlayCallBack call = new PlayCallBack(this, orderListener, order_index, order_index < virtual_index);
        if (!call.isVirtual()) {
            sendStreamId(order_index);
        }
        try {
            baseOrder.play(call);
        }catch (Exception e){
            // A throwing order is skipped: the index moves on and the lock is released, but play
            // is not called again here.
            order_index += 1;
            isRunning = false;
        }
    }

    private int virtual_index = -1;

    /**
     * Jumps to an entry by id: rewinds to index 0, rebuilds orders so virtual_index marks the
     * target, then plays from the start.
     */
    public void setStreamId(String stream_id){
        this.stream_id = stream_id;
        progressReset();
        initData();
        play();
    }

    /**
     * Plays one order on its own without touching order_index; its private listener only releases
     * isRunning, so nothing chains and onComplete's index changes are bypassed.
     */
    public void prePlay(int virual_index){
        if (isRunning || isHolding) return;
        isRunning = true;

        if (virual_index >= baseOrders.size() || virual_index < 0){
            isRunning = false;
            return;
        }

        BaseOrder baseOrder = baseOrders.get(virual_index);
        PlayCallBack call = new PlayCallBack(new OnOrderCompleteListener() {
            @Override
            public void multiComplete(int position, boolean autoNext) {
                isRunning = false;
            }

            @Override
            public void onComplete(int position, boolean autoNext) {
                isRunning = false;
            }
        }, orderListener, virual_index, false);
        if (!call.isVirtual()) {
            sendStreamId(virual_index);
        }
        try {
            baseOrder.play(call);
        }catch (Exception e){
            isRunning = false;
        }
    }

    /**
     * Plays the order of the stream entry before the current one and keeps its id in preStream_id
     * for releasePre. When no order has that id, findStreamIdIndex returns the list size and
     * prePlay does nothing.
     */
    public void pre(){
        preStream_id = findPreStreamId();
        int index = findStreamIdIndex(preStream_id);
        prePlay(index);
    }

    /**
     * Shows loading and clears state; with streamPlay null, later completion callbacks and
     * darkMode return early.
     */
    public void reset(){
        loadingHolder.show();
        isRunning = false;
        streamPlay = null;
        order_index = 0;
        stream_id = "";
        baseOrders.clear();
        if (playLayout != null){
            playLayout.clear();
        }
    }

    /**
     * Returns the id before now_stream_id in clearDatas, or now_stream_id itself at the first
     * entry or when the list is empty. Example: ids a, b, c with current b gives a; current a
     * gives a.
     */
    private String findPreStreamId(){
        // not found: falls back to the last entry
        int index = clearDatas.size();
        for (int i = 0; i < clearDatas.size(); i++){
            if (TextUtils.equals(clearDatas.get(i).getStream_id(), now_stream_id)) {
                index = i;
                break;
            }
        }
        if (index > 0)
            return clearDatas.get(index - 1).getStream_id();
        else return now_stream_id;
    }

    /**
     * Index of the first order whose data has this id, or baseOrders.size() when none matches,
     * which prePlay treats as out of range.
     */
    private int findStreamIdIndex(String stream_id){
        int result = baseOrders.size();
        for (int i = 0; i < baseOrders.size(); i++){
            if (TextUtils.equals(baseOrders.get(i).getPlayData().getStream_id(), stream_id)) {
                result = i;
                break;
            }
        }
        return result;
    }

    @Override
    public void onComplete(int position, boolean autoNext) {
        if (streamPlay == null) {
            isRunning = false;
            return;
        }
        if (position < 0 || position >= streamPlay.getPlay_data().size()) {
            isRunning = false;
            return;
        }
        playLayout.endhideAllContent();
        if (virtual_index == order_index){
            playLayout.showVirtual(streamPlay.getPreload_resource());
            // With virtual_index at 0, no later index is below it, so the following orders are not
            // virtual.
            virtual_index = 0;
        }
        if (streamPlay.getPlay_data().get(position).isAuto_next() || autoNext){
            order_index += 1;
            isRunning = false;
            play();
        } else {
            order_index += 1;
            isRunning = false;
        }
    }

    @Override
    public void multiComplete(int position, boolean autoNext) {
        if (streamPlay == null) {
            isRunning = false;
            return;
        }
        if (position < 0 || position >= streamPlay.getPlay_data().size()) {
            isRunning = false;
            return;
        }
        if (virtual_index == order_index){
            playLayout.showVirtual(streamPlay.getPreload_resource());
            virtual_index = 0;
        }
        if (streamPlay.getPlay_data().get(position).isAuto_next() || autoNext){
            isRunning = false;
            play();
        } else {
            isRunning = false;
        }
    }

    /**
     * Stored as well, so a PlayLayout built later by changeUi starts with this size.
     */
    public void setTextSize(int textSize){
        this.font_size = textSize;
        if (playLayout != null){
            playLayout.setTextSize(textSize);
        }
    }

    /**
     * Starts preloading the stream's resources; progress and max drive the loading bar, and succ
     * resumes playback from order_index or from the stream id set on streamPlay.
     */
    private void fetchImages(){
        imageLoadSuccListener = new ImageLoadSuccListener() {
            @Override
            public void succ() {
                if (streamPlay == null ) return;
                if (loadingHolder != null) loadingHolder.hide();
                if (orderListener != null) orderListener.loadSucc();
                resume();
                if (TextUtils.isEmpty(streamPlay.getStream_id())) {
                    play();
                } else {
                    setStreamId(streamPlay.getStream_id());
                }
            }

            @Override
            public void progress(int n) {
                loadingHolder.setProgress(n);
            }

            @Override
            public void max(int n) {
                loadingHolder.setMax(n);
            }
        };
        imagePreFetch = new ImagePreFetch(imageLoadSuccListener);
        imagePreFetch.ImagePreFetch(streamPlay.getPreload_resource());
    }

    public String getNext_chapter_id() {
        return next_chapter_id;
    }

    public String getFirst_stream_id() {
        return first_stream_id;
    }

    public PlayLayout getPlayLayout() {
        return playLayout;
    }

    public BaseContentComponents[] getDanmakuNum(){
        if (playLayout != null) {
            return playLayout.getDanmakuNumView();
        }
        return null;
    }

    public View getTap(){
        if (playLayout != null) {
            return playLayout.getmTap();
        }
        return null;
    }

    /**
     * Records now_stream_id and reports the entry; with no listener neither happens, so
     * now_stream_id is left unchanged.
     */
    private void sendStreamId(int index){
        if (orderListener != null && index < baseOrders.size() && index >= 0) {
            PlayData playData = baseOrders.get(index).getPlayData();
            if (playData != null) {
                now_stream_id = playData.getStream_id();
            }
            orderListener.nowStream(baseOrders.get(index).getPlayData());
        }
    }

    public void release(){
        if (playLayout != null) playLayout.release();
        if (imagePreFetch != null) imagePreFetch.destory();
    }

    public StreamPlay getStreamPlay() {
        return streamPlay;
    }

    /**
     * Commits the entry previewed by pre, using the same steps as setStreamId, and clears
     * preStream_id so a second call does nothing.
     */
    public void releasePre(){
        if (!TextUtils.isEmpty(preStream_id)) {
            stream_id = preStream_id;
            preStream_id = "";
            progressReset();
            initData();
            play();
        }
    }

    public ViewGroup getDanmakuHolder(){
        return rootView.findViewById(R.id.danmaku_holder);
    }
}
