package by.melvevia.android;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: launches the game as Android would, follows the screens it starts up to
 * the main screen and writes a PNG of each under target/play/. Run it with
 * mvn -q test -Dtest=Play -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Play {

	@Test
	public void play() throws Exception {
		Host.start();
		try {
			Activity activity = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
			save(activity);
			while (!(activity instanceof MainActivity)) {
				activity = Host.follow(activity);
				save(activity);
			}
		} finally {
			Host.stop();
		}
	}

	/** Draws the screen's window into target/play/<screen>.png and prints the screen and the file. */
	static void save(Activity activity) throws Exception {
		File file = Host.shot(activity.getWindow().getDecorView(), "play/" + activity.getClass().getSimpleName());
		System.out.println(activity.getClass().getSimpleName() + ": " + file.getPath());
	}
}
