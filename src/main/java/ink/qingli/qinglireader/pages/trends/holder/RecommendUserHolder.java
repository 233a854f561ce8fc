/*
 * Shows a card of recommended users as a nested vertical list with one next button. render binds
 * the list and installs the button's listener. The static performNextClick forwards to the private
 * handler. That handler follows every listed user, writes 1 under "first_trends" in the "config"
 * LocalStorge, and hides the card. Only then does it pass the click on to the caller's listener.
 */
package ink.qingli.qinglireader.pages.trends.holder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dispatch.EmojiClickListener;
import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.userinfo.UserDetail;
import ink.qingli.qinglireader.base.storge.LocalStorge;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.SimpleActionListener;
import ink.qingli.qinglireader.pages.mine.action.MineAction;
import ink.qingli.qinglireader.pages.trends.adapter.TrendsUserAdapter;

import java.util.List;

public class RecommendUserHolder extends BaseHolder {

  private RecyclerView mRecycle;
  private TextView mNextBtn;
  private MineAction mineAction;

  public RecommendUserHolder(@NonNull View itemView) {
    super(itemView);
    mRecycle = itemView.findViewById(R.id.user_recycle);
    mNextBtn = itemView.findViewById(R.id.btn_next);
    mineAction = new MineAction(itemView.getContext());
  }

  /**
   * The follow requests and the hide run before the caller's listener is called.
   */
  private void onNextClick(List<UserDetail> item, View.OnClickListener clickListener, View v) {
    doFollow(item);
    clickListener.onClick(v);
  }

  /**
   * Makes one followUser call per user, each with its own new SimpleActionListener. An empty list
   * sends no requests but still stores the flag and hides the card.
   */
  private void doFollow(List<UserDetail> user) {
    for (UserDetail itemUser : user) {
      mineAction.followUser(new SimpleActionListener<>(), itemUser.getUid());
    }
    LocalStorge.getInstance("config")
        .setInt(itemView.getContext(), "first_trends", 1);
    hide();
  }

  public void hide() {
    itemView.setVisibility(View.GONE);
  }

  public void show() {
    itemView.setVisibility(View.VISIBLE);
  }

  /**
   * Each call builds a new adapter and a new layout manager, so rebinding replaces the previous
   * list instead of updating it.
   */
  public void render(List<UserDetail> user, View.OnClickListener clickListener) {
    TrendsUserAdapter adapter = new TrendsUserAdapter(user, itemView.getContext());
    mRecycle.setLayoutManager(new LinearLayoutManager(itemView.getContext()));
    mRecycle.setAdapter(adapter);

    mNextBtn.setOnClickListener(new EmojiClickListener(this, user, clickListener, 16));
  }

  /**
   * Static entry point that reaches the private onNextClick for code that holds only the holder
   * reference.
   */
  public static void performNextClick(RecommendUserHolder target, List<UserDetail> user,
      View.OnClickListener clickListener, View v) {
    target.onNextClick(user, clickListener, v);
  }
}
