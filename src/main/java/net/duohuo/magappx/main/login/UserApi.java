/*
 * Logged in means UserPreference gives a user id above zero.
 */
package net.duohuo.magappx.main.login;

import net.duohuo.core.ioc.Ioc;
import net.duohuo.magappx.main.login.model.UserPreference;

public class UserApi {

    public static boolean checkLogin() {
        return Ioc.get(UserPreference.class).getUserId() > 0;
    }
}
