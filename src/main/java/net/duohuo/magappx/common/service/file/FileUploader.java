/*
 * upload builds the URL from the upload_server string and the encoded file name, runs post on a
 * new thread, and hands the reply to the callback through a main-looper Handler, showing a toast
 * first when it failed. post sends the raw file bytes as the request body and parses the response
 * as JSON; an IOException, including a missing file, gives null.
 */
package net.duohuo.magappx.common.service.file;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.duai.taixing.R;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;

import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;

/** Uploads to the upload_server setting off the main thread; the answer comes back on it. */
public class FileUploader {

    public interface Callback {
        /** The server's "aid" and "url" for the file, or null when the upload failed. */
        void onResult(JSONObject result);
    }

    public void upload(final File file, final Callback callback) {
        final Context context = Ioc.get(Context.class);
        // A name such as my pic.jpg becomes my%20pic.jpg in the query.
        final String url = context.getString(R.string.upload_server) + "/upload?name=" + Uri.encode(file.getName());
        // Bound to the main looper, so the callback runs on the main thread whichever thread
        // called upload.
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread() {
            @Override
            public void run() {
                final JSONObject result = post(url, file);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            Ioc.get(IDialog.class).showToastShort(context, "上传失败：" + file.getName());
                        }
                        callback.onResult(result);
                    }
                });
            }
        }.start();
    }

    static JSONObject post(String url, File file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // setDoOutput makes HttpURLConnection send a POST.
            connection.setDoOutput(true);
            Files.copy(file.toPath(), connection.getOutputStream());
            return JSON.parseObject(connection.getInputStream(), JSONObject.class);
        } catch (IOException e) {
            return null;
        }
    }
}
