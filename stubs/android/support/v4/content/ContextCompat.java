/*
 * Stand-in for the Android support library's ContextCompat, which no reachable registry serves:
 * only checkSelfPermission, handed on to Context.checkSelfPermission.
 */
package android.support.v4.content;

import android.content.Context;

public class ContextCompat {
	public static int checkSelfPermission(Context context, String permission) {
		// Needs API 23, unlike the real class, which works on older devices.
		return context.checkSelfPermission(permission);
	}
}
