/*
 * Lists recently used scenes in a three-column grid. The scenes are read from local storage and
 * narrowed to the background ids passed in the arguments. Choosing a scene saves it again through
 * WriteSenceLocalTask and returns it, with the caller's index and background id, as the host
 * activity's OK result; the activity then finishes. Clicks reach this fragment through the static
 * hooks, via SenceActionListener code 1 and FragmentClickListener code 2.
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
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.post.SenceBackgroundActivity;
import ink.qingli.qinglireader.pages.post.adapter.SenceItemAdapter;
import ink.qingli.qinglireader.pages.post.decoration.SenceDecoration;
import ink.qingli.qinglireader.pages.post.listener.LocalSenceListener;
import ink.qingli.qinglireader.pages.post.task.ReadSenceLocalTask;
import ink.qingli.qinglireader.pages.post.task.WriteSenceLocalTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecentSenceFragment extends BaseFragment {
    /**
     * The adapter holds this same list instance, so getData refills it in place rather than
     * replacing it.
     */
    private List<SenceData> senceData = new ArrayList<>();
    private RecyclerView mRecycler;
    private SenceItemAdapter senceItemAdapter;
    private ImageView mToTop;
    private FixGridLayoutManager mGridManager;
    private String sence_background_id;
    private int index;
    private EmptyPageHolder emptyHolder;
    private LocalSenceListener localSenceListener;
    /**
     * Replaced by the "sence_background_ids" argument in initOther, and becomes null when
     * arguments exist without that key. Only key presence with a non-null value matters in the
     * filter.
     */
    private Map<String, Boolean> ids = new HashMap<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sence, container, false);
        // initOther must come first: initUI passes sence_background_id to the adapter, and getData
        // depends on ids.
        initOther();
        initUI(view);
        initAction();
        getData();
        return view;
    }

    /**
     * Uses the emptyHolder built in initUI and is called only after a local read completes.
     */
    private void judgeEmpty() {
        if (senceData.isEmpty()) {
            emptyHolder.show();
        } else {
            emptyHolder.hide();
        }
    }

    @Override
    public void initAction() {
        mToTop.setOnClickListener(new FragmentClickListener(this, 2));
    }

    @Override
    public void initUI(@NonNull View view) {
        // The empty holder is built before the activity check, so it exists even when the rest of
        // the UI setup is skipped.
        emptyHolder = new EmptyPageHolder(view.findViewById(R.id.empty_holder));
        emptyHolder.setEmptyMessage(getString(R.string.not_has_used_sence));
        if (getActivity() == null && senceData != null) {
            return;
        }
        mToTop = view.findViewById(R.id.scene_to_top);
        mRecycler = view.findViewById(R.id.sence_recycle);
        senceItemAdapter = new SenceItemAdapter(senceData, sence_background_id, getActivity(), new SenceActionListener(1, this));
        mGridManager = new FixGridLayoutManager(getActivity(), 3);
        mRecycler.setLayoutManager(mGridManager);
        mRecycler.addItemDecoration(new SenceDecoration());
        mRecycler.setAdapter(senceItemAdapter);
    }

    @Override
    public void initOther() {
        if (getArguments() != null) {
            sence_background_id = getArguments().getString("sence_background_id");
            // index defaults to -1 when absent and is passed back unchanged in the result intent.
            index = getArguments().getInt("index", -1);
            ids = (Map<String, Boolean>) getArguments().getSerializable("sence_background_ids");
        }
    }

    // 供场景点击监听调用
    public static void selectSence(RecentSenceFragment fragment, SenceData sence) {
        fragment.chooseSence(sence);
    }

    // 供回到顶部点击监听调用
    public static void scrollToTopClick(RecentSenceFragment fragment, View view) {
        fragment.scrollToTop(view);
    }

    private void scrollToTop(View view) {
        if (mGridManager != null) {
            mGridManager.scrollToPosition(0);
        }
    }

    private void chooseSence(SenceData sence) {
        SenceBackgroundActivity senceBackActivity = (SenceBackgroundActivity) getActivity();
        // Returns when detached or already finishing, so a second tap during finish sets no second
        // result.
        if (senceBackActivity == null || senceBackActivity.isFinishing()) {
            return;
        }
        // The save runs asynchronously; the result is set and the activity finished without
        // waiting for it.
        new WriteSenceLocalTask(senceBackActivity).execute(sence);
        Intent intent = new Intent();
        intent.putExtra("sence", sence);
        intent.putExtra("index", index);
        intent.putExtra("sence_background_id", sence_background_id);
        senceBackActivity.setResult(Activity.RESULT_OK, intent);
        senceBackActivity.finish();
    }

    @Override
    public void getData() {
        // With no ids map nothing is read, the list stays empty and the empty holder is never
        // updated.
        if (ids != null) {
            localSenceListener = senceData -> {
                List<SenceData> targetData = new ArrayList<>();
                for (SenceData data : (List<SenceData>) senceData) {
                    // Keeps a scene only if its background id maps to a non-null value in ids.
                    // Example: ids {"a": true} keeps scenes from background "a" and drops all
                    // others.
                    if (ids.get(data.getSence_background_id()) != null) {
                        targetData.add(data);
                    }
                }

                this.senceData.clear();
                this.senceData.addAll(targetData);
                // If the adapter does not exist yet, the list is still filled, but no redraw or
                // empty check happens.
                if (senceItemAdapter != null) {
                    senceItemAdapter.notifyDataSetChanged();
                    judgeEmpty();
                }
            };
            new ReadSenceLocalTask(getActivity(), localSenceListener).execute();
        }
    }

}
