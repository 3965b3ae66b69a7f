/*
 * Splits the raw pay reply on semicolons and keeps the text inside the braces of the resultStatus
 * part; if the reply is empty, the status stays null.
 */
package com.landeto.app.alipay;

import android.text.TextUtils;

/**
 * Reads resultStatus out of the string PayTask.pay returns: resultStatus={..};result={..};memo={..}.
 */
public class PayResult {
    private String resultStatus;

    public PayResult(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        for (String part : rawResult.split(";")) {
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part);
            }
        }
    }

    private static String valueOf(String part) {
        // For resultStatus={9000}, start is 12 and end is 18, which gives 9000. A part without ={
        // or a later } gives an empty string.
        int start = part.indexOf("={");
        int end = part.lastIndexOf("}");
        return start < 0 || end < start ? "" : part.substring(start + 2, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }
}
