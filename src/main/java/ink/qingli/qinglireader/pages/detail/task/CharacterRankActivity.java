/*
 * Shows the character ranking screen. onCreate sets the activity_tag layout, fills the base action
 * bar with a ranking title and a rule link, and then puts a CharacterRankFragment into the layout.
 * The rule link opens the support-rule page through SpRouter.goCommentWeb.
 */
package ink.qingli.qinglireader.pages.detail.task;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.fragment.CharacterRankFragment;

// 排行榜
public class CharacterRankActivity extends BaseActionBarActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because the fragment is added into tag_container,
        // which must already be in the view hierarchy when the transaction runs.
        setContentView(R.layout.activity_tag);
        initActionBar();
        initUI();
    }

    /**
     * Nothing is written to outState and the superclass is not called, so the framework's default
     * state saving for this activity does not run.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

    }

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) {
            actionTitle.setText(getString(R.string.character_rank_3));
        }
        if (mMoreText != null) {
            mMoreText.setVisibility(View.VISIBLE);
            mMore.setVisibility(View.GONE);
            mMoreText.setText(getString(R.string.character_rule));
            mMoreText.setOnClickListener(v -> showRule(v));
        }
    }

    @Override
    public void initUI() {
        CharacterRankFragment fragment = new CharacterRankFragment();
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.tag_container, fragment);
        transaction.show(fragment);
        // commitNow runs the transaction at once, so the fragment is attached before onCreate
        // returns.
        transaction.commitNow();
    }

    private void showRule(View view) {
        SpRouter.goCommentWeb(this, getString(R.string.character_support_rule));
    }
}
