/*
 * Binds one recommended user's avatar and name, and opens that user's detail page when the row is
 * tapped. The static openUserDetail forwards the tap to the private navigation method.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.mine.holder.ViewClickDispatcher;

public class RecommendUserItemHolder extends RecyclerView.ViewHolder{

  private SimpleDraweeView mAvatar;
  private TextView mUsername;

  public RecommendUserItemHolder(@NonNull View itemView) {
    super(itemView);
    mAvatar = itemView.findViewById(R.id.user_avatar);
    mUsername = itemView.findViewById(R.id.user_name);
  }

  /**
   * Only the user's uid is passed on; the clicked view is ignored.
   */
  private void goUserDetail(UserDetail userDetail, View v) {
    SpRouter.goOtherDetail(itemView.getContext(), userDetail.getUid());
  }

  public void render(UserDetail userDetail) {
    mAvatar.setImageURI(userDetail.getAvatar());
    mUsername.setText(userDetail.getUser_name());

    // The listener is replaced on every render, so a tap on a recycled row targets the user most
    // recently bound to it.
    itemView.setOnClickListener(new ViewClickDispatcher(28, this, userDetail));
  }

  public static void openUserDetail(RecommendUserItemHolder target, UserDetail userDetail, View v) {
    target.goUserDetail(userDetail, v);
  }
}
