/*
 * Extension properties that give an Activity typed access to the views of the address list layout
 * by id. Each read calls findViewById again, with no caching. The activity must therefore have set
 * that layout first; otherwise the non-null return types throw at the first read.
 */
package kotlinx.android.synthetic.main.activity_address_list

import android.app.Activity
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import by.NorneNo.ZhodinoSushiFresh.R

/**
 * Виды разметки activity_address_list
 */
val Activity.addressListToolbar: Toolbar get() = findViewById(R.id.addressListToolbar)

val Activity.addressListRecycler: RecyclerView get() = findViewById(R.id.addressListRecycler)

val Activity.addressListAdd: View get() = findViewById(R.id.addressListAdd)

val Activity.addressEmptyImage: ImageView get() = findViewById(R.id.addressEmptyImage)

val Activity.addressRefresh: SwipeRefreshLayout get() = findViewById(R.id.addressRefresh)

val Activity.addressProgressView: View get() = findViewById(R.id.addressProgressView)
