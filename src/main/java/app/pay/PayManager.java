package app.pay;

import com.solmetor.e.TZOR;

import app.core.singleton.SingletonBase;

/** The revenue report of a paid order, handed to the analytics (TZOR). */
public class PayManager extends SingletonBase {

    public static PayManager getInstance() {
        return (PayManager) SingletonBase.getInstance(PayManager.class);
    }

    /** One item of the product bought for the given yuan, through the channel of the pay type. */
    public void pay(float yuan, String productId, int payType) {
        TZOR.getInstance().pay(yuan, productId, 1, yuan, payType);
    }
}
