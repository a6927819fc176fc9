/*
 * Mutable string settings that ChatHtmlRenderer writes into the chat HTML template; empty start
 * and enter messages fall back to string resources.
 */
package app.jivosite.chat

class ChatConfig {
  var siteId = ""
  var widgetId = ""
  var pageBackgroundColor = ""
  var separatorBackgroundColor = ""
  var separatorTextColor = ""
  var agentBackgroundColor = ""
  var clientBackgroundColor = ""
  var placeholderColor = ""
  var enterMessage = ""
  var startMessage = ""
  var firstMessage = ""
  var agentTextColor = ""
  var appLink = ""
  var inputTextColor = ""
  var timeTextColor = ""
  var footerBackgroundColor = ""
}
