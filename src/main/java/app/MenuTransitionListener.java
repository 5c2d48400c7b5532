/*
 * Makes the FAB menu's three tooltips (pause, restart and finish) visible when the menu's opening
 * transition ends; every other transition callback does nothing.
 */
package app;

import android.transition.Transition;
import android.view.View;

import com.alravo.treadmillworkout.MainActivity;

/**
 * Shows the FAB menu's tooltips once the menu has opened.
 */
public class MenuTransitionListener implements Transition.TransitionListener {
    public final MainActivity activity;

    public MenuTransitionListener(MainActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs only once the transition has fully ended, so the tooltips appear after the menu is in
     * place rather than during its animation.
     */
    @Override
    public void onTransitionEnd(Transition transition) {
        activity.pauseToolTip.setVisibility(View.VISIBLE);
        activity.restartToolTip.setVisibility(View.VISIBLE);
        activity.finishToolTip.setVisibility(View.VISIBLE);
    }

    @Override
    public void onTransitionStart(Transition transition) {
    }

    @Override
    public void onTransitionCancel(Transition transition) {
    }

    @Override
    public void onTransitionPause(Transition transition) {
    }

    @Override
    public void onTransitionResume(Transition transition) {
    }
}
