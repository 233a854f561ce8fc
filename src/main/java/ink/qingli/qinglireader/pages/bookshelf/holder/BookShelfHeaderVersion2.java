/*
 * Header holder whose content is fixed once, in the constructor, from the login state. Signed-in
 * users see an empty-shelf image, a prompt, and a button leading to the all-tags page; signed-out
 * users see a login image, login text, and a button leading to login. Because nothing reapplies
 * this choice later, a holder built before a login change keeps its old content. hide and show
 * only toggle the parents container.
 */
package ink.qingli.qinglireader.pages.bookshelf.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;

/**
 * 书架页面头部视图持有者类
 * 功能：展示登录状态下的引导信息或空书架提示，提供相关操作入口
 */
public class BookShelfHeaderVersion2 extends RecyclerView.ViewHolder {
    // 封面图片视图
    private ImageView mImage;
    // 描述文本视图
    private TextView mText;
    // 操作按钮视图
    private TextView mBtn;

    /**
     * 构造函数
     * 初始化视图组件并根据登录状态设置不同的UI内容
     *
     * @param itemView 视图项，包含所有需要控制的视图组件
     */
    public BookShelfHeaderVersion2(@NonNull View itemView) {
        super(itemView);
        // 初始化视图引用
        mImage = itemView.findViewById(R.id.cover);
        mText = itemView.findViewById(R.id.des);
        mBtn = itemView.findViewById(R.id.btn);

        // 根据登录状态显示不同内容
        if (SessionStore.getInstance().isLogin(itemView.getContext())) {
            // 已登录状态：显示空书架提示和找作品引导
            mImage.setImageResource(R.mipmap.icon_empty_holder); // 设置空状态图片
            HolderUtils.setStringText(itemView, R.string.empty_to_find, mText); // 设置描述文本
            HolderUtils.setStringText(itemView, R.string.find_work, mBtn); // 设置按钮文本
            // 设置按钮点击事件，跳转到标签页
            mBtn.setOnClickListener(v -> {
                // The helpers take itemView only to get its context.
                navigateToAllTags(itemView, v);
            });
        } else {
            // 未登录状态：显示登录引导信息
            mImage.setImageResource(R.mipmap.launch_background); // 设置登录引导图片
            HolderUtils.setStringText(itemView, R.string.login_qingli_info, mText); // 设置登录信息文本
            HolderUtils.setStringText(itemView, R.string.top_to_login, mBtn); // 设置登录按钮文本
            // 设置按钮点击事件，跳转到登录页面
            mBtn.setOnClickListener(v -> {
                navigateToLogin(itemView, v);
            });
        }
    }

    /**
     * 导航到登录页面
     *
     * @param itemView 当前视图项
     * @param v 触发事件的视图
     */
    public static void navigateToLogin(View itemView, View v) {
        // Static, so it needs no holder instance; the context comes from the itemView argument.
        SpRouter.goLogin(itemView.getContext());
    }

    /**
     * 导航到所有标签页面
     *
     * @param itemView 当前视图项
     * @param v 触发事件的视图
     */
    public static void navigateToAllTags(View itemView, View v) {
        // null is passed as the second argument of goAllTags.
        SpRouter.goAllTags(itemView.getContext(), null);
    }

    /**
     * 隐藏视图
     * 将整个视图容器设置为不可见状态
     */
    public void hide() {
        itemView.findViewById(R.id.parents).setVisibility(View.GONE);
    }

    /**
     * 显示视图
     * 将整个视图容器设置为可见状态
     */
    public void show() {
        itemView.findViewById(R.id.parents).setVisibility(View.VISIBLE);
    }
}
