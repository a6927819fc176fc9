/*
 * Builds the chat page HTML by reading a template from the app assets and replacing each
 * brace-delimited placeholder with a ChatConfig value, one replace call after another. If the
 * asset cannot be read, a resource string stands in for the template and the same replacements run
 * on it. The configured first message is inserted only on the first render in the process. That is
 * tracked by a companion flag shared across every renderer instance.
 */
package app.jivosite.chat

import android.content.Context

import androidx.annotation.StringRes

import by.NorneNo.ZhodinoSushiFresh.R

import app.ui.util.getStringResource

import java.io.IOException

internal class ChatHtmlRenderer {

    fun render(context: Context?, config: ChatConfig?): String {
        // Both context and config must be non-null; the !! operators throw otherwise.
        var html = readTemplate(context!!)
        html =
            html.replace("{PAGE_BACKGROUND_COLOR}", config!!.pageBackgroundColor)
        html = html.replace("{FOOTER_BACKGROUND_COLOR}", config.footerBackgroundColor)
        html = html.replace("{SEPARATOR_TEXT_COLOR}", config.separatorTextColor)
        html = html.replace(
            "{SEPARATOR_BACKGROUND_COLOR}",
            config.separatorBackgroundColor
        )
        html = html.replace("{INPUT_TEXT_COLOR}", config.inputTextColor)
        // Filled from agentBackgroundColor, the same value used for {AGENT_BACKGROUND_COLOR}.
        html = html.replace("{PLANE_COLOR}", config.agentBackgroundColor)
        html = html.replace("{AGENT_BACKGROUND_COLOR}", config.agentBackgroundColor)
        html = html.replace("{AGENT_TEXT_COLOR}", config.agentTextColor)
        html =
            html.replace(
                "{CLIENT_BACKGROUND_COLOR}",
                config.clientBackgroundColor
            )
        html = html.replace("{PLACEHOLDER_COLOR}", config.placeholderColor)
        html = html.replace("{TIME_TEXT_COLOR}", config.timeTextColor)
        html = html.replace("{SITE_ID}", config.siteId)
        html = html.replace("{WIDGET_ID}", config.widgetId)
        html = html.replace("{APP_LINK}", config.appLink)
        // Uses inputTextColor, since ChatConfig has no separate client text color.
        html = html.replace("{CLIENT_TEXT_COLOR}", config.inputTextColor)
        html =
            html.replace("{START_MESSAGE}", stringOrDefault(config.startMessage, R.string.jivo_activate_message))
        html =
            html.replace("{ENTER_MESSAGE}", stringOrDefault(config.enterMessage, R.string.jivo_place_holder))
        // Because the flag lives in the companion object, a later render, even from a new
        // ChatWebView, gets an empty first message.
        html = if(!firstMessageShown){
            firstMessageShown = true
            html.replace("{FIRST_MESSAGE}", config.firstMessage)
        }
        else
            html.replace("{FIRST_MESSAGE}", "")
        return html
    }

    private fun readTemplate(context: Context): String {
        return try {
            // Reads the whole asset with one read call into a buffer sized by available(), then
            // decodes it as UTF-8.
            context.assets.open("jivo/jivo_sdk_settings.html").use { input ->
                val buffer = ByteArray(input.available())
                input.read(buffer)
                String(buffer, Charsets.UTF_8)
            }
        } catch (ioException: IOException) {
            ioException.printStackTrace()
            getStringResource(
                R.string.jivo_dont_support
            )
        }
    }

    private fun stringOrDefault(s: String?, @StringRes defaultResId: Int): String {
        // Null or empty strings fall back to the resource; non-empty text such as a single space
        // is kept as given.
        return if (s == null || s.isEmpty()) getStringResource(defaultResId) else s
    }

    companion object{
        private var  firstMessageShown = false
    }

}
