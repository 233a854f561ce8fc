/*
 * Wraps the account-binding endpoints of LoginServices. Each public method builds a string map,
 * turns it into a request body through GetRequestBody, enqueues the Retrofit call and relays the
 * outcome to an ActionListener. Calls run asynchronously, so results arrive later through Succ or
 * Error rather than as return values. The service proxy is created once in the constructor and
 * reused for every request.
 */
package ink.qingli.qinglireader.pages.bind.action;

import android.content.Context;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.bind.Bind;
import ink.qingli.qinglireader.api.services.LoginServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.utils.CommonUtils;
import ink.qingli.qinglireader.utils.http.GetRequestBody;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BindAction {

    /**
     * Retrofit proxy for the login and bind API, built from the shared RetrofitManager instance
     * for the given context.
     */
    private LoginServices loginServices;

    public BindAction(Context context) {
        loginServices = RetrofitManager.getInstance(context).create(LoginServices.class);
    }

    /**
     * Sends the verification code and mobile together with a change token to rebind the account to
     * another phone. Every HTTP response, whatever its status, reaches Succ with response.body(),
     * which Retrofit leaves null for a non-2xx status, so listeners must accept null. Only call
     * failures reach Error, with the throwable's message.
     */
    public void changeBind(
            ActionListener<String> actionListener,
            String phone,
            String code,
            String changeToken
    ) {
        // With no listener there is nowhere to deliver the result, so no request is sent at all.
        if (actionListener == null) {
            return;
        }
        HashMap<String, String> params =
                CommonUtils.mapOf(
                        "code", code,
                        "mobile", phone
                );
        // The token is added after mapOf, so the body carries three keys: code, mobile and
        // change_token.
        params.put("change_token", changeToken);
        loginServices
                .changeBind(
                        GetRequestBody.getQingliRequestBody(params)
                )
                .enqueue(
                        new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                actionListener.Succ(response.body());
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                actionListener.Error(t.getMessage());
                            }
                        }
                );
    }

    /**
     * Fetches the current binding as a Bind with no parameters. Results are delivered with the
     * same Succ and Error split as changeBind.
     */
    public void getBindInfo(
            ActionListener<Bind> actionListener
    ) {
        if (actionListener == null) {
            return;
        }
        loginServices
                .getBindinfo()
                .enqueue(new Callback<Bind>() {
                    @Override
                    public void onResponse(Call<Bind> call, Response<Bind> response) {
                        actionListener.Succ(response.body());
                    }

                    @Override
                    public void onFailure(Call<Bind> call, Throwable t) {
                        actionListener.Error(t.getMessage());
                    }
                });
    }

    /**
     * Posts the same code and mobile pair as tryBind but parses the reply as a Bind instead of
     * passing a raw string through.
     */
    public void getChangeBindToken(
            ActionListener<Bind> actionListener,
            String phone,
            String code
    ) {
        if (actionListener == null) {
            return;
        }
        HashMap<String, String> params =
                CommonUtils.mapOf(
                        "code", code,
                        "mobile", phone
                );
        loginServices.getChangeBindToken(
                GetRequestBody.getQingliRequestBody(params)
        )
                .enqueue(
                        new Callback<Bind>() {
                            @Override
                            public void onResponse(Call<Bind> call, Response<Bind> response) {
                                actionListener.Succ(response.body());
                            }

                            @Override
                            public void onFailure(Call<Bind> call, Throwable t) {
                                actionListener.Error(t.getMessage());
                            }
                        }
                );
    }

    /**
     * Binds a phone by verification code, and the reply body is handed to Succ as a raw string.
     */
    public void tryBind(
            ActionListener<String> actionListener,
            String phone,
            String code
    ) {
        if (actionListener == null) {
            return;
        }
        HashMap<String, String> params =
                CommonUtils.mapOf(
                        "code", code,
                        "mobile", phone
                );
        loginServices
                .tryBind(
                        GetRequestBody.getQingliRequestBody(params)
                )
                .enqueue(
                        new Callback<String>() {
                            @Override
                            public void onResponse(Call<String> call, Response<String> response) {
                                actionListener.Succ(response.body());
                            }

                            @Override
                            public void onFailure(Call<String> call, Throwable t) {
                                actionListener.Error(t.getMessage());
                            }
                        }
                );
    }

    /**
     * Binds with a token from the one-tap flow (see OneBtnBindHolder.instBind), sent under the
     * single key access_token.
     */
    public void tryInstBind(
            ActionListener<String> actionListener,
            String token
    ) {
        if (actionListener == null) {
            return;
        }
        HashMap<String, String> params =
                CommonUtils.mapOf("access_token", token);
        loginServices
                .tryInstBind(GetRequestBody.getQingliRequestBody(params))
                .enqueue(new Callback<String>() {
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
}
