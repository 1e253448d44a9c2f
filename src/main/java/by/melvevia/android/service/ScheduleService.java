package by.melvevia.android.service;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;

import by.melvevia.android.R;
import by.melvevia.android.SplashScreenActivity;
import by.melvevia.android.utils.MRConstants;

/**
 * Runs while the app is in the background (see MRNotificationManager.setTimeAlamar): at the time it
 * was given it posts a notification with the given title and message, which opens the app.
 */
public class ScheduleService extends Service {
	// ActivityBase cancels the notification under this id when the app comes back.
	public static final int NOTIFICATION_ID = 345804324;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private Runnable postNotification;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final long time = intent.getLongExtra(MRConstants.TIME_NOTIFICATIONS, 0);
		final String message = intent.getStringExtra("notification_message");
		final String name = intent.getStringExtra("notification_name");
		handler.removeCallbacks(postNotification);
		postNotification = new Runnable() {
			@Override
			public void run() {
				showNotification(name, message);
				stopSelf();
			}
		};
		handler.postDelayed(postNotification, Math.max(0, time - System.currentTimeMillis()));
		// Should the process be killed meanwhile, the same start comes back.
		return START_REDELIVER_INTENT;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(postNotification);
		super.onDestroy();
	}

	private void showNotification(String name, String message) {
		// The launcher's own intent, so a running game is brought to the front rather than restarted.
		Intent intent = new Intent(this, SplashScreenActivity.class)
				.setAction(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.ic_launcher)
				.setContentTitle(name)
				.setContentText(message)
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0, intent, 0));
		((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).notify(NOTIFICATION_ID, builder.getNotification());
	}
}
