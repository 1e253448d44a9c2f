/*
 * Schedules a notification by restarting a background service with the target time, message and
 * name as intent extras, and checks the process and task state through ActivityManager.
 * setTimeAlamar uses isMyServiceRunning to stop any running instance of the service first, so the
 * service always starts again with the new extras.
 */
package by.melvevia.android.utils;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import by.melvevia.android.service.ScheduleService;

import java.util.Date;
import java.util.List;

/**
 * @exclude
 */
public class MRNotificationManager {

	/**
	 * If setTime is null, the running service is still stopped, but getTime() then throws before
	 * startService runs. The catch prints that error, so no service is left running.
	 */
	public static void setTimeAlamar(Context context, Date setTime,
			String message, String name) {
		try {
			if (isMyServiceRunning(context)) {
				context.stopService(new Intent(context, ScheduleService.class));
			}
			context.startService(new Intent(context, ScheduleService.class)
					.putExtra(MRConstants.TIME_NOTIFICATIONS,
							setTime.getTime())
					.putExtra("notification_message", message)
					.putExtra("notification_name", name));

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Walks the running-service list, with no cap on its size, and matches ScheduleService by
	 * fully qualified class name. The first match returns true.
	 */
	public static boolean isMyServiceRunning(Context context) {
		ActivityManager manager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo service : manager
				.getRunningServices(Integer.MAX_VALUE)) {
			if (ScheduleService.class.getName().equals(
					service.service.getClassName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns true only when the single most recent task's top activity belongs to a different
	 * package. An empty task list counts as not in background.
	 */
	public static boolean isAppToBackground(final Context context) {
		boolean isInBg = false;
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (!tasks.isEmpty()) {
			ComponentName topActivity = tasks.get(0).topActivity;
			if (!topActivity.getPackageName().equals(context.getPackageName())) {
				isInBg=true;
			}
		}
		return isInBg;
	}

	/**
	 * True as soon as any running process has the same name as this app's package. A process
	 * renamed in the manifest would not match.
	 */
	public static boolean isAppRunning(final Context context) {
		ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
		for(int i = 0; i < procInfos.size(); i++) {
			if(procInfos.get(i).processName.equals(context.getPackageName())) {
				return true;
			}
		}
		return false;
	}

}
