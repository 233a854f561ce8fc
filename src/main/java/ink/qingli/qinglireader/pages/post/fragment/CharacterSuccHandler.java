/*
 * Takes the loaded character list for CharacterFragment, fills its clist, then starts the pinned
 * and folded loads under a two-count SimpleMultiListener. When both have answered, pinned and
 * folded characters are taken out of clist and the grid is refreshed.
 */
package ink.qingli.qinglireader.pages.post.fragment;

import android.view.View;

import ink.qingli.qinglireader.api.bean.character.Character;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;

import java.util.List;

class CharacterSuccHandler implements ActionListener<List<Character>> {

    final CharacterFragment fragment;

    public CharacterSuccHandler(CharacterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void Error(String singleMessage) {
    }

    @Override
    public void Succ(List<Character> data) {
        if (fragment.getActivity() == null || fragment.getActivity().isFinishing()) return;
        fragment.clist.clear();
        fragment.clist.addAll(data);

        // runs once both the top list and the fold list have been loaded
        SimpleMultiListener locker = new SimpleMultiListener(2, () -> updateCharacterList());

        fragment.getTopList(locker, data);
        fragment.getFoldList(locker, data);
    }

    /**
     * removeAll matches through equals, so a character left in topList or foldList no longer
     * appears in clist.
     */
    void updateCharacterList() {
        fragment.mLoading.setVisibility(View.GONE);

        fragment.clist.removeAll(fragment.topList);
        fragment.clist.removeAll(fragment.foldList);

        fragment.reSortCharacter();
    }
}
