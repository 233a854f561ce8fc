/*
 * Loads paged feed lists for the bookshelf from the backend through a Retrofit service and passes
 * them to an ActionListener. The constructor builds the service from the shared Retrofit instance,
 * and each getter enqueues an asynchronous call. Each call ends in Succ when a body arrives, or in
 * Error with the throwable's message or the literal "null" when the body is empty. The two getters
 * differ only in the service method and fixed string argument they send.
 */
package ink.qingli.qinglireader.pages.bookshelf.action;

import android.content.Context;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.services.BookShelfServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookShelfAction {

    private BookShelfServices bookShelfServices;

    public BookShelfAction(Context context){
        // The service proxy is created once per action instance and reused by both getters.
        bookShelfServices = RetrofitManager.getInstance(context).create(BookShelfServices.class);
    }

    public void getLike(ActionListener<List<Feed>> actionListener, int page){
        // With no listener there is nowhere to deliver the result, so no request is sent at all.
        if(actionListener == null) return;
        // Only page varies; 24 and "flow" are sent unchanged on every like request.
        Call<List<Feed>> call = bookShelfServices.getLikes(page, 24, "flow");
        call.enqueue(new Callback<List<Feed>>() {
            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                // Network and conversion failures end here, and getMessage may itself return null.
                actionListener.Error(t.getMessage());
            }
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                // Retrofit leaves the body null for unsuccessful HTTP responses, so that case is
                // reported as the error "null" rather than handing null to Succ.
                if(response.body() != null){
                    actionListener.Succ(response.body());
                }
                else{
                    actionListener.Error("null");
                }
            }
        });
    }

    public void getSubscribe(ActionListener<List<Feed>> actionListener, int page){
        if(actionListener == null) return;
        // Same flow as getLike, but against the subscribe endpoint with "trinity" as the fixed
        // string.
        Call<List<Feed>> call = bookShelfServices.getSubscribe(page, 24, "trinity");
        call.enqueue(new Callback<List<Feed>>() {
            @Override
            public void onFailure(Call<List<Feed>> call, Throwable t) {
                actionListener.Error(t.getMessage());
            }
            @Override
            public void onResponse(Call<List<Feed>> call, Response<List<Feed>> response) {
                if(response.body() != null){
                    actionListener.Succ(response.body());
                }
                else{
                    actionListener.Error("null");
                }
            }
        });
    }
}
