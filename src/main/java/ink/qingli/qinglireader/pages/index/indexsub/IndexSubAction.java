/*
 * Wraps four Retrofit endpoints for the index feed; each takes a listener and paging arguments and
 * reports its outcome asynchronously. The service is created once in the constructor from the
 * shared Retrofit instance. Each public method enqueues its call, then hands the response body to
 * Succ, or an error message to Error. A null listener makes the method return before any request
 * is sent, so no network call is made without a receiver for the result.
 */
package ink.qingli.qinglireader.pages.index.indexsub;

import android.content.Context;

import androidx.annotation.NonNull;

import ink.qingli.qinglireader.api.RetrofitManager;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.api.bean.index.HorzionContainers;
import ink.qingli.qinglireader.api.services.IndexSubServices;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class IndexSubAction {

  /**
   * Set in the constructor; every request method relies on it being present.
   */
  private IndexSubServices indexSubServices;

  public IndexSubAction(Context context) {
    Retrofit manager = RetrofitManager.getInstance(context);
    indexSubServices = manager.create(IndexSubServices.class);
  }

  public void getTopRecommend(ActionListener<List<Feed>> indexActionListener, int page,
      int store_count) {

    if (indexActionListener == null) {
      return;
    }

    // page and store_count go straight through to the service; their values are not checked here.
    indexSubServices.getTopList(page, store_count).enqueue(new Callback<List<Feed>>() {
      @Override
      public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
        // Throwable.getMessage() can be null, in which case Error receives null.
        indexActionListener.Error(t.getMessage());
      }

      @Override
      public void onResponse(@NonNull Call<List<Feed>> call,
          @NonNull Response<List<Feed>> response) {
        // Retrofit leaves body() null for non-2xx responses, so an HTTP error status reaches Error
        // with the literal text "null" rather than Succ.
        if (response.body() != null) {
          indexActionListener.Succ(response.body());
        } else {
          indexActionListener.Error("null");
        }
      }
    });
  }

  public void getMore(ActionListener<List<Feed>> indexActionListener, int page, int store_count,
                      String chapterid) {

    if (indexActionListener == null) {
      return;
    }

    // Unlike the other calls, this one passes a fixed 12 and the string "flow" alongside the
    // caller's page, store_count and chapterid.
    indexSubServices.getStoreList(page, 12, store_count, chapterid, "flow")
        .enqueue(new Callback<List<Feed>>() {
          @Override
          public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
            indexActionListener.Error(t.getMessage());
          }

          @Override
          public void onResponse(@NonNull Call<List<Feed>> call,
              @NonNull Response<List<Feed>> response) {
            if (response.body() != null) {
              indexActionListener.Succ(response.body());
            } else {
              indexActionListener.Error("null");
            }
          }
        });
  }

  public void getUpdateIndex(ActionListener<List<Feed>> indexActionListsner, int page,
      int store_count) {

    if (indexActionListsner == null) {
      return;
    }

    indexSubServices.getMoreList(page, store_count).enqueue(new Callback<List<Feed>>() {
      @Override
      public void onFailure(@NonNull Call<List<Feed>> call, @NonNull Throwable t) {
        indexActionListsner.Error(t.getMessage());
      }

      @Override
      public void onResponse(@NonNull Call<List<Feed>> call,
          @NonNull Response<List<Feed>> response) {
        if (response.body() != null) {
          indexActionListsner.Succ(response.body());
        } else {
          indexActionListsner.Error("null");
        }
      }
    });
  }

  public void getHorBanner(ActionListener<List<HorzionContainers>> indexActionListsner, int page,
      int store_count) {

    if (indexActionListsner == null) {
      return;
    }

    // Uses the same success and failure handling as the feed calls, but the body is a list of
    // HorzionContainers.
    indexSubServices.getHorFeed(page, store_count).enqueue(new Callback<List<HorzionContainers>>() {

      @Override
      public void onResponse(@NonNull Call<List<HorzionContainers>> call,
          @NonNull Response<List<HorzionContainers>> response) {
        if (response.body() != null) {
          indexActionListsner.Succ(response.body());
        } else {
          indexActionListsner.Error("null");
        }
      }

      @Override
      public void onFailure(@NonNull Call<List<HorzionContainers>> call, @NonNull Throwable t) {
        indexActionListsner.Error(t.getMessage());
      }
    });

  }

}
