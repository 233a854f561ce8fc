/*
 * Edits a post as an ordered list of Stream segments, either text content or scenes, shown in a
 * RecyclerView with a bottom toolbar holder for typing, emojis and characters. onCreateView reads
 * the arguments, builds the views, then render fetches emojis and fills the list from a stored
 * template, a chapter or a draft. The adapter and toolbar call back through the listener
 * interfaces to insert, delete, move, update and preview segments. Each edit changes slist,
 * notifies the adapter and reports the change to the host WriteViewPagerActivity. Word totals are
 * kept per segment UUID in countMap and summed on every change.
 */
package ink.qingli.qinglireader.pages.post.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.post.Emoji;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.api.bean.stream.ContentData;
import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.api.bean.stream.Stream;
import ink.qingli.qinglireader.api.bean.stream.StreamWrapper;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.post.WriteViewPagerActivity;
import ink.qingli.qinglireader.pages.post.action.PostAction;
import ink.qingli.qinglireader.pages.post.adapter.ArticleItemAdapter;
import ink.qingli.qinglireader.pages.post.holder.ArticlePostBottomHolder;
import ink.qingli.qinglireader.pages.post.listener.PreviewListener;
import ink.qingli.qinglireader.pages.post.listener.SoftKeyboardListener;
import ink.qingli.qinglireader.pages.post.listener.StreamUpdateListener;
import ink.qingli.qinglireader.pages.post.listener.WordCountChangeListener;
import ink.qingli.qinglireader.pages.post.task.ReadStreamTempTask;
import ink.qingli.qinglireader.pages.post.task.wrapper.PostWrapper;
import ink.qingli.qinglireader.utils.format.MeasureText;
import ink.qingli.qinglireader.utils.format.UUIDFormat;
import ink.qingli.qinglireader.pages.post.WriteArticleActivityConstance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文章编辑页面
 */
public class PostFragment extends BaseFragment implements StreamUpdateListener<Stream>, SoftKeyboardListener, WordCountChangeListener, PreviewListener {

    /**
     * RecyclerView 列表
     */
    private RecyclerView mRecycle;
    /**
     * 底部工具栏
     */
    private ArticlePostBottomHolder mArticlePostBottom;
    /**
     * 线性布局管理器
     */
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Created in setRecycle over slist; the edit methods below change slist and then call the
     * matching notify method so the rows match the list.
     */
    private ArticleItemAdapter articleItemAdapter;
    /**
     * 文章请求类
     */
    private PostAction postAction;
    /**
     * 文章详情
     */
    private PostDetail postDetail;

    /**
     * 是否新建文章
     */
    private boolean isNewCreate;

    /**
     * 是否为故事
     */
    private boolean isStory;

    /**
     * 片段数据列表
     */
    private List<Stream> slist = new ArrayList<>();

    /**
     * 缓存的片段列表
     */
    private List<Stream> memList = new ArrayList<>();

    /**
     * 字数统计列表
     */
    private Map<String, Integer> countMap = new HashMap<>();

    /**
     * 当前字数数量
     */
    private int current_words_count = 0;

    /**
     * 添加场景
     */
    private View addSence;

    /**
     * 加载状态
     */
    private View mLoading;


    /**
     * 字数
     */
    private TextView wordCount;


    /**
     * 显示软键盘
     */
    private void showSoftKeyBoard(View mInput) {
        // The view is focused before showSoftInput because the input method attaches to the
        // focused view; flag 0 asks for a plain show.
        InputMethodManager inputMethodManager = (InputMethodManager) mInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        mInput.requestFocus();
        inputMethodManager.showSoftInput(mInput, 0);
    }


    /**
     * The scroll is posted 300 ms later on the RecyclerView's queue instead of run now, so it
     * comes after the layout that the preceding notify call starts; the target is the adapter's
     * last index.
     */
    private void goBottom() {
        if (mLinearLayoutManager != null && articleItemAdapter != null) {
            mRecycle.postDelayed(() -> mLinearLayoutManager.scrollToPosition(articleItemAdapter.getItemCount() - 1), 300);
        }
    }


    /**
     * Whatever view holds focus supplies the window token; with no focused view nothing is hidden.
     */
    private void hideSoftKeyBoard() {

        if (getActivity() == null) {
            return;
        }
        View mInput = getActivity().getCurrentFocus();

        if (null != mInput) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mInput.getWindowToken(), 0);
        }
    }

    /**
     * 设置RecyclerView
     */
    private void setRecycle() {
        // Each this argument hands the adapter this fragment as a callback target; the fragment
        // implements the stream, keyboard, word-count and preview listener interfaces.
        mRecycle.setLayoutManager(mLinearLayoutManager);
        articleItemAdapter = new ArticleItemAdapter(slist, getActivity(), this, this, this, this);
        mRecycle.setAdapter(articleItemAdapter);
    }


    /**
     * Stores one segment's length under its UUID and then re-sums every stored value, so a
     * repeated UUID replaces its old length instead of adding to it. An empty UUID, as delete
     * passes, only re-sums. Example: {a=120, b=19900} sums to 20020, above 20000, so the counter
     * takes the theme colour; exactly 20000 stays gray. The sum is also kept for getWordsCount.
     */
    @Override
    public void count(String UUID, int length) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if ((!TextUtils.isEmpty(UUID))) {
            countMap.put(UUID, length);
        }
        int con = 0;

        for (int i : countMap.values()) {
            con += i;
        }

        if (con > 20000) {
            wordCount.setTextColor(getResources().getColor(R.color.theme_color));
        } else {
            wordCount.setTextColor(getResources().getColor(R.color.text_gray));
        }
        wordCount.setText(String.format(getString(R.string.word_count_unit), String.valueOf(con)));

        current_words_count = con;

    }


    private void renderTempList() {



        // If the post is neither new nor has a chapter or draft id, nothing is loaded and the list
        // stays empty. A request error is shown, and the list stays as it was.
        if (getActivity() == null || postDetail == null) {
            return;
        }

        // 绘制新建的文章内容
        if (isNewCreate) {
            renderNew();
        } else {
            // A chapter id takes precedence: when both ids are set, only the chapter is fetched
            // and the draft id is ignored.
            if (!TextUtils.isEmpty(postDetail.getChapter_id())) {
                postAction.getChapterDetail(new ActionListener<StreamWrapper>() {
                    @Override
                    public void Error(String msg) {
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void Succ(StreamWrapper streamList) {

                        if (streamList == null) {
                            return;
                        }

                        // Segments already held in memList are shown in place of the fetched
                        // chapter data.
                        if (memList.isEmpty()) {
                            showList(streamList.getStream_data());
                        } else {
                            showList(memList);
                        }
                    }
                }, postDetail.getArticle_id(), postDetail.getChapter_id());
            } else {
                if (!TextUtils.isEmpty(postDetail.getDraft_id())) {
                        postAction.getDraft(new ActionListener<StreamWrapper>() {
                            @Override
                            public void Error(String msg) {
                                if (getActivity() != null) {
                                    Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void Succ(StreamWrapper streamList) {

                                if (streamList == null) {
                                    return;
                                }
                                // Unlike the chapter branch, the draft branch always shows the
                                // fetched data.
                                showList(streamList.getStream_data());
                            }
                        }, postDetail.getArticle_id(), postDetail.getDraft_id());
                }
            }
        }
    }

    /**
     * 渲染新建文章内容
     */
    private void renderNew() {

        // Stories start from a template read by ReadStreamTempTask; other new posts start empty
        // with the add-scene prompt visible.
        if (isStory) {

            new ReadStreamTempTask(getActivity(), new ActionListener<PostWrapper>() {
                @Override
                public void Error(String msg) {
                    if (memList.isEmpty()) {
                        slist.clear();
                        showAddSence();
                    }
                    if (articleItemAdapter != null) {
                        articleItemAdapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void Succ(PostWrapper postWrapper) {


                    List<Stream> list = postWrapper.getStreamList();

                    // The template is applied only while memList is empty; otherwise slist is left
                    // as it is and only the adapter is refreshed.
                    if (memList.isEmpty()) {
                        slist.clear();
                        if (list.isEmpty()) {
                            showAddSence();
                        } else {
                            slist.addAll(list);
                        }

                    }
                    if (articleItemAdapter != null) {
                        articleItemAdapter.notifyDataSetChanged();
                    }
                }
            }).execute();
        } else {
            if (memList.isEmpty()) {
                slist.clear();
                showAddSence();
            }

            if (articleItemAdapter != null) {
                articleItemAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Replaces the contents of slist instead of the list object, so the list the adapter received
     * keeps its identity. measureCount then gives missing UUIDs and adds each text segment's
     * length to the counter.
     */
    private void showList(List<Stream> list) {

        slist.clear();
        slist.addAll(list);
        measureCount();

        if (articleItemAdapter != null) {
            articleItemAdapter.notifyDataSetChanged();
        }
        //  滚动到最新
        goBottom();
    }


    /**
     * 显示添加场景
     */
    private void showAddSence() {
        // addSence stays null when initUI returned early without an activity.
        if (addSence == null) {
            return;
        }
        addSence.setVisibility(View.VISIBLE);
    }


    /**
     * 底部的添加场景
     */
    public static void addSenceClick(PostFragment postFragment, View view) {


        if (postFragment.getActivity() == null) {
            return;
        }

        // 点击添加新的场景
        SpRouter.goSence(postFragment.getActivity(), WriteArticleActivityConstance.GO_SENCE, -1, "");
    }

    private void hideAddSence() {

        if (addSence == null) {
            return;
        }
        addSence.setVisibility(View.GONE);
    }

    /**
     * 创建新的片段
     *
     * @param contentData 新的片段文本内容
     * @return 片段
     */
    private Stream createExtraData(ContentData contentData) {
        // Content segments get a fresh 32-character UUID so their words can be stored in countMap.
        Stream stream = new Stream();
        stream.setContent_data(contentData);
        stream.setStream_type("content");
        stream.setUUID(UUIDFormat.getUUID32());
        return stream;
    }


    /**
     * Scene segments get no UUID here; measureCount assigns one if they later pass through
     * showList, and having no content data they are never counted.
     */
    private Stream createStreamSence(SenceData senceData) {
        Stream stream = new Stream();
        stream.setSence_data(senceData);
        stream.setStream_type("sence");
        return stream;
    }


    /**
     * 初始化工作
     */
    @Override
    public void initOther() {
        // Without arguments nothing is read, so postDetail stays null and renderTempList loads
        // nothing; a missing boolean argument reads as false.
        if (getActivity() == null || getArguments() == null) {
            return;
        }

        postAction = new PostAction(getActivity());
        postDetail = getArguments().getParcelable("postdetail");
        isNewCreate = getArguments().getBoolean("new_create");
        isStory = getArguments().getBoolean("is_story");
    }

    @Override
    public void initUI(View view) {
        if (getActivity() == null) {
            return;
        }
        TextView mPostEpisodeName;

        // 这里需要对ui进行初始化
        mRecycle = view.findViewById(R.id.artcile_recycle);
        wordCount = view.findViewById(R.id.episode_count);
        addSence = view.findViewById(R.id.click_to_add_sence);
        wordCount.setVisibility(View.VISIBLE);

        mLoading = view.findViewById(R.id.progress_bar);
        mArticlePostBottom = new ArticlePostBottomHolder(view.findViewById(R.id.post_bottom), this);
        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mPostEpisodeName = view.findViewById(R.id.shift_sence_to);
        mPostEpisodeName.setText(R.string.add_init_sence);
        setRecycle();

        // The spinner shown here is hidden only in updateCharacter within this class.
        mLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void initAction() {
        // Relies on initUI having assigned addSence.
        addSence.setOnClickListener(view -> addSenceClick(this, view));
    }

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: initOther creates postAction and reads postDetail, initUI creates the
        // toolbar holder and adapter, and only then does render start requests whose callbacks use
        // all of them.
        View view = inflater.inflate(R.layout.fragment_article_post, container, false);
        initOther();
        initUI(view);
        initAction();
        render();
        return view;
    }

    @Override
    public void render() {
        // The emoji request and the list load each report through their own listener, and neither
        // waits for the other.
        getData();
        renderTempList();
    }

    @Override
    public void reset() {

    }


    /**
     * pos must index an existing row, from 0 to size minus 1, so this inserts before an element
     * and cannot append; insert(Stream) appends. Example: with 3 segments pos 3 is rejected. Any
     * UUID the stream carries is replaced. The range change rebinds the rows shifted down.
     * Counting and saveChange happen only when the segment has non-empty text.
     */
    @Override
    public void insert(int pos, Stream stream) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (pos < 0 || pos > slist.size() - 1) {
            return;
        }

        stream.setUUID(UUIDFormat.getUUID32());
        slist.add(pos, stream);
        // 动画

        if (articleItemAdapter != null) {
            articleItemAdapter.notifyItemInserted(pos);
            articleItemAdapter.notifyItemRangeChanged(pos, articleItemAdapter.getItemCount());
            if (mLinearLayoutManager != null) {
                mLinearLayoutManager.scrollToPosition(pos);
            }
        }

        if (stream.getContent_data() != null && !TextUtils.isEmpty(stream.getContent_data().getContent())) {
            if (!TextUtils.isEmpty(stream.getUUID())) {
                count(stream.getUUID(), MeasureText.measureCount(stream.getContent_data().getContent()));
            }

            saveChange();
        }

        hideAddSence();

    }


    public List<Stream> getSlist() {
        return slist;
    }

    public int getWordsCount() {
        return current_words_count;
    }

    /**
     * pos -1 appends; any other pos may run from 0 to size inclusive, so unlike insert(pos) it can
     * add at the end. Example: with 2 segments pos 2 appends and pos 3 is rejected. saveChange
     * runs and the add-scene prompt is hidden whether or not the adapter exists.
     */
    public void addSence(SenceData senceData, int pos) {

        if (senceData == null) {
            return;
        }

        // 默认添加在末尾
        if (pos == -1) {
            slist.add(createStreamSence(senceData));
        } else {
            if (pos > slist.size() || pos < 0) {
                return;
            }
            slist.add(pos, createStreamSence(senceData));
        }

        if (articleItemAdapter != null) {

            if (pos == -1) {
                articleItemAdapter.notifyItemInserted(articleItemAdapter.getItemCount() - 1);
            } else {

                if (pos > slist.size()) {
                    return;
                }
                articleItemAdapter.notifyItemInserted(pos);
                articleItemAdapter.notifyItemRangeChanged(pos, articleItemAdapter.getItemCount());
            }


        }
        // 这里需要隐藏添加新的场景按钮
        saveChange();

        hideAddSence();

    }


    // 通知内容已修改

    private void saveChange() {
        // Casts the host to WriteViewPagerActivity, so this fragment must be placed in that
        // activity.
        if (getActivity() == null) {
            return;
        }
        ((WriteViewPagerActivity) getActivity()).contentChange();
    }


    /**
     * Replaces the scene data of an existing row in place; the row keeps its UUID and no word
     * recount happens.
     */
    public void changeSence(SenceData senceData, int pos) {

        if (senceData == null) {
            return;
        }

        if (pos < 0 || pos > slist.size() - 1) {
            return;
        }

        slist.get(pos).setSence_data(senceData);

        if (articleItemAdapter != null) {
            articleItemAdapter.notifyItemChanged(pos);
        }

        saveChange();

    }


    /**
     * Shows the keyboard for a view chosen by the caller, while show() with no argument targets
     * the toolbar's input.
     */
    @Override
    public void show(View mInput) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        showSoftKeyBoard(mInput);
    }


    /**
     * Drops the removed segment's UUID from countMap, then count with an empty UUID re-sums
     * without adding an entry. Example: {a=50, b=30}, removing b gives 50. Once the list is empty
     * the add-scene prompt shows again.
     */
    @Override
    public void delete(int pos) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (pos < 0 || pos > slist.size() - 1) {
            return;
        }
        Stream removed = slist.remove(pos);
        if (removed != null && !TextUtils.isEmpty(removed.getUUID())) {
            countMap.remove(removed.getUUID());
            count("", 0);
        }

        if (articleItemAdapter != null) {
            articleItemAdapter.notifyItemRemoved(pos);
            articleItemAdapter.notifyItemRangeChanged(pos, articleItemAdapter.getItemCount());
        }
        saveChange();

        if (slist.size() == 0) {
            showAddSence();
        }

    }

    @Override
    public void show() {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        showSoftKeyBoard(mArticlePostBottom.getmInput());
    }

    @Override
    public void hide() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        hideSoftKeyBoard();
    }


    /**
     * 获得所有的表情包
     */
    @Override
    public void getData() {

        if (postAction == null) {
            return;
        }

        postAction.getEmojis(new ActionListener<List<Emoji>>() {
            @Override
            public void Error(String msg) {
            }

            @Override
            public void Succ(List<Emoji> list) {


                if (getActivity() != null && !getActivity().isFinishing()) {

                    // 显示界面

                    if (mArticlePostBottom == null || postDetail == null) {
                        return;
                    }
                    mArticlePostBottom.setEmoji(list, PostFragment.this);

                    // 设置表情行为
                    mArticlePostBottom.setBehavior();
                    // 设置底部按钮监听
                    mArticlePostBottom.setExtra(PostFragment.this);
                    mArticlePostBottom.setFocus();

                    mArticlePostBottom.setContent();

                    if (articleItemAdapter == null) {
                        return;
                    }
                    // 处理表情
                    articleItemAdapter.setEmojis(list);
                    articleItemAdapter.notifyDataSetChanged();


                }
            }
        });

    }

    /**
     * Appends every stream with a fresh UUID and counts each one that has content data; unlike the
     * other edit methods it does not check the activity first. One full refresh follows, then a
     * scroll to the last row.
     */
    public void insertMulti(List<Stream> multiStream) {

        for (Stream stream : multiStream) {

            stream.setUUID(UUIDFormat.getUUID32());
            slist.add(stream);

            if ((!TextUtils.isEmpty(stream.getUUID())) && stream.getContent_data() != null) {
                count(stream.getUUID(), MeasureText.measureCount(stream.getContent_data().getContent()));
            }
        }


        if (articleItemAdapter != null) {
            articleItemAdapter.notifyDataSetChanged();
            if (mLinearLayoutManager != null) {
                mLinearLayoutManager.scrollToPosition(articleItemAdapter.getItemCount() - 1);
            }
        }

        saveChange();

        hideAddSence();
    }

    /**
     * Appends one stream with a fresh UUID. It is counted whenever content data exists, even if
     * empty, and saveChange runs whatever the content.
     */
    @Override
    public void insert(Stream stream) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        stream.setUUID(UUIDFormat.getUUID32());
        slist.add(stream);

        // 动画
        if (articleItemAdapter != null) {
            articleItemAdapter.notifyItemRangeInserted(articleItemAdapter.getItemCount() - 1, 1);
            if (mLinearLayoutManager != null) {
                mLinearLayoutManager.scrollToPosition(articleItemAdapter.getItemCount() - 1);
            }
        }

        if ((!TextUtils.isEmpty(stream.getUUID())) && stream.getContent_data() != null) {
            count(stream.getUUID(), MeasureText.measureCount(stream.getContent_data().getContent()));
        }

        saveChange();
        hideAddSence();

    }

    // 添加一个额外条目
    public void addExtra(ContentData data) {


        if (data == null) {
            return;
        }

        // 添加新的片段
        Stream stream = createExtraData(data);

        // Appended without the activity check; saveChange does its own activity check.
        slist.add(stream);
        // 刷新界面
        if (articleItemAdapter != null) {
            articleItemAdapter.notifyItemRangeInserted(articleItemAdapter.getItemCount() - 1, 1);
        }

        if ((!TextUtils.isEmpty(stream.getUUID())) && stream.getContent_data() != null) {
            count(stream.getUUID(), MeasureText.measureCount(stream.getContent_data().getContent()));
        }

        saveChange();
        hideAddSence();
    }

    /**
     * pos must index an existing row, from 0 to size minus 1, so the new segment goes before that
     * row; the stream is built before the check, and a rejected call simply discards it. The whole
     * list is redrawn instead of a single insertion being notified.
     */
    public void addExtra(ContentData data, int pos) {

        if (data == null) {
            return;
        }

        // 添加新的片段
        Stream stream = createExtraData(data);

        if (pos < 0 || pos >= slist.size()) {
            return;
        }
        slist.add(pos, stream);
        // 刷新界面
        if (articleItemAdapter != null) {
            articleItemAdapter.notifyDataSetChanged();
        }

        if ((!TextUtils.isEmpty(stream.getUUID())) && stream.getContent_data() != null) {
            count(stream.getUUID(), MeasureText.measureCount(stream.getContent_data().getContent()));
        }

        saveChange();
        hideAddSence();

    }


    /**
     * target is an offset, not an index: the segment at origin is swapped with the one at origin
     * minus target, so 1 moves it up and -1 moves it down. Example: origin 3, target 1 swaps rows
     * 3 and 2. Moving row 0 up, or the row at adapter count minus 2 down, is refused before the
     * bounds checks.
     */
    @Override
    public void swap(int origin, int target) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (origin == 0 && target == 1) {
            return;
        }

        if (origin == articleItemAdapter.getItemCount() - 2 && target == -1) {
            return;
        }


        int pos = origin - target;

        if (origin < 0 || origin > slist.size() - 1) {
            return;
        }

        if (pos < 0 || pos > slist.size() - 1) {
            return;
        }

        // 动画
        Collections.swap(slist, origin, pos);
        if (articleItemAdapter != null) {
            // After the move both rows are rebound so each shows content matching its new
            // position.
            articleItemAdapter.notifyItemMoved(origin, pos);
            articleItemAdapter.notifyItemChanged(origin);
            articleItemAdapter.notifyItemChanged(pos);
        }

        saveChange();
    }

    /**
     * The row is always redrawn, but saveChange runs only when the segment is not in edit mode and
     * has non-empty text; word counts are not updated here.
     */
    @Override
    public void update(int pos) {

        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        if (pos < 0 || pos > slist.size() - 1) {
            return;
        }

        if (articleItemAdapter != null) {
            articleItemAdapter.notifyItemChanged(pos);
        }

        Stream stream = slist.get(pos);

        if (!stream.isEdit()) {

            if (stream.getContent_data() != null) {
                if (!TextUtils.isEmpty(stream.getContent_data().getContent())) {
                    // 通知内容已修改
                    saveChange();
                }

            }
        }

    }


    /**
     * Passes the index to the host activity, which must be WriteViewPagerActivity.
     */
    @Override
    public void preview(int pos) {

        if (getActivity() == null) {
            return;
        }

        ((WriteViewPagerActivity)getActivity()).setPreviewIndex(pos);
    }


    /**
     * Every non-null segment without a UUID gets one, scenes included; only segments with
     * non-empty text are measured and recorded. Existing countMap entries are overwritten, not
     * cleared first.
     */
    private void measureCount() {

        for (int i = 0; i < slist.size(); i++) {

            Stream stream = slist.get(i);

            if (stream == null) {
                continue;
            }

            // 没有赋予UUID
            if (TextUtils.isEmpty(stream.getUUID())) {
                stream.setUUID(UUIDFormat.getUUID32());
            }

            if(stream.getContent_data() == null){
                continue;
            }

            if (TextUtils.isEmpty(stream.getContent_data().getContent())) {
                continue;
            }

            if (TextUtils.isEmpty(stream.getUUID())) {
                continue;
            }

            int count = MeasureText.measureCount(stream.getContent_data().getContent());
            count(stream.getUUID(), count);
        }

    }


    /**
     * Hides the spinner on every call made after initUI, even when postDetail is null. The
     * characters replace the contents of postDetail's list, which is created if absent, and that
     * same list is passed to the toolbar and the adapter before all rows are redrawn.
     */
    public void updateCharacter(List<ink.qingli.qinglireader.api.bean.character.Character> characterList) {

        if (mLoading == null) {
            return;
        }
        mLoading.setVisibility(View.GONE);

        if (postDetail == null) {
            return;
        }

        if (postDetail.getCharacters() == null) {
            postDetail.setCharacters(new ArrayList<>());
        }

        postDetail.getCharacters().clear();
        postDetail.getCharacters().addAll(characterList);


        if (mArticlePostBottom != null) {
            mArticlePostBottom.setCharacter(postDetail.getCharacters());
        }

        if (articleItemAdapter == null) {
            return;
        }

        articleItemAdapter.setCharacter(postDetail.getCharacters());
        articleItemAdapter.notifyDataSetChanged();
    }

}
