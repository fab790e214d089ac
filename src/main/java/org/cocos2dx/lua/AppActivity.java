package org.cocos2dx.lua;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher activity: JniBridge reaches the running app through it, and it hands share results
 * on to JniBridge.onActivityResult.
 */
public class AppActivity extends Activity {
	/**
	 * Null until the first onCreate; each later onCreate replaces it, so callers reach the
	 * activity created most recently.
	 */
	private static AppActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
	}

	public static AppActivity getInstance() {
		return instance;
	}

	public static Context getContext() {
		return instance;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every request code is handed on, not only share requests.
		JniBridge.onActivityResult(requestCode, resultCode, data);
	}
}
