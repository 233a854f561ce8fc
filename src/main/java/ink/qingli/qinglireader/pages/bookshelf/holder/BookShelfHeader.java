/*
 * Renders the bookshelf header, which switches between a login prompt, an empty-shelf notice and
 * one recommended article, based on session state and index. render checks SessionStore first.
 * Signed-out users get the login block, whose QQ, WeChat and phone buttons open login. Signed-in
 * users see the empty notice when index is 0 or less, and otherwise the recommendation built from
 * the first feed. renderRecent fills the same recommendation view with a different source tag.
 * renderItem is shared by both paths: it binds cover, title and a count line, logs an impression
 * event, and attaches a click that opens the player or the detail page.
 */
package ink.qingli.qinglireader.pages.bookshelf.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.ListRouterUtils;

import java.util.List;
import java.util.Properties;

public class BookShelfHeader extends RecyclerView.ViewHolder {
    // 空状态视图
    private View mEmpty;  // 空书架视图
    private View mLogin;  // 登录提示视图

    // 登录按钮
    private View mQQ;     // QQ登录按钮
    private View mWeixin; // 微信登录按钮
    private View mPhone;  // 手机登录按钮

    // 推荐内容视图
    private LinearLayout mRecommendTop;  // 推荐布局容器
    private SimpleDraweeView mCover;     // 推荐封面
    private TextView mTitle;             // 推荐标题
    private TextView mCount;             // 推荐信息

    public BookShelfHeader(@NonNull View itemView) {
        super(itemView);
        // 初始化所有视图组件
        mEmpty = itemView.findViewById(R.id.no_bangumi);
        mLogin = itemView.findViewById(R.id.no_login);
        mQQ = itemView.findViewById(R.id.qq_btn);
        mWeixin = itemView.findViewById(R.id.wechat_btn);
        mPhone = itemView.findViewById(R.id.phone_btn);
        mRecommendTop = itemView.findViewById(R.id.recommend_top);
        mCover = itemView.findViewById(R.id.item_cover);
        mTitle = itemView.findViewById(R.id.item_title);
        mCount = itemView.findViewById(R.id.item_count);
    }

    /**
     * 绑定数据到视图
     * @param index 大于0时隐藏空书架视图
     * @param data 书籍数据列表
     */
    public void render(int index, List<Feed> data) {
        // 登录状态检查
        if (SessionStore.getInstance().isLogin(itemView.getContext())) {
            // 调用通用推荐渲染方法，标记为猜你喜欢
            if (index > 0) {
                // Index 0 takes the other branch, showing the empty notice and hiding the
                // recommendation whatever data holds.
                mEmpty.setVisibility(View.GONE);
                if (data == null || data.isEmpty()) {
                    mRecommendTop.setVisibility(View.GONE);
                } else {
                    mRecommendTop.setVisibility(View.VISIBLE);
                    // The like_guess tag goes into both the impression event and the player route.
                    renderItem(data, "like_guess");
                }
            } else {
                mEmpty.setVisibility(View.VISIBLE);
                mRecommendTop.setVisibility(View.GONE);
            }
            // The login block is hidden on both signed-in branches.
            mLogin.setVisibility(View.GONE);
        } else {
            // 显示登录提示
            mLogin.setVisibility(View.VISIBLE);
            mEmpty.setVisibility(View.GONE);
            mRecommendTop.setVisibility(View.GONE);
            // The buttons map to login routes: qq, wx, and the goLogin call with no channel for
            // phone.
            mQQ.setOnClickListener(v -> onQqLoginClick(v));
            mWeixin.setOnClickListener(v -> onWeixinLoginClick(v));
            mPhone.setOnClickListener(v -> onLoginClick(v));
        }
    }

    /**
     * 渲染最近阅读推荐
     * @param data 书籍数据列表
     */
    public void renderRecent(List<Feed> data) {
        // renderRecent checks neither login nor index and touches only the recommendation block,
        // so mEmpty and mLogin keep what render last set.
        if (data == null || data.isEmpty()) {
            mRecommendTop.setVisibility(View.GONE);
        } else {
            // 调用通用推荐渲染方法，标记为最近阅读
            mRecommendTop.setVisibility(View.VISIBLE);
            renderItem(data, "recent_guess");
        }
    }

    /**
     * 通用推荐项渲染方法
     * @param data 书籍数据列表
     * @param from 访问来源标记
     */
    private void renderItem(List<Feed> data, String from) {
        // 确保数据列表非空
        if (data.size() < 1) {
            return;
        }

        // 确保Feed数据有效
        Feed feed = data.get(0);
        if (feed == null) {
            return;
        }

        // 确保文章详情有效
        ArticleDetail item = feed.getArticle_detail();
        if (item == null) {
            return;
        }

        // Stays empty when the article has no tags, so the count line still formats with an empty
        // tag.
        String tag = "";  // 标签文本

        // 加载封面图
        if (item.getCover() != null) {
            HolderUtils.showCover(item, mCover);
        }

        // 设置标题
        if (!TextUtils.isEmpty(item.getTitle())) {
            mTitle.setText(item.getTitle());
        }

        // 获取标签文本
        if (item.getTags() != null && item.getTags().size() > 0) {
            // Only the first tag's name is used.
            tag = item.getTags().get(0).getTag_name();
        }

        // 设置章节计数信息
        if (item.getAuthor() != null && item.getChapter() != null) {
            // 格式化作者名、标签和章节信息
            mCount.setText(String.format(
                    itemView.getContext().getString(R.string.article_tag_episode_count),
                    item.getAuthor().getUser_name(),
                    tag,
                    ListRouterUtils.chapterCountText(item)
            ));
        }

        // 记录曝光统计
        statsImpression(item.getArticle_id(), from);

        // 设置点击事件
        mRecommendTop.setOnClickListener(v -> onRecommendClick(item, from, v));
    }

    /**
     * 推荐项点击事件处理
     */
    private void onRecommendClick(ArticleDetail item, String from, View v) {
        // At least one chapter opens the player with the same from tag; a null chapter or a count
        // of 0 opens the detail page.
        if (item.getChapter() != null && item.getChapter().getChapter_count() > 0) {
            SpRouter.goPlay(itemView.getContext(), item.getArticle_id(), from);
        } else {
            SpRouter.goDetail(itemView.getContext(), item.getArticle_id());
        }
    }

    // QQ登录点击事件
    private void onQqLoginClick(View v) {
        SpRouter.goLogin(itemView.getContext(), "qq");
    }

    // 微信登录点击事件
    private void onWeixinLoginClick(View v) {
        SpRouter.goLogin(itemView.getContext(), "wx");
    }

    // 默认登录点击事件
    private void onLoginClick(View v) {
        SpRouter.goLogin(itemView.getContext());
    }

    /**
     * 记录推荐项曝光统计
     * @param articleId 文章ID
     * @param from 来源标识
     */
    private void statsImpression(String articleId, String from) {
        // Properties.setProperty rejects null values with a NullPointerException, so articleId and
        // from must be non-null.
        Properties params = new Properties();
        params.setProperty("article_id", articleId);
        params.setProperty("from", from);
        // The event is named recommend_impression and carries article_id and from.
        HolderUtils.trackEvent(itemView, params, itemView.getContext(), "recommend_impression");
    }
}
