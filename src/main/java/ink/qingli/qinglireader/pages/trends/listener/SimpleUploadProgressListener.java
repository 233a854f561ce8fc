/*
 * Implements ProgressRequestBody.UploadCallbacks with empty bodies, so a subclass overrides only
 * the upload events it needs.
 */
package ink.qingli.qinglireader.pages.trends.listener;

import ink.qingli.qinglireader.utils.file.ProgressRequestBody;

public class SimpleUploadProgressListener implements ProgressRequestBody.UploadCallbacks{
    @Override
    public void onProgressUpdate(int percentage) {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onFinish() {

    }
}
