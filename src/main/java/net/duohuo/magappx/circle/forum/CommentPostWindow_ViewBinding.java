/*
 * Binds the comment window's views and click handlers. The constructor looks up each view by id
 * from the source view, assigns it to the target's field, and installs click listeners that
 * forward to onFace, onImg, onCancel, onPost and onAt. It keeps the clickable views so unbind can
 * detach the listeners and null the target's fields. unbind can run only once per binding.
 */
package net.duohuo.magappx.circle.forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.duai.taixing.R;

import net.duohuo.magappx.common.comp.picpick.PicUploadLayout;
import net.duohuo.magappx.common.view.FaceLayout;
import net.duohuo.magappx.common.view.VideoUploadView;

public class CommentPostWindow_ViewBinding<T extends CommentPostWindow> implements Unbinder {
  /**
   * Held until unbind; a null target marks the binding as cleared.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the listeners from these views.
   */
  private View faceClick;
  private View imgClick;
  private View cancelClick;
  private View postClick;
  private View atClick;

  @UiThread
  public CommentPostWindow_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // A view missing from the layout, or of the wrong type, fails at once with an error that names
    // the field.
    target.faceLayout = Utils.findRequiredViewAsType(source, R.id.facelayout, "field 'faceLayout'", FaceLayout.class);
    target.picUploadLayout = Utils.findRequiredViewAsType(source, R.id.picuploadlayout, "field 'picUploadLayout'", PicUploadLayout.class);
    target.contentV = Utils.findRequiredViewAsType(source, R.id.content, "field 'contentV'", EditText.class);
    // One lookup serves both the faceV field and the onFace handler, so the description names
    // both.
    view = Utils.findRequiredView(source, R.id.face, "field 'faceV' and method 'onFace'");
    target.faceV = Utils.castView(view, R.id.face, "field 'faceV'", ImageView.class);
    faceClick = view;
    // The debouncing listener drops clicks that arrive too soon after the previous one, so a quick
    // double tap does not call onPost twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFace(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img, "field 'picV' and method 'onImg'");
    target.picV = Utils.castView(view, R.id.img, "field 'picV'", ImageView.class);
    imgClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImg();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "field 'cancelV' and method 'onCancel'");
    target.cancelV = Utils.castView(view, R.id.cancel, "field 'cancelV'", TextView.class);
    cancelClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCancel();
      }
    });
    view = Utils.findRequiredView(source, R.id.post, "field 'postV' and method 'onPost'");
    target.postV = Utils.castView(view, R.id.post, "field 'postV'", TextView.class);
    postClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPost();
      }
    });
    target.videoLayoutV = Utils.findRequiredView(source, R.id.video_layout, "field 'videoLayoutV'");
    target.videoThumbnailV = Utils.findRequiredViewAsType(source, R.id.video_thumbnail, "field 'videoThumbnailV'", VideoUploadView.class);
    // The at view is bound only for its click handler and has no field on the target.
    view = Utils.findRequiredView(source, R.id.at, "method 'onAt'");
    atClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAt();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.faceLayout = null;
    target.picUploadLayout = null;
    target.contentV = null;
    target.faceV = null;
    target.picV = null;
    target.cancelV = null;
    target.postV = null;
    target.videoLayoutV = null;
    target.videoThumbnailV = null;

    // Removing the listeners stops the views from calling into the target after unbind.
    faceClick.setOnClickListener(null);
    faceClick = null;
    imgClick.setOnClickListener(null);
    imgClick = null;
    cancelClick.setOnClickListener(null);
    cancelClick = null;
    postClick.setOnClickListener(null);
    postClick = null;
    atClick.setOnClickListener(null);
    atClick = null;

    this.target = null;
  }
}
