/*
 * Shows per-chapter purchase counts for one article, passed in the Intent as "article_detail",
 * along with total and rising purchase totals. onCreate builds state, binds views and the adapter,
 * then loads data. Swipe-to-refresh reloads through the same getData. Results fill flist, which
 * the chapter adapter shares by reference. The empty holder is then shown or hidden from that
 * list.
 */
package ink.qingli.qinglireader.pages.pay;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.pay.ArticlePayCountDetail;
import ink.qingli.qinglireader.api.bean.pay.ChapterPayCount;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.adapter.BaseListAdapter;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.pageindicator.PageIndicator;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.pay.action.PaymentAction;
import ink.qingli.qinglireader.pages.pay.adapter.ChapterSubscribeCountAdapter;
import ink.qingli.qinglireader.utils.HolderUtils;

import java.util.ArrayList;
import java.util.List;

public class SubscribeDetailActivity extends BaseActionBarActivity {
    private BaseListAdapter mBaseListAdapter;
    protected SwipeRefreshLayout mSwipe;
    private PageIndicator mPageIndicator;
    private RecyclerView mRecyclerView;
    private ChapterSubscribeCountAdapter chapterSubscribeCountAdapter;
    private EmptyPageHolder emptyPageHolder;
    private PaymentAction mPaymentAction;
    /**
     * The chapter adapter is built on this same list object, so it is updated in place with clear
     * and addAll. Assigning a new list would leave the adapter showing the old one.
     */
    private List<ChapterPayCount> flist = new ArrayList<>();
    private ArticleDetail articleDetail;
    private TextView mTotalPayCount;
    private TextView mPayCountRise;
    private SimpleDraweeView mArticleCover;
    private TextView mArticleTitle;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscribe_detail);
        // initOther must run first because initUI reads articleDetail for the cover and title.
        initOther();
        initUI();
        initAction();
        render();
    }

    @Override
    public void initUI() {
        mSwipe = findViewById(R.id.work_manager_swipe);
        mSwipe.setColorSchemeColors(getResources().getColor(R.color.colorPrimary));
        mArticleCover = findViewById(R.id.article_cover);
        mArticleTitle = findViewById(R.id.article_title);
        mTotalPayCount = findViewById(R.id.total_pay_count);
        mPayCountRise = findViewById(R.id.pay_count_rise);
        mRecyclerView = findViewById(R.id.details_recycle);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyPageHolder = new EmptyPageHolder(findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.not_create_chapter));
        emptyPageHolder.setWarnMessage(getString(R.string.dont_hide));
        // The cover is loaded only when a non-empty cover URL exists, and the title only when it
        // is non-empty. Otherwise the layout defaults remain.
        if (articleDetail != null) {
            if (articleDetail.getCover() != null && !TextUtils.isEmpty(articleDetail.getCover().getUrl())) {
                HolderUtils.showCover(articleDetail, mArticleCover);
            }
            if (!TextUtils.isEmpty(articleDetail.getTitle())) {
                mArticleTitle.setText(articleDetail.getTitle());
            }
        }

        setAdapter();
    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        // actionTitle and mMore come from the base action-bar class and are null-checked before
        // use.
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.subscribe_detail));
        }
        if (mMore != null) {
            mMore.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void initOther() {
        this.mPaymentAction = new PaymentAction(this);
        mPageIndicator = new PageIndicator();
        articleDetail = getIntent().getParcelableExtra("article_detail");
    }

    @Override
    public void initAction() {
        mSwipe.setOnRefreshListener(() -> getData());
    }

    private void judgeEmpty() {
        // The empty page follows flist, not the last response. A response whose chapter list is
        // empty leaves the old rows in place and the empty page hidden.
        if (flist == null || flist.isEmpty()) {
            emptyPageHolder.show();
        } else {
            emptyPageHolder.hide();
        }
    }

    private void setAdapter() {
        chapterSubscribeCountAdapter = new ChapterSubscribeCountAdapter(this, flist);
        // The chapter adapter is wrapped with the page indicator, and change notifications go to
        // this wrapper, the adapter the RecyclerView holds.
        mBaseListAdapter = new BaseListAdapter(this, chapterSubscribeCountAdapter, mPageIndicator);
        mRecyclerView.setAdapter(mBaseListAdapter);
    }

    @Override
    public void render() {
        getData();
    }

    @Override
    public void getData() {
        if (mPaymentAction == null){
            return;
        }
        // No request is made without an article id.
        if (articleDetail == null || TextUtils.isEmpty(articleDetail.getArticle_id())) return;
        mPaymentAction.getChapterPayCount(new ActionListener<ArticlePayCountDetail>() {
            @Override
            public void Succ(ArticlePayCountDetail articlePayCountDetail) {
                if (articlePayCountDetail == null) {
                    mSwipe.setRefreshing(false);
                    return;
                }
                mTotalPayCount.setText(String.valueOf(articlePayCountDetail.getAll_pay_count()));
                mPayCountRise.setText(String.valueOf(articlePayCountDetail.getRise_pay_count()));
                // Rows are replaced only when the response has at least one chapter, while the two
                // counters are updated on every non-null response.
                if (articlePayCountDetail.getChapters_payment_count() != null && articlePayCountDetail.getChapters_payment_count().size() > 0&&mBaseListAdapter!=null) {
                    flist.clear();
                    flist.addAll(articlePayCountDetail.getChapters_payment_count());
                    mBaseListAdapter.notifyDataSetChanged();
                }
                mSwipe.setRefreshing(false);
                judgeEmpty();
            }

            @Override
            public void Error(String error) {
                // Stops the refresh spinner and shows the server's error text, and the existing
                // rows stay on screen.
                mSwipe.setRefreshing(false);
                Toast.makeText(SubscribeDetailActivity.this, error, Toast.LENGTH_SHORT).show();
                judgeEmpty();
            }
        }, articleDetail.getArticle_id());
    }
}
