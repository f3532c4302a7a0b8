// Stand-in for the Alipay SDK (com.alipay.sdk.app), not served: there is no Alipay client here, so
// each payment answers unpaid (resultStatus "4000", failed). Only a test may set another answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    private static volatile String statusForTests;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that later payments answer (null: unpaid again). */
    public static void answerForTests(String resultStatus) {
        statusForTests = resultStatus;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        String status = statusForTests;
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status == null ? "4000" : status);
        result.put("result", "");
        result.put("memo", status == null ? "支付宝客户端不可用" : "");
        return result;
    }
}
