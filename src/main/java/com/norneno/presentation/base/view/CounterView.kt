/*
 * Horizontal row of a minus button, a count and a plus button. Clicks go to a single listener,
 * which decides the new count and sets it back with setCount; the view itself keeps no count.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.util.getDefaultColor

/**
 * Счётчик количества с кнопками «−» и «+»
 */
class CounterView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    interface Listener {
        fun onDecrement()
        fun onIncrement()
    }

    /**
     * Properties are set up before init runs, so init can add them in order: minus, count, plus.
     */
    private val minusView = createButton("−")
    private val countView = TextView(context)
    private val plusView = createButton("+")
    private var listener: Listener? = null

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        countView.gravity = Gravity.CENTER
        addView(minusView)
        addView(countView)
        addView(plusView)
        // Clicks before setListener do nothing, because listener is still null.
        minusView.setOnClickListener { listener?.onDecrement() }
        plusView.setOnClickListener { listener?.onIncrement() }
    }

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    fun setListener(listener: Listener) {
        this.listener = listener
    }

    /** Пустое состояние: видна только кнопка «+» */
    fun showEmptyState(empty: Boolean) {
        // GONE rather than INVISIBLE, so the hidden views take no space and the plus button moves
        // into it.
        val visibility = if (empty) GONE else VISIBLE
        minusView.visibility = visibility
        countView.visibility = visibility
    }

    fun setCount(count: Int) {
        // No bounds are checked, so 0 or a negative count is shown as given.
        countView.text = count.toString()
    }

    private fun createButton(text: String) = TextView(context).apply {
        this.text = text
        gravity = Gravity.CENTER
        setTextColor(context.getDefaultColor())
        // 8dp converted to pixels, e.g. 16 px at density 2.
        val padding = (8 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
    }
}
