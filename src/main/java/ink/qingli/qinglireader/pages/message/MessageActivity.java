package ink.qingli.qinglireader.pages.message;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.constances.MessageContances;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.utils.ui.UIUtils;

public class MessageActivity extends BaseActionBarActivity {
    @Override
    public void initActionBar() {
        super.initActionBar();
        if (actionTitle != null) actionTitle.setText(getString(R.string.my_message));
        if (getSupportActionBar() != null) getSupportActionBar().setElevation(UIUtils.dip2px(0,MessageActivity.this));
    }

    @Override
    public void initUI() {
        if (getSupportFragmentManager().findFragmentById(R.id.message_container) != null) return;
        MessageFragment messageFragment = new MessageFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        //将fragment添加到id为message_container的布局里
        fragmentTransaction.add(R.id.message_container,messageFragment);
        //显示刚刚添加的fragment
        fragmentTransaction.show(messageFragment);
        fragmentTransaction.commitNow();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initActionBar();
        initUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == MessageContances.PRIVATE_LETTER_CHANGED && resultCode == RESULT_OK && data != null) {
            //删除消息
            for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                ((BaseFragment) fragment).deleteUserLetter(data.getStringExtra("sender"));
            }
        }
    }
}
