/*
 * Stand-in for the Android support library's ActivityCompat, which no reachable registry serves:
 * only requestPermissions, handed on to Activity.requestPermissions.
 */
package android.support.v4.app;

import android.app.Activity;

public class ActivityCompat {
	public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
		// Unlike the real class, this skips the API 23 check the method needs.
		activity.requestPermissions(permissions, requestCode);
	}
}
