/*
 * Wraps the login endpoints of LoginServices, built once in the constructor from the Retrofit
 * instance that RetrofitManager provides. Each request method puts its arguments into a string map
 * and turns it into a request body with GetRequestBody. It then sends the call asynchronously with
 * enqueue and reports the outcome through the caller's ActionListener as Succ or Error. Methods
 * returning a User treat an empty body as an error, except instLogin. instLogin, logOut and
 * requestMobileCode pass the body through unchecked, so Succ can receive null.
 */
package ink.qingli.qinglireader.pages.login.action;

import android.content.Context;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.services.LoginServices;
import ink.qingli.qinglireader.base.store.User;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoginAction {

    /**
     * Retrofit service proxy used by every request method below.
     */
    private LoginServices loginServices;

    /**
     * Needs a Context only to reach RetrofitManager; no request is sent here.
     */
    public LoginAction(Context context) {
        loginServices = RetrofitManager
                .getInstance(context)
                .create(LoginServices.class);
    }

    /**
     * Logs in with a phone number and password, sent under the keys "mobile" and "password".
     */
    public void doMobilePasswordLogin(final ActionListener<User> actionListener, String phone_number, String password) {
        // Without a listener, nothing could observe the result, so no request is sent at all.
        if (actionListener == null) {
            return;
        }
        HashMap<String, String> param_map = new HashMap<>();
        param_map.put("mobile", phone_number);
        param_map.put("password", password);
        // Despite its name this is a plain Retrofit Call, run once by enqueue below.
        Call<User> observable = loginServices.doMobilePasswordLogin(GetRequestBody.getQingliRequestBody(param_map));
        observable.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Retrofit calls onResponse for non-2xx status codes too, and then body() is null,
                // so server errors and empty bodies both reach Error with the literal message
                // "null".
                if (response.body() != null) {
                    actionListener.Succ(response.body());
                } else {
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                // Reached on network, IO or conversion failure; the message passed on may be null.
                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Exchanges a QQ openid and access token for a User, with the same null-body handling as the
     * password login.
     */
    public void getUserInfoQq(final ActionListener<User> actionListener, String openid, String accessToken) {
        if (actionListener == null) {
            return;
        }
        HashMap<String, String> param_map = new HashMap<>();
        param_map.put("openid", openid);
        param_map.put("access_token", accessToken);
        Call<User> observable = loginServices.getUserDetailQq(GetRequestBody.getQingliRequestBody(param_map));
        observable.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.body() != null) {
                    actionListener.Succ(response.body());
                } else {
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Exchanges a single WeChat authorization code for a User; only the "code" key is sent.
     */
    public void getUserInfoWx(final ActionListener<User> actionListener, String code) {
        if (actionListener == null) {
            return;
        }
        HashMap<String, String> param_map = new HashMap<>();
        param_map.put("code", code);
        Call<User> observable = loginServices.getUserDetailWx(GetRequestBody.getQingliRequestBody(param_map));
        observable.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.body() != null) {
                    actionListener.Succ(response.body());
                } else {
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Logs in with an existing access token.
     */
    public void instLogin(final ActionListener<User> actionListener, String access_token) {
        if (actionListener == null) {
            return;
        }
        HashMap<String, String> param_map = new HashMap<>();
        param_map.put("access_token", access_token);
        Call<User> observable = loginServices.instlogin(GetRequestBody.getQingliRequestBody(param_map));
        observable.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // No body check here, so a non-2xx or empty response reaches Succ with null
                // instead of reaching Error.
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Sends no parameters; the listener is used without a null check, so callers must pass one.
     */
    public void logOut(final ActionListener<String> actionListener) {
        loginServices.userlogut().enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                actionListener.Succ(response.body());
            }
            @Override
            public void onFailure(Call<String> call, Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });

    }

    /**
     * Asks the server to send a verification code to the given number; the raw String body goes to
     * Succ, possibly null.
     */
    public void requestMobileCode(final ActionListener<String> actionListener, String phone_number) {
        if (actionListener == null) {
            return;
        }
        HashMap<String, String> param_map = new HashMap<>();
        param_map.put("mobile", phone_number);
        Call<String> observable = loginServices.requestMobileCode(GetRequestBody.getQingliRequestBody(param_map));
        observable.enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                actionListener.Succ(response.body());
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }

    /**
     * Logs in with the phone number plus the received verification code; a null body becomes
     * Error("null").
     */
    public void tryLoginCode(final ActionListener<User> actionListener, String phone_number, String code) {
        if (actionListener == null) {
            return;
        }
        HashMap<String, String> param_map = new HashMap<>();
        param_map.put("mobile", phone_number);
        param_map.put("code", code);
        Call<User> observable = loginServices.tryLoginCode(GetRequestBody.getQingliRequestBody(param_map));
        observable.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                if (response.body() != null) {
                    actionListener.Succ(response.body());
                } else {
                    actionListener.Error("null");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                actionListener.Error(t.getMessage());
            }
        });
    }
}
