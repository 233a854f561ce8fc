/*
 * String keys for tabs; TabbarHolder keys its buttons and selection by four of them, using RANK
 * for discussion.
 */
package ink.qingli.qinglireader.pages.main.constance;

public interface TabConstances {
    String INDEX = "index";
    String BOOKSHELF = "bookshelf";
    String DISCUESS = "discuess";
    String MESSAGE = "message";
    String RANK = "rank";
    String MINE = "mine";
    String DISCOVER = "discover";
    String STORY = "story";
}
