package by.melvevia.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import by.melvevia.android.database.MRSQLDataManager;
import by.melvevia.android.object.KitchenFungus;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.utils.MRFungusManager;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRLanguageManager;
import by.melvevia.android.utils.MRUserManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.server.GameServer;

/**
 * The game's database as the app builds and reads it: the player on the first and second launch,
 * the tables that the server has updated, and the English text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land")
public class DatabaseTest {

	@Before
	public void setUp() throws Exception {
		Host.start();
	}

	@After
	public void tearDown() {
		Host.stop();
	}

	@Test
	public void firstLaunchBuildsThePlayerFromParamsAndTheSecondReadsItBack() {
		MainApp app = Host.firstLaunch();
		assertTrue(app.isFirstOpen());
		assertPlayer(app.getMushroomer());
		ArrayList<KitchenFungus> mushrooms = MRFungusManager.getCollectionMushrooms(app);
		assertEquals(1, mushrooms.size());
		assertEquals(1, mushrooms.get(0).getFungID());
		assertEquals(10, mushrooms.get(0).getCount());

		// A second launch: the app starts again and the update screen reads the stored player.
		app.setMushroomer(null);
		app.onCreate();
		assertFalse(app.isFirstOpen());
		MRGameManager.setInitGame(app);
		MRUserManager.initUser(app);
		assertPlayer(app.getMushroomer());
	}

	// params: gold 10, silver 200, fore_num 3, fung_num 10; the first basket holds 50
	private static void assertPlayer(Mushroomer player) {
		assertEquals(10, player.getGold());
		assertEquals(200, player.getSilver());
		assertEquals(3, player.getForeNum());
		assertEquals(50, player.getBag());
		assertEquals(10, player.getMrNum());
		assertEquals(1, player.getLev());
		assertEquals(1, player.getNextRank().getId());
	}

	@Test
	public void launchLoadsTheTablesThatTheServerHasUpdated() throws Exception {
		// The server has a new piece of kitchen equipment, and its list of dates leaves packs out.
		GameServer.publish("equip_date", "equips", "{\"equip_id\":\"29\",\"asset_id\":\"EQ29\",\"equip_type\":\"8\","
				+ "\"equip_lev\":\"1\",\"time\":\"5\",\"size\":\"5\",\"rev_mult\":\"1.5\",\"lev\":\"21\",\"silver\":\"8000\","
				+ "\"gold\":\"0\",\"speedup_silver\":\"2\",\"speedup_gold\":\"0\"}");
		GameServer.dates.remove("pack_date");
		MainApp app = (MainApp) Host.launch().getApplicationContext();
		assertEquals("EQ29", text(app, "SELECT asset_id FROM equips WHERE _id = 29"));
		assertEquals(GameServer.dates.get("equip_date"), text(app, "SELECT data FROM updates WHERE type_data = 'equip_date'"));
		assertEquals("2013-01-01 00:00:00", text(app, "SELECT data FROM updates WHERE type_data = 'pack_date'"));
	}

	private static String text(MainApp app, String sql) {
		Cursor cursor = MRSQLDataManager.getInstance(app).getDatabase().rawQuery(sql, null);
		assertTrue(cursor.moveToFirst());
		String value = cursor.getString(0);
		cursor.close();
		return value;
	}

	@Test
	public void languageGivesEnglishTextAndLeavesOutUnknownKeys() {
		MainApp app = Host.firstLaunch();
		ArrayList<String> keys = new ArrayList<String>(Arrays.asList(app.getString(R.string.MushroomHunters), "FG01", "NoSuchKey"));
		HashMap<String, String> text = MRLanguageManager.getStringValues(app, keys);
		assertEquals("Mushroom Hunters", text.get("MushroomHunters"));
		assertEquals("Russula", text.get("FG01"));
		assertFalse(text.containsKey("NoSuchKey"));
		// A device in another language, with no text of its own yet, gets the English text.
		app.setMainLocale("ru");
		assertEquals("Mushroom Hunters", MRLanguageManager.getStringValues(app, keys).get("MushroomHunters"));
	}
}
