/*
 * Static helpers for touch feedback and the soft keyboard; init must run first with an activity,
 * because both keyboard methods use the InputMethodManager it stores.
 */
package net.duohuo.core.util;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class IUtil {

    static InputMethodManager inputMethodManager;

    public static void init(Activity activity) {
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /** Dims the view while it is pressed; the touch still goes on to its click. */
    public static void touchAlpha(View view) {
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                // Every action other than up or cancel, including move, keeps the view at half
                // opacity.
                v.setAlpha(action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL ? 1f : 0.5f);
                return false;
            }
        });
    }

    public static void hideSoftInput(View view) {
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void delayShowSoftInput(final View view) {
        // The focus and keyboard request runs 200 ms later on the view's message queue, not at
        // once.
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.requestFocus();
                inputMethodManager.showSoftInput(view, 0);
            }
        }, 200);
    }
}
