/*
 * Renders the header above a story list: a title that reads hot or all articles, and two sort
 * switches for newest ("update") and hottest ("hot"). render must run first, because it wires both
 * switches through StoryTitleClickListener with the current order and the FollowControlListener.
 * The clicks come back through the static onNewestClick and onHotClick into private handlers,
 * which update the selected state and ask the controller to reload. show and hide toggle only the
 * two switches and leave the title visible.
 */
package ink.qingli.qinglireader.pages.story.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.index.listener.FollowControlListener;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

import app.story.StoryTitleClickListener;

public class StoryTitleHolder extends RecyclerView.ViewHolder {

    private TextView mNewestArticle;
    private TextView mHottestArticle;
    private View mParent;
    private TextView mTypeHeaderTitle;

    public StoryTitleHolder(@NonNull View itemView) {
        super(itemView);

        mNewestArticle = itemView.findViewById(R.id.newest_article);
        mHottestArticle = itemView.findViewById(R.id.hottest_article);
        mParent = itemView.findViewById(R.id.recommend_tag_header_container);
        mTypeHeaderTitle = itemView.findViewById(R.id.article_sort);
    }

    public void render(FollowControlListener dataController, String tagOrder, int paddingTop){

        if (itemView.getContext() == null){
            return;
        }

        setTagOrder(tagOrder);

        // Only the top padding comes from the caller; left, right and bottom padding are reset to
        // zero.
        mParent.setPadding(0, paddingTop, 0, 0);

        mNewestArticle.setOnClickListener(new StoryTitleClickListener(this, tagOrder, dataController, 0));

        mHottestArticle.setOnClickListener(new StoryTitleClickListener(this, tagOrder, dataController, 1));

        // Only the exact string "hot" picks the hot title; "update", null or any other value falls
        // back to the all-articles title.
        if (TextUtils.equals(tagOrder, "hot")) {
            SetTextUserFontText.setText(itemView.getContext(), mTypeHeaderTitle, itemView.getContext().getString(R.string.hot_articles));
        } else {
            SetTextUserFontText.setText(itemView.getContext(), mTypeHeaderTitle, itemView.getContext().getString(R.string.all_articles));
        }

    }

    public void show(){
        mNewestArticle.setVisibility(View.VISIBLE);
        mHottestArticle.setVisibility(View.VISIBLE);
    }

    public void hide(){
        mNewestArticle.setVisibility(View.GONE);
        mHottestArticle.setVisibility(View.GONE);
    }

    private void handleNewestClick(String tagOrder, FollowControlListener dataController, View v){
        // The guard compares against the order captured when render ran, not the current
        // selection, so a repeat click is skipped only after render runs again with the new order.
        if (TextUtils.equals(tagOrder, "update")){
            return;
        }

        setTagOrder("update");

        // The controller may be null; the selection still changes, but nothing is reloaded.
        if (dataController != null){
            dataController.changeToNewest();
        }
    }

    private void handleHotClick(String tagOrder, FollowControlListener dataController, View v){
        if (TextUtils.equals(tagOrder, "hot")) {
            return;
        }

        setTagOrder("hot");

        if (dataController != null) {
            dataController.changeToHottest();
        }
    }

    /**
     * At most one switch is selected: "hot" selects only hottest, "update" only newest, and any
     * other value, null included, selects neither.
     */
    private void setTagOrder(String tagOrder){
        mHottestArticle.setSelected(TextUtils.equals(tagOrder, "hot"));
        mNewestArticle.setSelected(TextUtils.equals(tagOrder, "update"));
    }


    public static void onNewestClick(StoryTitleHolder storyTitleHolder, String tagOrder, FollowControlListener dataController, View v){
        storyTitleHolder.handleNewestClick(tagOrder, dataController, v);
    }
    public static void onHotClick(StoryTitleHolder storyTitleHolder, String tagOrder, FollowControlListener dataController, View v){
        storyTitleHolder.handleHotClick(tagOrder, dataController, v);
    }


}
