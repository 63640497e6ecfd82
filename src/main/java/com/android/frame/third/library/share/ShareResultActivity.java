package com.android.frame.third.library.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * @Note 分享时Activity中转处理, 为了Activity Result回调到外部
 */
public final class ShareResultActivity extends Activity {

	/**
	 * Expects a serialized IShareInfo under the "info" extra and uses the listener stored in
	 * ShareUtils.mListener. Recreated (saved state given), it starts no second share and waits for
	 * the result of the first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		IShareInfo info = (IShareInfo) getIntent().getSerializableExtra("info");
		if (savedInstanceState == null) {
			ShareHelp.share(info, this, ShareUtils.mListener);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ShareHelp.onActivityResult(requestCode, resultCode, data);
		// Cleared once the result is dispatched, so the static field stops holding this listener.
		ShareUtils.mListener = null;
		finish();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ShareHelp.onNewIntent(intent);
		ShareUtils.mListener = null;
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		ShareUtils.mListener = null;
	}
}
