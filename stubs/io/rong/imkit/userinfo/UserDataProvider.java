// Stand-in for RongCloud IMKit's UserDataProvider (io.rong.imkit.userinfo): where the kit asks the
// app for users it does not know.
package io.rong.imkit.userinfo;

import io.rong.imlib.model.UserInfo;

public class UserDataProvider {

    public interface UserInfoProvider {
        /** The user, or null when the app will give it later through refreshUserInfoCache. */
        UserInfo getUserInfo(String userId);
    }
}
