/*
 * Shows one-off tutorial help: a title-less dialog that cannot be cancelled and holds localized
 * text chosen by a tutorial key, plus an arrow image that points at part of the screen and fades
 * in. Tapping the close area plays a sound, sets the key's boolean preference to false and slides
 * the dialog down. When that slide ends, the key decides the next step: show a pointer, finish the
 * activity or open the registration dialog. Then the dialog is dismissed. showPointer rotates and
 * positions the arrow by key, screen density and exact pixel size, then attaches it either to the
 * activity's container or to a forest map fragment's container.
 */
package by.melvevia.android.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import by.melvevia.android.ForestMapActivity;
import by.melvevia.android.MainApp;
import by.melvevia.android.R;
import by.melvevia.android.fragments.FrForestMapBase;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tutorial helpers: teaching dialogs and animated pointers in some places.
 */
public class MRTutorialMode {
	
	/**
	 * Tutorial keys. In this class each one serves as the string id handed to MRLanguageManager
	 * and as the preference key that closing the dialog sets to false.
	 */
	public static String GATHER_TUTORIAL = "GatherTutorial";
	public static String FORECAST_TUTORIAL = "ForecastTutorial";
	public static String WELCONE_TO_GAME = "WelcomeToGame";
	public static String GO_TO_LOCATION_TUTORIAL = "GoToLocationTutorial";
	public static String FIRST_FUNGUS_TUTORIAL = "FirstFungusTutorial";
	public static String FUNGUS_READY_SOON_TUTORIAL = "FungusReadySoonTutorial";
	
	
	//Pointers
	public static String PATH_POINTER = "path_pointer";
	/**
	 * Pointer keys. showPointer reads FOREST_POINTER and PATH_POINTER as preference flags that
	 * gate the pointer, and KITCHEN_POINTER as a key that picks a rotation and margins.
	 */
	public static String KITCHEN_POINTER = "kitchen_pointer";
	public static String COOKING_POINTER = "cooking_pointer";
	public static String FOREST_POINTER = "forest_pointer";

	/**
	 * Building human-like dialog with small teaching
	 */
	public static void showTutorialDialog (Context context, String keyTutorial) {
		
		
		// These final copies let the anonymous click listener below capture the arguments.
		final Context con = context;
		final String key = keyTutorial;
		// The cast only works if the application object is a MainApp; any other application class
		// throws ClassCastException here.
		final MainApp app = (MainApp) con.getApplicationContext();
		//playSound.
		
		app.getMrSoundManager().playShortMusic(MRSoundManager.SWING);
		
		final Dialog tutorialDialog = new Dialog(context, R.style.tutorialStyleDialog);
		tutorialDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		tutorialDialog.setContentView(R.layout.dialog_tutorial);
		// Back and outside taps cannot close the dialog, so the close area below is its only way
		// out.
		tutorialDialog.setCancelable(false);
		
		// The language manager takes a list of ids and returns a map from id to text, which
		// replaces this empty map. The text is then looked up with the same single key.
		ArrayList<String> listIds = new ArrayList<String>();
		HashMap<String, String> stringValues = new HashMap<String, String>();
		
		listIds.add(key);
		stringValues = MRLanguageManager.getStringValues(con, listIds);
		
		final TextView textViewGreeting = (TextView)tutorialDialog.findViewById(R.id.gdTextViewGrreting);
		textViewGreeting.setText(stringValues.get(listIds.get(0)));
        
		final View layoutClose = tutorialDialog.findViewById(R.id.gdRelativeLayoutClose);	
		layoutClose.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				
				app.getMrSoundManager().playShortMusic(MRSoundManager.SWING);
				
				// The flag is written when the close area is tapped, before the slide starts, so
				// it is stored even if the dialog goes away before the animation ends.
				MRSharedPreferencesManager.saveValueBool(con, key, false);
				// Dismissal is not done here; it waits for the end of the slide animation so the
				// dialog stays visible while it slides.
				MRTutorialMode.setSlideBottomAnim(tutorialDialog, con, key);			
			}
		});	
				
		tutorialDialog.show();
	}
		
	/**
	 * Animation removing tutorial dialog
	 */
	private static void setSlideBottomAnim (final Dialog dialog, 
												final Context context, 
													final String key) {
		
		Animation slideAnimationDialog;
		slideAnimationDialog = AnimationUtils.loadAnimation(context, R.anim.slide_down_dialog_anim);
		// Resetting makes the animation start from its first frame.
		slideAnimationDialog.reset();
		slideAnimationDialog.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {					
				
				}
				@Override
				public void onAnimationRepeat(Animation animation) {					
				
				
				}
				@Override
				public void onAnimationEnd(Animation animation) {
					// If the dialog has already been dismissed, none of the follow-up actions run.
					// Each follow-up action runs before dismiss().
					if (dialog !=null && dialog.isShowing()) {
						
						// Key to action: WELCONE_TO_GAME, FORECAST_TUTORIAL and
						// GO_TO_LOCATION_TUTORIAL each show the pointer for that key.
						// FIRST_FUNGUS_TUTORIAL finishes the activity, so the context must be an
						// Activity. FUNGUS_READY_SOON_TUTORIAL opens the registration dialog. Any
						// other key, such as GATHER_TUTORIAL, only dismisses.
						if (key.equals(MRTutorialMode.WELCONE_TO_GAME))
							MRTutorialMode.showPointer(context, WELCONE_TO_GAME);
						else {
							
							if (key.equals(FIRST_FUNGUS_TUTORIAL)){
								((Activity)context).finish();
							} else {
								if (key.equals(FUNGUS_READY_SOON_TUTORIAL)){
								MRDialogManager.showUserRegistrationDialog(context);
								} else {
									
									if (key.equals(FORECAST_TUTORIAL)){							
										MRTutorialMode.showPointer(context, FORECAST_TUTORIAL);
									} else if (key.equals(GO_TO_LOCATION_TUTORIAL)){
										MRTutorialMode.showPointer(context, GO_TO_LOCATION_TUTORIAL);
									}
								}
							}								
						}						
						dialog.dismiss();
					}					
				}
			});		
		
		RelativeLayout mainLayout = (RelativeLayout)dialog.findViewById(R.id.gdRelativeLayoutMain);
		// The layout is made visible and any running animation on it is cleared, so the slide
		// always starts from the shown position.
		mainLayout.setVisibility(RelativeLayout.VISIBLE);		
		mainLayout.clearAnimation();
		mainLayout.startAnimation(slideAnimationDialog);	
	}
	
	
	//Animated pointer (alpha 0- 1)
	public static void showPointer(Context context, String keyTutorial) {
		// && binds tighter than ||, so this returns early in two cases. One is WELCONE_TO_GAME
		// while the FOREST_POINTER flag is false. The other is GO_TO_LOCATION_TUTORIAL while the
		// PATH_POINTER flag is false. All other keys always go on.
		if ((keyTutorial.equals(MRTutorialMode.WELCONE_TO_GAME) && 
														!MRSharedPreferencesManager.
														getValueBool(context, 
																MRTutorialMode.FOREST_POINTER)) || 
					
													keyTutorial.equals(MRTutorialMode.
															GO_TO_LOCATION_TUTORIAL) && 
					
											!MRSharedPreferencesManager.getValueBool(context, 
													MRTutorialMode.PATH_POINTER))
				return;
		  
		
		// The context must be an Activity. In the GO_TO_LOCATION_TUTORIAL case this container is
		// looked up but not used.
		RelativeLayout mainViewLayout = (RelativeLayout) ((Activity)context).findViewById(R.id.mainViewContainer);
		// density converts dp to pixels. For example, at 1.5 a 130 dp margin becomes 195 px.
		float dpi = context.getResources().getDisplayMetrics().density;
	
		final ImageView imagePointer = new ImageView(context);	
		imagePointer.setImageResource(R.drawable.tutorial_arr);
		// The arrow is decoded again as a Bitmap so it can be rotated. The rotated bitmap set
		// below replaces the image set on the line above.
		Bitmap myImg = BitmapFactory.decodeResource(context.getResources(), R.drawable.tutorial_arr);
		// Every pointer made by this method gets the same resource id.
		imagePointer.setId(R.id.tutorialModePointer);
		
		//rotating
		Matrix matrix = new Matrix();
		
		if (keyTutorial.equals(MRTutorialMode.WELCONE_TO_GAME)) {
			// Rotations are in degrees. KITCHEN_POINTER's -360 is a full turn, so it looks the
			// same as no rotation. Keys with no branch, such as PATH_POINTER or COOKING_POINTER,
			// keep the identity matrix.
			matrix.postRotate(-80);
		} else {
			if (keyTutorial.equals(MRTutorialMode.GO_TO_LOCATION_TUTORIAL)) {
				matrix.postRotate(-40);
			} else {
			
				if (keyTutorial.equals(MRTutorialMode.KITCHEN_POINTER)) {
					matrix.postRotate(-360);
				} else {
					if (keyTutorial.equals(MRTutorialMode.FORECAST_TUTORIAL)) {
						matrix.postRotate(-80);
					}
				}
			
			}
		}
		
		// The true argument turns on filtering while the matrix is applied. For a turn that is not
		// a multiple of 90 degrees the result is larger than the source, because it has to hold
		// the rotated corners.
		Bitmap rotated = Bitmap.createBitmap(myImg, 0, 0, myImg.getWidth(), myImg.getHeight(), matrix, true);
		imagePointer.setImageBitmap(rotated);
		
		//set params for image
		final RelativeLayout.LayoutParams ipParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, 
														RelativeLayout.LayoutParams.WRAP_CONTENT);	
		
		
		// The branches below compare densityDpi, widthPixels and heightPixels, and the last two
		// are in physical pixels.
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		
		
		// Margins are tuned per key for exact screen sizes. The medium, extra-high and TV density
		// branches match on widthPixels, and the high-density branch matches on heightPixels. Any
		// size without an exact match gets the fallback in its branch, mostly 130 by 100 dp.
		if (keyTutorial.equals(MRTutorialMode.WELCONE_TO_GAME)) {
			// Example at medium density (density 1.0) with width 1280: the margins are left 510 px
			// and top 350 px. At high density (1.5) with height 600 the left margin is (int)(285 *
			// 1.5) = 427 px and the top is 330 px.
			if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
							
				if (metrics.widthPixels == 1280)
					ipParams.setMargins((int)(510 * dpi), (int)(350 * dpi), 0, 0);
				else {
					if (metrics.widthPixels == 1024){
						ipParams.setMargins((int)(490 * dpi), (int)(450 * dpi), 0, 0);
					} else {
						ipParams.setMargins((int)(180 * dpi), (int)(150 * dpi), 0, 0);
					}
					
				}
										
			} else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH){
					
					if (metrics.heightPixels == 600)
						ipParams.setMargins((int)(285 * dpi), (int)(220 * dpi), 0, 0);
					else {
						
						if (metrics.heightPixels == 800)
							ipParams.setMargins((int)(345 * dpi), (int)(230 * dpi), 0, 0);
						else {
							if (metrics.heightPixels == 540){
								ipParams.setMargins((int)(245 * dpi), (int)(160 * dpi), 0, 0);
							} else {
								if (metrics.heightPixels == 480){
									ipParams.setMargins((int)(200 * dpi), (int)(145 * dpi), 0, 0);
								} else {
						
									ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
						
								}
							}
						}
					}
			
			} else {
				if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
					
					if (metrics.widthPixels == 1280){
						ipParams.setMargins((int)(260 * dpi), (int)(165 * dpi), 0, 0);
					} else {
						if (metrics.widthPixels == 2560){
							ipParams.setMargins((int)(550 * dpi), (int)(300 * dpi), 0, 0);
						} else {
							if(metrics.widthPixels == 1196){
								ipParams.setMargins((int)(240 * dpi), (int)(145 * dpi), 0, 0);
							} else {
								ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
							}
												
						}						
					}
					
				
				} else {
					if (metrics.densityDpi == DisplayMetrics.DENSITY_TV){
						if (metrics.widthPixels == 1280){
							ipParams.setMargins((int)(425 * dpi), (int)(250 * dpi), 0, 0);
						} else {				
							ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
				
						}	
					} else {
						ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
					}				
				}							
			}				
			
		} else {
			// Pointer margins for the go-to-location tutorial. For the exact constants passed in,
			// equalsIgnoreCase matches the same keys as equals.
			if (keyTutorial.equalsIgnoreCase(MRTutorialMode.GO_TO_LOCATION_TUTORIAL)){
				if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
									
					if (metrics.widthPixels == 1280)
						ipParams.setMargins((int)(0 * dpi), (int)(600 * dpi), 0, 0);
					else {
						if (metrics.widthPixels == 1024){
							ipParams.setMargins((int)(170 * dpi), (int)(430 * dpi), 0, 0);
						} else {
							ipParams.setMargins((int)(40 * dpi), (int)(250 * dpi), 0, 0);
						}
						
					}
											
				} else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH){
				
						if (metrics.heightPixels == 600)
							ipParams.setMargins((int)(85 * dpi), (int)(305 * dpi), 0, 0);
						else {
							
							if (metrics.heightPixels == 800)
								ipParams.setMargins((int)(115 * dpi), (int)(425 * dpi), 0, 0);
							else {
								if (metrics.heightPixels == 540){
									ipParams.setMargins((int)(55 * dpi), (int)(280 * dpi), 0, 0);
								} else {
									if (metrics.heightPixels == 480){
										ipParams.setMargins((int)(56 * dpi), (int)(240 * dpi), 0, 0);
									} else {
							
										ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
							
									}
								}
							}
						}
				
				} else {
					if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
					
						if (metrics.widthPixels == 1280){
							ipParams.setMargins((int)(73 * dpi), (int)(307 * dpi), 0, 0);
						} else {
							if (metrics.widthPixels == 2560){
								// On this screen the pointer sits on the container's left edge.
								ipParams.setMargins(0, (int)(580 * dpi), 0, 0);
							} else {
								if(metrics.widthPixels == 1196){
									ipParams.setMargins((int)(73 * dpi), (int)(287 * dpi), 0, 0);
								} else {
									ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
									}
							}						
						}				
					
					} else {
						if (metrics.densityDpi == DisplayMetrics.DENSITY_TV){
							if (metrics.widthPixels == 1280){
								ipParams.setMargins((int)(150 * dpi), (int)(440 * dpi), 0, 0);
							} else {				
								ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
				
							}	
						} else {
							ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
						}				
					}							
				}					
			} else {
				// Pointer margins for the kitchen pointer. The medium-density values match
				// WELCONE_TO_GAME except at width 1280.
				if (keyTutorial.equalsIgnoreCase(MRTutorialMode.KITCHEN_POINTER)){
					if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {
										
						if (metrics.widthPixels == 1280)
							ipParams.setMargins((int)(610 * dpi), (int)(450 * dpi), 0, 0);
						else {
							if (metrics.widthPixels == 1024){
								ipParams.setMargins((int)(490 * dpi), (int)(450 * dpi), 0, 0);
							} else {
								ipParams.setMargins((int)(180 * dpi), (int)(150 * dpi), 0, 0);
							}
							
						}
												
					} else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH){
					
							if (metrics.heightPixels == 600)
								ipParams.setMargins((int)(285 * dpi), (int)(220 * dpi), 0, 0);
							else {
								
								if (metrics.heightPixels == 800)
									ipParams.setMargins((int)(400 * dpi), (int)(310 * dpi), 0, 0);
								else {
									if (metrics.heightPixels == 540){
										ipParams.setMargins((int)(245 * dpi), (int)(180 * dpi), 0, 0);
									} else {
										if (metrics.heightPixels == 480){
											ipParams.setMargins((int)(210 * dpi), (int)(155 * dpi), 0, 0);
										} else {
								
											ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
								
										}
									}
								}
							}
					
					} else {
						if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {
						
							if (metrics.widthPixels == 1280){
								ipParams.setMargins((int)(280 * dpi), (int)(185 * dpi), 0, 0);
							} else {
								if (metrics.widthPixels == 2560){
									ipParams.setMargins((int)(650 * dpi), (int)(380 * dpi), 0, 0);
								} else {
									if(metrics.widthPixels == 1196){
										ipParams.setMargins((int)(240 * dpi), (int)(185 * dpi), 0, 0);
									} else {
										ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
									}
														
								}						
							}
						
						} else {
							if (metrics.densityDpi == DisplayMetrics.DENSITY_TV){
								if (metrics.widthPixels == 1280){
									ipParams.setMargins((int)(460 * dpi), (int)(300 * dpi), 0, 0);
								} else {				
									ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
					
								}	
							} else {
								ipParams.setMargins((int) (130 * dpi), (int) (100 * dpi), 0, 0);
							}
						}							
					}					
				} else {			
					// Every forecast margin puts the top at -5 dp, which lifts the arrow above the
					// container's top edge; at density 2.0 that is -10 px. The left fallbacks
					// differ by density: 130 dp at high, 470 at extra-high, 600 at TV and 460 for
					// any other density. Keys not handled in this chain, such as COOKING_POINTER,
					// keep zero margins and sit at the top-left corner.
					if (keyTutorial.equals(MRTutorialMode.FORECAST_TUTORIAL)){
						if (metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM) {								
								if (metrics.widthPixels == 1280){
									ipParams.setMargins((int)(810 * dpi), (int)(-5 * dpi), 0, 0);
								}
								else {
									if (metrics.widthPixels == 1024){
										ipParams.setMargins((int)(650 * dpi), (int)(-5 * dpi), 0, 0);
									} else {
										ipParams.setMargins((int)(400 * dpi), (int)(-5 * dpi), 0, 0);
									}								
								}																	
						} else if (metrics.densityDpi == DisplayMetrics.DENSITY_HIGH){							
								if (metrics.heightPixels == 600){
									ipParams.setMargins((int)(480 * dpi), (int)(-5 * dpi), 0, 0);
								}
								else {									
									if (metrics.heightPixels == 800){
										ipParams.setMargins((int)(600 * dpi), (int)(-5 * dpi), 0, 0);
									}
									else {
										if (metrics.heightPixels == 540){
											ipParams.setMargins((int)(460 * dpi), (int)(-5 * dpi), 0, 0);
										} else {
											if (metrics.heightPixels == 480){
												ipParams.setMargins((int)(440 * dpi), (int)(-5 * dpi), 0, 0);
											} else {
								
												ipParams.setMargins((int) (130 * dpi), (int) (-5 * dpi), 0, 0);
										
											}
										}
									}
								}					
							} else {
								if (metrics.densityDpi == DisplayMetrics.DENSITY_XHIGH) {								
									if (metrics.widthPixels == 1280){
										ipParams.setMargins((int)(490 * dpi), (int)(-5 * dpi), 0, 0);
									} else {
										if (metrics.widthPixels == 2560){
											ipParams.setMargins((int)(900 * dpi), (int)(-5 * dpi), 0, 0);
										} else {
											if(metrics.widthPixels == 1196){
												ipParams.setMargins((int)(460 * dpi), (int)(-5 * dpi), 0, 0);
											} else {
												ipParams.setMargins((int) (470 * dpi), (int) (-5 * dpi), 0, 0);
											}							
										}						
									}						
								} else {
						
									if (metrics.densityDpi == DisplayMetrics.DENSITY_TV){
										if (metrics.widthPixels == 1280){
											ipParams.setMargins((int)(640 * dpi), (int)(-5 * dpi), 0, 0);
										}
										else {				
											ipParams.setMargins((int) (600 * dpi), (int) (-5 * dpi), 0, 0);
					
										}	
									} else {
										ipParams.setMargins((int) (460 * dpi), (int) (-5 * dpi), 0, 0);
									}				
								}							
							}				
			
					}
				}
			}
		}
	
		 // The margins only take effect as offsets from the top-left because no alignment rules
		 // are added to these RelativeLayout params.
		 imagePointer.setLayoutParams(ipParams);
		 
		 // The fade animation is loaded before the view is attached, and it is started only after
		 // the view has been added.
		 Animation animationFadeIn = AnimationUtils.loadAnimation(context, 
				 R.anim.fade_in_point);
		 
		 if (keyTutorial.equalsIgnoreCase(MRTutorialMode.GO_TO_LOCATION_TUTORIAL)){
			 // For this key the context must be a ForestMapActivity. The pointer goes into the
			 // container of the fragment stored at index 0 of its page map, not into the
			 // activity's container.
			 FrForestMapBase fr = (FrForestMapBase)((ForestMapActivity)context).getmPageReferenceMap().get(0);
			 // If the fragment or its view is missing, the pointer is not added to any layout.
			 if (fr!=null && fr.getView()!=null) {
				 RelativeLayout parentLayout = (RelativeLayout)fr.getView().findViewById(R.id.mainViewContainer);			 
				 parentLayout.addView(imagePointer);
			 }
		 } else {
			 // Every key except GO_TO_LOCATION_TUTORIAL attaches the pointer to the container
			 // found in the activity.
			 mainViewLayout.addView(imagePointer);
		 }
		 
		 // The animation is started on the pointer even when the branch above did not attach it.
		 imagePointer.startAnimation(animationFadeIn);
			
	}
}
