/*
 * Binds one of the top-ranked fan rows, which show a medal image instead of a rank number and a
 * colored ring around the avatar. render reads one FansInfo: the rank picks the medal, the fan
 * color tints both the ring and the title label, and user info fills the name and avatar. No click
 * listener is set.
 */
package ink.qingli.qinglireader.pages.detail.holder;

import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.FansInfo;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;
import ink.qingli.qinglireader.utils.ui.RectangleShapeUtils;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class FansTopItemHolder extends RecyclerView.ViewHolder {

    private ImageView mRank;
    private TextView mName;
    private TextView mLabel;
    private TextView mNums;
    private SimpleDraweeView mAvatar;
    private FrameLayout mAvatarCircle;

    public FansTopItemHolder(View view) {
        super(view);

        mRank = (ImageView) view.findViewById(R.id.rank_num);
        mAvatar = (SimpleDraweeView) view.findViewById(R.id.user_avatar);
        mAvatarCircle = (FrameLayout) view.findViewById(R.id.avatar_circle);
        mName = (TextView) view.findViewById(R.id.fans_name);
        mLabel = (TextView) view.findViewById(R.id.fans_label);
        mNums = (TextView) view.findViewById(R.id.fans_nums);
    }

    public void render(FansInfo fansInfo) {
        // Rank 1 gets the gold medal and rank 2 the silver; any other rank, including 3 or an
        // unexpected 0, falls through to bronze.
        if (fansInfo.getRanking() == 1) {
            mRank.setImageResource(R.mipmap.icon_golden_medal);
        } else if (fansInfo.getRanking() == 2) {
            mRank.setImageResource(R.mipmap.icon_sliver_medal);
        } else {
            mRank.setImageResource(R.mipmap.icon_bronze_medal);
        }

        // The ring is a rounded shape built from 36dp and 4dp sizes converted to pixels and
        // colored with the fan color. It is laid over the avatar frame as its foreground, so it
        // draws on top of the image.
        ShapeDrawable shapeDrawable = RectangleShapeUtils.drawRoundedRectAngleForegroundWidth(
                UIUtils.dip2px(36, itemView.getContext()),
                Color.parseColor(fansInfo.getFans_color()),
                UIUtils.dip2px(4, itemView.getContext()));
        mAvatarCircle.setForeground(shapeDrawable);

        mLabel.setText(fansInfo.getFans_title());
        RectangleShapeUtils.drawRoundedRectAngleBackground(UIUtils.dip2px(4, itemView.getContext()), Color.parseColor(fansInfo.getFans_color()), mLabel);

        if (fansInfo.getUser_info() != null) {
            mName.setText(fansInfo.getUser_info().getUser_name());
            mAvatar.setImageURI(fansInfo.getUser_info().getAvatar());
        }

        mNums.setText(fansInfo.getFans_value());
        // The numeric font is applied after the text is set, at size 16 here versus 20 for the
        // rank numbers in the plain fan rows.
        SetTextUserFontText.setNum(this.itemView.getContext(), mNums, 16);
    }
}
