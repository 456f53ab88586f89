/*
 * displayVideo shows the first frame, or the placeholder when none can be read, and starts the
 * upload at once; the callback fills pic with the server's aid and url, or on failure clears video
 * and hides the parent. checkUploadVideoOk is false only while an upload is pending.
 */
package net.duohuo.magappx.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.duai.taixing.R;

import java.io.File;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.common.service.file.FileUploader;

/** The picked video's first frame; the video is uploaded as soon as it is shown. */
public class VideoUploadView extends ImageView {

    File video;
    RichContent.Pic pic;

    public VideoUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void displayVideo(File file) {
        video = file;
        // Clearing pic makes a new video count as pending until its own upload answers.
        pic = null;
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getPath());
            frame = retriever.getFrameAtTime();
        } catch (RuntimeException e) {
            // the placeholder shows
        }
        if (frame != null) {
            setImageBitmap(frame);
        } else {
            setImageResource(R.drawable.video_placeholder);
        }
        Ioc.get(FileUploader.class).upload(file, new FileUploader.Callback() {
            @Override
            public void onResult(JSONObject result) {
                if (result == null) {
                    video = null;
                    ((View) getParent()).setVisibility(GONE);
                    return;
                }
                pic = new RichContent.Pic();
                pic.aid = result.getString("aid");
                pic.url = result.getString("url");
            }
        });
    }

    public boolean checkUploadVideoOk() {
        return video == null || pic != null;
    }

    public RichContent.Pic getPic() {
        return pic;
    }
}
