/*
 * Binds one ranked fan row: rank number, name, avatar, a title label tinted with the fan's color,
 * and the formatted fan value. Tapping the row opens that user's profile page. render reads
 * everything from one FansInfo and sets the click listener again each time, so a recycled row
 * always opens the fan it last showed.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.ui.RectangleShapeUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class FansItemHolder extends RecyclerView.ViewHolder {

    private TextView mRank;
    private TextView mName;
    private TextView mLabel;
    private TextView mNums;
    private SimpleDraweeView mAvatar;

    public FansItemHolder(View view) {
        super(view);

        mRank = (TextView) view.findViewById(R.id.rank_num_tv);
        mAvatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
        mName = (TextView) view.findViewById(R.id.fans_name);
        mLabel = (TextView) view.findViewById(R.id.fans_label);
        mNums = (TextView) view.findViewById(R.id.fans_nums);
    }

    private void openUserDetail(FansInfo fansInfo, View view) {
        // Without user info there is no uid, so the tap does nothing.
        if (fansInfo.getUser_info() != null) {
            SpRouter.goOtherDetail(this.itemView.getContext(), fansInfo.getUser_info().getUid());
        }
    }

    public void render(FansInfo fansInfo) {
        // Ranks below 10 get a leading zero so the rows line up: rank 7 becomes "07", and rank 12
        // stays "12".
        String rankStr = fansInfo.getRanking() < 10 ? "0" + fansInfo.getRanking() : String.valueOf(fansInfo.getRanking());
        mRank.setText(rankStr);
        SetTextUserFontText.setNum(this.itemView.getContext(), mRank, 20);

        // The label view is optional; when the layout has none, the title and color are skipped.
        if (mLabel != null) {
            mLabel.setText(fansInfo.getFans_title());
            // Color.parseColor throws IllegalArgumentException for a value it cannot parse, so the
            // fan color must be a valid color string.
            RectangleShapeUtils.drawRoundedRectAngleBackground(UIUtils.dip2px(4, itemView.getContext()), Color.parseColor(fansInfo.getFans_color()), mLabel);
        }

        // Without user info, the name and avatar keep whatever they showed before.
        if (fansInfo.getUser_info() != null) {
            mName.setText(fansInfo.getUser_info().getUser_name());
            mAvatar.setImageURI(fansInfo.getUser_info().getAvatar());
        }

        mNums.setText(String.format(this.itemView.getContext().getString(R.string.fans_rank_nums), fansInfo.getFans_value()));


        itemView.setOnClickListener(v -> openUserDetail(fansInfo, v));
    }
}
