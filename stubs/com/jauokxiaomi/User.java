// Stand-in for the sign-in and pay SDK.
// Sign-in makes a guest account at that moment.
package com.jauokxiaomi;

import android.app.Activity;
import android.util.Log;

import com.jauokxiaomi.entity.GameRoleInfo;
import com.jauokxiaomi.entity.UserInfo;

import java.util.UUID;

public class User {
    private static final String TAG = "Sdk";
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    private static UserInfo newGuest() {
        String uid = UUID.randomUUID().toString();
        return new UserInfo(uid, "guest-" + uid.substring(0, 8));
    }

    public void login(Activity activity) {
        Log.i(TAG, "login");
        Platform.getInstance().loginNotifier.onSuccess(newGuest());
    }

    // The channel's own account screen switches account without the game asking.
    public void switchAccount(Activity activity) {
        Log.i(TAG, "switchAccount");
        Platform.getInstance().switchAccountNotifier.onSuccess(newGuest());
    }

    public void logout(Activity activity) {
        Log.i(TAG, "logout");
        Platform.getInstance().logoutNotifier.onSuccess();
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo role, boolean isCreateRole) {
        Log.i(TAG, "role server=" + role.getServerID() + "/" + role.getServerName()
                + " id=" + role.getGameRoleID() + " name=" + role.getGameRoleName()
                + " level=" + role.getGameUserLevel() + " vip=" + role.getVipLevel()
                + " balance=" + role.getGameBalance() + " created=" + role.getRoleCreateTime()
                + " isCreateRole=" + isCreateRole);
    }
}
