/*
 * Image upload callbacks: delete and progress by path, plus upload.
 */
package ink.qingli.qinglireader.pages.trends.listener;

public interface TrendsImageUploadListener {

    void onDelete(String path);

    void onProgress(String path, int progress);

    void onUpload();
}
