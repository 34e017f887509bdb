package basic.common.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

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
        HttpHelper.client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                failed(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                final String raw;
                try {
                    raw = response.body().string();
                } catch (IOException e) {
                    failed(e);
                    return;
                } finally {
                    response.close();
                }
                HttpHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onComplete(tag, raw);
                    }
                });
            }

            private void failed(final IOException e) {
                e.printStackTrace();
                HttpHelper.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(tag, new HTTPException(e));
                    }
                });
            }
        });
    }
}
