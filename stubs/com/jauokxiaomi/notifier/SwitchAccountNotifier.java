// Stand-in for the sign-in and pay SDK.
package com.jauokxiaomi.notifier;

import com.jauokxiaomi.entity.UserInfo;

public interface SwitchAccountNotifier {
    void onSuccess(UserInfo userInfo);

    void onFailed(String code, String msg);

    void onCancel();
}
