/*
 * Stand-in for Huawei Mobile Services (HMS Core: sign-in, billing, games), which can't be had here:
 * the billing client: the environment is ready; purchases answer unpaid (see Iap.paidPurchase); owned purchases are those paid and not consumed; buying one of them again answers 60051 (owned).
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import java.util.ArrayList;
import java.util.List;

public class IapClient {
    /** The purchase data of what is paid and not yet consumed. */
    public static final List<String> owned = new ArrayList<>();
    static String pendingProduct;

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.success(new IsEnvReadyResult(0));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        pendingProduct = req.getProductId();
        return Task.success(new PurchaseIntentResult(new Status(0, "purchase", true)));
    }

    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        for (String purchase : owned) {
            if (purchase.contains("\"" + pendingProduct + "\"")) {
                return new PurchaseResultInfo(60051, null, null);
            }
        }
        String purchase = Iap.paidPurchase;
        if (purchase == null) {
            return new PurchaseResultInfo(60000, null, null);
        }
        Iap.paidPurchase = null;
        owned.add(purchase);
        return new PurchaseResultInfo(0, purchase, "");
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        return Task.success(new OwnedPurchasesResult(0, new ArrayList<>(owned)));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (String purchase : owned) {
            if (purchase.contains("\"" + req.getPurchaseToken() + "\"")) {
                owned.remove(purchase);
                return Task.success(new ConsumeOwnedPurchaseResult(0));
            }
        }
        return Task.failure(new IapApiException(new Status(60051, "not owned", false)));
    }
}
