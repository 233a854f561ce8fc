/*
 * Fragment that carries a tab name, set through setFragmentName and read back by getmTabName.
 */
package ink.qingli.qinglireader.pages.base.fragment;

public class BaseBottomFragment  extends BaseFragment  {
    private String mTabName;

    public String getmTabName() {
        return mTabName;
    }

    public void setFragmentName(String name) {
        mTabName = name;
    }
}
