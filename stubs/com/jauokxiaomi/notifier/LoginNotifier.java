// Stand-in for the sign-in and pay SDK.
package com.jauokxiaomi.notifier;

import com.jauokxiaomi.entity.UserInfo;

public interface LoginNotifier {
    void onSuccess(UserInfo userInfo);

    void onCancel();

    void onFailed(String code, String msg);
}
