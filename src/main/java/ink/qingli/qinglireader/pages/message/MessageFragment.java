package ink.qingli.qinglireader.pages.message;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.SuperscriptSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.message.NotifyCount;
import ink.qingli.qinglireader.base.store.SessionStore;
import ink.qingli.qinglireader.pages.base.fragment.BaseBottomFragment;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.router.SpRouter;
import ink.qingli.qinglireader.pages.detail.holder.EmptyPageHolder;
import ink.qingli.qinglireader.pages.manager.ActionClickRouter;
import ink.qingli.qinglireader.pages.message.action.MessageAction;

import java.util.ArrayList;
import java.util.List;

public class MessageFragment extends BaseBottomFragment {
    private List<String> titles;
    private List<Fragment> flist = new ArrayList<>();


    private TabLayout mTab;
    private ViewPager mViewPager;

    private EmptyPageHolder emptyPageHolder;

    private MessageAction messageAction;

    // 登录按钮点击的入口
    public static void onViewClicked(MessageFragment fragment, View view) {
        fragment.openLogin(view);
    }

    @Override
    public void deleteUserLetter(String user_hashcode) {
        ((PrivateLetterMessageFragment)flist.get(5)).deleteUserLetter(user_hashcode);
    }

    private void getFragment(){
        Bundle bundle = new Bundle();
        bundle.putString("type", "comment_reply");
        Fragment commentFragment = new MessageInnerFragment();
        commentFragment.setArguments(bundle);

        Bundle bundleSubscibe = new Bundle();
        bundleSubscibe.putString("type","subscribe");
        Fragment subscribeFragment = new MessageInnerFragment();
        subscribeFragment.setArguments(bundleSubscibe);

        Bundle bundleLike = new Bundle();
        bundleLike.putString("type", "like");
        Fragment likeFragment = new MessageInnerFragment();
        likeFragment.setArguments(bundleLike);

        Bundle bundleFeed = new Bundle();
        bundleFeed.putString("type","tipping");
        Fragment feedFragment = new MessageInnerFragment();
        feedFragment.setArguments(bundleFeed);

        flist.add(commentFragment);
        flist.add(likeFragment);
        flist.add(subscribeFragment);
        flist.add(feedFragment);
        flist.add(new BoardCastFragment());
        flist.add(new PrivateLetterMessageFragment());
    }

    private void openLogin(View v) {
        if (getActivity() == null) return;
        SpRouter.goPhoneLogin(getActivity());
    }

    //根据统计，改变UI
    private void measureCount(NotifyCount count){
        if (mTab == null || mViewPager == null) return;
        if (count.getComment_reply_count() > 0){
            if (mViewPager.getCurrentItem() != 0){
                TabLayout.Tab  tab = mTab.getTabAt(0);
                if (tab != null){
                    LinearLayout layout = (LinearLayout) tab.view;
                    setTabNotHasNew(layout,getString(R.string.comment));
                    setTabHasNew(layout);
                }
            }
            ((MessageInnerFragment)flist.get(0)).fetchData();
        }
        if (count.getLike_count() > 0){
            if (mViewPager.getCurrentItem() != 1){
                TabLayout.Tab  tab = mTab.getTabAt(1);
                if (tab != null){
                    LinearLayout layout = (LinearLayout) tab.view;
                    setTabNotHasNew(layout,getString(R.string.parise));
                    setTabHasNew(layout);
                }
            }
            ((MessageInnerFragment)flist.get(1)).fetchData();
        }
        if (count.getSubscribe_count() > 0){
            if (mViewPager.getCurrentItem() != 2){
                TabLayout.Tab  tab = mTab.getTabAt(2);
                if (tab != null){
                    LinearLayout layout = (LinearLayout) tab.view;
                    setTabNotHasNew(layout,getString(R.string.subscribe));
                    setTabHasNew(layout);
                }
            }
            ((MessageInnerFragment)flist.get(2)).fetchData();
        }
        if (count.getTipping_count() > 0){
            if (mViewPager.getCurrentItem() != 3){
                TabLayout.Tab  tab = mTab.getTabAt(3);
                if (tab != null){
                    LinearLayout layout = (LinearLayout) tab.view;
                    setTabNotHasNew(layout,getString(R.string.feed));
                    setTabHasNew(layout);
                }
            }
            ((MessageInnerFragment)flist.get(3)).fetchData();
        }
        if (count.getAnnounce_count() > 0){
            if (mViewPager.getCurrentItem() != 4){
                TabLayout.Tab  tab = mTab.getTabAt(4);
                if (tab != null){
                    LinearLayout layout = (LinearLayout) tab.view;
                    setTabNotHasNew(layout,getString(R.string.boardcast));
                    setTabHasNew(layout);
                }
            }
            ((BoardCastFragment)flist.get(4)).fetchData();
        }
        if (count.getMessage_count() > 0){
            if (mViewPager.getCurrentItem() != 5){
                TabLayout.Tab  tab = mTab.getTabAt(5);
                if (tab != null){
                    LinearLayout layout = (LinearLayout) tab.view;
                    setTabNotHasNew(layout,getString(R.string.private_letter));
                    setTabHasNew(layout);
                }
            }
            ((PrivateLetterMessageFragment)flist.get(5)).fetchData();
        }
    }

    private void setTabHasNew(LinearLayout layout){
        for (int i = 0; i < layout.getChildCount(); i++) {
            View tabViewChild = layout.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                TextView textView = (TextView) tabViewChild;
                SpannableString buffer = new SpannableString(String.format(getString(R.string.dot),textView.getText().toString()));
                SuperscriptSpan superscriptSpan = new SuperscriptSpan();
                buffer.setSpan(new RelativeSizeSpan(1.2f), buffer.length() - 1, buffer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                buffer.setSpan(superscriptSpan, buffer.length() - 1, buffer.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                if (getActivity() != null) buffer.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.theme_color)), buffer.length() - 1, buffer.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(buffer);
            }
        }
    }

    private void setTabNotHasNew(LinearLayout layout,String prefix){
        for (int i = 0; i < layout.getChildCount(); i++) {
            View tabViewChild = layout.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                TextView textView = (TextView) tabViewChild;
                textView.setText(prefix);
            }
        }
    }

    private void setTextWeight(LinearLayout layout, Typeface typeface, float scale){
        layout.setScaleX(scale);
        layout.setScaleY(scale);
        for (int i = 0; i < layout.getChildCount(); i++) {
            View tabViewChild = layout.getChildAt(i);
            if (tabViewChild instanceof TextView) {
                TextView textView = (TextView) tabViewChild;
                textView.setTypeface(typeface);
            }
        }
    }

    @Override
    public void getData() {
        if (messageAction == null) return;
        messageAction.getNotiyCount(new ActionListener<NotifyCount>() {
            @Override
            public void Succ(NotifyCount t) {
                if (getActivity() == null || getActivity().isFinishing()) return;
                if (t == null) return;
                measureCount(t);
            }

            @Override
            public void Error(String msg) {

            }
        });

    }

    @Override
    public void initAction() {
        TabLayout.Tab  tab = mTab.getTabAt(0);
        if (tab != null){
            LinearLayout layout = (LinearLayout) tab.view;
            setTextWeight(layout,Typeface.DEFAULT_BOLD,1.2f);
        }
        mTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener(){
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (getActivity() == null) return;
                LinearLayout layout = (LinearLayout) tab.view;
                setTextWeight(layout,Typeface.DEFAULT_BOLD,1.2f);
                if (tab.getText() == null) return;
                if (tab.getText().toString().contains(getString(R.string.comment))){
                    setTabNotHasNew(layout,getString(R.string.comment));
                }else if (tab.getText().toString().contains(getString(R.string.parise))){
                    setTabNotHasNew(layout,getString(R.string.parise));
                }else if(tab.getText().toString().contains(getString(R.string.subscribe))){
                    setTabNotHasNew(layout,getString(R.string.subscribe));
                }else if (tab.getText().toString().contains(getString(R.string.feed))){
                    setTabNotHasNew(layout,getString(R.string.feed));
                }else if (tab.getText().toString().contains(getString(R.string.boardcast))){
                    setTabNotHasNew(layout,getString(R.string.boardcast));
                }else if (tab.getText().toString().contains(getString(R.string.private_letter))){
                    setTabNotHasNew(layout,getString(R.string.private_letter));
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (getActivity() == null) return;
                LinearLayout layout = (LinearLayout) tab.view;
                setTextWeight(layout,Typeface.DEFAULT,1.0f);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    public void initOther() {
        if (getActivity() == null) return;
        messageAction = new MessageAction(getActivity());
        titles = new ArrayList<>();
        titles.add(getString(R.string.comment));
        titles.add(getString(R.string.parise));
        titles.add(getString(R.string.subscribe));
        titles.add(getString(R.string.feed));
        titles.add(getString(R.string.boardcast));
        titles.add(getString(R.string.private_letter));
    }

    @Override
    public void initUI(View v) {
        emptyPageHolder = new EmptyPageHolder(v.findViewById(R.id.empty_holder));
        emptyPageHolder.setEmptyMessage(getString(R.string.no_login));
        emptyPageHolder.setWarnMessage(getString(R.string.no_login_message));
        emptyPageHolder.setButton(getString(R.string.login_immediately),new ActionClickRouter(6,this));

        mTab = v.findViewById(R.id.message_tab);
        mViewPager = v.findViewById(R.id.message_pager);
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return flist.size();
            }

            @Override
            public Fragment getItem(int position) {
                return flist.get(position);
            }
            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return titles.get(position);
            }


        };
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setOffscreenPageLimit(6);
        mTab.setupWithViewPager(mViewPager);


    }

    @Override
    public void login() {
        if (getActivity() == null) return;
        if (!SessionStore.getInstance().isLogin(getActivity())) emptyPageHolder.show();
        else {
            emptyPageHolder.hide();
            getData();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_message,container,false);

        setFragmentName("message");

        initOther();
        getFragment();
        initUI(v);
        initAction();
        render();
        return v;
    }

    @Override
    public void render() {
        if (getActivity() == null) return;
        if (!SessionStore.getInstance().isLogin(getActivity())) emptyPageHolder.show();
        else {
            emptyPageHolder.hide();
            getData();
        }
    }
}
