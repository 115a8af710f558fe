// Stand-in for the sign-in and pay SDK.
package com.jauokxiaomi.notifier;

public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
