/*
 * Static entry points that native game code calls, each reaching the running AppActivity through
 * its static accessors. Sharing sends an ACTION_SEND intent to the Twitter or Facebook app,
 * optionally attaching an image copied into the public Pictures directory. The outcome goes back
 * to native code through onShare, either at once (tweet) or through onActivityResult, which the
 * activity must forward. addLocalNotification schedules alarms that fire AlermReceiver, and
 * clearAllLocalNotification cancels them by rebuilding a matching PendingIntent.
 */
package org.cocos2dx.lua;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.List;

public class JniBridge {
	/**
	 * These request codes are passed to startActivityForResult in share and matched in
	 * onActivityResult to tell the two targets apart.
	 */
	private static int TWITTER_DESC = 4656;
	private static int FACEBOOK_DESC = 8789;
	
	/**
	 * Returns the installed package's versionName, or an empty string if the package lookup
	 * throws.
	 */
	public static String getVersion(){
		Context context = AppActivity.getContext();
		PackageManager pm = context.getPackageManager();
		String versionName = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getBuildCode(){
		Context context = AppActivity.getContext();
		PackageManager pm = context.getPackageManager();
		String buildCode = "";
		try {
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
			buildCode = String.format("%d", packageInfo.versionCode);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return buildCode;
	}
	
	//relate activity
	public static Activity getMainActivity(){
		return AppActivity.getInstance();
	}

	public static String getUserId() {
		// The user id is the Android ID from secure settings, read through the main activity's
		// content resolver.
		String androidId = Settings.Secure.getString(JniBridge.getMainActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
		return androidId;
	}
	
	public static void copyToClipBoard(String itemid){
		ClipboardManager clipboard = (ClipboardManager) AppActivity.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", itemid));
	}
	
	public static void buyItem(String itemid) {
	}
	
	public static void consumeItem(String itemid) {
	}
	
	public static void requestUIThreadCallback() {
	}
	
	/**
	 * Calls onShare on every path. It reports false if the image copy fails or if no resolved
	 * activity name contains "twitter". It reports true once the intent is started, without
	 * waiting for the post.
	 */
	public static void tweet(String str, String img_file) {
		AppActivity app = AppActivity.getInstance();
		boolean tweeted = false;
		//Twitter専用アプリのActivityを起動
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.setPackage("com.twitter.android");
		sendIntent.setType("image/png");
		//Twitterアプリの編集画面にあらかじめ入力しておきたい文字列
		sendIntent.putExtra(Intent.EXTRA_TEXT, str);
		// An empty img_file sends text only. Otherwise the image is copied over a fixed file name
		// in Pictures and attached as a file URI.
		if (img_file.length()>0){
			try {
				File picture_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				String dst_file = picture_dir + "/nanobeat-result-capture.png";
				copyFile(new File(img_file), new File(dst_file));
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + dst_file));
			}catch (IOException e){
				e.printStackTrace();
				onShare(tweeted);
				return;
			}
		}

		PackageManager pkManager = app.getPackageManager();
		List<ResolveInfo> sendAppList = pkManager.queryIntentActivities(sendIntent, 0);

		int len_int = sendAppList.size();
		// The intent is already pinned to the Twitter package, so this loop only checks that a
		// matching activity exists before starting it.
		for (int i = 0; i < len_int; i++)
		{
			ResolveInfo resolveInfo = sendAppList.get(i);
			String actInfoName = resolveInfo.activityInfo.name;
			if ( actInfoName.contains("twitter") ) {
				app.startActivity(sendIntent);
				tweeted = true;
				break;
			}
		}

		onShare(tweeted);
	}

	// onActivityResultコールバック
	public static void onActivityResult(int requestCode, int resultCode, Intent data){
		// Other request codes are ignored. For the two share codes, RESULT_OK reports success and
		// any other result reports failure.
		if (requestCode == TWITTER_DESC) {
			// Twitterから結果の通知
			if (resultCode == Activity.RESULT_OK) {
				onShare(true);
			} else {
				onShare(false);
			}
		} else if (requestCode == FACEBOOK_DESC) {
			// Facebookから結果の通知
			if (resultCode == Activity.RESULT_OK) {
				onShare(true);
			} else {
				onShare(false);
			}
		}
	}

	/**
	 * The result reaches onShare only through onActivityResult. The permission and copy-failure
	 * returns report nothing.
	 */
	public static void share(String sns, String str, String img_file){
		AppActivity app = AppActivity.getInstance();
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// Any other sns value leaves the intent without a package.
		if ( sns.equals("twitter")) {
			sendIntent.setPackage("com.twitter.android");
		}else if ( sns.equals("facebook")) {
			sendIntent.setPackage("com.facebook.katana");
		}
		sendIntent.putExtra(Intent.EXTRA_TEXT, str);
		sendIntent.setType("text/plain");
		if (img_file.length()>0){
			// Without the storage write permission, it requests the permission and returns without
			// sharing. share must then be called again.
			if (ContextCompat.checkSelfPermission(AppActivity.getInstance(),
					Manifest.permission.WRITE_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED ) {
				ActivityCompat.requestPermissions(AppActivity.getInstance(),
						new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
				return;
			}
			try {
				File picture_dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
				String dst_file = picture_dir + "/jam-capture.png";
				copyFile(new File(img_file), new File(dst_file));
				sendIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + dst_file) );
				// Only the Facebook intent switches to the image type; Twitter keeps text/plain
				// with the stream attached.
				if ( sns.equals("facebook")) {
					sendIntent.setType("image/png");
				}

			}catch (IOException e){
				e.printStackTrace();
				return;
			}
		}

		PackageManager pkManager = app.getPackageManager();
		List<ResolveInfo> sendAppList = pkManager.queryIntentActivities(sendIntent, 0);

		int len_int = sendAppList.size();
		for (int i = 0; i < len_int; i++)
		{
			ResolveInfo resolveInfo = sendAppList.get(i);
			String actInfoName = resolveInfo.activityInfo.name;
			// Launches the first resolved activity whose class name contains sns, using the
			// matching request code. Any other sns value starts nothing.
			if ( actInfoName.contains(sns) ) {
				if ( sns.equals("twitter") ) {
					app.startActivityForResult(sendIntent, TWITTER_DESC);
				}else if ( sns.equals("facebook") ) {
					app.startActivityForResult(sendIntent, FACEBOOK_DESC);
				}
				break;
			}
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1 at the end of the stream. Try-with-resources
	 * closes both streams even if an IOException is thrown, and the exception then goes to the
	 * caller.
	 */
	private static void copyFile(File from, File to) throws IOException {
		try (InputStream in = new FileInputStream(from);
				OutputStream out = new FileOutputStream(to)) {
			byte[] buf = new byte[1024];

			while (true) {
				int len = in.read(buf);
				if (len <= 0) break;
				out.write(buf, 0, len);
			}
		}
	}

	//wait indicator
	public static void openIndicator(){
		// Only logs; no indicator is shown.
		Log.d("nanobeat", "openIndicator");
		Log.d("nanobeat", "openIndicator");
	}
	
	public static void setIndicatorString(String title){
		Log.d("nanobeat", "setIndicatorString " + title);
		Log.d("nanobeat", "setIndicatorString ");
	}
	
	public static void closeIndicator(){
		Log.d("nanobeat", "closeIndicator");
		Log.d("nanobeat", "closeIndicator");
	}
	
	//set thread priority
	public static void setThreadPriority(int priority){
		Log.d("nanobeat", String.format("setThreadPriority(%d)", priority));
		// Changes the priority of the calling thread, which is whichever thread native code calls
		// from.
		android.os.Process.setThreadPriority(priority);
	}
	
	//local notification
	public static void clearAllLocalNotification(){
		AppActivity app = AppActivity.getInstance();
		AlarmManager aManager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Intent updateServiceIntent = new Intent(app, AlermReceiver.class);
		// Uses the same target class and request code 0 as addLocalNotification. PendingIntent
		// matching ignores extras, so cancel removes the alarm scheduled there.
		PendingIntent pendingUpdateIntent = PendingIntent.getBroadcast(app, 0, updateServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		try {
			aManager.cancel(pendingUpdateIntent);
		} catch (Exception e) {
			Log.e("jam", "AlarmManager update was not canceled. " + e.toString());
		}
	}

	public static void addLocalNotification(long settime, String message){
		// settime is in epoch seconds. A time already in the past is dropped without scheduling.
		long now_time = System.currentTimeMillis() / 1000L;
		if ( settime >= now_time ){
			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// The delay is added in seconds. For example, a settime 600 s after now gives an alarm
			// 600 s from the current moment.
			calendar.add(Calendar.SECOND, (int)(settime-now_time));
			AppActivity app = AppActivity.getInstance();
			Intent i = new Intent(app, AlermReceiver.class);
			i.putExtra("message", message);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent. Each call
			// therefore updates the message and replaces the pending alarm instead of adding
			// another.
			PendingIntent sender = PendingIntent.getBroadcast(app, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
			AlarmManager am = (AlarmManager)app.getSystemService(Context.ALARM_SERVICE);
			am.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), sender);

		}
	}

	/**
	 * Implemented in native code; receives the share outcome from tweet and onActivityResult.
	 */
	public static native void onShare(boolean success);
};
