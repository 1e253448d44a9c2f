/*
 * Runs the mushroom-picking round for one location. When the window first gets focus, it scatters
 * rows×cols cap buttons over the play area, and a shuffled list of bush numbers decides which cap
 * tags hide ordinary mushrooms, a golden mushroom, a horseshoe or a deathcap. A tap on a cap that
 * still has a background and was not opened before spends an attempt, reveals the content through
 * openCap and advances a tap-combo chain; three static timers drive that chain's progress bar,
 * blinking warning and award texts. The forecast button either reveals every cap once or opens a
 * buy dialog made of three swapped fragment panels. The round ends in a result dialog that hands
 * the location id back to the caller when anything was opened, and onPause saves the gathered
 * totals through updateInfo.
 */
package by.melvevia.android;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.melvevia.android.base.ActivityBase;
import by.melvevia.android.custom.controll.MagicTextView;
import by.melvevia.android.custom.controll.ObscuredImageView;
import by.melvevia.android.fragments.FrCommonBilling;
import by.melvevia.android.fragments.FrCommonNotEnoughMoney;
import by.melvevia.android.fragments.FrMushroomPickingBuyForecasts;
import by.melvevia.android.object.Action;
import by.melvevia.android.object.Forest;
import by.melvevia.android.object.Fungus;
import by.melvevia.android.object.GameParams;
import by.melvevia.android.object.Mushroomer;
import by.melvevia.android.object.MushroomingPlace;
import by.melvevia.android.utils.MRConstants;
import by.melvevia.android.utils.MRFungusManager;
import by.melvevia.android.utils.MRGameManager;
import by.melvevia.android.utils.MRLanguageManager;
import by.melvevia.android.utils.MRLocationManager;
import by.melvevia.android.utils.MRSharedPreferencesManager;
import by.melvevia.android.utils.MRSoundManager;
import by.melvevia.android.utils.MRTutorialMode;
import by.melvevia.android.utils.MRUserManager;

import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Round state lives in instance fields, while the three timers are static and so shared by every
 * instance of this activity; onDestroy clears them.
 */
public class MushroomPickingActivity extends ActivityBase {

    /**
     * Grid size used by setCaps: 5 rows of 8 columns gives 40 cap buttons, tagged 1 to 40.
     */
    private int rows = 5;
    private int cols = 8;
    /**
     * Number of caps that hold something. onCreate sets it to the place's fungus count plus
     * countSpecialMushrooms, and the last three of those shuffled positions become the deathcap,
     * the horseshoe and the golden mushroom.
     */
    private int countMushrooms = 20;
    /**
     * countFoundMushrooms counts ordinary and golden finds. pointsReceived adds 1 for each
     * ordinary mushroom and 10 for the golden one.
     */
    private int countFoundMushrooms = 0;
    private int pointsReceived = 0;
    // The part of pointsReceived already stored by updateInfo.
    private int pointsStored = 0;
    /**
     * Amount that the result dialog subtracts from pointsReceived to show the golden find
     * separately. It matches the 10 that openCap adds for that find.
     */
    private int countMushroomsByGold = 10;
    private boolean foundGoldenMushroom = false;
    /**
     * Set once a forecast has revealed every cap. After that, the forecast button does nothing,
     * and openCap clears each picked cap's background.
     */
    private boolean openAllCaps = false;
    /**
     * Makes setCaps run on the first focus gain and on no later one.
     */
    private boolean fisrtOpen = true;
    /**
     * Counts opened caps while in tutorial mode, to time the forecast tutorial.
     */
    private int countPressCap = 0;
    private int countSpecialMushrooms = 3;
    /**
     * Tap-combo state: currentLevelTaps indexes listActions, currentTaps counts taps toward that
     * action, and currentNeedTaps holds the action's target.
     */
    private int currentLevelTaps = 0;
    private int currentNeedTaps = 0;
    private int currentTaps = 0;

    /**
     * False between chains. The first tap of a new chain sets the progress bar maximum while this
     * is false.
     */
    private boolean isWorkTimer = false;
    /**
     * Set by the first opened cap or used forecast. It decides whether leaving returns RESULT_OK
     * with the location id or RESULT_CANCELED.
     */
    private boolean anythingOpen = false;
    
    private TextView actionTextView;
    private TextView awardTextView;
    private ImageView awardImageView;

    /**
     * Bounds of the touched cap in its parent's coordinates, taken on ACTION_DOWN.
     */
    private Rect rect;

    /**
     * Blink played on blinkingView when half of the current action's reset time has passed without
     * a tap.
     */
    private Animation myFadeInAnimation;
    
    /**
     * Drawable id of the ordinary mushroom for this place's fungus, used when a cap reveals one.
     */
    private int mushroomRes;
    
    private int idLocation;

    private Mushroomer mushroomer;
    
    private GameParams gameParams;
    
    private ProgressBar progressBar;

    private RelativeLayout mainViewContainer;
    
    private RelativeLayout mmaRelativeLayoutProgress;
    
    private RelativeLayout blinkingView;

    private TextView mmaTextVieNumberAttempts;

    private Dialog dialog;

    private MushroomingPlace mushroomingPlace;

    private Fungus fungus;

    /**
     * Screen density factor. It turns the 20 dp lift of the gold and horseshoe animations into
     * pixels.
     */
    private float dpi;

    private OnTouchListener onTouchListener;

    /**
     * Remaining and total attempts, both starting at the mushroomer's fortuna. A tap lowers only
     * the remaining count, while a horseshoe or a deathcap changes both. The attempts label
     * formats them in that order, remaining over total.
     */
    private int curCountAttAttempts, commonCountAttAttempts;

    /**
     * The key list is read by position throughout the activity: 0 is the open-forecast label, 1
     * the buy label, 2 and 3 the attempts title and format, 5 and 6 the popup texts, and 7 the
     * result title. Its order must stay as initStringResources builds it. stringResources maps
     * each key to its localized text.
     */
    private ArrayList<String> keyStringResources;
    private HashMap<String, String> stringResources;
    /**
     * String forms of the tags of caps already opened. The tap handler checks it so that no cap is
     * counted twice.
     */
    private ArrayList<String> alreadyopenCaps;
    /**
     * Ordered combo actions. Each one gives a tap target, a reset time and a silver or gold award.
     */
    private ArrayList<Action> listActions;

    /**
     * Shuffled bush numbers. A cap's position is the index of its tag in this list.
     */
    private ArrayList<Integer> positionMushrooms;
    
    /**
     * These timers are static, so a pending task can outlive this instance unless it is cleared.
     * Their tasks run on the timer thread and reach the views through runOnUiThread.
     */
    private static Timer actionTimer;
    private static Timer animationTimer;
    private static Timer levelUpTimer;
    
    private final String TAG = "MushroomPickingActivity";
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mushroom_picking);

        //get the parameters
        curCountAttAttempts = mainApp.getMushroomer().getFortuna();
        // Both counters start equal, so the label first reads full, for example 12 of 12.
        commonCountAttAttempts = mainApp.getMushroomer().getFortuna();
        //get logical pixels
        dpi = getResources().getDisplayMetrics().density;
        
        alreadyopenCaps = new ArrayList<String>();

        myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.blinking_animation);
        myFadeInAnimation.setAnimationListener(null);
        //we initialize the line of resources
        initStringResources();
        // clicking on the buttons
        initOnClickListeners();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The caller's location id picks the cap image here, the background in initUI, and the
            // mushrooming place with its fungus.
            idLocation = extras.getInt(MRConstants.ID_LOCATION);
            // we set the corresponding image for this location
            ((ImageView) findViewById(R.id.imageViewForestCap)).setImageResource(MRConstants.getCap(idLocation));
            mushroomingPlace = MRLocationManager.findMushroomingPlacebyID(this, idLocation);
            fungus = MRFungusManager.getFungusByFungusID(this, mushroomingPlace.getFungID());
            // Example: a place with 12 fungi gives 15. Indexes 0 to 11 hold ordinary mushrooms, 12
            // the deathcap, 13 the horseshoe, 14 the golden mushroom, and every later index is
            // empty.
            countMushrooms = mushroomingPlace.getFungNum() + countSpecialMushrooms;
        } else {
            finish();
        }
        gameParams = mainApp.getGameParams();
        mushroomer = mainApp.getMushroomer();
        mushroomRes = MRFungusManager.getTypeFungusOnFungusID(mushroomingPlace.getFungID());
        
        // The tap handler walks this list by currentLevelTaps and pays the award of each completed
        // action.
        listActions = MRGameManager.getAllActs(this);
        
        progressBar = (ProgressBar) findViewById(R.id.mmaProgressBarAction); 
        blinkingView = (RelativeLayout) findViewById(R.id.mmaRelativeLayoutBlinkingView);
        mmaRelativeLayoutProgress = (RelativeLayout) findViewById(R.id.mmaRelativeLayoutProgress);
        
        // Runs after the strings, the location id and the attempt counters are set, because it
        // uses all three for the background and the attempts label.
        initUI();
        
        awardTextView = (TextView) findViewById(R.id.ampTextViewAwardInfo);
        actionTextView = (TextView) findViewById(R.id.ampTextViewAction);
        awardImageView = (ImageView) findViewById(R.id.ampImageViewCoin);
        //musics
        mainApp.getMrSoundManager().playShortMusic(MRSoundManager.PAGE);
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        // The forest loop starts each time the activity comes back to the foreground.
        mainApp.getMrSoundManager().playBackgroundMusic(MRSoundManager.FOREST_LOOP);
    }
    
    private void throwAchievements() {
        // Runs when the level-up timer fires, that is, when no tap came within the current
        // action's reset time. It ends the chain, hides the progress and warning views, zeroes the
        // counters and cancels the chain timers. It is posted to the UI thread because the timer
        // task runs on the timer's own thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                progressBar.setProgress(0);
                progressBar.setMax(0);
                blinkingView.setVisibility(View.INVISIBLE);
                mmaRelativeLayoutProgress.setVisibility(View.INVISIBLE);
                progressBar.refreshDrawableState();
                blinkingView.clearAnimation();
                isWorkTimer = false;
                currentLevelTaps = 0;
                currentTaps = 0;
                currentNeedTaps = 0;
                clearAnimationTimer();
                clearLevelUpTimer();
            }
        });
    }
    
    private void actionSetVisisble() {
        // Runs when the action timer fires, one second after an award is shown. It hides the award
        // texts on the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                actionTextView.setVisibility(View.INVISIBLE);
                awardTextView.setVisibility(View.INVISIBLE);
                awardImageView.setVisibility(View.INVISIBLE);
                // On the UI thread, where a new action replaces the timer.
                clearActionTimer();
            }
        });
    }
    
    private void animationView() {
        Log.d(TAG, "animationView");
        // Called by the animation timer at half of the reset time, so the blink comes before
        // throwAchievements ends the chain.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                blinkingView.setVisibility(View.VISIBLE);
                blinkingView.startAnimation(myFadeInAnimation);
            }
        });
    }
    private int getImageBadFungus() {
    	int resourceId = 0;
        Random random = new Random();
        // nextInt(3)+1 gives 1 to 3, so one of the three deathcap images is chosen each time and
        // the default branch, which would return 0, is not reached.
        int selectRes = random.nextInt(3) + 1;
        switch (selectRes) {
            case 1:
            	resourceId = R.drawable.mushroom_forest_poganka1;
                break;
            case 2:
            	resourceId = R.drawable.mushroom_forest_poganka2;
                break;
            case 3:
            	resourceId = R.drawable.mushroom_forest_poganka3;
                break;
            default:
                break;
        }
        return resourceId;
    }
    /**
     *  Initialize resources
     * */
    private void initStringResources() {
        // The entries from action1 to action6 are loaded as well, because the tap handler looks up
        // the action text in the same map.
        keyStringResources = new ArrayList<String>();
        keyStringResources.add(getString(R.string.OpenFunugus));
        keyStringResources.add(getString(R.string.BuyForecastsBtn));
        keyStringResources.add(getString(R.string.Attempts));
        keyStringResources.add(getString(R.string.AttemptsFormat));
        keyStringResources.add(getString(R.string.BuyForecasts));
        keyStringResources.add(getString(R.string.PlusTenFungus));
        keyStringResources.add(getString(R.string.PlusNAttempts));
        keyStringResources.add(getString(R.string.FungusGathered));
        keyStringResources.add(getString(R.string.action1));
        keyStringResources.add(getString(R.string.action2));
        keyStringResources.add(getString(R.string.action3));
        keyStringResources.add(getString(R.string.action4));
        keyStringResources.add(getString(R.string.action5));
        keyStringResources.add(getString(R.string.action6));
        // One call resolves all keys. Every later text in the activity is read from this map by
        // key.
        stringResources = MRLanguageManager.getStringValues(this, keyStringResources);
    }

    private void initOpenFunugusButton() {
        ((Button) findViewById(R.id.mmaButtonWeather)).setTypeface(MRConstants.myTypeface);
        // The open-forecast text shows while forecasts remain, and the buy text otherwise. This is
        // called again after a forecast is spent.
        if (mainApp.getMushroomer().getForeNum() > 0) {
            ((Button) findViewById(R.id.mmaButtonWeather)).setText(stringResources.get(keyStringResources.get(0)));
        } else {
            ((Button) findViewById(R.id.mmaButtonWeather)).setText(stringResources.get(keyStringResources.get(1)));
        }
    }
    
    private void clearAnimationTimer() {
    	// Cancel, purge and null, so that the next init creates a new Timer. A cancelled Timer
    	// cannot schedule again.
    	if(animationTimer != null) {
            animationTimer.cancel();
            animationTimer.purge();
            animationTimer = null;
        }
    }
    
    private void initAnimationTimer(int delay) {
    	// Replaces any pending blink with one due after delay ms, so each tap pushes the warning
    	// back.
    	clearAnimationTimer();
    	animationTimer = new Timer();
    	animationTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                animationView();
            }
        }, delay);
    }
    
    private void initLevelUpTimer(int delay) {
    	// Each tap reschedules this timer, so the chain resets only after a full reset interval
    	// with no taps.
    	clearLevelUpTimer();
    	levelUpTimer = new Timer();
    	levelUpTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                throwAchievements();
            }
        }, delay);
    }

    private void clearLevelUpTimer() {
        if(levelUpTimer != null) {
        	levelUpTimer.cancel();
        	levelUpTimer.purge();
        	levelUpTimer = null;
        }
    }

    private void initActionTimer(int delay) {
    	// This clears the level-up timer before scheduling. A caller that still needs the chain
    	// reset must re-arm that timer afterwards, as the tap handler does.
    	clearLevelUpTimer();
    	actionTimer = new Timer();
    	actionTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                actionSetVisisble();
            }
        }, delay);
    }
    
    private void clearActionTimer() {
        // Also called from actionSetVisisble after its task has fired, so the next award starts on
        // a new Timer.
        if(actionTimer != null) {
        	actionTimer.cancel();
        	actionTimer.purge();
        	actionTimer = null;
        }
    }
    
    /**
     * Initialize the buttons
     * */
    private void initOnClickListeners() {
        ((ObscuredImageView) findViewById(R.id.mmaButtonBack)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mainApp.getMrSoundManager().playShortMusic(MRSoundManager.PAGE);
                
                // On-screen back. Once anything is open, it shows the result dialog and sets
                // RESULT_OK with the location id, and the dialog's close button then finishes the
                // activity. Otherwise it cancels and finishes at once.
                if(anythingOpen) {
                    showResultMushroomingDialog();
                    //we set who has opened caps
                    Intent intent = getIntent();
                    intent.putExtra(MRConstants.ID_LOCATION, idLocation);
                    setResult(RESULT_OK, intent);
                } else {
                	setResult(RESULT_CANCELED);
                	finish();
                }
            }
        });
        //touch the Bush
        onTouchListener = new OnTouchListener() {
            boolean isOutside = false;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Every branch returns false, so the Button's own touch handling still runs. It
                // takes the DOWN, shows the pressed-state drawable, and keeps later MOVE and UP
                // events coming back to this listener.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        rect = new Rect(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
                        isOutside = false;
                        return false;
                    }
                    case MotionEvent.ACTION_CANCEL: {
                        return false;
                    }
                    case MotionEvent.ACTION_OUTSIDE: {
                        return false;
                    }
                    case MotionEvent.ACTION_UP: {
                        // A cap whose background was set to 0 has none, so an empty cap that was
                        // already picked is ignored. The tag list also stops a revealed cap from
                        // being counted twice.
                        if (v.getBackground() != null) {
                            if (alreadyopenCaps.indexOf(v.getTag().toString()) == -1) {
                            	anythingOpen = true;
                            	
                            	Action act = null;
                            	
                            	// An index past the end of the list resets the chain and retries
                            	// the first action. This relies on listActions having at least one
                            	// entry.
                            	try {
                            		act = listActions.get(currentLevelTaps);
                            	} catch (Exception e) {
                            		isWorkTimer = false;
                                    currentLevelTaps = 0;
                                    currentTaps = 0;
                                    currentNeedTaps = 0;
                                    clearAnimationTimer();
                                    clearLevelUpTimer();
                                    
                                    // retry from the first action
                                    act = listActions.get(currentLevelTaps);
								}
                            	
                            	// First tap of a new chain: the progress bar is sized to the
                            	// action's tap count.
                            	if(!isWorkTimer) {
                            		isWorkTimer = true;
                                	currentLevelTaps = 0;
                                    currentTaps = 0;
                                	progressBar.setMax(act.getTaps());
                                }
                            	
                            	currentTaps ++;
                            	
                            	// Each tap restarts both timers. The blink fires at half the
                            	// action's reset time and the chain reset at the full time, so
                            	// steady tapping keeps the chain alive.
                            	blinkingView.clearAnimation();
                            	initAnimationTimer(act.getReset()/2);
                            	initLevelUpTimer(act.getReset());
                            	
                            	progressBar.setProgress(currentTaps);
                            	
                            	mmaRelativeLayoutProgress.setVisibility(View.VISIBLE);
                            	blinkingView.setVisibility(View.INVISIBLE);
                            	
                            	currentNeedTaps = act.getTaps();
                            	
                            	// Action completed. Example with actions of 3, 5 and 8 taps: the
                            	// third tap completes action 0 and moves to action 1 with a target
                            	// of 5. Completing the last action in the list resets the chain
                            	// instead of moving on.
                            	if(currentNeedTaps == currentTaps) {
                        			currentTaps = 0;
                        			progressBar.setProgress(currentTaps);
                                	if(currentLevelTaps >= listActions.size()-1) {
                                		isWorkTimer = false;
                                        currentLevelTaps = 0;
                                        currentTaps = 0;
                                        currentNeedTaps = 0;
                                        clearAnimationTimer();
                                        clearLevelUpTimer();
                                	} else {
                                		// The award paid belongs to the action just completed
                                		// (act), while newAct sets the next target and the
                                		// progress bar maximum. Silver takes precedence when an
                                		// action has both silver and gold.
                                		currentLevelTaps ++;
                                		
                                		// A sound failure is only logged, so the award below is
                                		// still paid.
                                		try {
                                			mainApp.getMrSoundManager().playShortMusic(MRSoundManager.COINS);
										} catch (Exception e) {
											e.printStackTrace();
										}
                                		
                                		// next
                                		Action newAct = listActions.get(currentLevelTaps);
                                		
                                		awardTextView.setVisibility(View.VISIBLE);
                                		actionTextView.setVisibility(View.VISIBLE);
                                		awardImageView.setVisibility(View.VISIBLE);
                                		
                                		// The action text for the new level is looked up through
                                		// the localized map.
                                		actionTextView.setText(stringResources.get(getString(MRGameManager.setActionText(currentLevelTaps))));
                                		
                                		// The award texts stay up for one second. Clearing first
                                		// leaves a single pending hide task.
                                		clearActionTimer();
                                		initActionTimer(1000);
                                		
                                		if(act.getSilver() != 0) {
                                			 mushroomer.setSilver(mushroomer.getSilver() + act.getSilver(), MushroomPickingActivity.this);
                                			 showPopUpMessage(MRConstants.SILVER_IMAGE, "+" + act.getSilver());
                                			 awardTextView.setText("+" + act.getSilver());
                                			 awardImageView.setImageResource(0);
                                			 awardImageView.setImageResource(R.drawable.ui_silver_coin);
                                		} else if(act.getGold() != 0) {
                                			mushroomer.setGold(mushroomer.getGold() + act.getGold(), MushroomPickingActivity.this);
                                			showPopUpMessage(MRConstants.GOLD_IMAGE, "+" + act.getGold());
                                			awardTextView.setText("+" + act.getGold());
                                			awardImageView.setImageResource(0);
                                			awardImageView.setImageResource(R.drawable.ui_gold_coin);
                                		}
                                		
                                		progressBar.setMax(newAct.getTaps());
                                		
                                		// Re-armed here because initActionTimer has just cancelled
                                		// the level-up timer. It uses the completed action's reset
                                		// time.
                                		initLevelUpTimer(act.getReset());
                                    	currentNeedTaps = newAct.getTaps();
                                	}
                                }

                                // The tag is recorded before openCap runs, so the next UP on this
                                // cap is skipped.
                                alreadyopenCaps.add(v.getTag().toString());
                                
                                // The tap costs one attempt before openCap runs, so a horseshoe or
                                // deathcap then adjusts the already lowered count. Example: 5
                                // left, a tap on the horseshoe with a bonus of 3 gives 4 + 3 = 7.
                                curCountAttAttempts--;
                                // update number attempts
                                mmaTextVieNumberAttempts.setText(stringResources.get(keyStringResources.get(2)) + "\n"
                                        + String.format(stringResources.get(keyStringResources.get(3)), curCountAttAttempts, commonCountAttAttempts));
                                openCap(v);
                                
                                // In tutorial mode, the fourth opened cap shows the forecast
                                // tutorial while its preference flag is still set.
                                if (mainApp.isTutorialMode()) {
                                	countPressCap++;
                                	if (countPressCap == 4 && MRSharedPreferencesManager.getValueBool(MushroomPickingActivity.this, MRTutorialMode.FORECAST_TUTORIAL)) {
                                		MRTutorialMode.showTutorialDialog(MushroomPickingActivity.this, MRTutorialMode.FORECAST_TUTORIAL);
                                	}
                                }
                                
                            }
                        }
                        
                        // no attempts left: show the result
                        if(curCountAttAttempts <= 0) {
                        	// This is checked on every UP, including taps on caps already opened.
                        	// A deathcap penalty can push the count below zero, hence <= rather
                        	// than ==. The dialog is built once, so later calls replay its sound
                        	// and nothing else.
                        	showResultMushroomingDialog();
                        }
                        isOutside = false;
                        break;
                    }
                    case MotionEvent.ACTION_MOVE: {
                        if (!rect.contains(((int) event.getX()), (int) (event.getY()))) {
                            isOutside = true;
                        }
                        break;
                    }
                }
                return false;
            }
        };
        
        //button click to open all caps
        ((Button) findViewById(R.id.mmaButtonWeather)).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mainApp.isTutorialMode()) {
                	// In tutorial mode, pressing the forecast button removes the pointer view from
                	// the container.
                	mainViewContainer.removeView(mainViewContainer.findViewById(R.id.tutorialModePointer));
                }
                
                // A forecast can be used once per round, and only while the player holds one.
                if (!openAllCaps && mainApp.getMushroomer().getForeNum() > 0) {
                    mainApp.getMrSoundManager().playShortMusic(MRSoundManager.MAGIC2);
                    openAllCaps = true;
                    anythingOpen = true;
                    
                    // Spends one forecast and saves that single field straight away.
                    mainApp.getMushroomer().setForeNum(mainApp.getMushroomer().getForeNum()-1);
                    
                    //update user information
                    MRUserManager.updateUserInfo(MushroomPickingActivity.this, "fore_num");
                    
                    ((TextView) findViewById(R.id.mmaTextViewWeather)).setText(String.valueOf(mainApp.getMushroomer().getForeNum()));
                    
                    initOpenFunugusButton();
                    
                    // Walks tags 1 to bushNum. Caps already opened lose their background, and the
                    // rest show their content through openAllCaps, which counts nothing. Picking a
                    // revealed cap still goes through the tap handler and costs an attempt.
                    int count = 1;
                    for(int i = 0; i < mainApp.getGameParams().getBushNum(); i++) {
                        if (alreadyopenCaps.indexOf(mainViewContainer.findViewWithTag(count).getTag().toString()) != -1) {
                            mainViewContainer.findViewWithTag(count).setBackgroundResource(0);
                        } else {
                            openAllCaps(mainViewContainer.findViewWithTag(count));
                        }
                        count++;
                    }
                } else {
                    // Without forecasts, the button is disabled while the buy dialog is up. The
                    // dialog's close paths and a successful purchase enable it again.
                    if(!openAllCaps) {
                        //no forecasts left
                        (findViewById(R.id.mmaButtonWeather)).setEnabled(false);
                        //we must display a dialog to buy
                        showDialogBuyForecasts();
                    }
                }
            }
        });
    }

    private void showDialogBuyForecasts() {
        // Builds a new purchase dialog on each call. It first shows the pack panel, then looks up
        // the three fragment panels (forecast packs, not enough money, coin billing) in the
        // activity's fragment manager and gives them their strings and data.
        // frTransactionDialogBuyForecasts switches between the panels.
        final Dialog dialog = new Dialog(this, R.style.ActivityDialog);
        final ArrayList<Forest> listForests = MRGameManager.getListForestInfo(this);

        // We initiate a new set of resources for the dialog
        final ArrayList<String> dialogKeyStringResources = new ArrayList<String>();

        // This key list is separate from the activity's own. The fragments read their texts from
        // the map built from it.
        dialogKeyStringResources.add(getString(R.string.BuyForecasts));
        dialogKeyStringResources.add(getString(R.string.NotEnoughtMoney));
        dialogKeyStringResources.add(getString(R.string.NotEnoughtMoneyText));
        dialogKeyStringResources.add(getString(R.string.Add));
        final HashMap<String, String> dialogStringResources = MRLanguageManager.getStringValues(this, dialogKeyStringResources);
        
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_buy_forecasts);
        dialog.setCancelable(true);
        frTransactionDialogBuyForecasts(1);
        FrMushroomPickingBuyForecasts frMushroomPickingBuyForecasts = (FrMushroomPickingBuyForecasts)getSupportFragmentManager().findFragmentById(R.id.BuyForecastsOneFragment);
        frMushroomPickingBuyForecasts.setDialogStringResources(dialogStringResources);
        frMushroomPickingBuyForecasts.setListForests(listForests);
        frMushroomPickingBuyForecasts.initViews();
        FrCommonNotEnoughMoney frCommonNotEnoughMoney = (FrCommonNotEnoughMoney)getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment);
        frCommonNotEnoughMoney.setDialogStringResources(dialogStringResources);
        frCommonNotEnoughMoney.initViews();
        final FrCommonBilling frCommonBilling = (FrCommonBilling)getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment);
        frCommonBilling.initViews();
        //Common close button click
        final OnClickListener closeListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Button) findViewById(R.id.mmaButtonWeather)).setEnabled(true);
                frTransactionDialogBuyForecasts(2);
                dialog.dismiss();
            }
        };
        dialog.findViewById(R.id.bffButtonClose).setOnClickListener(closeListener);
        dialog.findViewById(R.id.bdButtonClose).setOnClickListener(closeListener);
        dialog.findViewById(R.id.iffButtonClose).setOnClickListener(closeListener);
        // Back or a touch outside closes the dialog as its close buttons do.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                // Passing null is fine because closeListener never reads its view argument.
                closeListener.onClick(null);
            }
        });

        dialog.findViewById(R.id.iffRelativeLayoutUnlock).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                (findViewById(R.id.mmaButtonWeather)).setEnabled(false);
                frTransactionDialogBuyForecasts(3);
            }
        });
        
        //Purchase forecast
        OnClickListener buyListener = new OnClickListener() {
        	// Each slot maps to listForests index 0, 1 or 2. The chosen forest stays in this field
        	// between clicks.
        	Forest forest;
            @Override
            public void onClick(View v) {
                int key = v.getId();
                switch (key) {
	                case R.id.bfofRelativeLayoutSlotOne: {
	                    forest = listForests.get(0);
	                    break;
	                }
	                case R.id.bfofRelativeLayoutSlotTwo: {
	                    forest = listForests.get(1);
	                    break;
	                }
	                case R.id.bfofRelativeLayoutSlotThree: {
	                    forest = listForests.get(2);
	                    break;
	                }
                }
                // buy the selected forecast pack
                if (MRGameManager.executePurchase(forest, MushroomPickingActivity.this, MRConstants.BUY_WEATHER)){
                	 ((Button) findViewById(R.id.mmaButtonWeather)).setEnabled(true);
                     ((Button) findViewById(R.id.mmaButtonWeather)).setText(stringResources.get(keyStringResources.get(0)));
                     frTransactionDialogBuyForecasts(2);
                     dialog.dismiss();
				} else {
					// On failure, an analytics event names the clicked slot's pack, and then the
					// not-enough-money panel replaces the pack list.
					switch (key) {
		                case R.id.bfofRelativeLayoutSlotOne: {
		                	 EasyTracker.getTracker().sendEvent(getString(R.string.CATEGORY_BUY), getString(R.string.ACTION_BUY_FORECAST), getString(R.string.LABEL_FORECAST1), 2L);
		                	break;
		                }
		                case R.id.bfofRelativeLayoutSlotTwo: {
		                	EasyTracker.getTracker().sendEvent(getString(R.string.CATEGORY_BUY), getString(R.string.ACTION_BUY_FORECAST), getString(R.string.LABEL_FORECAST2), 10L);
		                	break;
		                }
		                case R.id.bfofRelativeLayoutSlotThree: {
		                	EasyTracker.getTracker().sendEvent(getString(R.string.CATEGORY_BUY), getString(R.string.ACTION_BUY_FORECAST), getString(R.string.LABEL_FORECAST3), 50L);
		                	break;
		                }
					}
					frTransactionDialogBuyForecasts(4);
				}
            }
        };
        dialog.findViewById(R.id.bfofRelativeLayoutSlotOne).setOnClickListener(buyListener);
        dialog.findViewById(R.id.bfofRelativeLayoutSlotTwo).setOnClickListener(buyListener);
        dialog.findViewById(R.id.bfofRelativeLayoutSlotThree).setOnClickListener(buyListener);
        
        // Shows the billing panel and starts billing from its fragment.
        dialog.findViewById(R.id.iffRelativeLayoutUnlock).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
            	frTransactionDialogBuyForecasts(3);
            	frCommonBilling.initAndroidBilling();
            }
        });
        dialog.show();
        
    }

    /**
     * Switches the dialog's panels in one transaction. Type 1 shows the pack list, 2 removes all
     * three panels when the dialog closes, 3 shows billing, and 4 shows not enough money. Any
     * other value builds a transaction that is never committed.
     */
    private void frTransactionDialogBuyForecasts(int type) {
    	FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
    	switch (type) {
		case 1: // Open dialog
			ft.show(getSupportFragmentManager().findFragmentById(R.id.BuyForecastsOneFragment));
	    	ft.hide(getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment));
	    	ft.hide(getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment));
	    	ft.commit();
			break;
		case 2: // Close dialog
			ft.remove(getSupportFragmentManager().findFragmentById(R.id.BuyForecastsOneFragment));
	        ft.remove(getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment));
	        ft.remove(getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment));
	        ft.commit();
			break;
		case 3: // Open billing window
			 ft.hide(getSupportFragmentManager().findFragmentById(R.id.BuyForecastsOneFragment));
		     ft.show(getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment));
		     ft.hide(getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment));
		     ft.commit();
			break;
		case 4: // Open not enought money window
			 ft.hide(getSupportFragmentManager().findFragmentById(R.id.BuyForecastsOneFragment));
		     ft.hide(getSupportFragmentManager().findFragmentById(R.id.BuyCoinsFragment));
		     ft.show(getSupportFragmentManager().findFragmentById(R.id.NotEnoughMoneyFragment));
		     ft.commit();
			break;
		default:
			break;
		}
	}
    
    /*set UI*/
    @Override
    protected void onStart() {
        // Fills the header each time the activity becomes visible. The experience bar runs against
        // getNeedAmountPoints, the basket bar shows mushrooms carried over bag size, and the
        // basket text reads for example 7/20, followed by the forecast count.
        MainApp appState = (MainApp) getApplicationContext();
        ((ProgressBar) findViewById(R.id.cpfProgressBarExp)).setMax(appState.getGameParams().getNeedAmountPoints(this));
        ((ProgressBar) findViewById(R.id.cpfProgressBarExp)).setProgress(appState.getMushroomer().getExp());
        ((ProgressBar) findViewById(R.id.cpfProgressBarBasket)).setMax(appState.getMushroomer().getBag());
        ((ProgressBar) findViewById(R.id.cpfProgressBarBasket)).setProgress(appState.getMushroomer().getMrNum());
        ((TextView) findViewById(R.id.tbfTextViewExperience)).setText(String.valueOf(appState.getMushroomer().getExp()));
        ((TextView) findViewById(R.id.tbfTextViewLevel)).setText(String.valueOf(appState.getMushroomer().getLev()));
        ((TextView) findViewById(R.id.tbfTextViewBasketCount)).setText(String.format("%d/%d", appState.getMushroomer().getMrNum(), appState.getMushroomer().getBag()));
        ((TextView) findViewById(R.id.mmaTextViewWeather)).setText(String.valueOf(appState.getMushroomer().getForeNum()));
        super.onStart();
    }

    /**
     * Place the caps once the layout has its size (first focus only)
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Focus also changes around dialogs, so this flag keeps setCaps from adding a second grid.
        // By the first focus gain, the container has the measured size that setCaps divides up.
        if (fisrtOpen) {
            fisrtOpen = false;
            setCaps();
            if (mainApp.isTutorialMode() && MRSharedPreferencesManager.getValueBool(this, MRTutorialMode.GATHER_TUTORIAL)) {
            	MRTutorialMode.showTutorialDialog(this, MRTutorialMode.GATHER_TUTORIAL);
            }
        }
    }

    private void setShakeAnimation() {
        // Shakes the whole play area when a deathcap is opened.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake_diagonally_animation);
        animation.reset();
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.mmaRelativeLayoutMain);
        linearLayout.clearAnimation();
        linearLayout.startAnimation(animation);
    }

    /** 
     * Open cap
     * @param v cap button
     * */
    private void openCap(View v) {
        // The cap's index in the shuffled list decides its content, using the countMushrooms
        // example of 15. Index 14 gives the golden mushroom: 10 each to mushrooms, experience and
        // points. Index 13 gives the horseshoe bonus attempts, 12 takes the deathcap penalty, 0 to
        // 11 add one mushroom each, and 15 and above clear the background as an empty cap.
        int position = positionMushrooms.indexOf(Integer.valueOf(v.getTag().toString()));
        if (position < countMushrooms) {
            if (position == (countMushrooms - 1)) {
                mainApp.getMrSoundManager().playShortMusic(MRSoundManager.GOLD);
                countFoundMushrooms++;
                pointsReceived += 10;
                mushroomer.setMrNum(mushroomer.getMrNum() + 10);
                mushroomer.setExp(mushroomer.getExp() + 10);
                mushroomer.setCommonMrNum(mushroomer.getCommonMrNum() + 10);
                foundGoldenMushroom = true;
                //animate only when the caps are not all opened
                if (!openAllCaps) {
                    // During a full reveal, the animation is skipped because the background is
                    // cleared just below.
                    addGoldMushroom(v);
                }

                showPopUpMessage(MRConstants.NO_IMAGE, stringResources.get(keyStringResources.get(5)));
            } else if (position == (countMushrooms - 2)) {
                mainApp.getMrSoundManager().playShortMusic(MRSoundManager.MAGIC1);
                if (!openAllCaps) {
                    addShoe(v);
                }
                curCountAttAttempts += gameParams.getHorseshoeBonus();
                commonCountAttAttempts += gameParams.getHorseshoeBonus();
                //update number attempts
                mmaTextVieNumberAttempts.setText(stringResources.get(keyStringResources.get(2)) + "\n"
                        + String.format(stringResources.get(keyStringResources.get(3)), curCountAttAttempts, commonCountAttAttempts));
                
                showPopUpMessage(MRConstants.NO_IMAGE, String.format(stringResources.get(keyStringResources.get(6)), mainApp.getGameParams().getHorseshoeBonus()));
            } else if (position == (countMushrooms - 3)) {
                mainApp.getMrSoundManager().playShortMusic(MRSoundManager.POGANKA);
                setShakeAnimation();
                // The deathcap reuses the plus-N attempts text, with the penalty negated.
                showPopUpMessage(MRConstants.NO_IMAGE, String.format(stringResources.get(keyStringResources.get(6)), -mainApp.getGameParams().getDeathcapPenalty()));
                curCountAttAttempts -= gameParams.getDeathcapPenalty();
                commonCountAttAttempts -= gameParams.getDeathcapPenalty();
                ((Button) v).setBackgroundResource(getImageBadFungus());
                mmaTextVieNumberAttempts.setText(stringResources.get(keyStringResources.get(2)) + "\n"
                        + String.format(stringResources.get(keyStringResources.get(3)), curCountAttAttempts, commonCountAttAttempts));
            } else {
                countFoundMushrooms++;
                pointsReceived++;
                mushroomer.setMrNum(mushroomer.getMrNum() + 1);
                mushroomer.setExp(mushroomer.getExp() + 1);
                mushroomer.setCommonMrNum(mushroomer.getCommonMrNum() + 1);
                ((Button) v).setBackgroundResource(mushroomRes);
                mainApp.getMrSoundManager().playShortMusic(MRSoundManager.FIND);
            }
        } else {
            ((Button) v).setBackgroundResource(0);
            mainApp.getMrSoundManager().playShortMusic(MRSoundManager.LEAVES);
        }
        
        // if is open all caps
        if (openAllCaps){
            ((Button) v).setBackgroundResource(0);
        }
        
        // The round also ends once every ordinary mushroom and the golden one are found. With
        // countMushrooms at 15, that is 12 + 1 = 13 = 15 - 2 finds, since the horseshoe and
        // deathcap are not counted.
        if ((countMushrooms - 2) == countFoundMushrooms) {
            showResultMushroomingDialog();
        }
    }

    /** 
     * Adding a golden Mushroom
     * @param v cap button
     * */
    private void addGoldMushroom(View v) {
        // New layout params put the cap at its current left and 20 dp higher, so the taller frame
        // animation stands over the cap's spot. The animation is started from a post, after this
        // call has returned to the UI loop.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        final int delTop = (int) (20 * dpi);
        params.setMargins(v.getLeft(), v.getTop() - delTop, 0, 0);
        v.setLayoutParams(params);
        v.setBackgroundResource(R.anim.gold_mushroom_anim);
        v.post(new Runnable() {
            public void run() {
                // Get the background, which has been compiled to an AnimationDrawable object.
                AnimationDrawable frameAnimation = (AnimationDrawable) v.getBackground();
                // Start the animation
                frameAnimation.start();
            }
        });
    }

    /**
     * Adding a horseshoe 
     * @param v cap button
     * */
    private void addShoe(View v) {
        // Same lift and deferred start as addGoldMushroom, using the horseshoe frame animation.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(v.getLeft(), v.getTop() - (int) (20 * dpi), 0, 0);
        v.setLayoutParams(params);
        v.setBackgroundResource(R.anim.shoe_anim);
        v.post(new Runnable() {
            public void run() {
                // Get the background, which has been compiled to an AnimationDrawable object.
                AnimationDrawable frameAnimation = (AnimationDrawable) v.getBackground();
                // Start the animation
                frameAnimation.start();
            }
        });
    }

    /**
     * The opening of all caps
     * @param v cap button
     * */
    private void openAllCaps(View v) {
        // Uses openCap's index rules to pick the image, but changes no counters or attempts and
        // plays no sound.
        int position = positionMushrooms.indexOf(Integer.valueOf(v.getTag().toString()));
        if (position < countMushrooms) {
            if (position == (countMushrooms - 1)) {
                addGoldMushroom(v);
            } else if (position == (countMushrooms - 2)) {
                addShoe(v);
            } else if (position == (countMushrooms - 3)) {
                ((Button) v).setBackgroundResource(getImageBadFungus());
            } else {
                ((Button) v).setBackgroundResource(mushroomRes);
            }
        } else {
            ((Button) v).setBackgroundResource(0);
        }
    }

    private void initUI() {
        mainViewContainer = (RelativeLayout) findViewById(R.id.mainViewContainer);
        mmaTextVieNumberAttempts = (TextView) findViewById(R.id.mmaTextVieNumberAttempts);
        
        // The button label depends on the forecasts left. The attempts label shows remaining over
        // total, using the format string at key index 3.
        initOpenFunugusButton();
        
        findViewById(R.id.mmaRelativeLayoutMain).setBackgroundResource(MRConstants.getBackgroundImageMushroomPicking(idLocation));
        mmaTextVieNumberAttempts.setText(stringResources.get(keyStringResources.get(2)) + "\n"
                + String.format(stringResources.get(keyStringResources.get(3)), curCountAttAttempts, commonCountAttAttempts));
    }

    /**
     * Display the results of the mushrooms
     * */
    private void showResultMushroomingDialog() {
        // The sound plays on each call, but the dialog is built and shown the first time only. It
        // cannot be cancelled, and the back key is ignored, so its close button is the way out.
        mainApp.getMrSoundManager().playShortMusic(MRSoundManager.SWING);
        
        if (dialog == null) {
            dialog = new Dialog(this, R.style.ActivityDialog);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_result_mushrooming);
            dialog.setCancelable(false);

            final TextView rmdTextViewTitle = ((TextView) dialog.findViewById(R.id.rmdTextViewTitle));
            rmdTextViewTitle.setText(stringResources.get(keyStringResources.get(7)));

            // With the golden mushroom and 7 ordinary finds, pointsReceived is 17, and the dialog
            // shows 10+ for gold, 7= for ordinary and 17 as the basket result.
            if (foundGoldenMushroom) {
                
                RelativeLayout relativeLayout = new RelativeLayout(this);
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams
                		(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                relativeParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                relativeLayout.setLayoutParams(relativeParams);
                
                dialog.findViewById(R.id.goldenMushroomImageView).setVisibility(View.VISIBLE);
                MagicTextView goldMushroomsTextView = (MagicTextView) dialog.findViewById(R.id.goldMushroomsTextView);
                goldMushroomsTextView.setText(String.valueOf(countMushroomsByGold) + "+");
                goldMushroomsTextView.setVisibility(View.VISIBLE);
                
                ImageView mushroomImageView = (ImageView) dialog.findViewById(R.id.mushroomImageView);
                mushroomImageView.setImageResource(mushroomRes);
                MagicTextView mushroomsTextiew = (MagicTextView) dialog.findViewById(R.id.mushroomsTextiew);
                mushroomsTextiew.setText(String.valueOf(pointsReceived - countMushroomsByGold) + "=");
                MagicTextView basketTextiew = (MagicTextView) dialog.findViewById(R.id.textViewResult);
                basketTextiew.setText(String.valueOf(pointsReceived));
            } else {      
                dialog.findViewById(R.id.goldenMushroomImageView).setVisibility(View.GONE);
                dialog.findViewById(R.id.goldMushroomsTextView).setVisibility(View.GONE);
                
                ImageView mushroomImageView = (ImageView) dialog.findViewById(R.id.mushroomImageView);
                mushroomImageView.setImageResource(mushroomRes);
                MagicTextView mushroomsTextiew = (MagicTextView) dialog.findViewById(R.id.mushroomsTextiew);
                mushroomsTextiew.setText(String.valueOf(pointsReceived) + "=");
                MagicTextView basketTextiew = (MagicTextView) dialog.findViewById(R.id.textViewResult);
                basketTextiew.setText(String.valueOf(pointsReceived));
            }

            dialog.findViewById(R.id.rmButtonClose).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    // Closing returns the location id with RESULT_OK when anything was opened, and
                    // RESULT_CANCELED otherwise. It then finishes.
                    dialog.dismiss();
                    //send back the location id
                    if (anythingOpen) {
                    	Intent intent = getIntent();
                        intent.putExtra(MRConstants.ID_LOCATION, idLocation);
                        setResult(RESULT_OK, intent);
                    } else {
                    	setResult(RESULT_CANCELED);
                    }
                    finish();
                }
            });
            dialog.show();
        }
    }

    /**
     *Update information about user
     * */
    @Override
    protected void onPause() {
        // Saving on pause covers every way of leaving, including the finish calls after the result
        // dialog.
        updateInfo();
        super.onPause();
    }

    private void updateInfo() {
        // Nothing is saved until a mushroom has been found. MRFungusManager gets only the points
        // gained since the last save: a pause at 5 points stores 5, and a later pause at 8 stores
        // 3.
        if (countFoundMushrooms != 0) {
            //update user information
            MRUserManager.updateUserInfo(this, "exp");
            MRUserManager.updateUserInfo(this, "mr_num");
            MRUserManager.updateUserInfo(this, "common_mr_num");
            MRUserManager.updateUserInfo(this, "silver");
            MRUserManager.updateUserInfo(this, "gold");
            MRFungusManager.setNumberCollectedMushrooms(this, pointsReceived - pointsStored, fungus);
            pointsStored = pointsReceived;
        }
    }

    private void generatePositionMushrooms() {
        // shuffle the bush numbers to place the mushrooms
        positionMushrooms = new ArrayList<Integer>(40);
        // Bush numbers 1 to bushNum in random order; 40 is only the initial capacity. The cap
        // buttons carry the same numbers as tags.
        for (int i = 1; i < mainApp.getGameParams().getBushNum() + 1; i++) {
            positionMushrooms.add(i);
        }
        Collections.shuffle(positionMushrooms);
    }
    
    
    /**
     * The hardware back key is ignored. The on-screen back button and the result dialog's close
     * button are the exits.
     */
    @Override
    public void onBackPressed() {
    	
    }

    @SuppressLint("NewApi")
	private void setCaps() {
        // Example: a 800×1000 container gives capsOffsetY = 10*15 = 150, cells of 100 by
        // (1000-150)/5 = 170, and with an 80 px cap, extraWidth 20+8 = 28 and extraHeight 90+8 =
        // 98. When a cell is smaller than the cap, the extra is 10% of the cap size.
        int surfaceHeight = mainViewContainer.getHeight();
        int surfaceWidth = mainViewContainer.getWidth();
        int capsOffsetY = (surfaceHeight / 100) * 15;
        double positionDelta = 0.1;
        // define a basic size to all caps
        ImageView incapImageView = (ImageView) findViewById(R.id.imageViewForestCap);
        int blockedSizeWidth = Math.max(incapImageView.getHeight(), incapImageView.getWidth());
        int blockedSizeheight = blockedSizeWidth;
        int capRectWidth = (surfaceWidth / cols);
        int capRectHeight = ((surfaceHeight - capsOffsetY) / rows);
        int extraWidth = (int) (capRectWidth - blockedSizeWidth > 0 ? (capRectWidth - blockedSizeWidth) + blockedSizeWidth
                * positionDelta : blockedSizeWidth * positionDelta);
        int extraHeight = (int) (capRectHeight - blockedSizeheight > 0 ? (capRectHeight - blockedSizeheight) + blockedSizeheight
                * positionDelta : blockedSizeheight * positionDelta);
        generatePositionMushrooms();
        int count = 1;
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < cols; j++) {
                Button capButton = new Button(this);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // Math.random() times bw, truncated, minus aw spreads the offset from -extra/2 to
                // 1.5×extra. For extraWidth 28, dx runs from -14 to 42.
                int aw = extraWidth / 2, bw = (extraWidth * 2) + 1;
                int ah = extraHeight / 2, bh = (extraHeight * 2) + 1;
                int dx = ((int) (Math.random() * bw)) - aw;
                int dy = ((int) (Math.random() * bh)) - ah;
                int capRectX = capRectWidth * j + dx;
                int capRectY = capRectHeight * i + capsOffsetY + dy;
                // The clamps keep every cap fully inside the container, so random offsets never
                // push one past an edge.
                if (capRectX < 0) {
                    capRectX = 0;
                } else if ((capRectX + blockedSizeWidth) >= surfaceWidth) {
                    capRectX = surfaceWidth - blockedSizeWidth;
                }
                if (capRectY < 0) {
                    capRectY = 0;
                } else if ((capRectY + blockedSizeheight) >= surfaceHeight) {
                    capRectY = surfaceHeight - blockedSizeheight;
                }
                params.setMargins(capRectX, capRectY, 0, 0);
                capButton.setLayoutParams(params);
                // setBackground exists from API level 16, hence this branch and the lint
                // suppression on the method.
                if(mainApp.getSdk() < 16)
                	capButton.setBackgroundDrawable(MRConstants.getCapStateList(idLocation, this));
                else
                	capButton.setBackground(MRConstants.getCapStateList(idLocation, this));
                // Tags run from 1 to rows×cols in row order. The tap handler and the forecast loop
                // find a cap's content through these numbers.
                capButton.setTag(count);
                count++;
                mainViewContainer.addView(capButton);
                // Every cap shares the one listener built in initOnClickListeners.
                capButton.setOnTouchListener(onTouchListener);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Removes the caps and empties the string lookups before the activity goes away.
        mainViewContainer.removeAllViews();
        stringResources.clear();
        keyStringResources.clear();
        
        // The timers are static, so pending tasks would otherwise still fire against this
        // destroyed instance.
        clearActionTimer();
        clearAnimationTimer();
        clearLevelUpTimer();
        
        if (dialog != null) {
            dialog.dismiss();
        }
        // release sounds
        mainApp.getMrSoundManager().releaseShortMusic(MRSoundManager.MAGIC1);
        mainApp.getMrSoundManager().releaseShortMusic(MRSoundManager.MAGIC2);
        mainApp.getMrSoundManager().releaseShortMusic(MRSoundManager.COINS);
        mainApp.getMrSoundManager().releaseShortMusic(MRSoundManager.POGANKA);
        mainApp.getMrSoundManager().releaseShortMusic(MRSoundManager.GOLD);
        mainApp.getMrSoundManager().releaseShortMusic(MRSoundManager.FIND);
        mainApp.getMrSoundManager().releaseShortMusic(MRSoundManager.LEAVES);
        super.onDestroy();
    }
}
