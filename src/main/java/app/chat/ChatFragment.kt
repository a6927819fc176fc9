/*
 * Shows a support chat in a WebView and seeds it with a first message about the user's latest
 * order. On start it reuses a cached ChatConfig if one exists; otherwise it requests a single
 * order. Both a successful response and any error other than a missing connection lead to
 * initChat, which checks the regional chat settings, builds the config and loads the page. The
 * progress and mask views are bound in onViewCreated and later driven by the chat callback, so
 * they must exist before onStart starts a request.
 */
package app.chat

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Toast
import app.dialog.DialogList
import app.dialog.addOkButton
import app.jivosite.chat.ChatCallback
import app.jivosite.chat.ChatConfig
import app.jivosite.chat.ChatWebView
import app.network.response.OrdersResponse
import app.prefs.SettingsPrefs
import app.ui.base.BaseCallbackFragment
import app.ui.util.DialogUtils
import app.ui.util.ViewUtils
import app.ui.util.getDefaultColor
import app.ui.util.getThemeColor
import app.ui.util.toHexColor
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.history.Order
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request2.OrderRequest
import com.norneno.domain.utility.LocalizedDateFormat
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.utils.LoadingController
import java.util.Locale

class ChatFragment : BaseCallbackFragment() {

    private lateinit var webView : WebView
    private lateinit var progressView : LoadingView
    private lateinit var maskView : View
    private lateinit var jivoSdk: ChatWebView
    /**
     * Cached after the first successful build, so later onStart calls skip the order request and
     * reload the chat straight away.
     */
    private var chatConfig: ChatConfig? = null
    /**
     * Created in onViewCreated; the null-safe calls in onStart and onStop cover the time before it
     * exists.
     */
    private var loadingController: LoadingController? = null

    companion object {

        fun newInstance() = ChatFragment()
    }

    override fun inject(activityComponent: ActivityComponent) {
        activityComponent.inject(this)
    }

    override fun getTitleRes(context: Context): Int = R.string.support_chat

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_web_view, container, false)
    }

    override fun onStart() {
        super.onStart()
        loadingController?.start()
        // The order is fetched only while no config is cached; each start with a cached config
        // creates a new chat wrapper and loads the page again.
        if (chatConfig != null) {
            startChat(chatConfig!!)
        } else {
            loadLastOrder()
        }
    }

    override fun onStop() {
        super.onStop()
        loadingController?.stop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        webView = view.findViewById(R.id.norneno_web_view)
        progressView = view.findViewById<View>(R.id.progress_view) as LoadingView
        maskView = view.findViewById(R.id.mask_view)
        loadingController = LoadingController(hostActivity, view)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Requests at most one order (limit = 1); a null or empty order list yields a null order,
     * which becomes the "no last order" message.
     */
    private fun loadLastOrder() {
        val request = OrderRequest(context, limit = 1)
        val orderRequest = Request<OrdersResponse>()
                .setProgressView(progressView)
                .onError { showError(it) }
                .onSuccess {
                    val order = it.orders?.firstOrNull()
                    initChat(order)
                }
        controller.execute(request, orderRequest)
    }

    /**
     * Only a missing connection blocks the chat with an error dialog; any other failure still
     * opens the chat, just without order details.
     */
    private fun showError(e: Throwable) {
        if (e is NoInternetException) {
            DialogUtils.showDialog(this, R.string.error_loading, handler = EventHandler)
        } else {
            initChat(null)
        }
    }

    /**
     * Missing chat settings restart the app. Missing fields or ids only show a debug toast and
     * leave chatConfig null, so the next onStart fetches the order again.
     */
    private fun initChat(order: Order?) {
        val regionalSettings = SettingsPrefs.regionalSettings
        if(regionalSettings?.chat == null){
            restartApplication()
        }
        else when {
            regionalSettings.chat?.fields == null -> Toast.makeText(activity, String.format(getString(R.string.error_debug), "Don't set fields in chat"), Toast.LENGTH_LONG).show()
            regionalSettings.chat?.fields?.get("site_id") == null || regionalSettings.chat?.fields?.get("widget_id") == null -> Toast.makeText(activity, String.format(getString(R.string.error_debug), "Don't set SITE_ID_KEY or WIDGET_ID_KEY"), Toast.LENGTH_LONG).show()
            else -> {
                chatConfig = buildChatConfig(regionalSettings.chat!!.fields!!, order)
                startChat(chatConfig!!)
            }
        }
    }

    /**
     * The two !! lookups rely on initChat having already checked that site_id and widget_id are
     * present. Colors come from the current theme attributes and are converted to hex strings for
     * the page.
     */
    private fun buildChatConfig(fields: Map<String, String>, order: Order?): ChatConfig {
        return ChatConfig().apply {
            firstMessage = getLastOrderText(order)
            agentBackgroundColor = getDefaultColor(context).toHexColor()
            pageBackgroundColor = getThemeColor(context, R.attr.colorWindowBackground).toHexColor()
            footerBackgroundColor = getThemeColor(context, R.attr.colorPrimaryDark).toHexColor()

            separatorBackgroundColor = getThemeColor(context, R.attr.colorEmptyIconMain).toHexColor()
            separatorTextColor = getThemeColor(context, R.attr.colorEmptyIconMainAlpha).toHexColor()
            inputTextColor = getThemeColor(context, R.attr.colorMainText).toHexColor()
            timeTextColor = getThemeColor(context, R.attr.colorMainTextLight).toHexColor()

            placeholderColor = getThemeColor(context, R.attr.colorEmptyIconMain).toHexColor()
            agentTextColor = getThemeColor(context, R.attr.colorButtonText).toHexColor()
            clientBackgroundColor = getThemeColor(context, R.attr.colorEmptyIconMainAlpha).toHexColor()

            siteId = fields["site_id"]!!
            widgetId = fields["widget_id"]!!

            appLink = "Acme_Mobile_Android"
        }
    }

    private fun getLastOrderText(order: Order?): String {
        return if (order == null) {
            getString(R.string.support_not_last_order)
        } else {
            // Hours and minutes come first, then the day and the month name, so an order at 14:05
            // on 3 March renders as "14:05 3 March" in an English locale. The string resource
            // takes the date first and the order number second.
            val dateStr = LocalizedDateFormat("HH:mm d MMMM", Locale.getDefault()).format(order.date)
            String.format(getString(R.string.support_last_order), dateStr, order.number)
        }
    }

    private fun startChat(chatConfig: ChatConfig) {
        // Runs on every start that has a config, so a fresh wrapper replaces jivoSdk on the same
        // webView each time.
        jivoSdk = ChatWebView(webView)
        jivoSdk.callback = object : ChatCallback {
            override fun show() {
                progressView.show()
            }

            // Hides the spinner and, 75 ms later, fades out the mask that covers the WebView,
            // revealing the loaded page.
            override fun onPageLoaded() {
                progressView.hide()
                maskView.postDelayed({ ViewUtils.fadeOut(maskView) }, 75)
            }
        }
        jivoSdk.load(chatConfig)
    }

    /**
     * Dialog setup for the no-internet error: it adds only an OK button, and that button does
     * nothing.
     */
    object EventHandler : ((DialogList) -> Unit) {

        override fun invoke(builder: DialogList) {
            builder.addOkButton { }
        }

    }
}
