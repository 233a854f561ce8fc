/*
 * Base bottom-sheet dialog fragment whose getStatusBarHeight reads the height kept by the hosting
 * BaseActivity; the other hooks are empty, for subclasses to override.
 */
package ink.qingli.qinglireader.pages.base.fragment;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import ink.qingli.qinglireader.pages.base.activity.BaseActivity;

public class BaseBottomDialogFragment extends BottomSheetDialogFragment {
    public int getStatusBarHeight() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // getActivity() is null once the fragment is detached, so 0 is returned instead of
        // dereferencing it.
        if (baseActivity == null) {
            return 0;
        }
        return baseActivity.statusBarHeight;
    }
    public void initUI(View view) {}
    public void initAction() {}
    public void initOther() {}

    public void getData() {}
    public void render() {}
    public void login() {}
}
