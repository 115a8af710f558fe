// Stand-in for the sign-in and pay SDK.
// Billing answers unpaid; only a test's own call to setPaid makes it answer paid.
package com.jauokxiaomi;

import android.app.Activity;
import android.util.Log;

import com.jauokxiaomi.entity.GameRoleInfo;
import com.jauokxiaomi.entity.OrderInfo;

import java.util.UUID;

public class Payment {
    private static final Payment INSTANCE = new Payment();
    private boolean paid = false;

    public static Payment getInstance() {
        return INSTANCE;
    }

    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    public void pay(Activity activity, OrderInfo order, GameRoleInfo role) {
        Log.i("Sdk", "pay cpOrderID=" + order.getCpOrderID() + " goods=" + order.getGoodsID()
                + " name=" + order.getGoodsName() + " count=" + order.getCount()
                + " amount=" + order.getAmount() + " callbackUrl=" + order.getCallbackUrl()
                + " extras=" + order.getExtrasParams());
        if (paid) {
            Platform.getInstance().payNotifier.onSuccess(UUID.randomUUID().toString(),
                    order.getCpOrderID(), order.getExtrasParams());
        } else {
            Platform.getInstance().payNotifier.onFailed(order.getCpOrderID(), "unpaid",
                    order.getExtrasParams());
        }
    }
}
