package ink.qingli.qinglireader.pages.post.fragment;

import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.pages.base.listener.ActionMultiListenterSucc;
import ink.qingli.qinglireader.pages.post.listener.SenceClickListener;

/**
 * One class serves two callbacks, and target must match the path used: succ casts it to
 * CharacterSuccHandler, and senceClick casts it according to which.
 */
public final class SenceActionListener implements ActionMultiListenterSucc, SenceClickListener {
    public final int which;
    public final Object target;

    @Override
    public final void succ() {
        ((CharacterSuccHandler) this.target).updateCharacterList();
    }

    @Override
    public final void senceClick(SenceData senceData) {
        int i = this.which;
        Object obj = this.target;
        // which 1 goes to RecentSenceFragment, and any other value goes to SenceFragment. A target
        // of another type throws ClassCastException.
        switch (i) {
            case 1:
                RecentSenceFragment.selectSence((RecentSenceFragment) obj, senceData);
                return;
            default:
                SenceFragment.selectSence((SenceFragment) obj, senceData);
                return;
        }
    }

    public SenceActionListener(int i, Object obj) {
        this.which = i;
        this.target = obj;
    }
}
