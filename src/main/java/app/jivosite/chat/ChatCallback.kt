/*
 * Callbacks ChatWebView fires: show right after a load starts, onPageLoaded when the page
 * finishes.
 */
package app.jivosite.chat

internal interface ChatCallback {

  fun onPageLoaded()
  fun show()

}
