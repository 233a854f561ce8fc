/*
 * Controls a bottom tab bar. The constructor binds the buttons and icons, hides the discussion,
 * bookshelf and publish buttons when filterTab is set, and marks the index tab selected. Once
 * setOnClick supplies a TabClickListener, render attaches a TabbarClickListener to five buttons.
 * Each tab click updates the selection through setSelected and passes that result to the matching
 * listener method; bookshelf, discussion and mine also restore their icon. Red-dot setters change
 * icons or show an update badge from outside, and the matching tab click undoes them.
 */
package ink.qingli.qinglireader.pages.main.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.comment.MultiTargetClickListener;
import ink.qingli.qinglireader.pages.main.constance.TabConstances;
import ink.qingli.qinglireader.pages.main.listener.TabClickListener;

import java.util.HashMap;
import java.util.Map;

public class TabbarHolder extends BaseHolder {

    private LinearLayout mIndexBtn;
    private LinearLayout mBookShelfBtn;
    private LinearLayout mDiscussBtn;
    private LinearLayout mMineBtn;
    private LinearLayout mContainer;
    private FrameLayout mPublish;
    private ImageView mMessageIcon;
    private ImageView mSubscribeIcon;
    private ImageView mMineIcon;
    private ImageView mSubscribeUpdate;

    private TabClickListener tabClickListener;

    /**
     * Empty after initMap, so the first setSelected(INDEX) sees a different key and marks the
     * index tab.
     */
    private String selectedKey;
    private boolean filterTab;
    /**
     * Maps a tab key to the button whose children are toggled selected; the discussion button sits
     * under RANK, and publish has no entry.
     */
    private Map<String, ViewGroup> mViewMap = new HashMap<>();

    public TabbarHolder(View itemView, boolean filterTab) {
        super(itemView);

        this.filterTab = filterTab;
        mContainer = itemView.findViewById(R.id.tabbar_container);
        mIndexBtn = itemView.findViewById(R.id.tabbar_index);
        mBookShelfBtn = itemView.findViewById(R.id.tabbar_bookshelf);
        mDiscussBtn = itemView.findViewById(R.id.tabbar_discuss);
        mMineBtn = itemView.findViewById(R.id.tabbar_mine);
        mPublish = itemView.findViewById(R.id.main_publish);
        mMessageIcon = itemView.findViewById(R.id.message_icon);
        mSubscribeIcon = itemView.findViewById(R.id.subscirbe_icon);
        mMineIcon = itemView.findViewById(R.id.mine_icon);
        mSubscribeUpdate = itemView.findViewById(R.id.subscibe_icon_update);

        if (filterTab) {
            mDiscussBtn.setVisibility(View.GONE);
            mBookShelfBtn.setVisibility(View.GONE);
            mPublish.setVisibility(View.GONE);
        } else {
            mDiscussBtn.setVisibility(View.VISIBLE);
            mBookShelfBtn.setVisibility(View.VISIBLE);
            mPublish.setVisibility(View.VISIBLE);
        }

        // initMap must come after the lookups above, since it stores these references and selects
        // the index tab.
        initContainerAction();
        initMap();
    }

    public static void dispatchPublishClick(TabbarHolder holder, View view) {
        holder.onPublishClick(view);
    }

    public static void dispatchBookShelfClick(TabbarHolder holder, View view) {
        holder.onBookShelfClick(view);
    }

    public static void dispatchMineClick(TabbarHolder holder, View view) {
        holder.onMineClick(view);
    }

    public static void dispatchContainerClick(View view) {
        onContainerClick(view);
    }

    public static void dispatchDiscussClick(TabbarHolder holder, View view) {
        holder.onDiscussClick(view);
    }

    public static void dispatchIndexClick(TabbarHolder holder, View view) {
        holder.onIndexClick(view);
    }

    private void initContainerAction() {
        mContainer.setOnClickListener(new MultiTargetClickListener(3));
    }

    private void initMap() {
        this.selectedKey = "";
        mViewMap.put(TabConstances.INDEX, this.mIndexBtn);
        mViewMap.put(TabConstances.BOOKSHELF, this.mBookShelfBtn);
        mViewMap.put(TabConstances.RANK, this.mDiscussBtn);
        mViewMap.put(TabConstances.MINE, this.mMineBtn);
        this.setSelected(TabConstances.INDEX);
    }

    // Intentionally does nothing.
    private static void onContainerClick(View v) {
    }

    private void onIndexClick(View v) {
        // The listener gets true when index was already selected and false when the selection just
        // moved to it.
        this.tabClickListener.indexClick(setSelected(TabConstances.INDEX));
    }

    private void onBookShelfClick(View v) {

        // Restores the normal bookshelf selector and hides the update badge that
        // setSubscribeRedDot shows.
        if (this.mSubscribeIcon != null)
            this.mSubscribeIcon.setImageResource(R.drawable.selector_icon_bookshelf);
        if (this.mSubscribeUpdate != null) this.mSubscribeUpdate.setVisibility(View.GONE);

        this.tabClickListener.bookShelfClick(setSelected(TabConstances.BOOKSHELF));
    }

    private void onDiscussClick(View v) {
        // Replaces the red-dot image set by setMessageRedDot with the normal selector.
        if (this.mMessageIcon != null)
            this.mMessageIcon.setImageResource(R.drawable.selector_icon_trends);
        // The discussion button is mapped under RANK, so RANK is the key selected here.
        this.tabClickListener.discussClick(setSelected(TabConstances.RANK));
    }

    private void onMineClick(View v) {
        // Replaces the red-dot image set by setMineRedDot with the normal selector.
        if (this.mMineIcon != null)
            this.mMineIcon.setImageResource(R.drawable.selector_icon_mineinfo);
        this.tabClickListener.mineClick(setSelected(TabConstances.MINE));
    }

    private void onPublishClick(View v) {
        this.tabClickListener.publishClick();
    }

    /**
     * Returns true with no change when key is already selected or selectedKey is null, and false
     * after moving the selection. It clears the selected state on the direct children of every
     * mapped button, then sets it on the children of key's button. A key with no entry, such as
     * DISCOVER, becomes selectedKey but leaves every button unselected.
     */
    private boolean setSelected(String key) {
        if (this.selectedKey == null || this.selectedKey.equals(key)) return true;
        this.selectedKey = key;
        for (ViewGroup viewGroup : mViewMap.values()) {
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                viewGroup.getChildAt(i).setSelected(false);
            }
        }

        ViewGroup selectedView = mViewMap.get(key);
        if (selectedView != null) {
            for (int i = 0; i < selectedView.getChildCount(); i++) {
                selectedView.getChildAt(i).setSelected(true);
            }

        }
        return false;
    }

    public void indexClick() {
        // Reaches the listener only after render has attached the TabbarClickListeners.
        this.mIndexBtn.performClick();
    }

    public void render() {
        // Every handler calls tabClickListener without a null check, so buttons get listeners only
        // once one is set; setOnClick must come first.
        if (this.tabClickListener != null) {
            this.mIndexBtn.setOnClickListener(new TabbarClickListener(TabbarHolder.this, 0));
            this.mBookShelfBtn.setOnClickListener(new TabbarClickListener(TabbarHolder.this, 1));
            this.mDiscussBtn.setOnClickListener(new TabbarClickListener(TabbarHolder.this, 2));
            this.mMineBtn.setOnClickListener(new TabbarClickListener(TabbarHolder.this, 3));
            this.mPublish.setOnClickListener(new TabbarClickListener(TabbarHolder.this, 4));
        }
    }

    /**
     * The red-dot image stays until the discussion tab is clicked.
     */
    public void setMessageRedDot() {
        if (this.mMessageIcon != null)
            this.mMessageIcon.setImageResource(R.mipmap.icon_discuss_red_dot);
    }

    public void setMineRedDot() {
        if (this.mMineIcon != null)
            this.mMineIcon.setImageResource(R.mipmap.icon_mine_unactive_red_version_2);
    }

    public void setOnClick(TabClickListener tabClickListener) {
        this.tabClickListener = tabClickListener;
    }

    /**
     * The badge stays until the bookshelf tab is clicked.
     */
    public void setSubscribeRedDot() {
        if (this.mSubscribeUpdate != null) this.mSubscribeUpdate.setVisibility(View.VISIBLE);
    }

}
