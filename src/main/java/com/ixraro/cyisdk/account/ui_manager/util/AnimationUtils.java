/*
 * Shows a view with a fade-in, or hides it after a delay posted on the view itself. A per-view map
 * remembers the pending hide, and every call cancels it before acting, so the latest call always
 * wins.
 */
package com.ixraro.cyisdk.account.ui_manager.util;

import android.view.View;
import android.view.animation.AlphaAnimation;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Shows and hides the dialogs' notice strips. SHOW fades the view in over the given time; HIDDEN
 * hides it once the given time has passed, so it can be called right after SHOW.
 */
public class AnimationUtils {

    public enum AnimationState {
        STATE_SHOW, STATE_HIDDEN
    }

    // The pending hide of each view, so a newer notice is not hidden by an older one's timer.
    private static final Map<View, Runnable> pendingHides = new WeakHashMap<View, Runnable>();

    public static void showAndHiddenAnimation(final View view, AnimationState state, long duration) {
        // Any call first cancels the pending hide, so a SHOW after a HIDDEN keeps the view
        // visible.
        Runnable pending = pendingHides.remove(view);
        if (pending != null) {
            view.removeCallbacks(pending);
        }
        if (state == AnimationState.STATE_SHOW) {
            view.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
            fadeIn.setDuration(duration);
            view.startAnimation(fadeIn);
        } else {
            Runnable hide = new Runnable() {
                @Override
                public void run() {
                    pendingHides.remove(view);
                    // Clearing the animation stops a fade-in still in progress from drawing the
                    // view after it is gone.
                    view.clearAnimation();
                    view.setVisibility(View.GONE);
                }
            };
            pendingHides.put(view, hide);
            // Runs on the view's UI thread after duration milliseconds; a duration of 0 hides the
            // view on the next pass of the message queue.
            view.postDelayed(hide, duration);
        }
    }
}
