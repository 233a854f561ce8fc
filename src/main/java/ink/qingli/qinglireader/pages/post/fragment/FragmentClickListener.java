/*
 * One click handler shared by several fragments: it calls a static hook on one of four fragment
 * classes, chosen by the which code. The stored BaseFragment is cast to that class, so the code
 * and the fragment type must match or the cast throws.
 */
package ink.qingli.qinglireader.pages.post.fragment;

import android.view.View;

import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;

public final class FragmentClickListener implements View.OnClickListener {
    public final int which;
    public final BaseFragment fragment;

    @Override
    public final void onClick(View view) {
        // Callers here pass 1 from PreviewFragment, 2 from RecentSenceFragment and 3 from
        // SenceFragment, and code 0 goes to PostFragment. Any value other than 0 to 2 lands in the
        // SenceFragment branch.
        switch (this.which) {
            case 0:
                PostFragment.addSenceClick((PostFragment) this.fragment, view);
                return;
            case 1:
                PreviewFragment.onPlayClick((PreviewFragment) this.fragment, view);
                return;
            case 2:
                RecentSenceFragment.scrollToTopClick((RecentSenceFragment) this.fragment, view);
                return;
            default:
                SenceFragment.scrollToTopClick((SenceFragment) this.fragment, view);
                return;
        }
    }

    public FragmentClickListener(BaseFragment fragment, int which) {
        this.which = which;
        this.fragment = fragment;
    }
}
