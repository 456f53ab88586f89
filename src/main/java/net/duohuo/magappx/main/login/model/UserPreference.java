package net.duohuo.magappx.main.login.model;

import android.content.Context;

import net.duohuo.core.ioc.Ioc;

/** The logged-in user, kept by login in the "user" preferences; 0 when nobody is logged in. */
public class UserPreference {

    public int getUserId() {
        // Read afresh on every call, so a new login shows at once.
        return Ioc.get(Context.class).getSharedPreferences("user", Context.MODE_PRIVATE).getInt("userId", 0);
    }
}
