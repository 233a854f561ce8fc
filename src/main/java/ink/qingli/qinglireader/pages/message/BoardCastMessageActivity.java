package ink.qingli.qinglireader.pages.message;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class BoardCastMessageActivity extends BaseActionBarActivity {

    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) actionTitle.setText(getString(R.string.boardcast));
        if (getSupportActionBar() != null) getSupportActionBar().setElevation(UIUtils.dip2px(0,BoardCastMessageActivity.this));
    }

    @Override
    public void initUI() {
        if (getSupportFragmentManager().findFragmentById(R.id.message_container) != null) return;
        BoardCastFragment boardCastFragment = new BoardCastFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //将fragment添加到id为message_container的布局里
        fragmentTransaction.add(R.id.message_container,boardCastFragment);
        //显示刚刚添加的fragment
        fragmentTransaction.show(boardCastFragment);
        fragmentTransaction.commitNow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initActionBar();
        initUI();
    }

}
