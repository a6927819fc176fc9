package app.ui.dialog

import androidx.fragment.app.FragmentManager
import app.dialog.FullScreenImageDialog

class FragmentDialogLauncher(
    private val fragmentManager: FragmentManager,
    imgUrl: String
) {
    private val dialog = FullScreenImageDialog.newInstance(imgUrl)


    fun show() {
        dialog.show(fragmentManager, FullScreenImageDialog.tag)
    }
}
