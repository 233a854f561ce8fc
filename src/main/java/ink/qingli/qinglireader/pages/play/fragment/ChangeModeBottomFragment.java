/*
 * Bottom sheet that lets the reader switch between three reading modes for one article. render
 * marks the stored mode as selected, and each click handler uses that flag to ignore the mode
 * already in use. Any other choice routes to the matching screen with the article id, finishes the
 * hosting activity and closes the sheet. Switching to either non-listen mode first broadcasts a
 * stop request on the sound-control action.
 */
package ink.qingli.qinglireader.pages.play.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.base.store.UserReadModeContent;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;
import ink.qingli.qinglireader.pages.base.router.SpRouter;

public class ChangeModeBottomFragment extends BaseBottomDialogFragment {
    private View mBangumiMode;
    private View mComicMode;
    private View mListenMode;
    /**
     * Read from the arguments in initOther; stays null when no arguments were given, and is passed
     * as-is to the router.
     */
    private String article_id;

    void handleBangumiClick(View view) {
        // The selected flag is set by render for the current mode, so tapping the active mode is a
        // no-op and the activity is not restarted.
        if (mBangumiMode.isSelected()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // The stop broadcast goes out before routing, while the activity that sends it is still
        // alive; finish and dismiss come only after the new screen is requested.
        sendStop();
        SpRouter.goBangumiWithModeChange(getActivity(), article_id);
        getActivity().finish();
        dismiss();
    }

    void handleComicClick(View view) {
        if (mComicMode.isSelected()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        sendStop();
        SpRouter.goComicWithModeChange(getActivity(), article_id);
        getActivity().finish();
        dismiss();
    }

    void handleListenClick(View view) {
        if (mListenMode.isSelected()) {
            return;
        }

        if (getActivity() == null) {
            return;
        }

        // Unlike the other two handlers, this one sends no stop broadcast before routing.
        SpRouter.goListenWithModeChange(getActivity(), article_id);
        getActivity().finish();
        dismiss();
    }

    private void sendStop() {
        if (getActivity() == null) {
            return;
        }
        // The broadcast reaches only receivers registered for this action string; the type extra
        // carries the command code they read.
        Intent intent = new Intent("services_sound_control");
        intent.putExtra("type", 22402);
        getActivity().sendBroadcast(intent);
    }


    @Override
    public void initAction() {
        mBangumiMode.setOnClickListener(this::handleBangumiClick);
        mComicMode.setOnClickListener(this::handleComicClick);
        mListenMode.setOnClickListener(this::handleListenClick);
    }

    @Override
    public void initOther() {
        if (getArguments() != null) {
            article_id = getArguments().getString("article_id");
        }
    }

    @Override
    public void initUI(View view) {
        mBangumiMode = view.findViewById(R.id.bangumi_mode);
        mComicMode = view.findViewById(R.id.comic_mode);
        mListenMode = view.findViewById(R.id.listen_mode);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mode_change, container, false);

        // Order matters: article_id must be read before the handlers can route, and render needs
        // the views that initUI looks up.
        initOther();
        initUI(view);
        initAction();
        render();
        return view;
    }

    @Override
    public void render() {
        if (getActivity() == null) {
            return;
        }
        // Mode 2 selects comic, mode 3 selects listen, and 1 or any other value falls back to
        // bangumi.
        int mode = UserReadModeContent.getInstance().getMode(getActivity());
        // All three are cleared first, so exactly one view ends up selected even if render runs
        // again.
        mComicMode.setSelected(false);
        mListenMode.setSelected(false);
        mBangumiMode.setSelected(false);
        switch (mode) {
            case 2:
                mComicMode.setSelected(true);
                break;
            case 3:
                mListenMode.setSelected(true);
                break;

            case 1:
            default:
                mBangumiMode.setSelected(true);
                break;
        }
    }
}
