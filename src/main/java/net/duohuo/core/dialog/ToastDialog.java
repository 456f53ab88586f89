/*
 * Implements IDialog with a short Android Toast, shown at once on the given context.
 */
package net.duohuo.core.dialog;

import android.content.Context;
import android.widget.Toast;

public class ToastDialog implements IDialog {

    @Override
    public void showToastShort(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
