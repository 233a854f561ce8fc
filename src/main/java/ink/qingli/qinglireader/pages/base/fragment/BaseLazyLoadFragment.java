/*
 * Fragment that calls fetchData at most once, after its activity has been created and while it is
 * resumed. onActivityCreated and onResume set the two readiness flags and both try to fetch;
 * onPause clears visibility, and setDataInitiated(false) allows one more fetch.
 */
package ink.qingli.qinglireader.pages.base.fragment;

import android.os.Bundle;

public class BaseLazyLoadFragment extends BaseFragment {

    private boolean isViewInitiated;
    private boolean isVisibleToUser;
    protected boolean isDataInitiated;

    /**
     * Non-forcing form used by the lifecycle callbacks; fetches only if data has not been loaded
     * yet.
     */
    private boolean prepareFetchData() {
        return prepareFetchData(false);
    }

    /**
     * Empty hook that subclasses override to load their data; prepareFetchData calls it.
     */
    public void fetchData() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // If the fragment is not resumed yet, this attempt returns false and the fetch happens in
        // onResume.
        super.onActivityCreated(savedInstanceState);
        isViewInitiated = true;
        prepareFetchData();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        isVisibleToUser = false;
    }


    @Override
    public void onResume() {
        super.onResume();
        // On a later resume isDataInitiated is already true, so nothing is fetched again.
        isVisibleToUser = true;
        prepareFetchData();
    }

    public void setDataInitiated(boolean isDataInitiated) {
        this.isDataInitiated = isDataInitiated;
    }

    /**
     * 准备加载数据，
     *
     * @param forceUpdate 进行强制更新，刷新数据
     */
    private boolean prepareFetchData(boolean forceUpdate) {
        // All conditions must hold; for example, visible and view ready with data already loaded
        // and forceUpdate false gives false, so fetchData is skipped.
        if (isVisibleToUser && isViewInitiated && (!isDataInitiated || forceUpdate)) {
            fetchData();
            isDataInitiated = true;
            return true;
        }
        return false;
    }
}
