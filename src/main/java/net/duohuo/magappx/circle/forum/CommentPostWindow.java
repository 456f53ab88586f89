/*
 * A comment-composing screen opened through the "quickcomment" scheme, taking text, faces,
 * pictures or one video, and at-mentions. onCreate restores the cached draft and at-users,
 * onActivityResult feeds picked users and media into the views, and onPost validates the input.
 * onPost then resolves the mentioned user ids, hands everything to the static callBack after a
 * short delay, clears the cache and closes. The at-user lists, atUserIdsStr and mediatype are
 * shared between those steps. Leaving by tapping the background caches the draft instead, while
 * cancel closes without touching the cache.
 */
package net.duohuo.magappx.circle.forum;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.duai.taixing.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import net.duohuo.core.ProxyTool;
import net.duohuo.core.annotation.Extra;
import net.duohuo.core.annotation.SchemeName;
import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.core.dialog.IDialog;
import net.duohuo.core.ioc.Ioc;
import net.duohuo.core.util.IUtil;
import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.dataview.model.AtUser;
import net.duohuo.magappx.common.filter.EditInputFilter;
import net.duohuo.magappx.common.service.file.FileUploader;
import net.duohuo.magappx.common.util.CacheUtils;
import net.duohuo.magappx.common.util.IntentUtils;
import net.duohuo.magappx.common.util.TextFaceUtil;
import net.duohuo.magappx.common.view.FaceLayout;
import net.duohuo.magappx.common.view.RichContent;
import net.duohuo.magappx.common.view.VideoUploadView;
import net.duohuo.magappx.main.login.UserApi;
import net.duohuo.magappx.main.login.model.UserPreference;

@SchemeName("quickcomment")
public class CommentPostWindow extends Activity {


    FileUploader fileUploader;

    @BindView(R.id.facelayout)
    FaceLayout faceLayout;
    @BindView(R.id.picuploadlayout)
    PicUploadLayout picUploadLayout;


    @BindView(R.id.content)
    EditText contentV;
    @BindView(R.id.face)
    ImageView faceV;
    @BindView(R.id.img)
    ImageView picV;

    @BindView(R.id.cancel)
    TextView cancelV;
    @BindView(R.id.post)
    TextView postV;

    Handler handler;


    @BindView(R.id.video_layout)
    View videoLayoutV;

    @BindView(R.id.video_thumbnail)
    VideoUploadView videoThumbnailV;

    @Extra
    String hint;

    /**
     * JSON copy of the at-users, restored ones included, each entry holding "name" and "userId".
     * Tapping the background saves this array as the cached at-user list.
     */
    JSONArray atUsersJson = new JSONArray();

    List<AtUser> atUsers = new ArrayList<>();

    /**
     * Comma-separated ids in the form "12,34,", with a trailing comma, built anew by checkUser.
     */
    String atUserIdsStr = "";

    /**
     * Both persist across calls, so checkUser adds each user to uniqueAtUsers only the first time
     * seenAtUsers.add accepts it. Which duplicates collapse depends on how AtUser defines equality.
     */
    HashSet<AtUser> seenAtUsers = new HashSet<>();
    List<AtUser> uniqueAtUsers = new ArrayList<>();



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_box_layout);
        ButterKnife.bind(this);
        IUtil.init(this);
        ProxyTool.inject(this);
        fileUploader = Ioc.get(FileUploader.class);
        IUtil.touchAlpha(postV);
        IUtil.touchAlpha(cancelV);

        // The cached at-users replace the empty defaults only when the string parses to a
        // non-empty list; both the typed list and its JSON copy come from the same string, so they
        // stay in step.
        String atUsersStr = CacheUtils.getString(CommentPostWindow.this, CacheUtils.commentAtUsers);
        if (!TextUtils.isEmpty(atUsersStr)) {
            List<AtUser> list = JSON.parseArray(atUsersStr, AtUser.class);
            if (list != null && list.size() > 0) {
                atUsers = list;
                atUsersJson = JSON.parseArray(atUsersStr);
            }

        }
        String commentText = CacheUtils.getString(CommentPostWindow.this, CacheUtils.commentKey);
        if (!TextUtils.isEmpty(commentText)) {

            // A cached draft wins over the hint and the cursor goes to its end, so typing
            // continues after the saved text.
            contentV.setText(TextFaceUtil.parseTopicLink(commentText));
            contentV.setSelection(contentV.getText().length());
        } else if (!TextUtils.isEmpty(hint)) {
            contentV.setHint(hint);
        }
        // setFilters replaces every filter set before, so this EditInputFilter is the only one on
        // the field; it gets the current user id as a string.
        contentV.setFilters(new InputFilter[]{
                new EditInputFilter(this, "" + Ioc.get(UserPreference.class).getUserId())});



        faceLayout = this.findViewById(R.id.facelayout);
        faceLayout.bindContentView(contentV);

        // Touching the text closes both panels and resets both icons to their normal state;
        // returning false lets the EditText still move the cursor and raise the keyboard.
        contentV.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                faceLayout.setVisibility(View.GONE);
                picUploadLayout.setVisibility(View.GONE);
                faceV.setImageResource(R.drawable.toolbar_icon_emotion_n_big);
                picV.setImageResource(R.drawable.toolbar_icon_pics_n);

                return false;
            }
        });

        // Tapping outside the box keeps the draft text and the at-users in the cache, then closes
        // the window without posting.
        this.findViewById(R.id.bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUser();
                CacheUtils.putString(CommentPostWindow.this, CacheUtils.commentKey, contentV.getText().toString());
                CacheUtils.putString(CommentPostWindow.this, CacheUtils.commentAtUsers, atUsersJson.toJSONString());
                finish();
            }
        });
    }


    @OnClick(R.id.at)
    public void onAt() {
        // A logged-in user gets the fan picker with code_select_name_click, whose result inserts
        // "@name " in onActivityResult; otherwise the login screen opens instead.
        if (UserApi.checkLogin()) {
            UrlSchemeProxy.atFans(this).user_id("" + Ioc.get(UserPreference.class).getUserId()).goForResult(IntentUtils.code_select_name_click);
        } else {
            UrlSchemeProxy.login(this).go();
        }
    }


    @OnClick(R.id.cancel)
    public void onCancel() {

        finish();
    }


    @OnClick(R.id.face)
    public void onFace(View view) {
        // The face and picture panels are exclusive: opening one hides the other and swaps the
        // icons, and the keyboard is hidden so the panel is not covered.
        picUploadLayout.setVisibility(View.GONE);
        faceLayout.show();
        faceV.setImageResource(R.drawable.toolbar_icon_emotion_f_big);
        picV.setImageResource(R.drawable.toolbar_icon_pics_n);
        IUtil.hideSoftInput(contentV);
    }

    @OnClick(R.id.img)
    public void onImg() {
        faceLayout.hide();
        picUploadLayout.setVisibility(View.VISIBLE);
        faceV.setImageResource(R.drawable.toolbar_icon_emotion_n_big);
        picV.setImageResource(R.drawable.toolbar_icon_pics_f);
        IUtil.hideSoftInput(contentV);

    }

    /**
     * 1 after a picture result, 2 after a video result, 0 until any media result arrives; passed
     * unchanged to the callback.
     */
    private int mediatype;

    private String videoPath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for every request code, including those
        // picUploadLayout would otherwise receive.
        if (resultCode != RESULT_OK) {
            return;
        }
        // For this code the typed "@" stays in the text (EditInputFilter), so only the name and a
        // trailing space are added. The cursor moves past name plus 1. Re-setting the text
        // re-parses face links, which resets the selection and is why it is restored afterwards.
        if (requestCode == IntentUtils.code_select_name) {
            String atUserName = data.getStringExtra("atName");
            String atUserId = data.getStringExtra("atUerId");

            addUser(atUserName, atUserId);

            int selection = contentV.getSelectionStart();
            contentV.getText().insert(selection, atUserName + " ");
            contentV.setText(TextFaceUtil.parseFaceLink(contentV.getText().toString()));
            contentV.setSelection(selection + atUserName.length() + 1);
            IUtil.delayShowSoftInput(contentV);
        } else if (requestCode == IntentUtils.code_select_name_click) {
            String atUserName = data.getStringExtra("atName");
            String atUserId = data.getStringExtra("atUerId");
            addUser(atUserName, atUserId);
            int selection = contentV.getSelectionStart();
            contentV.getText().insert(selection, "@" + atUserName + " ");
            contentV.setText(TextFaceUtil.parseFaceLink(contentV.getText().toString()));
            contentV.setSelection(selection + atUserName.length() + 2);
            IUtil.delayShowSoftInput(contentV);
        } else if (requestCode == 4099) {
            // Photo and video are checked in turn; when both extras are present the video branch
            // runs last, so mediatype ends as 2 and the picture panel is hidden again.
            String photoPath = data.getStringExtra("photo");
            if (!TextUtils.isEmpty(photoPath)) {
                mediatype = 1;
                videoLayoutV.setVisibility(View.GONE);
                picUploadLayout.setVisibility(View.VISIBLE);
                picUploadLayout.setPicFilePath(photoPath);
                picUploadLayout.addPicFile();
            }
            videoPath = data.getStringExtra("video");
            if (!TextUtils.isEmpty(videoPath)) {
                mediatype = 2;
                uploadVideo();
            }
        } else if (requestCode == 4097 || requestCode == 4098) {
            // For a video the "result" extra is a JSON array and only its first path is used; any
            // other mediatype, or missing data, is forwarded to picUploadLayout as pictures.
            if (data != null && data.getIntExtra("mediatype", 0) == 2) {//视频
                String result = data.getStringExtra("result");
                JSONArray jsonArray = JSONArray.parseArray(result);
                videoPath = jsonArray.getString(0);
                mediatype = 2;
                uploadVideo();
            } else {//图片
                mediatype = 1;
                picUploadLayout.onActivityResult(requestCode, resultCode, data);
            }
        } else {
            picUploadLayout.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Shows the video panel in place of the picture panel and passes the file to
     * VideoUploadView.displayVideo; no upload call is made here.
     */
    private void uploadVideo() {
        picUploadLayout.setVisibility(View.GONE);
        videoLayoutV.setVisibility(View.VISIBLE);
        videoThumbnailV.displayVideo(new File(videoPath));
    }

    @OnClick(R.id.post)
    public void onPost() {
        // Posting is refused only when all three are empty: no text, no picture, and no visible
        // video panel.
        if (TextUtils.isEmpty(contentV.getText().toString()) && picUploadLayout.getPics().size() < 1 && videoLayoutV.getVisibility() != View.VISIBLE) {
            Ioc.get(IDialog.class).showToastShort(CommentPostWindow.this, "请输入回复内容");

            return;
        }
        // This runs before the upload checks.
        checkUser();
        // Pictures are checked before the video, and either unfinished upload returns before
        // anything is cached or closed, so the user can wait and post again.
        if (!picUploadLayout.isUploadOk()) {
             Ioc.get(IDialog.class).showToastShort(CommentPostWindow.this, "图片正在上传，请稍后发布");
            return;
        }

        if (!videoThumbnailV.checkUploadVideoOk()) {
             Toast.makeText(this, "视频正在上传中…请稍后", Toast.LENGTH_SHORT).show();
            return;
        }
        // The callback is only scheduled here, so the cache is cleared and finish is called before
        // it fires 100 ms later.
        onCommentSuccess();
        CacheUtils.putString(CommentPostWindow.this, CacheUtils.commentKey, "");
        CacheUtils.putString(CommentPostWindow.this, CacheUtils.commentAtUsers, "");
        finish();

    }


    public void onCommentSuccess() {
        // Nothing is scheduled when no callback is registered, though the cache is still cleared
        // and the window still closes.
        if (callBack != null) {

            CommentPostWindow.this.postDelay(new Runnable() {
                public void run() {
                    // The static field is checked again because it can change during the 100 ms
                    // delay; views and atUserIdsStr are read when the runnable runs, not when it
                    // was posted.
                    if (callBack != null) {


                        callBack.onCommentSuccess(contentV.getText().toString(), picUploadLayout.getPicAids(), atUserIdsStr, mediatype, videoThumbnailV.getPic());
                        // Clearing the callback after one call makes it single-use, so a caller
                        // must register it again before the next comment.
                        callBack = null;
                    }
                }
            }, 100);

        }
    }

    /**
     * The Handler is created on first use with the calling thread's looper, here the main thread,
     * and is reused for later posts.
     */
    public void postDelay(Runnable r, long delay) {
        if (handler == null) {
            handler = new Handler();
        }
        handler.postDelayed(r, delay);
    }

    /**
     * Static, so it is shared by every instance of this window and set from outside this class.
     */
    public static CommentCallBack callBack;

    public static interface CommentCallBack {
        void onCommentSuccess(String text, String picAids, String atUserIds, int mediatype, RichContent.Pic picInfo);
    }

    /**
     * Appends to both lists with no duplicate check; duplicates are collapsed later by checkUser,
     * but atUsersJson keeps them, so they are cached too.
     */
    public void addUser(String atName, String atUserId) {
        AtUser atUser = new AtUser();
        atUser.setName(atName);
        atUser.setUserId(atUserId);
        atUsers.add(atUser);

        JSONObject obj = new JSONObject();
        obj.put("name", atName);
        obj.put("userId", atUserId);

        atUsersJson.add(obj);

    }

    /**
     * A user counts as mentioned when "@", the name and a space or the text's end appear in the
     * text, so "Al" does not match "@Alice". Users with empty names are skipped.
     */
    public String checkUser() {
        // Reset on each call so ids from an earlier check, or from names since deleted from the
        // text, are not kept.
        atUserIdsStr = "";
        for (AtUser user : atUsers) {
            if (seenAtUsers.add(user)) {
                uniqueAtUsers.add(user);
            }
        }

        String content = contentV.getText().toString();
        for (AtUser user : uniqueAtUsers) {
            if (!TextUtils.isEmpty(user.getName())) {
                // With content "hi @Bob" and Bob's id 7, "hi @Bob " contains "@Bob ", so "7," is
                // appended; ids follow the order users were first seen.
                if ((content + " ").indexOf("@" + user.getName() + " ") != -1)
                    atUserIdsStr += (user.getUserId() + ",");
            }
        }
        return atUserIdsStr;
    }

}
