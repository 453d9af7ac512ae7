/*
 * Builds a clickable span that opens a PaPaPayActivity's payment agreement URL in
 * PersonalWebJsActivity, drawn without the default link underline.
 */
package com.brasaren.activity;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

final class PaPaPayAgreementSpan extends ClickableSpan {
    private PaPaPayActivity activity;

    PaPaPayAgreementSpan(PaPaPayActivity activity) {
        this.activity = activity;
    }

	@Override
	public final void onClick(View view) {
        PersonalWebJsActivity.startActivity(activity, activity.payAgreementUrl, "支付协议");
	}
	
	@Override
	public final void updateDrawState(TextPaint textPaint) {
		// The super call applies the standard link styling first, so only the underline is
		// switched off afterwards.
		super.updateDrawState(textPaint);
		textPaint.setUnderlineText(false);
	}
}
