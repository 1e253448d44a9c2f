package by.melvevia.android;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.object.GameParams;
import by.melvevia.android.utils.MRFungusManager;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRUserManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import stubs.server.GameServer;

/**
 * The host's part that Android does on a device, for the start (Play) and the tests: the game
 * server's stand-in, the media of the game's sounds, and starting the screens that the game
 * itself asks for.
 */
public class Host {

	/**
	 * Starts the server stand-in (empty) and tells the media player about the sound files. Each
	 * test is a new process on a device, so the database singleton of an earlier test is dropped.
	 */
	public static void start() throws Exception {
		Field instance = MRSQLDataManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		GameServer.stop();
		GameServer.start(GameServer.PORT);
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(600000, 0));
	}

	public static void stop() {
		GameServer.stop();
	}

	/**
	 * Does what the update screen does on a first launch: reads the game's params, makes the player
	 * from them and gives him the starting mushrooms.
	 */
	public static MainApp firstLaunch() {
		MainApp app = (MainApp) RuntimeEnvironment.getApplication();
		MRGameManager.setInitGame(app);
		MRUserManager.firstInitUser(app);
		GameParams params = app.getGameParams();
		MRFungusManager.setNumberCollectedMushrooms(app, params.getFungNum(), MRFungusManager.getFungusByFungusID(app, params.getFungID()));
		return app;
	}

	/**
	 * Runs the main looper, its clock going on with the real time, and lets background work go on
	 * until the activity asks for another screen.
	 */
	public static Intent waitForStart(Activity from) throws InterruptedException {
		for (int i = 0; i < 400 && shadowOf(from).peekNextStartedActivity() == null; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			Thread.sleep(25);
		}
		return shadowOf(from).getNextStartedActivity();
	}

	/** Starts the screen that the activity asked for, as Android would. */
	public static Activity follow(Activity from) throws Exception {
		Intent intent = waitForStart(from);
		Class<? extends Activity> next = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(next, intent).setup().get();
	}

	/** Draws the view (a window's decor view) into target/<name>.png and returns the file. */
	public static File shot(View root, String name) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File file = new File("target/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** Launches the game from its launcher screen and follows it to the main screen. */
	public static MainActivity launch() throws Exception {
		Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		while (!(activity instanceof MainActivity)) {
			activity = follow(activity);
		}
		return (MainActivity) activity;
	}
}
