// Stand-in for the sign-in and pay SDK.
package com.jauokxiaomi.notifier;

public interface ExitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
