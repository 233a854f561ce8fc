/*
 * An activity that sets the event layout as its content, on top of the action-bar base activity's
 * setup.
 */
package ink.qingli.qinglireader.pages.event;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.pages.base.activity.BaseActionBarActivity;

public class EventActivity extends BaseActionBarActivity {

    private RecyclerView mRecycle;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event);

    }
}
