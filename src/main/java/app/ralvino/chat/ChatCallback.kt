package app.ralvino.chat

internal interface ChatCallback {

  fun onPageLoaded()
  fun show()

}
