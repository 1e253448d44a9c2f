/*
 * Shows cooking in progress for one equipment slot: static labels and images, plus a countdown
 * driven by a once-per-second Timer. The Timer advances a progress bar and rewrites the remaining
 * time. The required order is onCreateView (creates the bar and captures the activity), then
 * setMaxProgressBar, then initViews, then showProgress. stopCookingTimer or onDestroy ends the
 * countdown. timePassed is shared between caller and ticks: it can be preset to resume from an
 * elapsed count, and the ticks only increase it.
 */
package by.melvevia.android.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import by.melvevia.android.R;
import by.melvevia.android.custom.controll.MagicTextView;
import by.melvevia.android.object.KitchenEquipment;
import by.melvevia.android.object.KitchenFungus;
import by.melvevia.android.utils.MRFungusManager;
import by.melvevia.android.utils.MRKitchenManager;
import by.melvevia.android.utils.MRTimeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

public class FrKitchenProgressCooking extends Fragment {

    private ViewGroup mainView;
    private KitchenFungus kitchenFungus;
    private KitchenEquipment kitchenEquipment;
    private HashMap<String, String> dialogStringResources;
    private ArrayList<String> dialogKeyStringResources;
    private ProgressBar progressBar;
    /**
     * Seconds elapsed. Ticks increment it on the UI thread, and setTimePassed lets the caller
     * start from a count that has already elapsed.
     */
    private int timePassed = 0;
    /**
     * Also the bar's maximum; the timer cancels itself once timePassed exceeds it.
     */
    private int maxProgressBar;
    /**
     * Captured in onCreateView so that ticks can post to the UI thread.
     */
    private Activity activity;
    /**
     * The running timer, or null when none is running.
     */
    private Timer cookingTimer;

    public int getTimePassed() {
        return timePassed;
    }

    public void setTimePassed(int timePassed) {
        this.timePassed = timePassed;
    }

    public void setDialogStringResources(

    HashMap<String, String> dialogStringResources) {

        this.dialogStringResources = dialogStringResources;
    }

    /**
     * Touches progressBar, so calling this before onCreateView throws NullPointerException.
     */
    public void setMaxProgressBar(int maxProgressBar) {
        progressBar.setMax(maxProgressBar);
        this.maxProgressBar = maxProgressBar;
    }

    public void setDialogKeyStringResources(
            ArrayList<String> dialogKeyStringResources) {

        this.dialogKeyStringResources = dialogKeyStringResources;
    }

    public void setKitchenFungus(KitchenFungus kitchenFungus) {
        this.kitchenFungus = kitchenFungus;
    }

    public void setKitchenEquipment(KitchenEquipment kitchenEquipment) {
        this.kitchenEquipment = kitchenEquipment;
    }

    @Override
    public View
            onCreateView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        mainView = (ViewGroup) inflater.inflate(R.layout.cooking_progress_fragment, null);
        progressBar = (ProgressBar) mainView.findViewById(R.id.cpfProgressBarTime);
        // Determinate mode, so the bar shows the setProgress values rather than an animation.
        progressBar.setIndeterminate(false);
        activity = getActivity();

        return mainView;
    }

    /**
     * Calling it twice is harmless, because the second call finds null. Clearing the field lets
     * showProgress start fresh.
     */
    public void stopCookingTimer() {

        if (cookingTimer != null) {
            cookingTimer.cancel();
            cookingTimer = null;
        }
    }

    public void showProgress() {

        // Stopping any earlier timer keeps at most one ticking, so timePassed is not incremented
        // twice per second.
        stopCookingTimer();

        cookingTimer = new Timer();
        // A tick still queued after this timer is replaced or stopped must not cancel the new one.
        final Timer timer = cookingTimer;

        // ticks once per second; timePassed counts seconds
        cookingTimer.scheduleAtFixedRate(new TimerTask() {

            @Override
            public void run() {

                // TimerTask runs on a background thread, so view updates and the counter change
                // are posted to the UI thread.
                activity.runOnUiThread(new Runnable() {

                    public void run() {

                        timePassed++;
                        progressBar.setProgress(timePassed);
                        // Cancels on the tick after the maximum is reached. With max 600, the tick
                        // at 601 sets progress 601, which ProgressBar clamps to 600, and stops the
                        // timer. Runnables already posted still run.
                        if (timePassed > maxProgressBar) {
                            timer.cancel();
                        }

                        // Remaining whole minutes, treating getTime as minutes. With getTime 10
                        // and timePassed 61, (600 − 61) / 60 ≈ 8.98, which rounds up to 9. Once
                        // time runs out, the ceiling of a small negative value is −0, and the int
                        // cast gives 0. The pattern from convertMinToHoursMinTime is formatted
                        // with entries 6 and 7.
                        double timelost = Math.ceil((kitchenEquipment.getTime()
                                * 60.0F - timePassed) / 60.0F);
                        ((TextView) mainView.findViewById(R.id.cpfTextViewTime))
                                .setText(String
                                        .format(MRTimeManager
                                                .convertMinToHoursMinTime((int) timelost),
                                                dialogStringResources
                                                        .get(dialogKeyStringResources
                                                                .get(6)),
                                                dialogStringResources
                                                        .get(dialogKeyStringResources
                                                                .get(7))));
                    }
                });
            }
        }, 0, 1000);
    }

    /**
     * Needs the key list to reach index 14 (it uses 1, 2, 6, 7, 8, 11, 12, 14), plus kitchenFungus
     * and kitchenEquipment, all set after onCreateView. The time shown here is the full getTime
     * until the first tick overwrites it.
     */
    public void initViews() {

        ((TextView) mainView.findViewById(R.id.cpfTextViewProduct))
                .setText(dialogStringResources.get(dialogKeyStringResources.get(2)));

        ((TextView) mainView.findViewById(R.id.cpfTextViewTypeMushroom))
                .setText(dialogStringResources.get(dialogKeyStringResources.get(1)));

        ((TextView) mainView.findViewById(R.id.cpfTextViewEquipmentBusy))
                .setText(dialogStringResources.get(dialogKeyStringResources.get(11)));

        ((TextView) mainView.findViewById(R.id.cpfTextViewProductCount))
                .setText(dialogStringResources.get(dialogKeyStringResources.get(12)));

        ((TextView) mainView.findViewById(R.id.cpfTextViewReadyIn))
                .setText(dialogStringResources.get(getString(R.string.Ready_in)));

        ((TextView) mainView.findViewById(R.id.cpfTextViewIncome))
                .setText(dialogStringResources.get(dialogKeyStringResources.get(8)));

        ((MagicTextView) mainView.findViewById(R.id.cpfTextViewSpeedUp))
                .setText(dialogStringResources.get(dialogKeyStringResources.get(14)));

        ((ImageView) mainView.findViewById(R.id.cpfImageViewTypeMushroom))
                .setImageResource(MRFungusManager.getTypeFungusOnFungusID(kitchenFungus
                        .getFungID()));

        ((ImageView) mainView.findViewById(R.id.cpfImageViewProduct))
                .setImageResource(MRKitchenManager.getImageProductByEquipID(kitchenEquipment
                        .getEquipType()));

        ((TextView) mainView.findViewById(R.id.cpfTextViewTime))
                .setText(String
                        .format(MRTimeManager
                                .convertMinToHoursMinTime(kitchenEquipment
                                        .getTime()),
                                dialogStringResources.get(dialogKeyStringResources
                                        .get(6)),
                                dialogStringResources.get(dialogKeyStringResources
                                        .get(7))));
    }

    @Override
    public void onDestroy() {
        Log.e("error", "CookingTwoFragment");
        // Cancelling here stops new ticks from being scheduled against views that are being
        // destroyed.
        stopCookingTimer();
        super.onDestroy();
    }
}
