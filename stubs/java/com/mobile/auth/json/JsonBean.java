// Stand-in for the phone-number sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves: an object that reads and writes itself as JSON.
package com.mobile.auth.json;

import org.json.JSONObject;

public interface JsonBean {
    void fromJson(JSONObject json);

    JSONObject toJson();
}
