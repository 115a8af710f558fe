// Stand-in for the sign-in and pay SDK.
package com.jauokxiaomi.notifier;

public interface InitNotifier {
    void onSuccess();

    void onFailed(String code, String msg);
}
