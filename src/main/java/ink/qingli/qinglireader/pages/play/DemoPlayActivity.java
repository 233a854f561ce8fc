/*
 * Play screen for demo articles that changes only the statistics hooks of PlayX5Activity. It
 * reports a timed "demo_play_time" event through stats and endStats, and a one-off "demo_play"
 * event through enterStats. Each event carries the article id and the "from" intent extra, when
 * they are non-empty, merged into the common properties.
 */
package ink.qingli.qinglireader.pages.play;

import android.text.TextUtils;

import ink.qingli.qinglireader.utils.stats.CommonProperties;
import ink.qingli.qinglireader.utils.stats.SendStatsWrapper;

import java.util.Properties;

/**
 * 演示播放页面
 */
public class DemoPlayActivity extends PlayX5Activity {

    @Override
    public void destoryStats() {
    }

    @Override
    public void stats() {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(article_id)) {
            properties.setProperty("article_id", article_id);
        }
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)){
            properties.setProperty("from",from);
        }
        SendStatsWrapper.trackStartEvent(this,"demo_play_time", CommonProperties.getCommonProperties(this,properties));
    }

    @Override
    public void enterStats() {
        // The entry event waits for the article detail to be present, and until then the call
        // sends nothing.
        if (articleDetail == null) {
            return;
        }

        Properties properties = new Properties();
        if (!TextUtils.isEmpty(article_id)) {
            properties.setProperty("article_id", article_id);
        }
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)){
            properties.setProperty("from",from);
        }
        SendStatsWrapper.trackCustomKVEvent(this, "demo_play",
                CommonProperties.getCommonProperties(this, properties));
    }
    @Override
    public void endStats() {
        Properties properties = new Properties();
        if (!TextUtils.isEmpty(article_id)) {
            properties.setProperty("article_id", article_id);
        }
        String from = getIntent().getStringExtra("from");
        if (!TextUtils.isEmpty(from)){
            properties.setProperty("from",from);
        }
        // Uses the same event name as the trackStartEvent in stats, so the two calls pair up into
        // one timed event.
        SendStatsWrapper.trackEndEvent(this,"demo_play_time", CommonProperties.getCommonProperties(this,properties));
    }
}
