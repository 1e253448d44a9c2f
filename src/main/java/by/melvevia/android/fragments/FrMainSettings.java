/*
 * Builds a settings screen whose labels come from a caller-supplied string map, and whose
 * checkboxes and two 0–100 seek bars read and write notification flags and sound volumes on the
 * application object. The host must call setDialogStringResources and then call initViews after
 * onCreateView has inflated the layout, because initViews reads both mainView and the map. Each
 * control is set from the stored value before its listener is attached, so the initial state is
 * not written back or played. The environment and action checkboxes are tied to their seek bars: a
 * zero volume clears the box, and clearing the box zeroes the bar.
 */
package by.melvevia.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.utils.MRSoundManager;

import java.util.HashMap;

public class FrMainSettings extends Fragment {

	/**
	 * Inflated root, set in onCreateView and used by every later view lookup; it stays null until
	 * then.
	 */
	private View mainView;
	private CheckBox fmsSwitchNotGame, checkBoxNewFriends, fmsSwitchEnvironment, fmsSwitchActionAudio;
	private MainApp mainApp;
	
	/**
	 * Label text keyed by the constants below; a key absent from the map makes get return null for
	 * that label.
	 */
	private HashMap<String, String> dialogStringResources;
	/**
	 * Lookup keys into dialogStringResources, one per label filled in initViews.
	 */
	private String settings = "Settings",
			audio = "Audio",
			environment = "Environment",
			sounds = "Sounds",
			pushNotifications = "PushNotifications",
			gameEvents = "GameEvents",
			newFriends = "NewFriends",
			changeName = "ChangeName";
	
	public void setDialogStringResources(HashMap<String, String> dialogStringResources){
		this.dialogStringResources = dialogStringResources;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mainView = inflater.inflate(R.layout.fragment_main_settings, null);
		return mainView;
	}
	
	public void initViews(){
		// The application object holds the stored notification flags and the sound manager that
		// every listener below shares.
		mainApp = (MainApp) getActivity().getApplicationContext();
		
		((TextView) mainView.findViewById(R.id.fmsTextViewTitle)).setText(dialogStringResources.get(settings));
		((TextView) mainView.findViewById(R.id.fmsTextViewAudio)).setText(dialogStringResources.get(audio));
		((TextView) mainView.findViewById(R.id.fmsTextViewEnvironment)).setText(dialogStringResources.get(environment));
		((TextView) mainView.findViewById(R.id.fmsTextViewSound)).setText(dialogStringResources.get(sounds));
		((TextView) mainView.findViewById(R.id.fmsTextViewPushNotifications)).setText(dialogStringResources.get(pushNotifications));
		((TextView) mainView.findViewById(R.id.fmsTextViewGameEvents)).setText(dialogStringResources.get(gameEvents));
		((TextView) mainView.findViewById(R.id.fmsTextViewNewFriends)).setText(dialogStringResources.get(newFriends));
		((TextView) mainView.findViewById(R.id.fmsTextViewChangedName)).setText(dialogStringResources.get(changeName));
		
		checkBoxNewFriends = (CheckBox) mainView.findViewById(R.id.checkBoxNewFriends);
		// The box is set before its listener exists, so restoring the saved value does not call
		// setNotificationNewFriends.
		checkBoxNewFriends.setChecked(mainApp.isNotificationNewFriends());
		fmsSwitchNotGame = (CheckBox) mainView.findViewById(R.id.fmsSwitchNotGame);
		
		checkBoxNewFriends.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mainApp.setNotificationNewFriends(isChecked);
			}
		});
		fmsSwitchNotGame.setChecked(mainApp.isNotificationGame());
		fmsSwitchNotGame.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mainApp.setNotificationGame(isChecked);
			}
		});
		fmsSwitchEnvironment = (CheckBox) mainView.findViewById(R.id.fmsSwitchEnvironment);
		// Checked only when the stored background volume is above zero; a stored volume of 0 opens
		// the screen with the box cleared.
		fmsSwitchEnvironment.setChecked(mainApp.getMrSoundManager().getSoundVolume()>0?true:false);
		fmsSwitchEnvironment.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Only clearing the box does anything: it zeroes the volume, moves the bar to 0
				// and releases the background music. Checking the box alone changes nothing, and
				// the music restarts only when the bar moves above 0.
				if(!isChecked){
					mainApp.getMrSoundManager().setSoundVolume(0);
					((SeekBar) mainView.findViewById(R.id.fmsSeekBarAudio)).setProgress(0);
					mainApp.getMrSoundManager().releaseBackgroundMusic();
				}
			}
		});
		fmsSwitchActionAudio = (CheckBox) mainView.findViewById(R.id.fmsSwitchActionAudio);
		fmsSwitchActionAudio.setChecked(mainApp.getMrSoundManager().getActionVolume()<=0?false:true);
		fmsSwitchActionAudio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Same as the environment box, but for short action sounds: it zeroes the action
				// volume, resets its bar and releases all short sounds.
				if(!isChecked){
					mainApp.getMrSoundManager().setActionVolume(0);
					((SeekBar) mainView.findViewById(R.id.fmsSeekBarActionAudio)).setProgress(0);
					mainApp.getMrSoundManager().releaseShortMusicAll();
				}
			}
		});
		initSoundsControls();
	}
	
	/**
	 * Each bar is wired in its own try block, so an exception while setting up the first bar still
	 * lets the second be set up.
	 */
	private void initSoundsControls(){
		try {
			SeekBar fmsSeekBarAudio = (SeekBar) mainView.findViewById(R.id.fmsSeekBarAudio);
			// The stored volume is applied directly as progress, so volumes are treated as values
			// from 0 to 100.
			fmsSeekBarAudio.setMax(100);
			// Progress is set before the listener is attached, so opening the screen does not
			// start the music loop.
			fmsSeekBarAudio.setProgress(mainApp.getMrSoundManager().getSoundVolume());
			fmsSeekBarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// Runs for user drags and for programmatic setProgress alike. Dragging to 0
					// stores 0 and clears the box, and the box's listener then releases the music.
					// Dragging to 40 stores 40, starts the loop and checks the box, and the box's
					// listener ignores the check.
					mainApp.getMrSoundManager().setSoundVolume(progress);
					if(progress==0){
						fmsSwitchEnvironment.setChecked(false);
					}else{
						mainApp.getMrSoundManager().playBackgroundMusic(MRSoundManager.MUSIC_LOOP);
						fmsSwitchEnvironment.setChecked(true);
					}
					// Called on every change so the playing loop follows the newly stored volume.
					mainApp.getMrSoundManager().setVolumeBackgroundMusic();
                }
            });
        } catch(Exception e){
            e.printStackTrace();
        }
		
		try {
			SeekBar fmsSeekBarActionAudio = (SeekBar) mainView.findViewById(R.id.fmsSeekBarActionAudio);
			fmsSeekBarActionAudio.setMax(100);
			fmsSeekBarActionAudio.setProgress(mainApp.getMrSoundManager().getActionVolume());
			fmsSeekBarActionAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress,
						boolean fromUser) {
					// The box is updated before the volume is stored. At 0 the box's listener
					// zeroes the volume and releases the short sounds, and the call below then
					// stores 0 again.
					if(progress==0){
						fmsSwitchActionAudio.setChecked(false);
					}else{
						fmsSwitchActionAudio.setChecked(true);
					}
					mainApp.getMrSoundManager().setActionVolume(progress);
                }
            });
        } catch(Exception e){
            e.printStackTrace();
        }
		
	}
}
