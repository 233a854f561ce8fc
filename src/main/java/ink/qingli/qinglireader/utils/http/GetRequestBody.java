package ink.qingli.qinglireader.utils.http;

import com.google.gson.Gson;

import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class GetRequestBody {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * The Actions' parameter map as one JSON object: each key a member, nested beans and lists
     * written field by field under their field names. Gson leaves out keys whose value is null.
     */
    public static RequestBody getQingliRequestBody(Map<String, ?> params) {
        return RequestBody.create(JSON, new Gson().toJson(params));
    }
}
