/*
 * Decides how ExoPlayer handles failed loads. HTTP data-source errors are retried after a fixed
 * delay, and every other load error gets no retry delay.
 */
package ink.qingli.qinglireader.audio;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;

/**
 * 自定义错误处理
 */
public class CustomErrorRetryHandlingPolicy  implements LoadErrorHandlingPolicy {
    @Override
    public long getBlacklistDurationMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
        return 0;
    }

    @Override
    public int getMinimumLoadableRetryCount(int dataType) {
        // Asks for at least three retries for every data type.
        return 3;
    }

    @Override
    public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {

        if (exception instanceof HttpDataSource.HttpDataSourceException) {
            // Waits 5000 ms before retrying an HTTP failure, whatever the error count.
            return 5 * 1000;
        }

        //不重试
        return C.TIME_UNSET;
    }
}
