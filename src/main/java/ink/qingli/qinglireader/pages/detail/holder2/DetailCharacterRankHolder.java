/*
 * Binds one row of a character ranking list from an ArticleCharacterTipTopList and its zero-based
 * position. Positions 0 to 2 get an image badge and a coloured background, with a crown only on
 * position 0; later positions show a numeric label on a grey shape. Character info and click
 * targets follow. Each view's state is set on every path, because recycled rows would otherwise
 * keep the previous row's badge, text or listeners.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacterTipTopList;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.utils.font.SetTextUserFontText;

public class DetailCharacterRankHolder extends RecyclerView.ViewHolder {

    private ImageView mRankIv;
    private View mBackimg;
    private TextView mRankTv;
    private ImageView mCrown;
    private SimpleDraweeView mCharacterAvatar;
    private TextView mCname;
    private TextView mStatus;
    private TextView mDetailTitle;
    private View mBack;

    public DetailCharacterRankHolder(@NonNull View itemView) {
        super(itemView);

        mRankIv = itemView.findViewById(R.id.rank_num);
        mBackimg = itemView.findViewById(R.id.rank_back_img);
        mRankTv = itemView.findViewById(R.id.rank_num_tv);
        mCrown = itemView.findViewById(R.id.icon_crown);
        mCharacterAvatar = itemView.findViewById(R.id.character_avatar);
        mCname = itemView.findViewById(R.id.character_name);
        mStatus = itemView.findViewById(R.id.character_status);
        mDetailTitle = itemView.findViewById(R.id.character_detail);
        mBack = itemView.findViewById(R.id.rank_back);

    }

    /**
     * num is the zero-based rank, so 0 is first place.
     */
    public void render(ArticleCharacterTipTopList character, int num) {

        // 角色排行榜显示隐藏
        if (num <= 2) {
            // The image badge and the text label are mutually exclusive: for example num 2 shows
            // the badge, and num 3 shows the label.
            mRankIv.setVisibility(View.VISIBLE);
            mRankTv.setVisibility(View.GONE);
        } else {
            mRankIv.setVisibility(View.GONE);
            mRankTv.setVisibility(View.VISIBLE);
        }

        // 皇冠展示隐藏
        if (num == 0) {
            mCrown.setVisibility(View.VISIBLE);
        } else {
            mCrown.setVisibility(View.GONE);
        }



        // 排名设置
        switch (num) {
            case 0:
                // Each top-three case pairs a background with its badge image; mRankTv keeps any
                // old text here, but it is hidden.
                mBackimg.setBackgroundResource(R.mipmap.icon_character_rank_bg_yellow);
                mRankIv.setImageResource(R.mipmap.icon_character_rank_one);
                break;
            case 1:
                mBackimg.setBackgroundResource(R.mipmap.icon_character_rank_bg_blue);
                mRankIv.setImageResource(R.mipmap.icon_character_rank_two);
                break;
            case 2:
                mBackimg.setBackgroundResource(R.mipmap.icon_character_rank_bg_pink);
                mRankIv.setImageResource(R.mipmap.icon_character_rank_three);
                break;
            default:
                // The label is one-based, so num 3 displays "4". SetTextUserFontText.setNum is
                // applied with 24 to this label.
                mRankTv.setText(String.valueOf(num + 1));
                mBackimg.setBackgroundResource(R.drawable.shape_btn_gray_6_radius);
                SetTextUserFontText.setNum(itemView.getContext(), mRankTv, 24);
                break;
        }

        // 角色信息
        if (character.getCharacter_tip_data() != null) {
            mCname.setText(character.getCharacter_tip_data().getName());
            mCharacterAvatar.setImageURI(character.getCharacter_tip_data().getBody_url());
            mStatus.setText(String.format(itemView.getContext().getString(R.string.support_num_unit),
                    String.valueOf(character.getCharacter_tip_data().getCurrent_value())));
        } else {
            // Fields are cleared instead of left alone so a recycled row doesn't show the previous
            // character; the cast picks the String overload of setImageURI.
            mCname.setText("");
            mCharacterAvatar.setImageURI((String) null);
            mStatus.setText("");
        }
        // 文章

        if (character.getArticle_detail() != null) {
            // Both click listeners are set only when article detail is present. Otherwise the
            // title's parent and the row have their listeners cleared.
            mDetailTitle.setText(character.getArticle_detail().getTitle());
            ((View) mDetailTitle.getParent()).setOnClickListener(view -> onArticleClick(character, view));
            // The row listener is only installed when character data is also present, because
            // onCharacterClick reads both the article detail and the character data.
            itemView.setOnClickListener(character.getCharacter_tip_data() != null
                    ? view -> onCharacterClick(character, view) : null);
        } else {
            // Clearing both listeners keeps an old row's clicks from routing with data this row
            // lacks.
            mDetailTitle.setText("");
            ((View) mDetailTitle.getParent()).setOnClickListener(null);
            itemView.setOnClickListener(null);
        }
    }

    /**
     * Reached only through the listener set when article detail is non-null, which getArticle_id
     * relies on.
     */
    void onArticleClick(ArticleCharacterTipTopList character, View view) {

        SpRouter.goDetail(itemView.getContext(), character.getArticle_detail().getArticle_id());
    }

    void onCharacterClick(ArticleCharacterTipTopList character, View view) {

        // Needs both article detail and character data, and the row listener guards for exactly
        // that pair.
        SpRouter.goCharacterDetail(itemView.getContext(), character.getArticle_detail().getArticle_id(),character.getCharacter_tip_data().getCharacter_tip_id());
    }
}
