/*
 * Tweens a CostTextView's cost from its shown value to a new one, tracking one animator per view
 * so that a new call replaces a running one.
 */
package app.ui.presentation.base.cost

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import com.norneno.presentation.base.view.costView.CostTextView
import java.util.WeakHashMap

/**
 * Плавная смена цены в [CostTextView]
 */
object CostAnimator {
    private const val DURATION = 300L

    private val animators = WeakHashMap<CostTextView, ValueAnimator>()

    /** Анимирует цену в [view] от показанной до [cost] */
    fun animateCost(view: CostTextView, cost: Double) {
        // The entry is removed before cancel because cancel ends the old animator, whose end
        // action sets its own target and drops the map entry; the new animator is stored only
        // later.
        animators.remove(view)?.cancel()
        val animator = ValueAnimator.ofFloat(view.cost.toFloat(), cost.toFloat())
        animator.duration = DURATION
        animator.addUpdateListener { view.setCost((it.animatedValue as Float).toDouble()) }
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.setCost(cost)
                animators.remove(view)
            }
        })
        animators[view] = animator
        animator.start()
    }
}
