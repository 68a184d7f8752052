package com.brarolia.digistore.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ViewAnimation {

    /**
     * Fades the view out to alpha 0 and hides it when done; the alpha stays at 0.
     */
    public static void fadeOut(final View v) {
        // The listener stays on the view's animator, so a later animation must replace it or end
        // hidden too.
        v.animate().alpha(0f).setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.GONE);
            }
        });
    }
}
