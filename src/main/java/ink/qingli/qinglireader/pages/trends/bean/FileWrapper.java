/*
 * Mutable holder for one image file and its upload state: the File and its local path, a uuid,
 * error and uploaded flags, a percent value and the UploadImage result. It has no logic, and each
 * field is read and written through a matching getter and setter.
 */
package ink.qingli.qinglireader.pages.trends.bean;

import ink.qingli.qinglireader.api.bean.upload.UploadImage;

import java.io.File;

/**
 * @package ink.qingli.qinglireader.pages.trends.bean
 * @description: 待上传的图片文件及其上传状态
 */
public class FileWrapper {
    private String uuid;
    private File file;
    private boolean isError;
    private String local_path;
    private boolean isUploaded;
    /**
     * Stored as given with no range check; it starts at 0, and both boolean flags start false.
     */
    private int percent;

    /**
     * Null until setUploadImage is called.
     */
    private UploadImage uploadImage;

    public File getFile() {
        return file;
    }

    public String getLocal_path() {
        return local_path;
    }

    public int getPercent() {
        return percent;
    }

    public UploadImage getUploadImage() {
        return uploadImage;
    }

    public String getUuid() {
        return uuid;
    }

    public boolean isError() {
        return isError;
    }

    public boolean isUploaded() {
        return isUploaded;
    }

    public void setError(boolean error) {
        isError = error;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public void setLocal_path(String local_path) {
        this.local_path = local_path;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public void setUploadImage(UploadImage uploadImage) {
        this.uploadImage = uploadImage;
    }

    public void setUploaded(boolean uploaded) {
        isUploaded = uploaded;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
