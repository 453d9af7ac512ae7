/*
 * Click listener that finishes the activity it was built with, closing that screen.
 */
package com.brasaren.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	private BaseActivity activity;
	CloseClickListener(BaseActivity activity) {
		this.activity = activity;
	}
	@Override
	public final void onClick(View v){
		activity.finish();
	}
}
