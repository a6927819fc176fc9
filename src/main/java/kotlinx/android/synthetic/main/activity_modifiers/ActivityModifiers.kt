/*
 * Extension properties on Activity return the modifiers screen's list, button and toolbar by id.
 * Each read calls findViewById again, as nothing is cached.
 */
package kotlinx.android.synthetic.main.activity_modifiers

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.presentation.base.view.PrimaryButtonView

/**
 * Виды разметки activity_modifiers
 */
val Activity.modifierRecycler: RecyclerView get() = findViewById(R.id.modifierRecycler)

val Activity.modifierButton: PrimaryButtonView get() = findViewById(R.id.modifierButton)

val Activity.modifiersToolbar: Toolbar get() = findViewById(R.id.modifiersToolbar)
