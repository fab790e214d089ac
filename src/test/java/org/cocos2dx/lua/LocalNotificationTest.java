/*
 * Schedules local notifications through the bridge and inspects Robolectric's alarm and
 * notification managers along the whole path. A time in epoch seconds becomes a single RTC_WAKEUP
 * alarm. Firing that alarm's PendingIntent posts a notification, and the test checks its title,
 * text, big text and the AppActivity it opens when tapped. Later calls replace or cancel the
 * pending alarm.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class LocalNotificationTest {
	private AppActivity activity;
	private ShadowAlarmManager alarms;
	private long nowMillis;

	@Before
	public void launch() {
		activity = Robolectric.setupActivity(AppActivity.class);
		alarms = shadowOf((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE));
		// Robolectric's clock does not advance by itself, so exact trigger times can be asserted
		// against this value.
		nowMillis = ShadowSystem.currentTimeMillis();
	}

	@Test
	public void alarmAnHourAheadPostsTheNotification() throws Exception {
		// The bridge takes seconds. Now plus 3600 s must give triggerAtTime nowMillis + 3,600,000
		// ms.
		JniBridge.addLocalNotification(nowMillis / 1000 + 3600, "Your stamina is full");
		ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.type);
		assertEquals(nowMillis + 3600 * 1000, alarm.triggerAtTime);

		alarm.operation.send();
		// The fired broadcast is handled on the main looper, so the looper must be idled before
		// the notification exists.
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification posted = shadowOf(nm).getAllNotifications().get(0);
		assertEquals("DRUM STAR", posted.extras.getCharSequence(Notification.EXTRA_TITLE));
		assertEquals("Your stamina is full", posted.extras.getCharSequence(Notification.EXTRA_TEXT));
		assertEquals("Your stamina is full", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT));
		assertEquals(AppActivity.class.getName(), shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void pastTimesAreDroppedNewCallsReplaceAndClearCancels() {
		// A time sixty seconds in the past schedules nothing at all.
		JniBridge.addLocalNotification(nowMillis / 1000 - 60, "too late");
		assertTrue(alarms.getScheduledAlarms().isEmpty());

		JniBridge.addLocalNotification(nowMillis / 1000 + 60, "first");
		JniBridge.addLocalNotification(nowMillis / 1000 + 120, "second");
		// The second call replaces the first instead of adding to it, so only the +120 s trigger
		// remains.
		assertEquals(1, alarms.getScheduledAlarms().size());
		assertEquals(nowMillis + 120 * 1000, alarms.peekNextScheduledAlarm().triggerAtTime);

		JniBridge.clearAllLocalNotification();
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}
}
