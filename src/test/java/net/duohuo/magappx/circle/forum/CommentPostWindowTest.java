/*
 * Drives the comment window through Robolectric: open checks that the quickcomment scheme resolves
 * to CommentPostWindow, records each post as text|picAids|atUserIds|mediatype plus its pic, and
 * starts the activity. click lets the main looper run 100 ms, result fakes picker answers and
 * waitUploads waits for uploads.
 */
package net.duohuo.magappx.circle.forum;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.duai.taixing.R;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.common.view.RichContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

/** Uploads need stubs/UploadServer running. */
@RunWith(RobolectricTestRunner.class)
public class CommentPostWindowTest {

    /**
     * Also where drafts and the user id are kept in preferences.
     */
    Context app = RuntimeEnvironment.getApplication();
    String posted;
    RichContent.Pic pic;

    CommentPostWindow open() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("com.duai.taixing://quickcomment")).putExtra("hint", "说点");
        assertEquals(CommentPostWindow.class.getName(), app.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        // callBack is static, so each open replaces the listener and posted holds the last post
        // only.
        CommentPostWindow.callBack = new CommentPostWindow.CommentCallBack() {
            @Override
            public void onCommentSuccess(String text, String picAids, String atUserIds, int mediatype, RichContent.Pic picInfo) {
                posted = text + "|" + picAids + "|" + atUserIds + "|" + mediatype;
                pic = picInfo;
            }
        };
        return Robolectric.buildActivity(CommentPostWindow.class, intent).setup().get();
    }

    void click(View view) {
        view.performClick();
        // Advances the paused main looper's clock by 100 ms and runs what falls due.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    void touch(View view) {
        // Only a down event is sent, so the view stays pressed.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
    }

    void result(CommentPostWindow box, int code, String key, String value) {
        // -1 is Activity.RESULT_OK; every answer also carries atUerId as id plus the value, so Al
        // gives idAl, and mediatype 2 when the value contains mp4, else 1.
        box.onActivityResult(code, -1, new Intent().putExtra(key, value).putExtra("atUerId", "id" + value)
                .putExtra("mediatype", value.contains("mp4") ? 2 : 1));
    }

    void waitUploads(CommentPostWindow box) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, running main-looper work so upload
        // callbacks land; it returns quietly on timeout.
        for (int i = 0; i < 500 && !(box.picUploadLayout.isUploadOk() && box.videoThumbnailV.checkUploadVideoOk()); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
    }

    String file(String name) throws Exception {
        // The file's content is its own name and its name ends with that name, e.g.
        // upload<digits>a.jpg.
        return Files.write(File.createTempFile("upload", name).toPath(), name.getBytes()).toString();
    }

    int icon(ImageView view) {
        // The drawable's resource id, for comparing toolbar icon states.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void hintWithoutDraftElseDraftWithFacesTopicsAndUsers() {
        // With no cached draft the hint extra is shown.
        CommentPostWindow box = open();
        assertEquals("说点", box.contentV.getHint());
        touch(box.postV);
        assertEquals(0.5f, box.postV.getAlpha(), 0);
        // Once a draft is cached, a new window drops the hint and restores it with one face image
        // and one topic colour span.
        CacheUtils.putString(app, CacheUtils.commentKey, "[smile] #topic#");
        box = open();
        assertNull(box.contentV.getHint());
        assertEquals(1, box.contentV.getText().getSpans(0, 99, ImageSpan.class).length);
        assertEquals(1, box.contentV.getText().getSpans(0, 99, ForegroundColorSpan.class).length);
    }

    @Test
    public void emptyPostIsRefusedAndCancelKeepsNothing() {
        CommentPostWindow box = open();
        // Empty text is refused with a toast asking for content.
        click(box.postV);
        assertEquals("请输入回复内容", ShadowToast.getTextOfLatestToast());
        box.contentV.setText("x");
        // Cancel finishes without posting and without caching the typed text.
        click(box.cancelV);
        assertTrue(box.isFinishing());
        assertNull(posted);
        assertNull(CacheUtils.getString(app, CacheUtils.commentKey));
    }

    @Test
    public void backgroundTapKeepsDraft() {
        CommentPostWindow box = open();
        result(box, IntentUtils.code_select_name_click, "atName", "Al");
        click(box.findViewById(R.id.bg));
        assertTrue(box.isFinishing());
        click(open().findViewById(R.id.bg));
        box = open();
        click(box.postV);
        // The mention survives two background closes; with no media the mediatype is 0.
        assertEquals("@Al ||idAl,|0", posted);
        // After posting, the cached mention list is an empty string, not null.
        assertEquals("", CacheUtils.getString(app, CacheUtils.commentAtUsers));
    }

    @Test
    public void atButtonOpensPickerWhenLoggedInElseLoginAndPostsMentionedIds() {
        CommentPostWindow box = open();
        click(box.findViewById(R.id.at));
        assertEquals("com.duai.taixing://login", shadowOf(box).getNextStartedActivity().getDataString());
        // A stored userId of 7 counts as logged in.
        app.getSharedPreferences("user", 0).edit().putInt("userId", 7).commit();
        click(box.findViewById(R.id.at));
        IntentForResult picker = shadowOf(box).getNextStartedActivityForResult();
        assertEquals(IntentUtils.code_select_name_click, picker.requestCode);
        assertEquals("com.duai.taixing://atFans", picker.intent.getDataString());
        assertEquals("7", picker.intent.getStringExtra("user_id"));
        result(box, IntentUtils.code_select_name_click, "atName", "Al");
        result(box, IntentUtils.code_select_name_click, "atName", "Bob");
        // Two picks give "@Al @Bob "; deleting 4 to 9 removes "@Bob ", so only Al's id is posted.
        box.contentV.getText().delete(4, 9);
        click(box.postV);
        assertEquals("@Al ||idAl,|0", posted);
    }

    @Test
    public void typingAtOpensPickerAndNameGoesAfterIt() {
        CommentPostWindow box = open();
        box.contentV.getText().append("hi ");
        box.contentV.getText().append("@");
        assertEquals(IntentUtils.code_select_name, shadowOf(box).getNextStartedActivityForResult().requestCode);
        result(box, IntentUtils.code_select_name, "atName", "Al");
        // The name follows the typed @ without a second @, then a space, leaving the cursor at 7.
        assertEquals("hi @Al ", box.contentV.getText().toString());
        assertEquals(7, box.contentV.getSelectionStart());
    }

    @Test
    public void faceGoesInAsImageAndTouchClosesPanels() {
        CommentPostWindow box = open();
        click(box.faceV);
        assertEquals(View.VISIBLE, box.faceLayout.getVisibility());
        assertEquals(R.drawable.toolbar_icon_emotion_f_big, icon(box.faceV));
        // Child 1 is [cry], inserted as one image span over its five characters.
        click(box.faceLayout.getChildAt(1));
        assertEquals("[cry]", box.contentV.getText().toString());
        assertEquals(1, box.contentV.getText().getSpans(0, 5, ImageSpan.class).length);
        click(box.picV);
        // Touching the text closes the picture panel and resets both toolbar icons.
        touch(box.contentV);
        assertEquals(View.GONE, box.picUploadLayout.getVisibility());
        assertEquals(R.drawable.toolbar_icon_pics_n, icon(box.picV));
        assertEquals(R.drawable.toolbar_icon_emotion_n_big, icon(box.faceV));
    }

    @Test
    public void picturesUploadThenPostWithTheirIds() throws Exception {
        CommentPostWindow box = open();
        click(box.picV);
        click(box.picUploadLayout.getChildAt(0));
        assertEquals(4097, shadowOf(box).getNextStartedActivityForResult().requestCode);
        // 4097 carries a JSON array of paths, 4099 one path under photo.
        result(box, 4097, "result", "[\"" + file("a.jpg") + "\"]");
        result(box, 4099, "photo", file("b.jpg"));
        click(box.postV);
        assertEquals("图片正在上传，请稍后发布", ShadowToast.getTextOfLatestToast());
        waitUploads(box);
        click(box.postV);
        // Empty text, two numeric aids joined by a comma, no user ids and mediatype 1.
        assertTrue(posted.matches("\\|\\d+,\\d+\\|\\|1"));
    }

    @Test
    public void videoUploadsThenPostsItsPic() throws Exception {
        // A video comes as 4098 with a JSON array under result or as 4099 with a path under video;
        // both must post alike.
        for (int code : new int[]{4098, 4099}) {
            CommentPostWindow box = open();
            String video = file("v.mp4");
            result(box, code, code == 4099 ? "video" : "result", code == 4099 ? video : "[\"" + video + "\"]");
            click(box.postV);
            assertEquals("视频正在上传中…请稍后", ShadowToast.getTextOfLatestToast());
            waitUploads(box);
            click(box.postV);
            assertEquals("|||2", posted);
            // The server's url ends with /files/ and the aid.
            assertTrue(pic.url.endsWith("/files/" + pic.aid));
        }
    }

    @Test
    public void failedUploadIsDroppedWithToast() throws Exception {
        CommentPostWindow box = open();
        // Paths that do not exist make both uploads fail.
        result(box, 4099, "photo", "/missing.jpg");
        result(box, 4099, "video", "/missing.mp4");
        waitUploads(box);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("上传失败"));
        assertEquals(0, box.picUploadLayout.getPics().size());
        assertEquals(View.GONE, box.videoLayoutV.getVisibility());
    }
}
