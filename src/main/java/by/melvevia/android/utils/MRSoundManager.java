/*
 * Plays the game's audio in two ways. Two background loops run through MediaPlayer instances that
 * are created on first use and cached in soundMap. Fifteen short effects run through one
 * SoundPool, and their sample IDs are kept in shotSoundMap. Three volume levels are read from and
 * saved to preferences through MRSharedPreferencesManager, then scaled from percent to the 0–1
 * range the players take. Short effects load lazily: the first playShortMusic call for a key only
 * starts loading and records currentKey, and the pool's load-complete listener plays that key once
 * it is ready. The release methods free players or samples and empty the maps, so later play calls
 * build them again.
 */
package by.melvevia.android.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import by.melvevia.android.R;

import java.util.HashMap;

/**
 * Управление звуком
 */

public class MRSoundManager {

	/**
	 * Key of the short sound most recently sent for loading; the load-complete listener plays it
	 * and then resets it to -1, which means nothing is pending.
	 */
	private int currentKey = -1;

	/**
	 * Background loops keyed by MUSIC_LOOP or FOREST_LOOP, filled by playBackgroundMusic and
	 * emptied by releaseBackgroundMusic.
	 */
	private HashMap<Integer, MediaPlayer> soundMap;
	/**
	 * SoundPool sample IDs per short-sound key; an entry exists from the moment loading starts,
	 * before the sample is ready to play.
	 */
	private HashMap<Integer, Integer> shotSoundMap;
	private Context context;
	/**
	 * Acts only as an on/off switch: zero makes both play methods return early, and its size never
	 * enters any volume scaling.
	 */
	private int totalVolume;
	/**
	 * Background music level in percent; 40 gives a player volume of 0.4 on both channels.
	 */
	private int soundVolume;
	/**
	 * Short-sound level in percent, read at each play and when a pending sample finishes loading.
	 */
	private int actionVolume;
	private boolean loaded;
	private SoundPool soundPool;

	/**
	 * Key of the loop last passed to playBackgroundMusic while music was enabled, used by
	 * playLast.
	 */
	public int lastPlay;

	public static final int MUSIC_LOOP = 1;
	public static final int FOREST_LOOP = 2;
	public static final int PAGE = 3;
	public static final int SWING = 4;
	public static final int WHIP = 5;
	public static final int CASH = 6;
	public static final int LEVELUP = 7;
	public static final int TITLE = 8;
	public static final int TURBO = 9;
	public static final int LEAVES = 10;
	public static final int FIND = 11;
	public static final int GOLD = 12;
	public static final int POGANKA = 13;
	public static final int MAGIC1 = 14;
	public static final int MAGIC2 = 15;
	public static final int COINS = 16;
	public static final int RAIN = 17;

	public static final String TOTAL_VOLUME = "total_volume_ mr";
	public static String SOUND_VOLUME = "sound_volume_mr";
	public static String ACTION_VOLUME = "action_volume_mr";

	public int getActionVolume() {
		return actionVolume;
	}

	/**
	 * Saves the level first and then updates the field; the next short sound picks it up.
	 */
	public void setActionVolume(int actionVolume) {
		MRSharedPreferencesManager.saveValueInt(context, ACTION_VOLUME,
				actionVolume);
		this.actionVolume = actionVolume;
	}

	public int getSoundVolume() {
		return soundVolume;
	}

	/**
	 * Saves the level and updates the field; a loop already playing keeps its old level until
	 * setVolumeBackgroundMusic or playBackgroundMusic is called.
	 */
	public void setSoundVolume(int soundVolume) {
		MRSharedPreferencesManager.saveValueInt(context, SOUND_VOLUME,
				soundVolume);
		this.soundVolume = soundVolume;
	}

	public int getTotalVolume() {
		return totalVolume;
	}

	/**
	 * Saves the level and updates the field; only zero versus non-zero matters to the play
	 * methods.
	 */
	public void setTotalVolume(int totalVolume) {
		MRSharedPreferencesManager.saveValueInt(context, TOTAL_VOLUME,
				totalVolume);
		this.totalVolume = totalVolume;
	}

	public HashMap<Integer, Integer> getShotSoundMap() {
		return shotSoundMap;
	}

	public void setShotSoundMap(HashMap<Integer, Integer> shotSoundMap) {
		this.shotSoundMap = shotSoundMap;
	}

	public HashMap<Integer, MediaPlayer> getSoundMap() {
		return soundMap;
	}

	/**
	 * Resumes the cached player for lastPlay without any volume check; after
	 * releaseBackgroundMusic the map is empty, so nothing happens.
	 */
	public void playLast() {
		MediaPlayer mp = soundMap.get(lastPlay);
		if (mp != null) {
			mp.start();
		}
	}

	public MRSoundManager(Context context) {
		this.context = context;

		soundMap = new HashMap<Integer, MediaPlayer>();
		shotSoundMap = new HashMap<Integer, Integer>();
		// At most ten streams play at once on the music stream; the third argument is the
		// sample-rate converter quality.
		soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						loaded = true;
					}
				});

		// Saved levels are read here so the mute checks in the play methods work from the very
		// first call.
		soundVolume = MRSharedPreferencesManager.getValueInt(context,
				SOUND_VOLUME);
		actionVolume = MRSharedPreferencesManager.getValueInt(context,
				ACTION_VOLUME);
		totalVolume = MRSharedPreferencesManager.getValueInt(context,
				TOTAL_VOLUME);

		// plays the short sound that was requested before it was loaded
		soundPool
				.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
					@Override
					public void onLoadComplete(SoundPool soundPool,
							int sampleId, int status) {
						if (currentKey != -1) {
							// Uses actionVolume as it is when loading finishes; 80 gives 0.8 for
							// both channels.
							float volume = actionVolume * 1f / 100;
							try {
								if (shotSoundMap.get(currentKey) != null) {
									soundPool.play(
											shotSoundMap.get(currentKey),
											volume, volume, 0, 0, 1.0f);
								}
							} catch (Exception e) {
								// Dropping the sample ID on failure makes the next playShortMusic
								// for this key start a fresh load.
								if (shotSoundMap.get(currentKey) != null) {
									shotSoundMap.remove(currentKey);
								}
								e.printStackTrace();
							}

							// With the key cleared, later load completions with nothing pending
							// play nothing.
							currentKey = -1;
						}
					}
				});
	}

	public void playBackgroundMusic(int key) {

		// Either level at zero skips music entirely, and lastPlay keeps its previous key.
		if (totalVolume == 0 || soundVolume == 0){
			return;
		}

		lastPlay = key;

		MediaPlayer mp = null;
		switch (key) {
		case MUSIC_LOOP:
			mp = soundMap.get(MUSIC_LOOP);
			// MediaPlayer.create returns null when it fails; the stored null reads back as absent,
			// so the next call tries again.
			if (mp == null) {
				mp = MediaPlayer.create(context, R.raw.music_loop);
				soundMap.put(MUSIC_LOOP, mp);
			}
			break;
		case FOREST_LOOP:
			mp = soundMap.get(FOREST_LOOP);
			if (mp == null) {
				mp = MediaPlayer.create(context, R.raw.forest_loop);
				soundMap.put(FOREST_LOOP, mp);
			}
			break;
		}

		if (mp != null) {
			// Volume is reapplied on every call, so calling again after a level change updates a
			// loop that is already running.
			mp.setVolume((float) soundVolume * 0.01f,
					(float) soundVolume * 0.01f);
			// Starting only when idle keeps repeated calls from restarting a track; a paused loop
			// resumes where it stopped.
			if (!mp.isPlaying()) {
				mp.setLooping(true);
				mp.start();
			}
		}
	}

	public void pauseBackgroundMusic(int key) {
		// Pauses without releasing, so playBackgroundMusic or playLast can resume from the same
		// position; any other key does nothing.
		switch (key) {
		case MUSIC_LOOP:
			MediaPlayer mp = soundMap.get(MUSIC_LOOP);
			if (mp != null) {
				mp.pause();
			}
			break;
		case FOREST_LOOP:

			mp = soundMap.get(FOREST_LOOP);
			if (mp != null) {
				mp.pause();
			}

			break;
		}
	}

	public void setVolumeBackgroundMusic() {
		// Applies soundVolume to each loop player that exists; a zero level returns before
		// touching them.
		if (soundVolume == 0){
			return;
		}
		float volume = (float) soundVolume * 0.01f;

		MediaPlayer mp = soundMap.get(MUSIC_LOOP);
		if (mp != null) {
			mp.setVolume(volume, volume);
		}

		mp = soundMap.get(FOREST_LOOP);
		if (mp != null) {
			mp.setVolume(volume, volume);
		}
	}

	/**
	 * Frees both players and empties soundMap, so the next playBackgroundMusic builds new ones and
	 * playLast does nothing until then.
	 */
	public void releaseBackgroundMusic() {
		MediaPlayer mp = soundMap.get(MUSIC_LOOP);
		if (mp != null) {
			mp.release();
		}

		mp = soundMap.get(FOREST_LOOP);
		if (mp != null) {
			mp.release();
		}

		soundMap.clear();
	}

	/**
	 * Starts an asynchronous load and stores the returned sample ID at once. Because currentKey is
	 * set first, the listener plays the sound when loading ends, even when this is called directly
	 * rather than through playShortMusic. Keys outside the short-sound range still set currentKey
	 * but load nothing.
	 */
	public void loadShortMusic(int key) {

		currentKey = key;

		switch (key) {
		case PAGE:
			shotSoundMap.put(PAGE,
					soundPool.load(context, R.raw.page, 1));
			break;
		case SWING:
			shotSoundMap.put(SWING,
					soundPool.load(context, R.raw.swing, 1));
			break;
		case WHIP:
			shotSoundMap.put(WHIP,
					soundPool.load(context, R.raw.whip, 1));
			break;
		case CASH:
			shotSoundMap.put(CASH,
					soundPool.load(context, R.raw.cash, 1));
			break;
		case LEVELUP:
			shotSoundMap.put(LEVELUP,
					soundPool.load(context, R.raw.levelup, 1));
			break;
		case TITLE:
			shotSoundMap.put(TITLE,
					soundPool.load(context, R.raw.title, 1));
			break;
		case TURBO:
			shotSoundMap.put(TURBO,
					soundPool.load(context, R.raw.turbo, 1));
			break;
		case LEAVES:
			shotSoundMap.put(LEAVES,
					soundPool.load(context, R.raw.leaves, 1));
			break;
		case FIND:
			shotSoundMap.put(FIND,
					soundPool.load(context, R.raw.find, 1));
			break;
		case GOLD:
			shotSoundMap.put(GOLD,
					soundPool.load(context, R.raw.gold, 1));
			break;
		case POGANKA:
			shotSoundMap.put(POGANKA,
					soundPool.load(context, R.raw.poganka, 1));
			break;
		case MAGIC1:
			shotSoundMap.put(MAGIC1,
					soundPool.load(context, R.raw.magic1, 1));
			break;
		case MAGIC2:
			shotSoundMap.put(MAGIC2,
					soundPool.load(context, R.raw.magic2, 1));
			break;
		case COINS:
			shotSoundMap.put(COINS,
					soundPool.load(context, R.raw.coins, 1));
			break;
		case RAIN:
			shotSoundMap.put(RAIN,
					soundPool.load(context, R.raw.rain, 1));
			break;
		}
	}

	/**
	 * Plays a loaded sample once, with loop 0, rate 1.0 and priority 0. A key with no sample ID is
	 * loaded instead and played later by the listener, so the first request for each sound is
	 * delayed. Background and unknown keys do nothing.
	 */
	public void playShortMusic(int key) {

		if (totalVolume == 0 || actionVolume == 0){
			return;
		}
		// Percent to player scale: actionVolume 25 gives 0.25 for both channels.
		float volume = actionVolume * 1f / 100;

		switch (key) {
		case PAGE:
			if (shotSoundMap.get(PAGE) == null) {
				loadShortMusic(PAGE);
			} else {
				soundPool.play(shotSoundMap.get(PAGE), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case SWING:
			if (shotSoundMap.get(SWING) == null) {
				loadShortMusic(SWING);
			} else {
				soundPool.play(shotSoundMap.get(SWING), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case WHIP:
			if (shotSoundMap.get(WHIP) == null) {
				loadShortMusic(WHIP);
			} else {
				soundPool.play(shotSoundMap.get(WHIP), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case CASH:
			if (shotSoundMap.get(CASH) == null) {
				loadShortMusic(CASH);
			} else {
				soundPool.play(shotSoundMap.get(CASH), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case LEVELUP:
			if (shotSoundMap.get(LEVELUP) == null) {
				loadShortMusic(LEVELUP);
			} else {
				soundPool.play(shotSoundMap.get(LEVELUP), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case TITLE:
			if (shotSoundMap.get(TITLE) == null) {
				loadShortMusic(TITLE);
			} else {
				soundPool.play(shotSoundMap.get(TITLE), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case TURBO:
			if (shotSoundMap.get(TURBO) == null) {
				loadShortMusic(TURBO);
			} else {
				soundPool.play(shotSoundMap.get(TURBO), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case LEAVES:
			if (shotSoundMap.get(LEAVES) == null) {
				loadShortMusic(LEAVES);
			} else {
				soundPool.play(shotSoundMap.get(LEAVES), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case FIND:
			if (shotSoundMap.get(FIND) == null) {
				loadShortMusic(FIND);
			} else {
				soundPool.play(shotSoundMap.get(FIND), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case GOLD:
			if (shotSoundMap.get(GOLD) == null) {
				loadShortMusic(GOLD);
			} else {
				soundPool.play(shotSoundMap.get(GOLD), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case POGANKA:
			if (shotSoundMap.get(POGANKA) == null) {
				loadShortMusic(POGANKA);
			} else {
				soundPool.play(shotSoundMap.get(POGANKA), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case MAGIC1:
			if (shotSoundMap.get(MAGIC1) == null) {
				loadShortMusic(MAGIC1);
			} else {
				soundPool.play(shotSoundMap.get(MAGIC1), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case MAGIC2:
			if (shotSoundMap.get(MAGIC2) == null) {
				loadShortMusic(MAGIC2);
			} else {
				soundPool.play(shotSoundMap.get(MAGIC2), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case COINS:
			if (shotSoundMap.get(COINS) == null) {
				loadShortMusic(COINS);
			} else {
				soundPool.play(shotSoundMap.get(COINS), volume, volume, 0, 0,
						1.0f);
			}
			break;
		case RAIN:
			if (shotSoundMap.get(RAIN) == null) {
				loadShortMusic(RAIN);
			} else {
				soundPool.play(shotSoundMap.get(RAIN), volume, volume, 0, 0,
						1.0f);
			}
			break;
		}
	}

	/**
	 * Unloads every stored sample and clears the map, so each short sound loads again on its next
	 * play.
	 */
	public void releaseShortMusicAll() {

		if (shotSoundMap.get(PAGE) != null) {
			soundPool.unload(shotSoundMap.get(PAGE));
			shotSoundMap.remove(PAGE);
		}
		if (shotSoundMap.get(SWING) != null) {
			soundPool.unload(shotSoundMap.get(SWING));
			shotSoundMap.remove(SWING);
		}
		if (shotSoundMap.get(WHIP) != null) {
			soundPool.unload(shotSoundMap.get(WHIP));
			shotSoundMap.remove(WHIP);
		}
		if (shotSoundMap.get(CASH) != null) {
			soundPool.unload(shotSoundMap.get(CASH));
			shotSoundMap.remove(CASH);
		}
		if (shotSoundMap.get(LEVELUP) != null) {
			soundPool.unload(shotSoundMap.get(LEVELUP));
			shotSoundMap.remove(LEVELUP);
		}
		if (shotSoundMap.get(TITLE) != null) {
			soundPool.unload(shotSoundMap.get(TITLE));
			shotSoundMap.remove(TITLE);
		}
		if (shotSoundMap.get(TURBO) != null) {
			soundPool.unload(shotSoundMap.get(TURBO));
			shotSoundMap.remove(TURBO);
		}
		if (shotSoundMap.get(LEAVES) != null) {
			soundPool.unload(shotSoundMap.get(LEAVES));
			shotSoundMap.remove(LEAVES);
		}
		if (shotSoundMap.get(FIND) != null) {
			soundPool.unload(shotSoundMap.get(FIND));
			shotSoundMap.remove(FIND);
		}
		if (shotSoundMap.get(GOLD) != null) {
			soundPool.unload(shotSoundMap.get(GOLD));
			shotSoundMap.remove(GOLD);
		}
		if (shotSoundMap.get(POGANKA) != null) {
			soundPool.unload(shotSoundMap.get(POGANKA));
			shotSoundMap.remove(POGANKA);
		}
		if (shotSoundMap.get(MAGIC1) != null) {
			soundPool.unload(shotSoundMap.get(MAGIC1));
			shotSoundMap.remove(MAGIC1);
		}
		if (shotSoundMap.get(MAGIC2) != null) {
			soundPool.unload(shotSoundMap.get(MAGIC2));
			shotSoundMap.remove(MAGIC2);
		}
		if (shotSoundMap.get(COINS) != null) {
			soundPool.unload(shotSoundMap.get(COINS));
			shotSoundMap.remove(COINS);
		}
		if (shotSoundMap.get(RAIN) != null) {
			soundPool.unload(shotSoundMap.get(RAIN));
			shotSoundMap.remove(RAIN);
		}
		shotSoundMap.clear();
	}

	/**
	 * Unloads one sample and drops its ID, so its next play reloads it; keys with no loaded sample
	 * or outside the short-sound range are ignored.
	 */
	public void releaseShortMusic(int key) {

		switch (key) {
		case PAGE:
			if (shotSoundMap.get(PAGE) != null) {
				soundPool.unload(shotSoundMap.get(PAGE));
				shotSoundMap.remove(PAGE);
			}
			break;
		case SWING:
			if (shotSoundMap.get(SWING) != null) {
				soundPool.unload(shotSoundMap.get(SWING));
				shotSoundMap.remove(SWING);
			}
			break;
		case WHIP:
			if (shotSoundMap.get(WHIP) != null) {
				soundPool.unload(shotSoundMap.get(WHIP));
				shotSoundMap.remove(WHIP);
			}
			break;
		case CASH:
			if (shotSoundMap.get(CASH) != null) {
				soundPool.unload(shotSoundMap.get(CASH));
				shotSoundMap.remove(CASH);
			}
			break;
		case LEVELUP:
			if (shotSoundMap.get(LEVELUP) != null) {
				soundPool.unload(shotSoundMap.get(LEVELUP));
				shotSoundMap.remove(LEVELUP);
			}
			break;
		case TITLE:
			if (shotSoundMap.get(TITLE) != null) {
				soundPool.unload(shotSoundMap.get(TITLE));
				shotSoundMap.remove(TITLE);
			}
			break;
		case TURBO:
			if (shotSoundMap.get(TURBO) != null) {
				soundPool.unload(shotSoundMap.get(TURBO));
				shotSoundMap.remove(TURBO);
			}
			break;
		case LEAVES:
			if (shotSoundMap.get(LEAVES) != null) {
				soundPool.unload(shotSoundMap.get(LEAVES));
				shotSoundMap.remove(LEAVES);
			}
			break;
		case FIND:
			if (shotSoundMap.get(FIND) != null) {
				soundPool.unload(shotSoundMap.get(FIND));
				shotSoundMap.remove(FIND);
			}
			break;
		case GOLD:
			if (shotSoundMap.get(GOLD) != null) {
				soundPool.unload(shotSoundMap.get(GOLD));
				shotSoundMap.remove(GOLD);
			}
			break;
		case POGANKA:
			if (shotSoundMap.get(POGANKA) != null) {
				soundPool.unload(shotSoundMap.get(POGANKA));
				shotSoundMap.remove(POGANKA);
			}
			break;
		case MAGIC1:
			if (shotSoundMap.get(MAGIC1) != null) {
				soundPool.unload(shotSoundMap.get(MAGIC1));
				shotSoundMap.remove(MAGIC1);
			}
			break;
		case MAGIC2:
			if (shotSoundMap.get(MAGIC2) != null) {
				soundPool.unload(shotSoundMap.get(MAGIC2));
				shotSoundMap.remove(MAGIC2);
			}
			break;
		case COINS:
			if (shotSoundMap.get(COINS) != null) {
				soundPool.unload(shotSoundMap.get(COINS));
				shotSoundMap.remove(COINS);
			}
			break;
		case RAIN:
			if (shotSoundMap.get(RAIN) != null) {
				soundPool.unload(shotSoundMap.get(RAIN));
				shotSoundMap.remove(RAIN);
			}
			break;
		}
	}
}
