/*
 * Shows a fixed list of scenes, passed in the "sence" argument, in a three-column grid and returns
 * the tapped one to the host activity. The choice is saved through WriteSenceLocalTask and sent
 * back with the caller's index and background id as the activity's OK result, after which the
 * activity finishes. Scene clicks arrive through SenceActionListener code 2, and back-to-top
 * clicks through FragmentClickListener code 3.
 */
package ink.qingli.qinglireader.pages.post.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.stream.SenceData;
import ink.qingli.qinglireader.components.layout.FixGridLayoutManager;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.post.SenceBackgroundActivity;
import ink.qingli.qinglireader.pages.post.adapter.SenceItemAdapter;
import ink.qingli.qinglireader.pages.post.decoration.SenceDecoration;
import ink.qingli.qinglireader.pages.post.task.WriteSenceLocalTask;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SenceFragment extends BaseFragment {
    /**
     * Replaced by the argument list in initOther; it stays an empty list when no "sence" argument
     * is given.
     */
    private List<SenceData> senceData = new ArrayList<>();
    private RecyclerView mRecycler;
    private SenceItemAdapter senceItemAdapter;
    private ImageView mToTop;
    private FixGridLayoutManager mGridManager;
    private String sence_background_id;
    /**
     * Stays 0 when no scene list arrives, but becomes -1 when the list is present without an
     * "index" key.
     */
    private int index;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sence, container, false);
        // initOther runs first so that the adapter built in initUI gets the argument list and the
        // background id.
        initOther();
        initUI(view);
        initAction();
        return view;
    }

    @Override
    public void initAction() {
        mToTop.setOnClickListener(new FragmentClickListener(this, 3));
    }

    @Override
    public void initUI(@NonNull View view) {
        if (getActivity() == null && senceData != null) {
            return;
        }
        mToTop = view.findViewById(R.id.scene_to_top);
        mRecycler = view.findViewById(R.id.sence_recycle);
        senceItemAdapter = new SenceItemAdapter(senceData, sence_background_id, getActivity(), new SenceActionListener(2, this));
        mGridManager = new FixGridLayoutManager(getActivity(), 3);
        mRecycler.setLayoutManager(mGridManager);
        mRecycler.addItemDecoration(new SenceDecoration());
        mRecycler.setAdapter(senceItemAdapter);
    }

    @Override
    public void initOther() {
        if (getArguments() != null) {
            // The background id and index are read only when a scene list is present. The cast
            // expects the serialized value to be a List of SenceData.
            Serializable data = getArguments().getSerializable("sence");
            if (data != null) {
                senceData = ((List<SenceData>) (data));
                sence_background_id = getArguments().getString("sence_background_id");
                index = getArguments().getInt("index", -1);
            }
        }
    }

    // 供场景点击监听调用
    public static void selectSence(SenceFragment fragment, SenceData sence) {
        fragment.chooseSence(sence);
    }

    // 供回到顶部点击监听调用
    public static void scrollToTopClick(SenceFragment fragment, View view) {
        fragment.scrollToTop(view);
    }

    private void scrollToTop(View view) {
        if (mGridManager != null) {
            // Jumps straight to the first item without smooth scrolling.
            mGridManager.scrollToPosition(0);
        }
    }

    private void chooseSence(SenceData sence) {
        SenceBackgroundActivity senceBackActivity = (SenceBackgroundActivity) getActivity();
        // Returns when detached or already finishing, so a repeated tap during finish sets no
        // second result.
        if (senceBackActivity == null || senceBackActivity.isFinishing()) {
            return;
        }
        // The save is asynchronous; the activity sets its result and finishes without waiting for
        // it.
        new WriteSenceLocalTask(senceBackActivity).execute(sence);
        Intent intent = new Intent();
        intent.putExtra("sence", sence);
        intent.putExtra("index", index);
        intent.putExtra("sence_background_id", sence_background_id);
        senceBackActivity.setResult(Activity.RESULT_OK, intent);
        senceBackActivity.finish();
    }

}
