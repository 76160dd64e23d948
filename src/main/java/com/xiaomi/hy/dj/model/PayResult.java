/*
 * Parses the payment result string into its status, memo and result fields, and only the status
 * has a getter.
 */
package com.xiaomi.hy.dj.model;

import android.text.TextUtils;

/** The Alipay result text "resultStatus={..};memo={..};result={..}", split into its fields. */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        // Null or empty input leaves all three fields null.
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        // Fields without '=' are skipped and unknown keys are ignored. A later duplicate key
        // overwrites an earlier one.
        for (String field : rawResult.split(";")) {
            int eq = field.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String key = field.substring(0, eq).trim();
            String value = field.substring(eq + 1).trim();
            // Only one pair of outer braces is removed, so "{9000}" becomes "9000".
            if (value.startsWith("{") && value.endsWith("}")) {
                value = value.substring(1, value.length() - 1);
            }
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            } else if (key.equals("memo")) {
                memo = value;
            }
        }
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        // A null field prints as the text null inside its braces.
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
