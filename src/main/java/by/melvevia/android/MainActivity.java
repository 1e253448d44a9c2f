package by.melvevia.android;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import by.melvevia.android.base.ActivityBase;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.object.Rank;
import by.melvevia.android.utils.DataEvent;
import by.melvevia.android.utils.MRDialogManager;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRLanguageManager;
import by.melvevia.android.utils.MRSharedPreferencesManager;
import by.melvevia.android.utils.MRSoundManager;
import by.melvevia.android.utils.MRTutorialMode;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * main screen activity class
 *
 */
public class MainActivity extends ActivityBase {

	// key string for string resources
	private String newRank = "NewRank";
	private String targetFungusNumber = "TargetFungusNumber";
	private String numberHaveMushrooms = "NumberHaveMushrooms";
	private String rankBonusFormat = "RankBonusFormat";
	private HashMap<String, String> stringResources;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Rank names are looked up as "rank" plus the id, for every rank the panel may show.
		ArrayList<String> keyStringResources = new ArrayList<String>();
		keyStringResources.add(newRank);
		keyStringResources.add(targetFungusNumber);
		keyStringResources.add(numberHaveMushrooms);
		keyStringResources.add(rankBonusFormat);
		for (int i = 1; i <= 8; i++) {
			keyStringResources.add(getString(R.string.rank) + i);
		}
		stringResources = MRLanguageManager.getStringValues(this, keyStringResources);

		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mainApp.getMrSoundManager().playShortMusic(MRSoundManager.PAGE);
				switch (v.getId()) {
				case R.id.amButtonForest:
					startActivity(new Intent(MainActivity.this, ForestMapActivity.class));
					break;
				case R.id.amButtonHome:
					startActivity(new Intent(MainActivity.this, HomeActivity.class));
					break;
				case R.id.amButtonKitchen:
					startActivity(new Intent(MainActivity.this, KitchenActivity.class));
					break;
				case R.id.bbfImageViewFriends:
					MRDialogManager.showFriendDialog(MainActivity.this, 2);
					break;
				case R.id.bbfImageViewRating:
					MRDialogManager.showStatisticsDialog(MainActivity.this);
					break;
				case R.id.bbfImageViewSetting:
					MRDialogManager.showSettingsDialog(MainActivity.this);
					break;
				case R.id.bbfImageViewLike:
					MRDialogManager.showRateAppDialog(MainActivity.this);
					break;
				}
			}
		};
		int[] buttons = {R.id.amButtonForest, R.id.amButtonHome, R.id.amButtonKitchen, R.id.bbfImageViewFriends,
				R.id.bbfImageViewRating, R.id.bbfImageViewSetting, R.id.bbfImageViewLike};
		for (int id : buttons) {
			findViewById(id).setOnClickListener(onClickListener);
		}

		// The welcome dialog shows on each start until it is closed, which clears its flag.
		if (MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.WELCONE_TO_GAME)) {
			MRTutorialMode.showTutorialDialog(this, MRTutorialMode.WELCONE_TO_GAME);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		mainApp.getMrSoundManager().playBackgroundMusic(MRSoundManager.MUSIC_LOOP);
	}

	@Override
	protected void onResume() {
		super.onResume();
		refreshNavigationBar();
		refreshRank();
		setCountRequestRedCircle();
		// The welcome pointer goes once the forest map has cleared its flag.
		if (!MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.FOREST_POINTER)) {
			ViewGroup container = (ViewGroup) findViewById(R.id.mainViewContainer);
			container.removeView(container.findViewById(R.id.tutorialModePointer));
		}
	}

	/**
	 * Shows the current rank with its image (hidden before the first rank) and the next rank with
	 * the mushrooms it needs, those collected and its reward (hidden after the last rank).
	 */
	private void refreshRank() {
		Mushroomer mushroomer = mainApp.getMushroomer();
		Rank rank = mushroomer.getRank();
		if (rank != null) {
			((ImageView) findViewById(R.id.amImageViewStart)).setImageResource(MRGameManager.getRankImageStart(rank.getId()));
			((TextView) findViewById(R.id.amTextViewCurrentRank)).setText(stringResources.get(getString(R.string.rank) + rank.getId()));
		}
		findViewById(R.id.amLinearLayoutRank).setVisibility(rank != null ? View.VISIBLE : View.GONE);

		Rank nextRank = mushroomer.getNextRank();
		if (nextRank != null) {
			((TextView) findViewById(R.id.amTextViewNewRank)).setText(stringResources.get(newRank));
			((TextView) findViewById(R.id.amTextViewTargetRank)).setText(stringResources.get(getString(R.string.rank) + nextRank.getId()));
			((TextView) findViewById(R.id.amTextViewTargetFungusNumber))
					.setText(String.format(stringResources.get(targetFungusNumber), nextRank.getForeNumMax()));
			((TextView) findViewById(R.id.amTextViewNumberHaveMushrooms))
					.setText(String.format(stringResources.get(numberHaveMushrooms), mushroomer.getCommonMrNum()));
			// The reward is gold when the rank gives gold, otherwise silver, as on promotion.
			TextView textViewBonus = (TextView) findViewById(R.id.amTextViewRankBonusFormat);
			textViewBonus.setText(String.format(stringResources.get(rankBonusFormat),
					nextRank.getGold() != 0 ? nextRank.getGold() : nextRank.getSilver()));
			textViewBonus.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					nextRank.getGold() != 0 ? R.drawable.ui_gold_coin : R.drawable.ui_silver_coin, 0);
		}
		findViewById(R.id.amLinearLayoutRankClose).setVisibility(nextRank != null ? View.VISIBLE : View.GONE);
	}

	/**
	 * Shows the number of friend requests on the friends button, or hides the badge when there
	 * are none.
	 */
	public void setCountRequestRedCircle() {
		int countRequest = mainApp.getRequestFriendsList() == null ? 0 : mainApp.getRequestFriendsList().size();
		if (countRequest != 0) {
			((TextView) findViewById(R.id.bbfTextViewNumber)).setText(String.valueOf(countRequest));
			findViewById(R.id.bbfRelativeLayoutNumber).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.bbfRelativeLayoutNumber).setVisibility(View.GONE);
		}
	}

	@Override
	public void handleEvent(DataEvent event) {
		setCountRequestRedCircle();
	}
}
