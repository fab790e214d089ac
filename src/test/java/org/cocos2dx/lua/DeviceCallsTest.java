/*
 * Calls the bridge's device helpers against a launched AppActivity and checks each result through
 * the Android API involved: manifest version name and code, the secure Android ID, the thread
 * priority and the primary clipboard clip.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.provider.Settings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceCallsTest {
	private AppActivity activity;

	@Before
	public void launch() {
		// Each test gets a fresh activity, so the static instance that the bridge reads is set
		// before any call.
		activity = Robolectric.setupActivity(AppActivity.class);
	}

	@Test
	public void versionsComeFromTheManifest() {
		assertEquals("1.0", JniBridge.getVersion());
		// The build code comes back as text, not as an int.
		assertEquals("1", JniBridge.getBuildCode());
	}

	@Test
	public void userIdIsTheDevicesAndroidId() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
		assertEquals("9774d56d682e549c", JniBridge.getUserId());
	}

	@Test
	public void threadPriorityIsSet() {
		JniBridge.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		assertEquals(android.os.Process.THREAD_PRIORITY_BACKGROUND, android.os.Process.getThreadPriority(0));
	}

	@Test
	public void copyPutsTheTextOnTheClipboard() {
		// The bridge reaches the clipboard through the launched activity, which is why the clip is
		// read back from that activity's service.
		JniBridge.copyToClipBoard("ABCD-1234");
		ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("ABCD-1234", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
	}
}
