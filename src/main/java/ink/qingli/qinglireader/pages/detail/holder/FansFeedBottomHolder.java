/*
 * Shows the current user's fan standing for an author: avatar, rank and fan value, plus a button
 * that opens the tipping flow. render starts an asynchronous fetch through ArticleAction; on error
 * the whole row is hidden, on success it is shown and filled. The tipping listener is only
 * attached to the button after data arrives, so taps before then do nothing.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.detail.action.ArticleAction;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

public class FansFeedBottomHolder extends BaseHolder {
    private View mFeedBtn;
    private SimpleDraweeView mAvatar;
    private TextView mFansRank, mFansNums, mFansNoRank;
    private ArticleAction articleAction;

    public FansFeedBottomHolder(View itemView) {
        super(itemView);
        mFeedBtn = itemView.findViewById(R.id.self_fans_feed_btn);
        mAvatar = itemView.findViewById(R.id.self_avatar);
        mFansNums = itemView.findViewById(R.id.self_fans_num);
        mFansRank = itemView.findViewById(R.id.self_fans_rank);
        mFansNoRank = itemView.findViewById(R.id.self_fans_no_rank);
        articleAction = new ArticleAction(itemView.getContext());
    }

    public void render(String uid, TippingListener listener) {
        if (articleAction == null) {
            return;
        }
        // The result arrives in a callback, so a later render for another uid can race with this
        // one and whichever answers last wins.
        articleAction.getUserfans(uid, new ActionListener<FansInfo>() {
            @Override
            public void Error(String error) {
                itemView.setVisibility(View.GONE);
            }

            @Override
            public void Succ(FansInfo data) {
                itemView.setVisibility(View.VISIBLE);
                renderData(data, listener);
            }
        });
    }

    private void renderData(FansInfo data, TippingListener listener) {
        // A response without user info leaves the row visible but with the views from its layout
        // or an earlier bind.
        if (data == null || data.getUser_info() == null) {
            return;
        }
        mAvatar.setImageURI(data.getUser_info().getAvatar());
        // A ranking of -1 or lower means unranked and shows the "no rank" label instead. Ranks 0
        // to 9 are zero-padded, e.g. 7 becomes "07", while 12 stays "12".
        if (data.getRanking() > -1) {
            mFansRank.setVisibility(View.VISIBLE);
            mFansNoRank.setVisibility(View.GONE);
            String ranking;
            if (data.getRanking() < 10) {
                ranking = "0" + data.getRanking();
            } else {
                ranking = String.valueOf(data.getRanking());
            }
            mFansRank.setText(ranking);
            // Applies the number font at size 18 to the rank text.
            SetTextUserFontText.setNum(itemView.getContext(), mFansRank, 18);
        } else {
            mFansRank.setVisibility(View.GONE);
            mFansNoRank.setVisibility(View.VISIBLE);
        }
        mFansNums.setText(String.format(itemView.getContext().getString(R.string.fans_rank_nums), data.getFans_value()));
        mFeedBtn.setOnClickListener(v -> onFeedClick(listener, v));
    }

    private static void handleFeedClick(TippingListener listener, View v) {
        // Only asks the listener to show the tipping UI; a null listener makes the tap a no-op.
        if (listener != null) {
            listener.showTapping();
        }
    }

    public static void onFeedClick(TippingListener listener, View v) {
        handleFeedClick(listener, v);
    }

    public void hide() {
        itemView.setVisibility(View.GONE);
    }

    public void show() {
        itemView.setVisibility(View.VISIBLE);
    }
}
