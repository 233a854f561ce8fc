/*
 * Shows a bottom sheet where the user picks a support option from a three-column grid, sets a
 * count from 1 to 99, and pays it from their gold balance. onCreateView reads the arguments and
 * builds FundingAction, then binds the views and click handlers. getData, run from render and
 * again on every onResume, loads the options and wallet into shared fields through
 * setPointSupportData. feedClick either starts the request or, when the balance is short, offers a
 * deposit dialog. The result goes to the PointSupportListener after a one-second success or
 * failure banner.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.funding.PointSupportData;
import ink.qingli.qinglireader.api.bean.funding.PointSupportInfo;
import ink.qingli.qinglireader.api.bean.funding.UserSupportData;
import ink.qingli.qinglireader.api.bean.pay.WalletData;
import ink.qingli.qinglireader.api.constances.PayConstances;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.base.store.UserReadModeContent;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomDialogFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.DialogConfirmListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.base.tool.QingliGeneralDialogManager;
import ink.qingli.qinglireader.pages.detail.action.FundingAction;
import ink.qingli.qinglireader.pages.detail.adapter.PointItemAdapter;
import ink.qingli.qinglireader.pages.detail.decoration.TappingDecoration;
import ink.qingli.qinglireader.pages.detail.listener.PointSupportListener;
import ink.qingli.qinglireader.pages.detail.listener.TappingSelectListener;
import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements TappingSelectListener so the grid adapter can report a chosen option back through
 * selected().
 */
public class FundingBottomFragment extends BaseBottomDialogFragment implements TappingSelectListener {
  private FundingAction fundingAction;
  private String point_event_id;
  private String point_object_id;
  private String amount_type;
  private String from;
  private int coin_type;
  private long coin_amount;
  /**
   * Starts at 1 and is kept within 1..99 by increaseCount and decreaseCount.
   */
  private int count = 1;
  private List<PointSupportInfo> pointSupportInfoList = new ArrayList<>();
  private PointItemAdapter tappingItemAdapter;
  private QingliGeneralDialogManager qingliGeneralDialogManager;
  private DialogConfirmListener dialogConfirmListener;
  /**
   * Gold balance taken from the wallet entry with coin_type 1; feedClick compares it against the
   * price.
   */
  private long golden_remain;

  private RecyclerView mRecycle;
  private TextView mGolden;
  private TextView mCount;
  private TextView mFeed;
  private View mPlus;
  private View mMinus;
  private View mGoFans;
  View mFeedSucc;
  View mFeedFail;
  private PointSupportData pointSupportData;
  PointSupportListener pointSupportListener;
  boolean isTapping;
  public FundingBottomFragment() {
  }

  @Override
  public void render() {
    getData();
  }

  @Override
  public void getData() {
    // fundingAction is only created in initOther, so a fetch requested before onCreateView does
    // nothing.
    if (fundingAction == null) {
      return;
    }
    fundingAction.getPointInfo(new ActionListener<PointSupportData>() {
      @Override
      public void Error(String error) {

      }

      @Override
      public void Succ(PointSupportData realData) {
        // The response can arrive after the screen closed; touching views then would act on a
        // finishing activity.
        if (getActivity() != null && !getActivity().isFinishing()) {
          setPointSupportData(realData);
        }
      }
    });
  }

  @Override
  public void initUI(View rootView) {
    if (getActivity() == null) {
      return;
    }
    mRecycle = rootView.findViewById(R.id.present_recycle);
    mGolden = rootView.findViewById(R.id.golden_count);
    mGoFans = rootView.findViewById(R.id.go_fans);
    mPlus = rootView.findViewById(R.id.amount_plus);
    mMinus = rootView.findViewById(R.id.amount_minus);
    mCount = rootView.findViewById(R.id.tapping_amount);
    mFeed = rootView.findViewById(R.id.feed_btn);
    mFeedSucc = rootView.findViewById(R.id.feed_succ);
    mFeedFail = rootView.findViewById(R.id.feed_fail);

    // Matches the initial count of 1 so the label and field agree before any tap.
    mCount.setText(getText(R.string.one));
    GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
    mRecycle.setLayoutManager(gridLayoutManager);
    mRecycle.addItemDecoration(new TappingDecoration());
    tappingItemAdapter = new PointItemAdapter(getActivity(), pointSupportInfoList, this);
    mRecycle.setAdapter(tappingItemAdapter);

    // The go-fans entry is hidden again on the next lines whatever the source, so it never shows.
    if (TextUtils.equals(from, "from_play") || TextUtils.equals(from, "from_END")) {
        hideGoFansRank();
      }
    mGoFans.setVisibility(View.GONE);
    mFeed.setText(getString(R.string.point_support));
    TextView feedSuccWarn = rootView.findViewById(R.id.feed_succ_warn);
    TextView feedSuccSecWarn = rootView.findViewById(R.id.feed_succ_sec_warn);
    feedSuccWarn.setText(getString(R.string.point_succ));
    feedSuccSecWarn.setText(getString(R.string.point_sec_succ));
  }

  private void hideGoFansRank() {

    mGoFans.setVisibility(View.GONE);
  }

  @Override
  public void initAction() {
    if (getActivity() == null) {
      return;
    }
    mPlus.setOnClickListener(this::increaseCount);
    mMinus.setOnClickListener(this::decreaseCount);
    mFeed.setOnClickListener(this::feedClick);
  }

  @Override
  public void initOther() {
    if (getActivity() == null) {
      return;
    }
    fundingAction = new FundingAction(getActivity());
    if (getArguments() != null) {
      point_event_id = getArguments().getString("point_event_id");
      point_object_id = getArguments().getString("point_object_id");
      from = getArguments().getString("from");
    }
  }

  /**
   * Saturates at 99 rather than wrapping; the label is rewritten even when the value did not
   * change.
   */
  void increaseCount(View view) {
    if (count < 99) {
      count++;
    }
    mCount.setText(String.valueOf(count));
  }

  /**
   * Saturates at 1 so the total price can never be zero.
   */
  void decreaseCount(View view) {
    if (count > 1) {
      count--;
    }
    mCount.setText(String.valueOf(count));
  }

  void feedClick(View view) {
    if (getActivity() == null) {
      return;
    }
    if (coin_type != 1) {
      //只支持金币打赏
      Toast.makeText(getActivity(), getString(R.string.not_support_coin_type), Toast.LENGTH_SHORT).show();
      return;
    }
    // count is widened to long before multiplying; e.g. count 3 and coin_amount 10 need 30, so a
    // balance of 25 opens the deposit dialog instead.
    if (golden_remain >= count * coin_amount) {
      doTapping();
    } else {
      showConfirmDialog();
    }
  }

  private void doTapping() {
    // Blocks repeated taps while a request is in flight, and on success until the sheet closes.
    // Both callbacks clear it once the activity is still alive.
    if (isTapping) {
      return;
    }
    isTapping = true;
    fundingAction.doFunding(new ActionListener<UserSupportData>() {
      @Override
      public void Succ(UserSupportData realData) {
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        stats();
        mFeedSucc.setVisibility(View.VISIBLE);
        // Keeps the success banner up for a second, then hands the result to the listener and
        // closes the sheet; isTapping stays set until then, so the button cannot fire twice.
        mFeedSucc.postDelayed(new Runnable() {
          @Override
          public void run() {
            isTapping = false;
            mFeedSucc.setVisibility(View.GONE);
            if (pointSupportListener != null) {
              pointSupportListener.pointSucc(realData);
            }
            dismiss();
          }
        }, 1000);
      }

      @Override
      public void Error(String err) {
        if (getActivity() == null || getActivity().isFinishing()) {
          return;
        }
        // Cleared at once on failure so the user can retry while the failure banner is still
        // showing.
        isTapping = false;
        mFeedFail.setVisibility(View.VISIBLE);
        mFeedFail.postDelayed(new DispatchRunnable(0, FundingBottomFragment.this), 1000);
      }
    }, point_event_id, point_object_id, amount_type, count);
  }

  /**
   * Hides the failure banner and tells the listener that the support did not go through.
   */
  void onFundingFailed() {
    mFeedFail.setVisibility(View.GONE);
    if (pointSupportListener != null) {
      pointSupportListener.pointFail();
    }
  }

  private void setPointSupportData(PointSupportData data) {
    pointSupportData = data;
    // Cleared and refilled in place because the adapter was built around this same list object.
    pointSupportInfoList.clear();
    if (data.getData() != null) {
      pointSupportInfoList.addAll(data.getData());
    }
    // Auto-selects the first option so coin_type, coin_amount and amount_type are set before any
    // tap; with an empty list they keep their previous values.
    if (data.getData() != null && !data.getData().isEmpty()) {
      PointSupportInfo temp = data.getData().get(0);
      temp.setSelected(true);
      selected(0, temp.getCoin_type(), temp.getCoin_amount(), temp.getAmount_type());
    }
    // Shows zero first; each wallet entry with coin_type 1 then overwrites the text and
    // golden_remain, so the last such entry wins.
    mGolden.setText(String.format(getString(R.string.remain_golden), "0"));
    if (data.getWallet_data() != null) {
      for (int i = 0; i < data.getWallet_data().size(); i++) {
        WalletData temp = data.getWallet_data().get(i);
        if (temp != null && temp.getCoin_type() == 1) {
          golden_remain = temp.getCoin_sum();
          mGolden.setText(String.format(getString(R.string.remain_golden), String.valueOf(golden_remain)));
        }
      }
    } else {
      // With no wallet data, the balance from an earlier load is shown again.
      mGolden.setText(String.format(getString(R.string.remain_golden), String.valueOf(golden_remain)));
    }
    // Needed even when selected() already notified, because the list contents were replaced above.
    tappingItemAdapter.notifyDataSetChanged();
  }

  @Override
  public void selected(int position, int coin_type, long coin_amount, String amount_type) {
    this.coin_type = coin_type;
    this.amount_type = amount_type;
    this.coin_amount = coin_amount;
    // An out-of-range position still updates the price fields, but leaves every item's selected
    // flag as it was.
    if (position >= 0 && position < pointSupportInfoList.size()) {
      for (PointSupportInfo temp : pointSupportInfoList) {
        temp.setSelected(false);
      }
      pointSupportInfoList.get(position).setSelected(true);
    }
    if (tappingItemAdapter != null) {
      tappingItemAdapter.notifyDataSetChanged();
    }
  }

  private void showConfirmDialog() {
    if (getActivity() == null) {
      return;
    }
    // Built once and reused, so later short-balance taps only show the same dialog again.
    if (qingliGeneralDialogManager == null) {
      dialogConfirmListener = new DialogConfirmListener() {
        @Override
        public void giveUp() {

        }

        @Override
        public void confirm() {
          SpRouter.goInpourDetails(getActivity(), "tipping", PayConstances.GO_DEPOSIT);
        }
      };
      qingliGeneralDialogManager = new QingliGeneralDialogManager(getActivity(), getActivity().getString(R.string.tender_warn), getActivity().getString(R.string.not_enough_golden),
          getActivity().getString(R.string.go_charge), getActivity().getString(R.string.no), dialogConfirmListener);
    }
    qingliGeneralDialogManager.dialogShow();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // initOther must run first, because initUI reads from, and the handlers set in initAction use
    // fundingAction.
    View view = inflater.inflate(R.layout.dialog_present, container, false);
    initOther();
    initUI(view);
    initAction();
    return view;
  }

  public void setPointSupportListener(PointSupportListener pointSupportListener) {
    this.pointSupportListener = pointSupportListener;
  }

  /**
   * Reports a point_support event. Missing ids are sent as "-1" or "is_null", the reading mode
   * maps 1 to bangumi and anything else to comic, and charge_num is coin_amount times count, e.g.
   * 10 × 3 = 30.
   */
  final void stats() {
    if (getActivity() == null) {
      return;
    }
    HashMap<String, Object> properties = new HashMap<>();
    String uid = SessionStore.getInstance().getSession(getActivity()).getUid();
    properties.put("uid", TextUtils.isEmpty(uid) ? "-1" : uid);
    properties.put("point_event_id", !TextUtils.isEmpty(point_event_id) ? point_event_id : "is_null");
    properties.put("point_object_id", !TextUtils.isEmpty(point_object_id) ? point_object_id : "is_null");
    if (!TextUtils.isEmpty(from)) {
      properties.put("from", from);
    }
    if (UserReadModeContent.getInstance().getMode(getActivity()) == 1) {
      properties.put("mode", "bangumi");
    } else {
      properties.put("mode", "comic");
    }
    properties.put("charge_num", coin_amount * count);
    SendStatsWrapper.trackCustomKVEvent(getActivity(), "point_support", CommonProperties.getCommonProperties(getActivity(), properties));
  }

  @Override
  public void show(@NonNull FragmentManager manager, @Nullable String tag) {
    if (manager.isDestroyed()) {
      return;
    }
    //这一处实现添加removeFragment逻辑
    try {
      // Removes any earlier attachment of this instance before showing it again; any failure in
      // either step is only printed.
      manager.beginTransaction().remove(this).commit();
      super.show(manager, tag);
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    // Refetches on every resume, so the balance is current again after returning from the deposit
    // screen opened by the dialog.
    getData();
  }
}
