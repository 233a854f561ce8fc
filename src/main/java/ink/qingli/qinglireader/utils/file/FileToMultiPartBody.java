/*
 * Builds multipart form bodies for uploading a file along with the signed fields from an Upload:
 * access id, policy, signature, key, source type, callback and a fixed success status of 200. Both
 * overloads send the same fields in the same order with the file part last. They differ only in
 * how the file part's body is built.
 */
package ink.qingli.qinglireader.utils.file;

import ink.qingli.qinglireader.api.bean.upload.Upload;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class FileToMultiPartBody {
    public static MultipartBody filesToMultipartBody(File o, Upload upload) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        // The content type comes from the file through ImageType.getImageMediatype.
        RequestBody requestBody = RequestBody.create(MediaType.parse(ImageType.getImageMediatype(o)),
                o);
        builder.addFormDataPart("OSSAccessKeyId",
                upload.getAccessid());
        builder.addFormDataPart("policy",
                upload.getPolicy());
        builder.addFormDataPart("Signature",
                upload.getSignature());
        builder.addFormDataPart("key",
                upload.getKey());
        builder.addFormDataPart("x:source_type",
                upload.getSource_type());
        builder.addFormDataPart("success_action_status",
                "200");
        builder.addFormDataPart("Callback",
                upload.getCallback());
        // The file part is added after every other field and carries the file's own name.
        builder.addFormDataPart("file",
                o.getName(),
                requestBody);
        // FORM makes the body multipart/form-data.
        builder.setType(MultipartBody.FORM);
        return builder.build();

    }

    /**
     * Builds the same form, but wraps the file in ProgressRequestBody so uploadCallbacks can
     * follow the upload; the type is passed as "image" instead of being taken from the file.
     */
    public static MultipartBody filesToMultipartBody(File o, Upload upload, ProgressRequestBody.UploadCallbacks uploadCallbacks) {
        MultipartBody.Builder builder = new MultipartBody.Builder();

        ProgressRequestBody requestBody = new ProgressRequestBody(o, "image", uploadCallbacks);
        builder.addFormDataPart("OSSAccessKeyId",
                upload.getAccessid());
        builder.addFormDataPart("policy",
                upload.getPolicy());
        builder.addFormDataPart("Signature",
                upload.getSignature());
        builder.addFormDataPart("key",
                upload.getKey());
        builder.addFormDataPart("x:source_type",
                upload.getSource_type());
        builder.addFormDataPart("success_action_status",
                "200");
        builder.addFormDataPart("Callback",
                upload.getCallback());
        builder.addFormDataPart("file",
                o.getName(),
                requestBody);
        builder.setType(MultipartBody.FORM);
        return builder.build();

    }

}
