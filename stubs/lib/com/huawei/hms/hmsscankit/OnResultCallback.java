// Plain stand-in for the Huawei Scan Kit (com.huawei.hms:scan), which is not served.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
