/*
 * Hosts an HMS Scan Kit RemoteView inside a full-screen frame and limits decoding to a centered
 * square. Any decoded text that carries "ssid" and "pass" markers is parsed into a Wi-Fi name and
 * password. The parsed pair is shown in two text views and returned to the caller as intent
 * extras, and the activity then closes a second later. Every lifecycle callback is forwarded to
 * the RemoteView, and its onCreate runs before the view is added to the layout.
 */
package com.telrovik.dv.atv;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.huawei.hms.hmsscankit.OnResultCallback;
import com.huawei.hms.hmsscankit.RemoteView;
import com.huawei.hms.ml.scan.HmsScan;
import com.telrovik.dv.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ScanAtv extends AppCompatActivity {

    /**
     * Side of the square scan area in dp; it is converted to pixels with the display density
     * below.
     */
    final int SCAN_FRAME_SIZE = 300;
    public static final String SCAN_RESULT = "scanResult";
    private RemoteView remoteView;
    int mSceenWidth;
    int mSceenHeight;

    /**
     * Keep the last parsed values across callbacks, so a later scan whose text lacks a ssid:[...]
     * match leaves the previous SSID in place.
     */
    String ssid = "";
    String password = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_atv);

        TextView viewSSID = findViewById(R.id.viewSSIDhw);
        TextView viewPSW = findViewById(R.id.viewPSWhw);
        LinearLayout viewWifiContainer = findViewById(R.id.viewWifiContainerhw);

        float density = getResources().getDisplayMetrics().density;
        mSceenWidth = getResources().getDisplayMetrics().widthPixels;
        mSceenHeight = getResources().getDisplayMetrics().heightPixels;
        Rect rect = new Rect();
        // Centers the square on the screen: with density 2.0 the side is 600 px, so on a
        // 1080-px-wide screen left = 540 - 300 = 240 and right = 840. Top and bottom use the
        // screen height the same way.
        rect.left = mSceenWidth / 2 - ((int) (SCAN_FRAME_SIZE * density)) / 2;
        rect.right = mSceenWidth / 2 + ((int) (SCAN_FRAME_SIZE * density)) / 2;
        rect.top = mSceenHeight / 2 - ((int) (SCAN_FRAME_SIZE * density)) / 2;
        rect.bottom = mSceenHeight / 2 + ((int) (SCAN_FRAME_SIZE * density)) / 2;

        // The bounding box restricts decoding to the centered square computed above.
        remoteView = new RemoteView.Builder().setContext(this).setBoundingBox(rect).setFormat(0).build();

        // The saved state is passed on so the scanner view is created along with the activity.
        remoteView.onCreate(savedInstanceState);

        remoteView.setOnResultCallback(new OnResultCallback() {
            @Override
            public void onResult(HmsScan[] result) {
                viewWifiContainer.setVisibility(View.VISIBLE);
                // Only the first result is used, and only when its raw text is non-empty.
                if (result != null && result.length > 0 && result[0] != null && !TextUtils.isEmpty(result[0].getOriginalValue())) {
                    Log.e("hasjfgdjhagdj  信息", "scan result received");
                    String str = result[0].getOriginalValue();
                    // Both substrings must appear; otherwise the else branch shows a fixed message
                    // and clears the password line.
                    if (str.contains("ssid") && str.contains("pass")) {
                        // The lazy group stops at the first closing bracket and \s* drops trailing
                        // whitespace, so "ssid:[Home ]pass:[abc]" yields ssid "Home" and password
                        // "abc".
                        Pattern pattern = Pattern.compile("ssid:\\[(.*?)\\s*\\]");
                        Matcher matcher = pattern.matcher(str);
                        if (matcher.find()) ssid = matcher.group(1);
                        pattern = Pattern.compile("pass:\\[(.*?)\\s*\\]");
                        matcher = pattern.matcher(str);
                        if (matcher.find()) password = matcher.group(1);
                        String dataSSID = getString(R.string.wifi_name) + ": " + ssid;
                        String dataPSW = getString(R.string.pass) + ": " + password;
                        viewSSID.setText(dataSSID);
                        viewPSW.setText(dataPSW);
                        if (viewWifiContainer.getVisibility() == View.VISIBLE) {
                            //Create an intent to return the scanning result.
                            if (!ssid.equals("")) {
                                // Stops the scanner once a Wi-Fi code is returned.
                                remoteView.onStop();
                                // Result code 123 with the "ssid" and "password" extras goes back
                                // to the caller; with an empty SSID nothing is returned and
                                // scanning continues.
                                setResult(123, new Intent().putExtra("ssid", ssid).putExtra("password", password));
                                // Finishing is delayed by 1000 ms so the parsed values stay on
                                // screen before the activity closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        finish();
                                    }
                                }, 1000);
                            }
                        }
                    } else {
                        viewSSID.setText(R.string.yasduvgayusdhba);
                        viewPSW.setText("");
                    }
                }
            }
        });

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Add the scanner view to the frame container.
        FrameLayout frameLayout = findViewById(R.id.rim);
        // MATCH_PARENT lets the camera preview fill the container, while the bounding box still
        // limits where codes are decoded.
        frameLayout.addView(remoteView, params);
        ImageView backImg = findViewById(R.id.back_img);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each lifecycle override forwards to the RemoteView after the super call, so the camera
        // follows the activity's state.
        remoteView.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        remoteView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        remoteView.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        remoteView.onDestroy();
    }

    @Override
    protected void onStop() {
        super.onStop();
        remoteView.onStop();
    }
}
