/*
 * Keeps one process-wide record of which article id is marked as playing, behind a lazily created
 * singleton. addPlaying overwrites it, getIsPlaying reads it, and removrePlaying clears it only
 * when the given id matches.
 */
package ink.qingli.qinglireader.pages.play.helper;

public class IsPlayingHelper {
    private static IsPlayingHelper instance;
    private String article_id;

    public static IsPlayingHelper getInstance(){
        if (instance == null){
            synchronized (IsPlayingHelper.class){
                if (instance == null){
                    instance = new IsPlayingHelper();
                }
            }
        }
        return instance;
    }

    public void addPlaying(String id){
        this.article_id = id;
    }

    public String getIsPlaying(){
        return article_id;
    }

    public void removrePlaying(String id){
        if (id != null && id.equals(article_id)) {
            // Clears to an empty string, not null, so getIsPlaying returns null only before the
            // first addPlaying call.
            this.article_id = "";
        }
    }
}
