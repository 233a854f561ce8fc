/*
 * Fills one row of the personal page list with an icon, a title and click behaviour, and the
 * caller picks the entry by calling one of the render methods. Each render method sets the icon
 * and title and installs a click listener that routes to a page through SpRouter. Some render
 * methods also show a description line, update the red dot, or hide the inner item layout. Most
 * click handlers ask SessionStore first and send logged-out users to the login page. A render
 * method only changes the views it names, so a visibility set by an earlier call on a reused
 * holder stays until another call changes it.
 */
package ink.qingli.qinglireader.pages.mine.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.HolderUtils;
import ink.qingli.qinglireader.utils.format.UrlFormat;

import java.util.HashMap;

/**
 * 个人页上所有的列表项目，统一用这个类渲染即可
 */

public class ListHolder extends RecyclerView.ViewHolder {
    //列表左侧小图标
    private ImageView mIcon;

    /**
     * Inner row layout, hidden by renderParise and renderStory; no method in this class makes it
     * visible again.
     */
    private RelativeLayout mItem;

    //标题
    private TextView mTitle;

    //小红点
    private TextView mRedDot;

    //额外的描述内容
    private TextView mDes;

    /**
     * Looks up every child view once by id, so the inflated row layout must contain all five ids
     * or the render methods will act on null views.
     */
    public ListHolder(@NonNull View itemView) {
        super(itemView);
        mIcon = itemView.findViewById(R.id.mine_item_icon);
        mItem = itemView.findViewById(R.id.mine_item);
        mTitle = itemView.findViewById(R.id.mine_item_title);
        mRedDot = itemView.findViewById(R.id.list_count);
        mDes = itemView.findViewById(R.id.des_text);
    }

    /**
     * Recent-reading entry; its click opens the page without a login check, unlike the work,
     * income, card, praise and story entries.
     */
    public void render(){
        mIcon.setImageResource(R.mipmap.icon_mine_recent);
        HolderUtils.setStringText(itemView, R.string.recent_read, mTitle);
        itemView.setOnClickListener(view -> {
            onRecentClick(view);
        });
    }

    /**
     * Also shows the description line; the click handler builds a web URL that carries the session
     * token when the user is logged in.
     */
    public void renderInvitedFriend(){
        mIcon.setImageResource(R.mipmap.icon_invited);
        HolderUtils.setStringText(itemView, R.string.invited_friends, mTitle);
        itemView.setOnClickListener(view -> {
            onInvitedFriendClick(view);
        });
        mDes.setVisibility(View.VISIBLE);
        HolderUtils.setStringText(itemView, R.string.free_sliver, mDes);
    }

    public void renderCharacterCard(){
        mIcon.setImageResource(R.mipmap.icon_character_card);
        HolderUtils.setStringText(itemView, R.string.character_card, mTitle);
        itemView.setOnClickListener(view -> {
            onCharacterCardClick(view);
        });
    }

    public void renderIncomeDetails(){
        mIcon.setImageResource(R.mipmap.icon_my_income);
        HolderUtils.setStringText(itemView, R.string.my_income, mTitle);
        itemView.setOnClickListener(view -> {
            onIncomeDetailsClick(view);
        });
    }

    public void renderWorkItem(){
        mIcon.setImageResource(R.mipmap.icon_mine_dic);
        HolderUtils.setStringText(itemView, R.string.series_work_manager, mTitle);
        itemView.setOnClickListener(view -> {
            onWorkItemClick(view);
        });
        mDes.setVisibility(View.VISIBLE);
        HolderUtils.setStringText(itemView, R.string.be_next_god, mDes);
    }

    /**
     * The red dot shows boardCastCount when it is above zero and is GONE otherwise.
     */
    public void renderMessage(int boardCastCount, int letterCount, View.OnClickListener listener){
        mIcon.setImageResource(R.mipmap.icon_message_color);
        HolderUtils.setStringText(itemView, R.string.my_message, mTitle);
        itemView.setOnClickListener(view -> {
            onMessageClick(listener, view);
        });
        if (boardCastCount > 0) {
            mRedDot.setVisibility(View.VISIBLE);
            mRedDot.setText(String.valueOf(boardCastCount));
        } else {
            mRedDot.setVisibility(View.GONE);
        }
        // A positive letterCount replaces the dot text with the formatted private-letter string:
        // counts 3 and 2 show that string instead of "3". With counts 0 and 2, the text is set on
        // a dot that is already GONE, so nothing appears.
        if (letterCount > 0) {
            mRedDot.setText(String.format(itemView.getContext().getString(R.string.private_letter_count), String.valueOf(letterCount)));
        }
    }

    /**
     * Praise entry; hiding mItem removes the row content from view.
     */
    public void renderParise(){
        mIcon.setImageResource(R.mipmap.icon_parise_color);
        HolderUtils.setStringText(itemView, R.string.my_parise, mTitle);
        itemView.setOnClickListener(view -> {
            onPariseClick(view);
        });
        mItem.setVisibility(View.GONE);
    }

    public void renderStory(){
        mIcon.setImageResource(R.mipmap.icon_story_color);
        HolderUtils.setStringText(itemView, R.string.story_work_manager, mTitle);
        itemView.setOnClickListener(view -> {
            onStoryClick(view);
        });
        mItem.setVisibility(View.GONE);
    }

    /**
     * Welfare entry; the click opens a web page with no login check, and the description line is
     * made visible.
     */
    public void renderAuthorWalfare(){
        mIcon.setImageResource(R.mipmap.icon_mine_gifts);
        HolderUtils.setStringText(itemView, R.string.author_welfare, mTitle);
        itemView.setOnClickListener(view -> {
            onAuthorWelfareClick(view);
        });
        mDes.setVisibility(View.VISIBLE);
        HolderUtils.setStringText(itemView, R.string.easy, mDes);
    }

    public void renderSetting(){
        mIcon.setImageResource(R.mipmap.icon_mine_setting);
        HolderUtils.setStringText(itemView, R.string.setting, mTitle);
        itemView.setOnClickListener(view -> {
            onSettingClick(view);
        });
    }

    /**
     * Logged-in users go to the work manager; everyone else is sent to login instead.
     */
    private void onWorkItemClick(View view) {
        if (SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goWorkManager(itemView.getContext());
        } else {
            SpRouter.goLogin(itemView.getContext());
        }
    }

    /**
     * Starts from the URL resource and, for a logged-in user, adds the session token as a "token"
     * parameter through UrlFormat. Logged-out users are not sent to login: they get the bare URL
     * in the web page.
     */
    private void onInvitedFriendClick(View view) {
        String url = itemView.getContext().getString(R.string.invited_friends_url);
        if (SessionStore.getInstance().isLogin(itemView.getContext())) {
            HashMap<String, String> map = new HashMap<>();
            map.put("token", SessionStore.getInstance().getSession(itemView.getContext()).getToken());
            url = UrlFormat.formatUrl(url, map);
        }
        SpRouter.goCommentWeb(itemView.getContext(),url);
    }

    /**
     * Same login gate as the work entry, leading to the income page.
     */
    private void onIncomeDetailsClick(View view) {
        if (SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goMyIncome(itemView.getContext());
        } else {
            SpRouter.goLogin(itemView.getContext());
        }
    }

    /**
     * Opens the fixed welfare URL resource as-is, with no token and no session check.
     */
    private void onAuthorWelfareClick(View view) {
        SpRouter.goCommentWeb(itemView.getContext(),itemView.getContext().getString(R.string.author_welfare_url));
    }

    /**
     * Same login gate, leading to the character card page.
     */
    private void onCharacterCardClick(View view) {
        if (SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goMineCharacterCard(itemView.getContext());
        } else {
            SpRouter.goLogin(itemView.getContext());
        }
    }

    private void onRecentClick(View view) {
        SpRouter.goRecentView(itemView.getContext());
    }

    /**
     * Package-private. Runs the caller's listener first when one is given, then hides the red dot
     * before navigating. Logged-in users reach the message page, while others get the broadcast
     * page rather than login.
     */
    void onMessageClick(View.OnClickListener onClickListener, View view) {
        if (onClickListener != null) {
            onClickListener.onClick(view);
        }
        mRedDot.setVisibility(View.GONE);
        if (SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goMessage(itemView.getContext());
        } else {
            SpRouter.goBoardCast(itemView.getContext());
        }
    }

    /**
     * Settings are reachable without logging in.
     */
    private void onSettingClick(View view){
        SpRouter.goSetting(itemView.getContext());
    }

    /**
     * Login gate leading to the praise page.
     */
    private void onPariseClick(View view){
        if (SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goZan(itemView.getContext());
        } else {
            SpRouter.goLogin(itemView.getContext());
        }
    }

    /**
     * Login gate leading to the story manager.
     */
    private void onStoryClick(View view){
        if (SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goStoryManager(itemView.getContext());
        } else {
            SpRouter.goLogin(itemView.getContext());
        }
    }
}
