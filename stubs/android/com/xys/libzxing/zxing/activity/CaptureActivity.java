// Stand-in for libzxing's CaptureActivity (com.xys.libzxing.zxing.activity), which is not served
// here. Scanning with the camera is the device's part: whoever plays it finishes this activity with
// RESULT_OK and the extra "result" holding the decoded text, which is what the caller reads.
package com.xys.libzxing.zxing.activity;

import android.app.Activity;

/**
 * The scan screen, started for a result; the extra "barcode" asks for a bar code instead of a QR code.
 */
public class CaptureActivity extends Activity {
}
