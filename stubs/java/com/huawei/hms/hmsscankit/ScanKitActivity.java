// Stand-in for Huawei Scan Kit's camera screen (com.huawei.hms.hmsscankit.ScanKitActivity), which
// no registry here serves. With no camera to read from, it returns the code handed to it through
// nextResult as an HmsScan in the SCAN_RESULT extra (RESULT_OK), as the camera screen would, and
// RESULT_CANCELED when no code was handed to it.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.ml.scan.HmsScan;

public class ScanKitActivity extends Activity {
    /** The code the next scan reads; taken (and cleared) by the next screen that opens. */
    public static volatile String nextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String code = nextResult;
        nextResult = null;
        if (code != null) {
            Intent data = new Intent();
            data.putExtra("SCAN_RESULT", new HmsScan(code));
            setResult(RESULT_OK, data);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
