/*
 * Plays view animations loaded from anim resources, each started at once on the given view. The
 * four slide animations share one fixed duration, fadeInfinite takes its duration from the caller,
 * and the rest keep the duration set in their resource. The methods that return the started
 * Animation let callers attach listeners or check its state after it begins.
 */
package lt.aldeto.apps.bbch_tracking.utils

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils

import lt.aldeto.apps.bbch_tracking.R

object Animations {
    /**
     * Duration in milliseconds. It is converted to Long and set on each slide animation,
     * overriding whatever duration the resource declares.
     */
    val CARD_ANIM_DUR = 200
    fun bottomUp(ctx: Context, view: View) {
        var anim = AnimationUtils.loadAnimation(ctx, R.anim.bottom_up)
        anim.duration = CARD_ANIM_DUR.toLong()
        view.startAnimation(anim)
    }
    fun bottomDown(ctx: Context, view: View) {
        var anim = AnimationUtils.loadAnimation(ctx, R.anim.bottom_down)
        anim.duration = CARD_ANIM_DUR.toLong()
        view.startAnimation(anim)
    }
    fun topDown(ctx: Context, view: View) {
        var anim = AnimationUtils.loadAnimation(ctx, R.anim.top_down)
        anim.duration = CARD_ANIM_DUR.toLong()
        view.startAnimation(anim)
    }
    fun topUp(ctx: Context, view: View) {
        var anim = AnimationUtils.loadAnimation(ctx, R.anim.top_up)
        anim.duration = CARD_ANIM_DUR.toLong()
        view.startAnimation(anim)
    }
    /**
     * time is in milliseconds and replaces the resource's duration, so 500 gives a 500 ms
     * animation.
     */
    fun fadeInfinite(ctx: Context, view: View, time: Int) {
        var anim = AnimationUtils.loadAnimation(ctx, R.anim.fade_infinite)
        anim.duration = time.toLong()
        view.startAnimation(anim)
    }
    fun blink(ctx: Context, view: View) {
        var anim = AnimationUtils.loadAnimation(ctx, R.anim.blink)
        view.startAnimation(anim)
    }

    /**
     * Unlike the slide methods, this returns the Animation so a caller can set an
     * AnimationListener, for example to act when the shrink ends.
     */
    fun shrink(ctx: Context, view: View): Animation {
        val anim = AnimationUtils.loadAnimation(ctx, R.anim.shrink)
        view.startAnimation(anim)
        return anim
    }
    fun expand(ctx: Context, view: View): Animation {
        val anim = AnimationUtils.loadAnimation(ctx, R.anim.expand)
        view.startAnimation(anim)
        return anim
    }

    fun right(ctx: Context, view: View): Animation {
        val anim = AnimationUtils.loadAnimation(ctx, R.anim.right)
        view.startAnimation(anim)
        return anim
    }


    fun left(ctx: Context, view: View): Animation {
        val anim = AnimationUtils.loadAnimation(ctx, R.anim.left)
        view.startAnimation(anim)
        return anim
    }
}
