/*
 * Lets callers show a short message without knowing how it is shown.
 */
package net.duohuo.core.dialog;

import android.content.Context;

public interface IDialog {
    void showToastShort(Context context, String msg);
}
