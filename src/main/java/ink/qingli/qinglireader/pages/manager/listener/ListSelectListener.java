package ink.qingli.qinglireader.pages.manager.listener;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;

public interface ListSelectListener {
    void selectArticle(ArticleDetail articleDetail);
}
