/*
 * Builds fixed sample beans in memory: a list of three categories, and one feed whose article
 * detail has a cover, title, author, intro and subscribe count.
 */
package ink.qingli.qinglireader.utils;

import ink.qingli.qinglireader.api.bean.ariticle.ArticleDetail;
import ink.qingli.qinglireader.api.bean.ariticle.Author;
import ink.qingli.qinglireader.api.bean.ariticle.Cover;
import ink.qingli.qinglireader.api.bean.ariticle.Subscribe;
import ink.qingli.qinglireader.api.bean.category.Category;
import ink.qingli.qinglireader.api.bean.feed.Feed;

import java.util.ArrayList;
import java.util.List;

public class TestData {

    public static List<Category> getCategory() {
        List<Category> categoryList = new ArrayList<>();
        // Each pass creates a new Category and image list, so the three entries are separate
        // objects with equal contents: two image URLs, an update count of 465 and the same name.
        for (int i = 0; i < 3; i++) {
            Category category = new Category();
            List<String> images = new ArrayList<>();
            images.add("https://static.spfiction.com/wcmp-v1/8b831869ab46681f1d381c8d93408dcc.jpg");
            images.add("https://static.spfiction.com/wcmp-v1/03142acca0333b81e2751e1bb8da8b15.jpg");
            category.setUrls(images);
            category.setUpdate_nums(465L);
            category.setName("东方玄幻");
            categoryList.add(category);
        }
        return categoryList;
    }

    public static Feed getFeed() {
        Feed test = new Feed();
        ArticleDetail detail = new ArticleDetail();
        Cover cover = new Cover();
        cover.setUrl("https://static.spfiction.com/wcmp-v1/8b831869ab46681f1d381c8d93408dcc.jpg");
        detail.setCover(cover);
        detail.setTitle("我的青春不可能谈恋爱");
        Subscribe subscribe = new Subscribe();
        subscribe.setSubscribe_count(12000L);
        Author author = new Author();
        author.setUser_name("我吃西蓝花");
        detail.setAuthor(author);
        detail.setIntro("航空科技博客货币交换不看好好看的身份是个航空科技博客货币交换不看好好看的身份是个航空科技博客货币交换不看好好看的身份是个");
        detail.setSubscribe(subscribe);
        // The feed gets everything through its article detail; no other field of the feed is set
        // here.
        test.setArticle_detail(detail);
        return test;
    }
}
