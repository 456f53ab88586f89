/*
 * Installed as an EditText input filter, it sees each insertion and starts the at-fans screen for
 * result with code_select_name, passing the stored user id.
 */
package net.duohuo.magappx.common.filter;

import android.app.Activity;
import android.text.InputFilter;
import android.text.Spanned;

import net.duohuo.core.build.UrlSchemeProxy;
import net.duohuo.magappx.common.util.IntentUtils;

/** Typing "@" opens the at-fans picker; the typed text stays as it is. */
public class EditInputFilter implements InputFilter {

    Activity activity;
    String userId;

    public EditInputFilter(Activity activity, String userId) {
        this.activity = activity;
        this.userId = userId;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // Only an insertion that is exactly one @ matches; pasting a@b does not.
        if ("@".equals(source.subSequence(start, end).toString())) {
            UrlSchemeProxy.atFans(activity).user_id(userId).goForResult(IntentUtils.code_select_name);
        }
        return null;
    }
}
