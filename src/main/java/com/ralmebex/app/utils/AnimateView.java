/*
 * Gives a view a small pop: it snaps to 90% scale, then animates back to full size.
 */
package com.ralmebex.app.utils;

import android.view.View;

public class AnimateView {
    public static void animateMe(View view) {
        view.setScaleX(0.90F);
        view.setScaleY(0.90F);

        view.animate()
                .scaleX(1)
                .scaleY(1)
                .start();
    }
}
