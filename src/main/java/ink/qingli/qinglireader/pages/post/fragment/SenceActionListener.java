/*
 * Adapter callback that implements two interfaces over one untyped target. Scene clicks are routed
 * by the which code, while succ always casts the target to CharacterSuccHandler and calls
 * updateCharacterList.
 */
package ink.qingli.qinglireader.pages.post.fragment;

import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.pages.base.listener.ActionMultiListenterSucc;
import ink.qingli.qinglireader.pages.post.listener.SenceClickListener;

public final class SenceActionListener implements ActionMultiListenterSucc, SenceClickListener {
    public final int which;
    public final Object target;

    @Override
    public final void succ() {
        ((CharacterSuccHandler) this.target).updateCharacterList();
    }

    @Override
    public final void senceClick(SenceData senceData) {
        // Code 1 goes to RecentSenceFragment; any other value, such as the 2 that SenceFragment
        // passes, goes to SenceFragment.
        switch (this.which) {
            case 1:
                RecentSenceFragment.selectSence((RecentSenceFragment) this.target, senceData);
                return;
            default:
                SenceFragment.selectSence((SenceFragment) this.target, senceData);
                return;
        }
    }

    public SenceActionListener(int which, Object target) {
        this.which = which;
        this.target = target;
    }
}
