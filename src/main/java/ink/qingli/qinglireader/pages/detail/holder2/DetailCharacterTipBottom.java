/*
 * Bottom bar under a character's tip view. When logged in, it shows the user's avatar and support
 * status. Its button opens a TippingCharacterFragment bottom sheet for the article and character,
 * or the login page when logged out. showTipBottom reuses that button path through performClick.
 * It does nothing until render has installed the listener.
 */
package ink.qingli.qinglireader.pages.detail.holder2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.facebook.drawee.view.SimpleDraweeView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleCharacter;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.activity.BaseActivity;
import ink.qingli.qinglireader.pages.base.holder.BaseHolder;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.fragment.TippingCharacterFragment;
import ink.qingli.qinglireader.pages.detail.listener.TippingListener;

public class DetailCharacterTipBottom extends BaseHolder {

    private SimpleDraweeView mAvatar;
    private TextView mStatus;
    private TextView mGoFeed;

    public DetailCharacterTipBottom(View itemView) {
        super(itemView);
        mStatus = itemView.findViewById(R.id.self_fans_num);
        mAvatar = itemView.findViewById(R.id.self_avatar);
        mGoFeed = itemView.findViewById(R.id.self_fans_feed_btn);
    }

    public void render(ArticleCharacter character, String articleID, TippingListener listener) {

        // Login is checked here for display only. If logged in but user_data or user_info is null,
        // the avatar and status keep their previous content.
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            mStatus.setText(itemView.getContext().getString(R.string.no_login));
        } else {
            if (character.getUser_data() != null && character.getUser_data().getUser_info() != null) {
                mAvatar.setImageURI(character.getUser_data().getUser_info().getAvatar());
                // The user's value is stringified before formatting, so a value of 5 fills
                // has_support as "5".
                mStatus.setText(String.format(itemView.getContext().getString(R.string.has_support), String.valueOf(character.getUser_data().getValue())));
            }
        }
        mGoFeed.setOnClickListener(view -> onTipClick(articleID, character, listener, view));
    }

    private void onTipClick(String articleID, ArticleCharacter character, TippingListener listener, View view) {
        // Login is checked again at click time, so a user who logs out after render is sent to
        // login rather than to the tipping sheet.
        if (!SessionStore.getInstance().isLogin(itemView.getContext())) {
            SpRouter.goLogin(itemView.getContext());
            return;
        }
        TippingCharacterFragment tippingCharacterFragment = new TippingCharacterFragment();

        Bundle bundle = new Bundle();
        // The two ids travel to the fragment as arguments under these keys, and the listener is
        // attached directly.
        bundle.putString("article_id", articleID);
        bundle.putString("character_tip_id", character.getCharacter_tip_id());
        tippingCharacterFragment.setTippingListener(listener);
        tippingCharacterFragment.setStyle(DialogFragment.STYLE_NORMAL, R.style.BottomSheetEdit);
        tippingCharacterFragment.setArguments(bundle);

        if (!tippingCharacterFragment.isAdded()) {
            // The item's context must be a BaseActivity, or this cast throws; the sheet is shown
            // on its support fragment manager.
            tippingCharacterFragment.show(((BaseActivity) itemView.getContext()).getSupportFragmentManager(), "tippingCharacterFragment");
        }

    }

    public void showTipBottom() {

        // Runs the same code as a real tap, including the login redirect.
        mGoFeed.performClick();
    }
}
