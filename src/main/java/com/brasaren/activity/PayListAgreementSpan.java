/*
 * Builds a clickable span that opens a PayListActivity's agreement URL in PersonalWebJsActivity,
 * drawn without the link underline.
 */
package com.brasaren.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class PayListAgreementSpan extends ClickableSpan {
    private PayListActivity activity;

    PayListAgreementSpan(PayListActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View view) {
        PersonalWebJsActivity.startActivity(activity, activity.agreementUrl, "支付协议");
	}
	
	@Override
	public final void updateDrawState(TextPaint textPaint) {
		// The default link styling is applied first; only the underline is removed.
		super.updateDrawState(textPaint);
		textPaint.setUnderlineText(false);
	}
}
