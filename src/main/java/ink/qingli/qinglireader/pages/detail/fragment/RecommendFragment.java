/*
 * Builds a recommendation list for one article from three sources: other works sharing a randomly
 * chosen type-1 tag, author recommendations and a guess list. Each request stores its result in
 * its own list field, and on either success or error reports to a SimpleMultiListener shared by
 * all three. Once all three have reported, refreshAdapters hides the skeleton and pushes all three
 * lists to the adapter in a single refresh. The tag source depends on the ArticleDetail, so
 * setArticleDetail is what starts a load. getData does nothing until onCreateView has created the
 * actions.
 */
package ink.qingli.qinglireader.pages.detail.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ink.qingli.qinglireader.R;
import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Tag;
import ink.qingli.qinglireader.api.bean.feed.AuthorRecommend;
import ink.qingli.qinglireader.api.bean.feed.Feed;
import ink.qingli.qinglireader.pages.base.fragment.BaseFragment;
import ink.qingli.qinglireader.pages.base.holder.SkeletonHolder;
import ink.qingli.qinglireader.pages.base.listener.ActionListener;
import ink.qingli.qinglireader.pages.base.listener.SimpleMultiListener;
import ink.qingli.qinglireader.pages.detail.action.DetailAction;
import ink.qingli.qinglireader.pages.detail.adapter.RecommendAdapter;
import ink.qingli.qinglireader.pages.index.action.IndexAction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendFragment extends BaseFragment {
  private SkeletonHolder skeletonHolder;
  private RecyclerView mRecyclerView;
  private RecommendAdapter recommendAdapter;
  private String article_id;
  private IndexAction indexAction;
  private DetailAction detailAction;
  /**
   * Filled in place by the callbacks and only handed to the adapter in refreshAdapters.
   */
  private List<AuthorRecommend> authorRecommendList = new ArrayList<>();
  private List<Feed> tagList = new ArrayList<>();
  private List<Feed> recommendList = new ArrayList<>();
  private ArticleDetail articleDetail;
  private String tagName;
  private View.OnClickListener onClickListener;
  private SimpleMultiListener simpleMultiListener;
  public RecommendFragment() {
  }

  @Override
  public void initUI(View rootView) {
    mRecyclerView = rootView.findViewById(R.id.comment_recycle);
    skeletonHolder = new SkeletonHolder(rootView.findViewById(R.id.skeleton_holder));
  }

  @Override
  public void initOther() {
    if (getActivity() == null) {
      return;
    }
    if (getArguments() != null) {
      this.article_id = getArguments().getString("article_id");
    }
    indexAction = new IndexAction(getActivity());
    detailAction = new DetailAction(getActivity());
  }

  @Override
  public void render() {
    if (getActivity() == null) {
      return;
    }
    recommendAdapter = new RecommendAdapter(getActivity());
    recommendAdapter.setOnClickListener(onClickListener);
    mRecyclerView.setAdapter(recommendAdapter);
    mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

  }

  @Override
  public void getData() {
    if (indexAction == null || getActivity() == null) {
      return;
    }
    // refresh the adapter once all three requests have returned
    simpleMultiListener = new SimpleMultiListener(3, this::refreshAdapters);

    getTagRecommend(simpleMultiListener);
    getAuthorRecommend(simpleMultiListener);
    getGuessRecommend(simpleMultiListener);


  }

 /**
  * Does nothing until render has created the adapter; any results that arrived earlier are still
  * kept in the lists.
  */
 void refreshAdapters() {
    if (recommendAdapter != null) {
      skeletonHolder.hide();
      recommendAdapter.setAuthorList(authorRecommendList);
      recommendAdapter.setTagList(tagList, tagName);
      recommendAdapter.setRecommendList(recommendList);
      recommendAdapter.notifyDataSetChanged();
    }
  }
  /**
   * Drops feeds for the article being viewed, so a tag list with ids A, B and the current id
   * yields A and B.
   */
  private List<Feed> filter(String articleId, List<Feed> sourceList) {
    List<Feed> resultList = new ArrayList<>();
    for (Feed feed : sourceList) {
      if (!TextUtils.equals(feed.getArticle_detail().getArticle_id(), articleId)) {
        resultList.add(feed);
      }
    }
    return resultList;
  }
  /**
   * Collects the tags whose type is 1 and shuffles them, so each load can pick a different tag;
   * returns null when there is no detail or no such tag.
   */
  private Tag findTags() {
    if (articleDetail == null) {
      return null;
    }
    List<Tag> tags = articleDetail.getTags();
    List<Tag> targetTagList = new ArrayList<>();
    for (Tag tag : tags) {
      if (tag.getTag_type() == 1) {
        targetTagList.add(tag);
      }
    }
    Collections.shuffle(targetTagList);
    if (targetTagList.size() >= 1) {
      return targetTagList.get(0);
    }
    return null;
  }

  private void getGuessRecommend(SimpleMultiListener simpleMultiListener) {
    if (indexAction == null) {
      return;
    }
    indexAction.getRecommendGuessList(new ActionListener<List<Feed>>() {
      @Override
      public void Error(String error) {
        if (simpleMultiListener != null) {
          simpleMultiListener.multiSucc(1);
        }
      }

      @Override
      public void Succ(List<Feed> realData) {
        recommendList.clear();
        recommendList.addAll(realData);
        if (simpleMultiListener != null) {
          simpleMultiListener.multiSucc(1);
        }
      }
    }, article_id, 6, true);

  }

  private void getTagRecommend(SimpleMultiListener simpleMultiListener) {
    Tag tag = findTags();
    // Reports completion even when no tag is available, so the shared count can still reach three
    // without this request.
    if (tag == null || indexAction == null) {
      if (simpleMultiListener != null) {
        simpleMultiListener.multiSucc(1);
      }
      return;
    }
    // The tag name is stored only on success, so the adapter gets the name that matches the list
    // it receives.
    indexAction.getTag(new ActionListener<List<Feed>>() {
      @Override
      public void Succ(List<Feed> realData) {
        tagList.clear();
        tagList.addAll(filter(article_id, realData));
        tagName = tag.getTag_name();
        if (simpleMultiListener != null) {
          simpleMultiListener.multiSucc(1);
        }
      }

      @Override
      public void Error(String error) {
        if (simpleMultiListener != null) {
          simpleMultiListener.multiSucc(1);
        }
      }
    }, 1, tag.getTag_id(), tag.getTag_name(), "hot", false);
  }

  private void getAuthorRecommend(SimpleMultiListener simpleMultiListener) {
    if (detailAction== null) {
      return;
    }
    detailAction.getAuthorRecommend(new ActionListener<List<AuthorRecommend>>() {
      @Override
      public void Succ(List<AuthorRecommend> realData) {
        authorRecommendList.clear();
        authorRecommendList.addAll(realData);
        if (simpleMultiListener != null) {
          simpleMultiListener.multiSucc(1);
        }
      }

      @Override
      public void Error(String error) {
        if (simpleMultiListener != null) {
          simpleMultiListener.multiSucc(1);
        }
      }
    }, article_id, false);
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // initUI must run before render, because render attaches the adapter to the RecyclerView found
    // there.
    View view = inflater.inflate(R.layout.fragment_comment, container, false);
    initOther();
    initUI(view);
    initAction();
    render();
    return view;
  }

  /**
   * Hands the detail to an existing adapter, then starts all three requests; findTags needs this
   * detail to choose a tag.
   */
  public void setArticleDetail(ArticleDetail articleDetail) {
    this.articleDetail = articleDetail;
    if (recommendAdapter != null) {
      recommendAdapter.setArticleDetail(articleDetail);
      recommendAdapter.notifyDataSetChanged();
    }
    getData();
  }

  public void setOnClickListener(View.OnClickListener onClickListener) {
    this.onClickListener = onClickListener;
  }
}
