/*
 * Creates a full-screen image dialog for the given URL at construction and shows it through the
 * supplied fragment manager.
 */
package app.ui.dialog

import androidx.fragment.app.FragmentManager
import app.dialog.ImageFullScreenDialog

class FragmentDialogLauncher(
    private val fragmentManager: FragmentManager,
    imgUrl: String
) {
    /**
     * Built once per launcher, so every show call shows this same dialog instance.
     */
    private val dialog = ImageFullScreenDialog.newInstance(imgUrl)


    fun show() {
        dialog.show(fragmentManager, ImageFullScreenDialog.getTag())
    }
}
