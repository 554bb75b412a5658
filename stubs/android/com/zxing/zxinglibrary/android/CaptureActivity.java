// Stand-in for the zxing QR scanner's CaptureActivity, which scans with the camera (a device this host
// lacks): a plain screen. A real scan ends with result code -9885345 and the extra "codedContent".
package com.zxing.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView view = new TextView(this);
        view.setText("扫一扫");
        setContentView(view);
    }
}
