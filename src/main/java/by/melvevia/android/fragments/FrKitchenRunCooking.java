/*
 * Fills the cooking panel for one kitchen equipment item and one stored mushroom. The caller
 * passes in the equipment, the mushroom and the dialog strings through the setters, then calls
 * initViews and addPossiblePortions on the view that onCreateView inflated. initViews sets labels,
 * images, the cooking time and the upgrade state, and may add a rotating tutorial arrow.
 * addPossiblePortions adds one radio button per portion size and enables only the sizes the stored
 * mushroom count can fill. Its listener recomputes the coin income for the portion the user picks.
 */
package by.melvevia.android.fragments;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.object.KitchenEquipment;
import by.melvevia.android.object.KitchenFungus;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRFungusManager;
import by.melvevia.android.utils.MRKitchenManager;
import by.melvevia.android.utils.MRSharedPreferencesManager;
import by.melvevia.android.utils.MRTimeManager;
import by.melvevia.android.utils.MRTutorialMode;

import java.util.ArrayList;
import java.util.HashMap;

public class FrKitchenRunCooking extends Fragment {

	/**
	 * Ordered keys into dialogStringResources; initViews reads indexes 0 to 10, so the list needs
	 * at least 11 entries, and a key with no string gives null text.
	 */
	private ArrayList<String> dialogKeyStringResources;
	private ViewGroup mainView;
	private KitchenEquipment kitchenEquipment;
	private KitchenFungus kitchenFungus;
	private HashMap<String, String> dialogStringResources;

	/**
	 * All four setters must run before initViews or addPossiblePortions, since both read these
	 * fields without null checks.
	 */
	public void setKitchenEquipment(KitchenEquipment kitchenEquipment) {
		this.kitchenEquipment = kitchenEquipment;
	}

	public void setKitchenFungus(KitchenFungus kitchenFungus) {
		this.kitchenFungus = kitchenFungus;
	}

	public void setDialogKeyStringResources(ArrayList<String> dialogKeyStringResources) {
		this.dialogKeyStringResources = dialogKeyStringResources;
	}

	public void setDialogStringResources(HashMap<String, String> dialogStringResources) {
		this.dialogStringResources = dialogStringResources;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The view is kept in mainView because every later method finds its children there, so
		// onCreateView must have run first.
		mainView = (ViewGroup) inflater.inflate(by.melvevia.android.R.layout.cooking_info_fragment, null);

		return mainView;
	}

	public void initViews() {

		MainApp mainApp = (MainApp) getActivity().getApplicationContext();
		// The arrow shows only when tutorial mode is on, the cooking pointer flag is set and the
		// kitchen pointer flag is not yet set.
		if (mainApp.isTutorialMode() && MRSharedPreferencesManager.getValueBool(getActivity(), MRTutorialMode.COOKING_POINTER)
				&& !MRSharedPreferencesManager.getValueBool(getActivity(), MRTutorialMode.KITCHEN_POINTER)) {

			// tutorial arrow pointer
			Bitmap myImg = BitmapFactory.decodeResource(getActivity().getResources(), R.drawable.tutorial_arr);
			ImageView imagePointer = new ImageView(getActivity());
			imagePointer.setId(R.id.tutorialModePointer);

			Matrix matrix = new Matrix();
			// The arrow bitmap is turned 100 degrees before it is shown; the filter flag passed to
			// createBitmap smooths the rotated pixels.
			matrix.postRotate(100);

			Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(), myImg.getHeight(), matrix, true);

			imagePointer.setImageBitmap(rotated);

			RelativeLayout container = (RelativeLayout) mainView.findViewById(R.id.cookingInfoDialogContainer);
			container.addView(imagePointer);

			RelativeLayout.LayoutParams ipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			// Both margins come from the container's declared width: integer division first, so a
			// width of 250 gives 250/100*80 = 160 before conversion, and a negative WRAP_CONTENT
			// or MATCH_PARENT width gives 0.
			ipParams.setMargins(MRConstants.convertToPixel(container.getLayoutParams().width / 100 * 80, getActivity()), 
					MRConstants.convertToPixel(container.getLayoutParams().width / 100 * 80, getActivity()), 0, 0);
			imagePointer.setLayoutParams(ipParams);

			Animation fadeInAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.fade_in_point);
			imagePointer.startAnimation(fadeInAnimation);

		}

		((ImageView) mainView.findViewById(R.id.cifImageViewProduct)).setImageResource(MRKitchenManager
				.getImageProductByEquipID(kitchenEquipment.getEquipType()));

		((TextView) mainView.findViewById(R.id.cifTextViewEquipName)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(0)));

		((TextView) mainView.findViewById(R.id.cifTextViewNameMushroom)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(1)));

		((TextView) mainView.findViewById(R.id.cifTextViewProduct)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(2)));

		((TextView) mainView.findViewById(R.id.cifTextViewFungusNumberToLoad)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(3)));

		((TextView) mainView.findViewById(R.id.cifTextViewReadyProduct)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(4)));

		((TextView) mainView.findViewById(R.id.cifTextViewPrepareTime)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(5)));

		((TextView) mainView.findViewById(R.id.cifTextViewIncome)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(8)));

		((TextView) mainView.findViewById(R.id.cifTextViewUpdate)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(9)));

		((TextView) mainView.findViewById(R.id.ciftextViewRun)).setText(dialogStringResources
				.get(dialogKeyStringResources.get(10)));

		((TextView) mainView.findViewById(R.id.cifTextViewCountMushrooms)).setText(String.valueOf(kitchenFungus
				.getCount()));

		((ImageView) mainView.findViewById(R.id.cifImageViewImageMushroom)).setImageResource(MRFungusManager
				.getTypeFungusOnFungusID(kitchenFungus.getFungID()));

		// преобразуем время из минут в часы и минуты
		String time = MRTimeManager.convertMinToHoursMinTime(Integer.valueOf(kitchenEquipment.getTime()));

		((TextView) mainView.findViewById(R.id.cifTextViewTime)).setText(String.format(time, dialogStringResources
				.get(dialogKeyStringResources.get(6)), dialogStringResources.get(dialogKeyStringResources.get(7))));

		// There are three states. If the equipment can be upgraded, the lock text is hidden, the
		// lock image becomes the upgrade icon and the update control is opaque and enabled. Below
		// max level, the lock text shows the user level the next upgrade needs. At max level, both
		// lock views are hidden. In the last two states the update image is dimmed to alpha 100 of
		// 255 and the left panel is disabled.
		if (kitchenEquipment.isCanUpdate()) {
			((TextView) mainView.findViewById(R.id.cifTextViewLockLevel)).setVisibility(View.GONE);
			((ImageView) mainView.findViewById(R.id.cifImageViewLockLevel))
					.setImageResource(R.drawable.kitchen_upgrade_equipment);

			// меняем прозрачность
			((ImageView) mainView.findViewById(R.id.cifImageViewUpdate)).setAlpha(255);
			((RelativeLayout) mainView.findViewById(R.id.cifRelativeLayoutLeft)).setEnabled(true);
		} else {
			if (kitchenEquipment.getEquipLev() != MRKitchenManager.MAX_LEVEL_EQUIP) {
				((TextView) mainView.findViewById(R.id.cifTextViewLockLevel))
						.setText(String.valueOf(kitchenEquipment.getUserLevelForNextUpdate()));

				// меняем прозрачность
				((ImageView) mainView.findViewById(R.id.cifImageViewUpdate)).setAlpha(100);
				((RelativeLayout) mainView.findViewById(R.id.cifRelativeLayoutLeft)).setEnabled(false);
			} else {
				((TextView) mainView.findViewById(R.id.cifTextViewLockLevel)).setVisibility(View.GONE);
				((ImageView) mainView.findViewById(R.id.cifImageViewLockLevel)).setVisibility(View.GONE);

				// меняем прозрачность
				((ImageView) mainView.findViewById(R.id.cifImageViewUpdate)).setAlpha(100);
				((RelativeLayout) mainView.findViewById(R.id.cifRelativeLayoutLeft)).setEnabled(false);
			}
		}

	}

	/**
	 * Each call appends new children to the radio group, so a second call would duplicate every
	 * portion button.
	 */
	public void addPossiblePortions() {

		RadioGroup radioGroup = (RadioGroup) mainView.findViewById(R.id.cifRadioGroupCountMushroom);

		TextView cifTextViewCoins = (TextView) mainView.findViewById(R.id.cifTextViewCoins);

		for (int i = 0; i < kitchenEquipment.getListPortions().size(); i++) {

			RadioButton radioButton = new RadioButton(getActivity());
			// Clearing the button drawable and then setting an empty StateListDrawable hides the
			// radio circle, leaving only the radio_button_states background as the selection cue.
			radioButton.setButtonDrawable(null);
			radioButton.setText(String.valueOf(kitchenEquipment.getListPortions().get(i)));
			radioButton.setTextColor(getResources().getColor(R.color.white));
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setPadding(MRConstants.convertToPixel(2, getActivity()), MRConstants.convertToPixel(2, getActivity()), 
					MRConstants.convertToPixel(2, getActivity()), MRConstants.convertToPixel(2, getActivity()));
			radioButton.setBackgroundResource(R.drawable.radio_button_states);
			radioButton.setButtonDrawable(new StateListDrawable());

			radioButton.setCompoundDrawablePadding(20);

			// непосредственно добавляем
			radioGroup.addView(radioButton);

			View line = new View(getActivity());
			// A spacer 15 raw pixels wide goes after each button; unlike the padding, it is not
			// converted.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(15, RelativeLayout.LayoutParams.MATCH_PARENT);
			line.setLayoutParams(layoutParams);

			// непосредственно добавляем
			radioGroup.addView(line);

			int countCommonMushrooms = kitchenFungus.getCount();
			// Integer division makes this true only when the count is at least the portion size.
			// With 7 mushrooms and portions 5 and 10, the 5 button is enabled and the 10 button is
			// disabled.
			if ((countCommonMushrooms / kitchenEquipment.getListPortions().get(i)) >= 1) {

				// Every affordable portion overwrites the coin text and takes the check, so the
				// largest affordable one in list order wins. A nonzero gold value is shown as is,
				// whatever the portion. Otherwise income is silver × revMult × portion: for
				// example 3 × 2 × 5 = 30, and the int cast drops any fraction.
				cifTextViewCoins.setText(String.valueOf((int) (kitchenFungus.getGold() != 0 ? kitchenFungus.getGold()
						: kitchenFungus.getSilver() * kitchenEquipment.getRevMult()
								* kitchenEquipment.getListPortions().get(i))));
				radioButton.setChecked(true);
			} else {
				radioButton.setEnabled(false);
			}
		}

		// The listener is attached only after the loop, so the setChecked calls above do not fire
		// it.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				// RadioGroup gives an id to each button it receives without one, which lets
				// checkedId find the button.
				RadioButton radioButton = (RadioButton) mainView.findViewById(checkedId);
				// The portion size is read back from the button label, which the loop set to that
				// number.
				int k = Integer.valueOf(radioButton.getText().toString());

				TextView cifTextViewCoins = (TextView) mainView.findViewById(R.id.cifTextViewCoins);
				cifTextViewCoins.setText(String.valueOf((int) (kitchenFungus.getGold() != 0 ? kitchenFungus.getGold()
						: kitchenFungus.getSilver() * kitchenEquipment.getRevMult() * k)));

			}

		});
	}
}
