/*
 * Routes a view click to one of three dialog-fragment actions, chosen by the type code fixed at
 * construction. The held fragment is cast to the class that owns the chosen action.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.view.View;

import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;

// 按 type 分派到对应 dialog 的点击处理
public final class BaseDialogClickListener implements View.OnClickListener {
   public final BaseBottomDialogFragment fragment;
   public final int type;

   public BaseDialogClickListener(BaseBottomDialogFragment fragment, int type) {
      this.type = type;
      this.fragment = fragment;
   }

    @Override
    public final void onClick(View view) {
        // Types 0 and 1 need a FansRankDialogFragment (close the dialog, show the rules); any
        // other value needs a CommentDialogFragment.
        switch (this.type) {
            case 0:
                ((FansRankDialogFragment)this.fragment).dismissDialog(view);
                return;
            case 1:
                ((FansRankDialogFragment)this.fragment).showFansRule(view);
                return;
            default:
                ((CommentDialogFragment)this.fragment).openCommentPost(view);
                return;
        }
    }
}
