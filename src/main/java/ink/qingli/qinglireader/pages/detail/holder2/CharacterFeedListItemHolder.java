/*
 * Binds one ranked row in a character's supporter list: rank badge, avatar, name and coin value.
 * Rank is zero-based. The first three rows show a medal image and later rows show a number. Both
 * rank views are toggled on every render because a recycled row may have shown the other kind last
 * time.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipUser;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

public class CharacterFeedListItemHolder extends RecyclerView.ViewHolder {

    private ImageView mRankIv;

    private TextView mRankTv;

    private SimpleDraweeView mAvatar;

    private TextView mDetail;

    private TextView mStatus;

    public CharacterFeedListItemHolder(@NonNull View itemView) {
        super(itemView);
        mRankIv = itemView.findViewById(R.id.trends_rank_iv);
        mRankTv = itemView.findViewById(R.id.trends_rank_tv);
        mAvatar = itemView.findViewById(R.id.character_avatar);
        mStatus = itemView.findViewById(R.id.character_nums);
        mDetail = itemView.findViewById(R.id.character_name);
    }

    public void render(int rank, ArticleCharacterTipUser tipUser) {
        // Rank 3 and beyond shows the text view; ranks 0 to 2 show the image view.
        if (rank > 2) {
            mRankIv.setVisibility(View.GONE);
            mRankTv.setVisibility(View.VISIBLE);
        } else {
            mRankIv.setVisibility(View.VISIBLE);
            mRankTv.setVisibility(View.GONE);
        }
        // Ranks 0, 1 and 2 pick the champion, sliver and thd mipmaps. The image is set on every
        // render so a recycled row never keeps another rank's medal.
        switch (rank) {
            case 0:
                mRankIv.setImageResource(R.mipmap.icon_character_champion);
                break;
            case 1:
                mRankIv.setImageResource(R.mipmap.icon_character_sliver);
                break;
            case 2:
                mRankIv.setImageResource(R.mipmap.icon_character_thd);
                break;
            default:
                // Converts the zero-based rank to the displayed number, so rank 3 shows "4".
                mRankTv.setText(String.valueOf(rank + 1));
                // Applies the number font at size 16 only to text ranks, since medal rows hide
                // this view.
                SetTextUserFontText.setNum(itemView.getContext(), mRankTv, 16);
                break;
        }
        mAvatar.setImageURI(tipUser.getAvatar());
        mDetail.setText(tipUser.getUser_name());
        // The coin value is turned into a string and placed into the support_num_unit format; for
        // example, 120 fills the placeholder with "120".
        mStatus.setText(String.format(itemView.getContext().getString(R.string.support_num_unit), String.valueOf(tipUser.getCoin_value())));
    }
}
