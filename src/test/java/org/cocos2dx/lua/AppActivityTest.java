/*
 * Checks under Robolectric that the merged manifest gives this package name and makes AppActivity
 * the launcher, and that after the activity is created the bridge returns that same activity.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	@Test
	public void launchesFromTheAppsOwnManifest() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("jp.co.alnevo.jam", app.getPackageName());
		assertEquals(AppActivity.class.getName(),
				app.getPackageManager().getLaunchIntentForPackage("jp.co.alnevo.jam").getComponent().getClassName());
		// setupActivity runs onCreate, which stores the static instance that the bridge is
		// expected to hand back.
		AppActivity activity = Robolectric.setupActivity(AppActivity.class);
		assertSame(activity, JniBridge.getMainActivity());
	}
}
