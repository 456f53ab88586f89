/*
 * A small builder: a static factory picks the screen name and makes an ACTION_VIEW Intent, user_id
 * adds an extra and returns the same builder for chaining, and go or goForResult ends the chain by
 * starting it from the stored activity.
 */
package net.duohuo.core.build;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Starts the app's screens by their scheme: "package://name", the values as extras. */
public class UrlSchemeProxy {

    Activity activity;
    Intent intent;

    UrlSchemeProxy(Activity activity, String name) {
        this.activity = activity;
        intent = new Intent(Intent.ACTION_VIEW, Uri.parse(activity.getPackageName() + "://" + name));
    }

    public static UrlSchemeProxy atFans(Activity activity) {
        return new UrlSchemeProxy(activity, "atFans");
    }

    public static UrlSchemeProxy login(Activity activity) {
        return new UrlSchemeProxy(activity, "login");
    }

    public static UrlSchemeProxy picPick(Activity activity) {
        return new UrlSchemeProxy(activity, "picPick");
    }

    public UrlSchemeProxy user_id(String userId) {
        intent.putExtra("user_id", userId);
        return this;
    }

    public void go() {
        activity.startActivity(intent);
    }

    public void goForResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
