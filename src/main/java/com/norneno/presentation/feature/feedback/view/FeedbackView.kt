/*
 * Feedback screen with two modes in one layout: a swipe-refresh list filled by FeedbackAdapter,
 * and a form for reviewing one of the user's orders with a rating and an optional photo. showForm
 * switches between the modes. The write button appears only while the list is visible and there
 * are orders to review. Requests leave through onLoad, onLoadMore, onSubmit and onImageClick, and
 * results return through showFeedbacks, addFeedback and showOrderFeedbacks. scope chooses whose
 * feedback is requested and is copied into the adapter before each load.
 */
package com.norneno.presentation.feature.feedback.view

import android.content.Context
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.network.response.FeedBacksResponse
import app.network.response.OrderFeedbacksResponse
import app.prefs.UserPrefs
import app.ui.util.getDefaultColor
import app.ui.util.hide
import app.ui.util.setVisible
import app.ui.util.show
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.dto.feedback.OrderFeedback
import com.norneno.domain.utility.LocalizedDateFormat
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.feature.feedback.adapter.FeedbackAdapter
import com.norneno.presentation.utils.ImageLoader
import java.io.File

/**
 * Отзывы: список всех или своих отзывов и форма нового отзыва о заказе с фото
 */
class FeedbackView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), LoadingView {

    private val refreshLayout: SwipeRefreshLayout
    private val list: RecyclerView
    private val emptyView: View
    private val progress: View
    private val writeButton: Button
    private val form: View
    private val orderSpinner: Spinner
    private val typeGroup: RadioGroup
    private val text: EditText
    private val image: ImageView
    private val sendButton: Button

    private var adapter: FeedbackAdapter? = null
    private var scope = FeedbackScope.FEEDBACK_ALL
    private var orders: List<OrderFeedback> = emptyList()
    private var photo: File? = null
    /**
     * Becomes true at the first showFeedbacks. Before that, updateState asks for a loading
     * indicator, and showForm keeps the empty view hidden.
     */
    private var loaded = false

    private var onLoad: ((FeedbackScope, Int, Boolean, Boolean, Boolean) -> Unit)? = null
    private var onLoadMore: ((FeedbackScope, Int, String?) -> Unit)? = null
    private var onSubmit: ((String, FeedBackType?, File?, String?) -> Unit)? = null
    private var onImageClick: ((Boolean) -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_feedback, this)
        refreshLayout = findViewById(R.id.swipe_refresh_feedback)
        list = findViewById(R.id.list_feedback)
        emptyView = findViewById(R.id.orderFeedbackEmpty)
        progress = findViewById(R.id.progress_view_feedback)
        writeButton = findViewById(R.id.item_send_feedback_write)
        form = findViewById(R.id.item_send_feedback_container)
        orderSpinner = findViewById(R.id.item_send_feedback_select_order)
        typeGroup = findViewById(R.id.item_send_feedback_radio_group)
        text = findViewById(R.id.item_send_feedback_text)
        image = findViewById(R.id.item_send_feedback_image)
        sendButton = findViewById(R.id.item_send_feedback_send)

        list.layoutManager = LinearLayoutManager(context)
        refreshLayout.setColorSchemeColors(context.getDefaultColor())
        // Swipe refresh skips the progress view, bypasses the cache and forces a reload.
        refreshLayout.setOnRefreshListener { load(showLoading = false, useCache = false, force = true) }
        writeButton.setOnClickListener { showForm(true) }
        findViewById<View>(R.id.item_send_feedback_close).setOnClickListener { showForm(false) }
        image.setOnClickListener { onImageClick?.invoke(photo != null) }
        sendButton.setOnClickListener { submit() }
        writeButton.hide()
        form.hide()
        progress.hide()
    }

    fun setAdapter(adapter: FeedbackAdapter?) {
        this.adapter = adapter
        list.adapter = adapter
        // The load-more request reads scope when the end of the list is reached, so it follows the
        // current switch position.
        adapter?.setLoadMoreListener { last ->
            last?.let { onLoadMore?.invoke(scope, adapter.pageSize, it.id) }
        }
    }

    /** Первая страница: чьи отзывы, размер страницы, показывать загрузку, брать из кэша, обновить с сервера */
    fun setOnLoad(listener: (FeedbackScope, Int, Boolean, Boolean, Boolean) -> Unit) {
        onLoad = listener
    }

    /** Следующая страница: чьи отзывы, размер страницы и id последнего показанного отзыва */
    fun setOnLoadMore(listener: (FeedbackScope, Int, String?) -> Unit) {
        onLoadMore = listener
    }

    /** Отправка: текст, оценка, фото и id заказа */
    fun setOnSubmit(listener: (String, FeedBackType?, File?, String?) -> Unit) {
        onSubmit = listener
    }

    /** Нажатие на фото; true — фото уже выбрано */
    fun setOnImageClick(listener: (Boolean) -> Unit) {
        onImageClick = listener
    }

    fun setPhoto(file: File?) {
        photo = file
        if (file == null) {
            image.setImageResource(R.drawable.ic_add_photo)
        } else {
            ImageLoader.with(context).load(file).centerCrop().into(image)
        }
    }

    /** Показан список отзывов, а не форма нового отзыва */
    fun isFeedbackVisible() = form.visibility != VISIBLE

    fun updateState(needRefresh: Boolean) {
        // Only the first call asks for a loading indicator; the cache may be used unless
        // needRefresh forces a reload.
        load(showLoading = !loaded, useCache = true, force = needRefresh)
    }

    /** Переключатель «Мои отзывы» в меню; виден клиенту, который вошёл */
    fun setupSwitch(item: MenuItem?) {
        item ?: return
        // The switch is shown only with a session id, but it is wired either way once an action
        // view exists.
        item.isVisible = UserPrefs.hasSessionId()
        val switch = item.actionView as? CompoundButton ?: return
        switch.text = context.getString(R.string.feedback_mine)
        switch.isChecked = scope == FeedbackScope.FEEDBACK_USER
        switch.setOnCheckedChangeListener { _, checked ->
            scope = if (checked) FeedbackScope.FEEDBACK_USER else FeedbackScope.FEEDBACK_ALL
            // Old rows are cleared before loading, so rows from the other scope never mix into the
            // new list.
            adapter?.scope = scope
            adapter?.clearItems()
            load(showLoading = true, useCache = true, force = false)
        }
    }

    /** Очищает и закрывает форму после отправки */
    fun reset() {
        text.text = null
        typeGroup.clearCheck()
        // Clearing the photo also restores the placeholder, so the next submit sends no file.
        setPhoto(null)
        showForm(false)
    }

    fun showFeedbacks(response: FeedBacksResponse) {
        loaded = true
        refreshLayout.isRefreshing = false
        val feedbacks = response.feedBacks.orEmpty()
        adapter?.setItems(feedbacks)
        emptyView.setVisible(feedbacks.isEmpty())
    }

    fun addFeedback(response: FeedBacksResponse) {
        adapter?.addItems(response.feedBacks.orEmpty())
    }

    /** Заказы, о которых можно оставить отзыв */
    fun showOrderFeedbacks(response: OrderFeedbacksResponse) {
        // The previous choice is remembered by order id. Example: if order B was chosen and the
        // new list is [A, B], position 1 is selected again; if B is gone, the spinner starts at
        // its first position.
        val selected = orders.getOrNull(orderSpinner.selectedItemPosition)?.id
        orders = response.orderFeedbacks.orEmpty()
        val format = LocalizedDateFormat.getDateTimeFormat()
        val titles = orders.map { order ->
            val number = context.getString(R.string.history_order_number, order.number ?: order.id.orEmpty())
            order.date?.let { "$number, ${format.format(it)}" } ?: number
        }
        orderSpinner.adapter = ArrayAdapter(context, android.R.layout.simple_spinner_dropdown_item, titles)
        orders.indexOfFirst { it.id == selected }.takeIf { it >= 0 }?.let { orderSpinner.setSelection(it) }
        // The write button stays hidden while the form is open.
        writeButton.setVisible(orders.isNotEmpty() && isFeedbackVisible())
        // With no orders left, an open form is closed.
        if (orders.isEmpty()) showForm(false)
    }

    override fun showProgress() {
        progress.show()
        // Sending is blocked while any progress is shown, including list loads.
        sendButton.isEnabled = false
    }

    override fun showDone() {
        progress.hide()
        refreshLayout.isRefreshing = false
        sendButton.isEnabled = true
    }

    private fun load(showLoading: Boolean, useCache: Boolean, force: Boolean) {
        adapter?.scope = scope
        // With no adapter set, the page size falls back to 20.
        onLoad?.invoke(scope, adapter?.pageSize ?: 20, showLoading, useCache, force)
    }

    private fun showForm(visible: Boolean) {
        form.setVisible(visible)
        refreshLayout.setVisible(!visible)
        writeButton.setVisible(!visible && orders.isNotEmpty())
        // The empty view needs the list mode, a first page already shown and zero rows; with no
        // adapter the comparison is false and it stays hidden.
        emptyView.setVisible(!visible && loaded && adapter?.getDataCount() == 0)
    }

    private fun submit() {
        // With no rating picked, the type is passed as null.
        val type = when (typeGroup.checkedRadioButtonId) {
            R.id.item_send_feedback_positive -> FeedBackType.POSITIVE
            R.id.item_send_feedback_neutral -> FeedBackType.NEUTRAL
            R.id.item_send_feedback_negative -> FeedBackType.NEGATIVE
            else -> null
        }
        val orderId = orders.getOrNull(orderSpinner.selectedItemPosition)?.id
        // The text is trimmed but not checked here; an empty text and a null order id are passed
        // on as they are.
        onSubmit?.invoke(text.text.toString().trim(), type, photo, orderId)
    }
}
