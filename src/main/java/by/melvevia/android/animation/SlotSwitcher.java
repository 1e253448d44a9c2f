/*
 * Runs a 150 ms 3D rotation on a view, either from 90 to 0 degrees to bring it in or from 0 to -90
 * degrees to take it out. Every public entry point funnels into one of two apply3DRotation
 * variants. They differ only in where the pivot comes from: the centre of the default display, or
 * the centre of a given parent view. Both build a Rotate3dAnimation with the shared depth and
 * duration and keep its end state. When a listener is passed, they also disable the view for the
 * run and re-enable it before notifying the listener.
 */
package by.melvevia.android.animation;

import android.view.Display;
import android.view.View;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;

import by.melvevia.android.custom.controll.KitchenSlotView;

/**
 * 3D rotation animation for switching views
 */
public class SlotSwitcher {
        /**
         * Depth handed to every Rotate3dAnimation built here, alongside the reverse flag: both
         * out-rotations pass true and both in-rotations pass false.
         */
        private static final float DEPTH = 400.0f;
        /**
         * Length in milliseconds of every rotation, in or out; with the accelerating interpolator
         * most of the turn happens late in these 150 ms.
         */
        private static final int DURATION = 150;
        
        /**
         * With no listener, no enable/disable hooks are installed, so the view stays clickable
         * while it turns.
         */
        public static void animationIn(final View container, WindowManager windowManager){
        	animationIn(container, windowManager, null);
        }
        
        public static void animationIn(final View container, WindowManager windowManager,
        								AnimationFinishedListener listener) {
        	// Starts a quarter turn away at 90 degrees and settles at 0, the resting orientation.
        	apply3DRotation(90, 0.0f, false,
                            container, windowManager, listener);
        }
        
        public static void animationOut(final View container, WindowManager windowManager){
        	animationOut(container, windowManager, null);
        }
        
        public static void animationOut(final View container, WindowManager windowManager,
        								AnimationFinishedListener listener) {
        	// Angles decrease in both directions (0 to -90 out, 90 to 0 in), so an out on one view
        	// followed by an in on another keeps the same sense of rotation.
        	apply3DRotation(0.0f, -90, true,
                            container, windowManager, listener);
        }
        
        /**
         * The pivot is the parent's centre rather than the screen's; viewParent must be a View, or
         * the cast throws ClassCastException.
         */
        public static void animationOut(final KitchenSlotView container, ViewParent viewParent,
        								AnimationFinishedListener listener) {
        	apply3DRotation(0.0f, -90, true,
                            container, (View) viewParent, listener);
        }
        
        /**
         * Takes no listener, so the slot view is never disabled during this in-turn.
         */
        public static void animationIn(final KitchenSlotView container, ViewParent viewParent) {
        	apply3DRotation(90, 0.0f, false,
                            container, (View) viewParent, null);
        }
        
        
        private static void apply3DRotation(float fromDegrees, float toDegrees, boolean reverse,
        													final View container, WindowManager windowManager, final

        														AnimationFinishedListener listener){
        			 
        	// Get the width/2 and height/2, this is the center of the screen that we'll use to setup the
            // center of our 3D rotation
            final Display display = windowManager.getDefaultDisplay();
            // A 1080 x 1920 display, for example, gives a pivot of (540, 960), whatever the
            // container's own size or position.
            float centerX = (float) display.getWidth() / 2.0f;
            float centerY = (float) display.getHeight() / 2.0f;
            
            
            // Create a new 3D rotation with the supplied parameterization
            // The container is disabled while the animation runs
            final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, SlotSwitcher.DEPTH, reverse);
            rotation.reset();
            rotation.setDuration(SlotSwitcher.DURATION);
            // Fill-after keeps the final transform, so an out-rotated view stays at -90 degrees
            // until clearAnimation or another animation replaces it.
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            
            // Without a listener no AnimationListener is attached, so the container's enabled
            // state is left as it was.
            if(listener != null){
            	 rotation.setAnimationListener(new Animation.AnimationListener() {
     	            public void onAnimationEnd(Animation animation) {
     	            	// The view is re-enabled before the listener runs, so the listener sees it
     	            	// usable and may start the next animation on it.
     	            	container.setEnabled(true);
     	            	listener.onAnimationFinished();
     	            }
     	
     	            public void onAnimationRepeat(Animation animation) {
     	            }
     	
     	            public void onAnimationStart(Animation animation) {
     	            	container.setEnabled(false);
     	            }
     	        });
            }
            
            
            // Dropping any running or filled-after rotation first makes the new turn begin from
            // its own fromDegrees instead of from the old end transform.
            container.clearAnimation();
            container.startAnimation(rotation);
		}
        
        private static void apply3DRotation(float fromDegrees, float toDegrees, boolean reverse,
				final View container, View view, final

					AnimationFinishedListener listener){
			 
        	// Get the width/2 and height/2, this is the center of the given view that we'll use to setup the
            // center of our 3D rotation
            float centerX = (float) view.getWidth() / 2.0f;
            // Uses the parent's current laid-out size: a 600 x 400 parent gives (300, 200), and a
            // parent not yet laid out gives (0, 0).
            float centerY = (float) view.getHeight() / 2.0f;
            
            
            // Create a new 3D rotation with the supplied parameterization
            // The container is disabled while the animation runs
            final Rotate3dAnimation rotation = new Rotate3dAnimation(fromDegrees, toDegrees, centerX, centerY, SlotSwitcher.DEPTH, reverse);
            rotation.reset();
            rotation.setDuration(SlotSwitcher.DURATION);
            rotation.setFillAfter(true);
            rotation.setInterpolator(new AccelerateInterpolator());
            
            if(listener != null){
            	 rotation.setAnimationListener(new Animation.AnimationListener() {
     	            public void onAnimationEnd(Animation animation) {
     	            	container.setEnabled(true);
     	            	listener.onAnimationFinished();
     	            }
     	
     	            public void onAnimationRepeat(Animation animation) {
     	            }
     	
     	            public void onAnimationStart(Animation animation) {
     	            	container.setEnabled(false);
     	            }
     	        });
            }
            
            
            container.clearAnimation();
            container.startAnimation(rotation);
	}
        
        
         /**
          * Called once from onAnimationEnd after the container is re-enabled; it carries no
          * arguments, so callers keep their own reference to the view.
          */
         public interface AnimationFinishedListener{
                 void onAnimationFinished();
         }


}
