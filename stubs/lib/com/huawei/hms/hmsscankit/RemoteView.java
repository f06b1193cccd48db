// Plain stand-in for the Huawei Scan Kit (com.huawei.hms:scan), which is not served: the real view
// runs the camera through HMS Core. This one is an empty FrameLayout; the lifecycle calls do
// nothing and a scan result is supplied from outside through deliver(String).
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.huawei.hms.ml.scan.HmsScan;

public class RemoteView extends FrameLayout {
    private OnResultCallback onResultCallback;

    RemoteView(Context context) {
        super(context);
    }

    public void setOnResultCallback(OnResultCallback callback) {
        onResultCallback = callback;
    }

    /** Hands the callback one scan result whose text is originalValue, as a camera scan would. */
    public void deliver(String originalValue) {
        if (onResultCallback != null) onResultCallback.onResult(new HmsScan[]{new HmsScan(originalValue)});
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public Builder setBoundingBox(Rect rect) {
            return this;
        }

        public Builder setFormat(int format, int... formats) {
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
