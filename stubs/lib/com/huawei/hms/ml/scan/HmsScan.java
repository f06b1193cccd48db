// Plain stand-in for the Huawei Scan Kit (com.huawei.hms:scan), which is not served: only the result
// text the app reads.
package com.huawei.hms.ml.scan;

public class HmsScan {
    private final String originalValue;

    public HmsScan(String originalValue) {
        this.originalValue = originalValue;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
