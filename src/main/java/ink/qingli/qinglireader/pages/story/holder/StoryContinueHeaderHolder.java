/*
 * Header row for a story list, holding a post button and an empty-state area whose warn and empty
 * messages are both set to this_empty. render attaches the post button through a
 * ViewClickDispatcher with code 20 that carries the caller's listener. bindPostClick sends
 * logged-out users to login; otherwise it opens the post editor and then notifies that listener.
 * showEmpty and hideEmpty only toggle the EmptyPageHolder.
 */
package ink.qingli.qinglireader.pages.story.holder;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.post.PostDetail;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;

import java.util.ArrayList;

public class StoryContinueHeaderHolder extends RecyclerView.ViewHolder {

    private EmptyPageHolder emptyPageHolder;

    public StoryContinueHeaderHolder(@NonNull View itemView) {
        super(itemView);
        emptyPageHolder = new EmptyPageHolder(itemView.findViewById(R.id.empty_holder));
        emptyPageHolder.setWarnMessage(itemView.getContext().getString(R.string.this_empty));
        emptyPageHolder.setEmptyMessage(itemView.getContext().getString(R.string.this_empty));
    }

    public void render(View.OnClickListener listener) {
        itemView.findViewById(R.id.post_btn).setOnClickListener(new ViewClickDispatcher(20, this, listener));
    }

    public static void bindPostClick(StoryContinueHeaderHolder target, View.OnClickListener listener, View v) {
        // The new post starts with an empty, non-null character list.
        PostDetail postDetail = new PostDetail();
        postDetail.setCharacters(new ArrayList<>());
        // When the user is not logged in, the caller's listener is not called at all. It runs only
        // after goPostStory has been issued, and it receives the same clicked view.
        if (!SessionStore.getInstance().isLogin(target.itemView.getContext())) {
            SpRouter.goLogin(target.itemView.getContext());
        } else {
            SpRouter.goPostStory(target.itemView.getContext(), postDetail);
            if (listener != null) {
                listener.onClick(v);
            }
        }
    }

    public void showEmpty() {
        emptyPageHolder.show();
    }

    public void hideEmpty() {
        emptyPageHolder.hide();
    }
}
