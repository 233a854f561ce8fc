// Stand-in for the phone-number sign-in SDK (com.mobile.auth.gatewayauth), which no registry
// serves: the click handler of a view the app adds to the sign-in page.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
