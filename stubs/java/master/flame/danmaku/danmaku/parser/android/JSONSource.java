// Stand-in for DanmakuFlameMaster (master.flame.danmaku), which no registry serves: danmaku given
// as a JSON array.
package master.flame.danmaku.danmaku.parser.android;

import org.json.JSONArray;
import org.json.JSONException;

import master.flame.danmaku.danmaku.parser.IDataSource;

public class JSONSource implements IDataSource<JSONArray> {
    private JSONArray array;

    public JSONSource(String json) throws JSONException {
        array = new JSONArray(json);
    }

    @Override
    public JSONArray data() {
        return array;
    }

    @Override
    public void release() {
        array = null;
    }
}
