package basic.common.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Uploads one file (a path or a file:// URI) as a multipart POST. The URL carries the other params
 * itself. The listener gets the reply text, or the network error, on the main thread.
 */
public class FileUploader {

    public static void upload(String url, String fieldName, String filePath,
                              final HttpResultListener listener, final Object tag) throws IOException {
        File file = new File(filePath.replaceFirst("^file://", ""));
        if (!file.isFile()) {
            throw new FileNotFoundException(filePath);
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        RequestBody fileBody = RequestBody.create(
                MediaType.parse(type != null ? type : "application/octet-stream"), file);
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart(fieldName, file.getName(), fileBody)
                .build();
        Request request = new Request.Builder().url(url).post(body).build();
        HttpHelper.enqueue(request, new HttpHelper.ReplyListener() {
            @Override
            public void onReply(int status, String raw) {
                listener.onComplete(tag, raw);
            }

            @Override
            public void onFailure(IOException e) {
                listener.onError(tag, new HTTPException(e));
            }
        });
    }
}
