/*
 * A base row for one modifier keeps its group, the modifier and a ModifierListener for subclasses,
 * which draw the row in onBind and refresh. bind stores all three before calling onBind and then
 * refresh, so both may read them. Subclasses call notifyChanged after a change of choice, which
 * runs the callback given to setNotifyListener, if one was given.
 */
package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.annotation.AttrRes
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Modifier
import com.norneno.presentation.feature.modifiers.view.listener.ModifierListener

/**
 * Строка модификатора: хранит группу, модификатор и слушателя; [refresh] перерисовывает выбор
 */
abstract class AbsModifierView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Reading either field before bind throws an UninitializedPropertyAccessException.
     */
    protected lateinit var categoryModifiers: CategoryModifiers
    protected lateinit var modifier: Modifier
    protected var listener: ModifierListener? = null
    private var notifyListener: (() -> Unit)? = null

    fun bind(categoryModifiers: CategoryModifiers, modifier: Modifier, listener: ModifierListener) {
        this.categoryModifiers = categoryModifiers
        this.modifier = modifier
        this.listener = listener
        onBind()
        refresh()
    }

    fun setNotifyListener(listener: () -> Unit) {
        notifyListener = listener
    }

    /** Сообщает списку, что выбор изменился */
    protected fun notifyChanged() {
        notifyListener?.invoke()
    }

    protected abstract fun onBind()

    abstract fun refresh()
}
