// Stand-in for the com.heepay.plugin payment plugin's own pay screen (billing stand-in): it shows
// nothing and charges nothing.
package com.heepay.plugin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Started by HeepayPlugin.pay for a result. Finishes at once with result code 0x1020 and the extras
 * respCode / respMessage it was started with (default "-1" / "用户取消支付"). Must be declared in
 * the manifest.
 */
public class StandInPayActivity extends Activity {
    public static final int RESULT_CODE = 0x1020;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        String respCode = in.getStringExtra("respCode");
        String respMessage = in.getStringExtra("respMessage");
        Intent data = new Intent();
        data.putExtra("respCode", respCode != null ? respCode : "-1");
        data.putExtra("respMessage", respMessage != null ? respMessage : "用户取消支付");
        setResult(RESULT_CODE, data);
        finish();
    }
}
