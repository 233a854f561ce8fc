/*
 * Fills the character section of a detail page from an ArticleDetail. The whole
 * character_container section is hidden when the character list is null or empty. Otherwise it is
 * shown and rebuilt with one inflated row per ArticleCharacter, each bound by
 * DetailCharacterItemHolder. The more view opens the character list for the same article and list.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

public class DetailCharacterHolder extends RecyclerView.ViewHolder {

    private View mMore;
    private LinearLayout mCharacterContainer;

    private LayoutInflater inflater;

    public DetailCharacterHolder(@NonNull View itemView) {
        super(itemView);
        mMore = itemView.findViewById(R.id.detail_comment_more);
        mCharacterContainer = itemView.findViewById(R.id.character_line);
        // Built once from the item's context and reused for every row that render inflates.
        inflater = LayoutInflater.from(itemView.getContext());
    }

    public void render(ArticleDetail articleDetail) {

        // A null detail changes nothing, so the section keeps whatever the last render left.
        if (articleDetail == null) {
            return;
        }
        if (articleDetail.getCharacter_tip() == null || articleDetail.getCharacter_tip().isEmpty()) {
            itemView.findViewById(R.id.character_container).setVisibility(View.GONE);
            return;
        }
        itemView.findViewById(R.id.character_container).setVisibility(View.VISIBLE);

        // The holder is reused, so old rows must go first. Rebinding three characters after two
        // would otherwise show five rows.
        mCharacterContainer.removeAllViews();

        for (ArticleCharacter character : articleDetail.getCharacter_tip()) {
            // attachToRoot is false, so the row gets the container's layout params but is only
            // attached by the addView below.
            DetailCharacterItemHolder itemHolder = new DetailCharacterItemHolder(inflater.inflate(R.layout.components_detail_version_2_character_item, mCharacterContainer, false));
            itemHolder.render(character, articleDetail);
            mCharacterContainer.addView(itemHolder.getItemView());
        }
        // The listener is replaced on each render, so a later click uses the most recently bound
        // detail.
        mMore.setOnClickListener(view -> {
            onMoreClick(articleDetail, view);
        });
    }

    private void onMoreClick(ArticleDetail articleDetail, View view) {

        SpRouter.goCharacterList(itemView.getContext(), articleDetail.getArticle_id(), articleDetail.getCharacter_tip());
    }

}
