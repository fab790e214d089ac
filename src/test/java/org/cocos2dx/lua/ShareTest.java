/*
 * Exercises the bridge's share calls against a launched AppActivity, installing another app's
 * share screen only where a test needs one. Started intents are read from the activity's shadow.
 * Results go back through receiveResult to AppActivity.onActivityResult and so to the bridge. Each
 * success or failure that the bridge reports is read from ShadowJniBridge.shares.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private AppActivity activity;
	private ShadowActivity shadowActivity;

	@Before
	public void launch() {
		activity = Robolectric.setupActivity(AppActivity.class);
		shadowActivity = shadowOf(activity);
		// The shares list is static, so it is emptied before each test to keep earlier tests'
		// reports out of the assertions.
		ShadowJniBridge.shares.clear();
	}

	/** Installs another app's share screen, as a device with that app has it. */
	private void install(String packageName, String className) throws Exception {
		ComponentName component = new ComponentName(packageName, className);
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(component);
		// An ACTION_SEND filter with any MIME type lets the share intent resolve to this
		// component.
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(component, new IntentFilter(Intent.ACTION_SEND, "*/*"));
	}

	private File image() throws Exception {
		File image = new File(activity.getCacheDir(), "capture.png");
		// Three arbitrary bytes, enough to compare the copy byte for byte.
		Files.write(image.toPath(), new byte[] {1, 2, 3});
		return image;
	}

	@Test
	public void tweetStartsTwitterOrReportsItsAbsence() throws Exception {
		JniBridge.tweet("I scored", "");
		// With no app installed, nothing starts and a single false is reported. After the install,
		// the second call appends true.
		assertNull(shadowActivity.getNextStartedActivity());
		assertEquals(Arrays.asList(false), ShadowJniBridge.shares);

		install("com.twitter.android", "com.twitter.composer.ComposerActivity");
		JniBridge.tweet("I scored", "");
		Intent started = shadowActivity.getNextStartedActivity();
		assertEquals("com.twitter.android", started.getPackage());
		assertEquals("I scored", started.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals(Arrays.asList(false, true), ShadowJniBridge.shares);
	}

	@Test
	public void tweetCopiesTheImageIntoPictures() throws Exception {
		install("com.twitter.android", "com.twitter.composer.ComposerActivity");
		JniBridge.tweet("I scored", image().getPath());
		// The copy goes to the public Pictures directory under a fixed name. The started intent's
		// EXTRA_STREAM must point to this copy, not to the cache original.
		File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "nanobeat-result-capture.png");
		assertArrayEquals(new byte[] {1, 2, 3}, Files.readAllBytes(copy.toPath()));
		Uri stream = shadowActivity.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(Uri.fromFile(copy), stream);
	}

	@Test
	public void shareToTwitterReportsTheResultThatComesBack() throws Exception {
		install("com.twitter.android", "com.twitter.composer.ComposerActivity");
		JniBridge.share("twitter", "I scored", "");
		IntentForResult started = shadowActivity.getNextStartedActivityForResult();
		assertEquals(4656, started.requestCode);
		// RESULT_OK must be reported as true and the later RESULT_CANCELED as false, in that
		// order.
		shadowActivity.receiveResult(started.intent, Activity.RESULT_OK, null);

		JniBridge.share("twitter", "I scored", "");
		shadowActivity.receiveResult(shadowActivity.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(true, false), ShadowJniBridge.shares);
	}

	@Test
	public void shareWithAnImageAsksForPermissionFirst() throws Exception {
		install("com.facebook.katana", "com.facebook.composer.ShareActivity");
		JniBridge.share("facebook", "I scored", image().getPath());
		Intent asked = shadowActivity.getNextStartedActivityForResult().intent;
		// Without WRITE_EXTERNAL_STORAGE, the bridge starts the system permission request instead
		// of the share and starts nothing else.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.getAction());
		assertNull(shadowActivity.getNextStartedActivityForResult());

		shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		JniBridge.share("facebook", "I scored", image().getPath());
		IntentForResult started = shadowActivity.getNextStartedActivityForResult();
		assertEquals(8789, started.requestCode);
		assertEquals("image/png", started.intent.getType());
		// Starting this share reports nothing yet; the report arrives only with the activity
		// result.
		assertEquals(Arrays.asList(), ShadowJniBridge.shares);
	}
}
