/*
 * One page of the tipping dialog: shows one coin kind's tiers from the "data" argument in a
 * three-column grid and keeps one tier marked as selected. The listener given to
 * setTappingSelectListener is wrapped, so each selection is forwarded to the parent and also moves
 * the selected flag and redraws the grid. On creation, the first tier is reported as the default
 * choice.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.TappingData;
import ink.qingli.qinglireader.api.bean.ariticle.TappingInfo;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.detail.adapter.TappingItemAdapter;
import ink.qingli.qinglireader.pages.detail.decoration.TappingDecoration;
import ink.qingli.qinglireader.pages.detail.listener.TappingSelectListener;

/**
 * 投食的内部面板内容
 */
public class TippingInnerItemsFragment extends BaseFragment {

    private RecyclerView mRecycle;
    /**
     * 投食数据
     */
    private TappingData tappingData;
    /**
     * Holds the wrapper, not the listener passed in; it is handed to the adapter, so item clicks
     * also go through the wrapper.
     */
    private TappingSelectListener tappingWrappingSelectListener;

    private TappingItemAdapter tappingItemAdapter;

    @Override
    public void initUI(View rootView) {
        mRecycle = rootView.findViewById(R.id.recycle);
        // initOther must run first, because the adapter is built from the tappingData read from
        // the arguments.
        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        mRecycle.setLayoutManager(mLayoutManager);
        mRecycle.addItemDecoration(new TappingDecoration());
        tappingItemAdapter = new TappingItemAdapter(getActivity(), tappingData.getData(), tappingWrappingSelectListener);
        mRecycle.setAdapter(tappingItemAdapter);
    }

    @Override
    public void initOther() {
        if (getArguments() != null) {
            tappingData = getArguments().getParcelable("data");
        }

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_recycle, container, false);
        initOther();
        initUI(rootView);
        render();
        return rootView;
    }

    @Override
    public void render() {
        // The listener must be set before the view is created, as the parent does in
        // createFragment; otherwise no default tier is reported.
        if(tappingData != null && tappingData.getData() != null && tappingWrappingSelectListener != null){
            // 默认选择第一项
            TappingInfo info = tappingData.getData().get(0);
            tappingWrappingSelectListener.selected(0,info.getCoin_type(),info.getCoin_amount(),info.getAmount_type());
        }
    }

    /**
     * 设定监听器
     *      - 转发选择结果，并在内部更新当前视图的选中项
     */
    public void setTappingSelectListener(TappingSelectListener l) {
        // The parent is notified first, then the flags change; if the adapter does not exist yet,
        // the redraw is skipped.
        tappingWrappingSelectListener = (i, coin_type,coin_amount,amount_type) -> {
            l.selected(i,coin_type,coin_amount,amount_type);
            // 更改背后 Data ，使得点击项目为选定
            if(i >= 0 && tappingData != null && i < tappingData.getData().size()){
                // 影响全体
                for(TappingInfo info : tappingData.getData()){
                    // Clearing every item before marking index i keeps at most one tier selected;
                    // an index outside the list is still forwarded but leaves the flags unchanged.
                    info.setSelected(false);
                }
                tappingData.getData().get(i).setSelected(true);
            }
            // 重载视图
            if (tappingItemAdapter != null) {
                tappingItemAdapter.notifyDataSetChanged();
            }
        };
    }
}
