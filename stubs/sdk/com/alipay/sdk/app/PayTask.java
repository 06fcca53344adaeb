// Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app): billing. There is no Alipay app or
// server here, so payV2 answers unpaid, with the result Alipay gives when the user backs out:
// resultStatus "6001" (user cancelled), memo, result "".
// setResultForTest is for tests only: only a test's own call may set another answer (app code
// never calls it); passing null restores the unpaid answer.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile Map<String, String> testResult;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> test = testResult;
        if (test != null) return new HashMap<>(test);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "用户中途取消");
        result.put("result", "");
        return result;
    }

    /** tests only: the answer every following payV2 gives (null: back to unpaid) */
    public static void setResultForTest(Map<String, String> result) {
        testResult = result;
    }
}
