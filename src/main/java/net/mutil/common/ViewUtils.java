/*
 * Plays a short upward jump on a view.
 */
package net.mutil.common;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class ViewUtils {
    // 中心点跳一下
    public static void animate(View view) {
        TranslateAnimation jump = new TranslateAnimation(0, 0, 0, -30);
        jump.setDuration(200);
        // The single reverse repeat brings the view 30 pixels back down, for about 400 ms in all.
        jump.setRepeatCount(1);
        jump.setRepeatMode(Animation.REVERSE);
        view.startAnimation(jump);
    }
}
