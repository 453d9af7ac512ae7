// Stand-in for the com.swiftfintech.pay (SwiftPass) payment SDK's own pay screen (billing stand-in):
// it shows nothing and charges nothing.
package com.swiftfintech.pay.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by PayPlugin.unifiedH5Pay for a result. Finishes at once with the extra resultCode it was
 * started with ("success" paid; default "cancel"), result code RESULT_OK when paid and
 * RESULT_CANCELED otherwise. Must be declared in the manifest.
 */
public class StandInPayActivity extends Activity {
    public static final String EXTRA_REQUEST = "request";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String resultCode = getIntent().getStringExtra("resultCode");
        if (resultCode == null) {
            resultCode = PayPlugin.DEFAULT_RESULT_CODE;
        }
        Intent data = new Intent();
        data.putExtra("resultCode", resultCode);
        setResult("success".equalsIgnoreCase(resultCode) ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }
}
