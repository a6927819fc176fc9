/*
 * Shows one image from a URL full-screen. newInstance stores the URL and a full-screen style, and
 * onCreateView loads the URL into a PhotoView through ImageLoader, with this fragment as the Glide
 * listener. The progress view stays visible until the load succeeds or fails. Tapping on or
 * outside the photo, finishing a vertical swipe, or a failed load each dismiss the dialog, with
 * state loss allowed. Swipe-to-dismiss is enabled only while the zoom scale is near 1.
 */
package app.dialog

import android.content.res.Configuration
import android.graphics.Point
import android.graphics.drawable.Drawable
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import app.ui.util.FloatUtils
import app.ui.util.hide
import app.ui.util.show
import by.NorneNo.ZhodinoSushiFresh.R
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.presentation.base.view.photoview.OnOutsidePhotoTapListener
import com.norneno.presentation.base.view.photoview.OnPhotoTapListener
import com.norneno.presentation.base.view.photoview.OnScaleChangeListener
import com.norneno.presentation.base.view.photoview.PhotoView
import com.norneno.presentation.base.view.swipeLayout.DragDirection
import com.norneno.presentation.base.view.swipeLayout.SwipeBackLayout
import com.norneno.presentation.utils.ImageLoader

class ImageFullScreenDialog : DialogFragment(), RequestListener<Drawable> {

    companion object Factory {
        private val TAG = ImageFullScreenDialog::class.java.simpleName

        fun getTag(): String = TAG

        /**
         * The key "url_image" must match the one onCreateView reads back.
         */
        fun newInstance(url: String): ImageFullScreenDialog {
            val fragment = ImageFullScreenDialog()
            val args = Bundle()
            args.putString("url_image", url)
            fragment.setArguments(args)
            fragment.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
            return fragment
        }
    }

    private var photoView: PhotoView? = null
    private var swipeLayout: SwipeBackLayout? = null
    private var progressView: View? = null

    /**
     * Sets the photo's minimum size to the display size in pixels so the image fills the screen.
     * It runs when the view is created and again after each configuration change, such as
     * rotation. With no activity attached, the size stays 0x0.
     */
    private fun updateImageSize() {
        val display = activity?.windowManager?.defaultDisplay
        val size = Point()
        display?.getSize(size)
        photoView?.minimumWidth = size.x
        photoView?.minimumHeight = size.y
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateImageSize()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Makes the dialog window match the parent in both width and height, so the image can use
        // the whole screen.
        dialog.window?.let { it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_image_fullscreen, container, false)

        val context = getContext()
        val bundle = arguments
        // Without a context or arguments the image cannot be loaded, so the dialog closes itself
        // and returns no view.
        if (context == null || bundle == null) {
            dismissAllowingStateLoss()
            return null
        }

        photoView = view.findViewById(R.id.fragment_image_view)
        progressView = view.findViewById(R.id.fragment_image_progress)
        progressView?.show()
        updateImageSize()
        photoView?.setOnPhotoTapListener(object : OnPhotoTapListener {
            override fun onPhotoTap(view: ImageView, x: Float, y: Float) {
                dismissAllowingStateLoss()
            }
        })
        photoView?.setOnOutsidePhotoTapListener(object : OnOutsidePhotoTapListener {
            override fun onOutsidePhotoTap(view: ImageView) {
                dismissAllowingStateLoss()
            }
        })
        // Pull-to-back is enabled only when the scale is nearly 1. For example, 1.0 enables it and
        // 2.5 disables it, so dragging a zoomed image pans it instead of dismissing the dialog.
        photoView?.setOnScaleChangeListener(object : OnScaleChangeListener {
            override fun onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float, deltaScale: Float) {
                swipeLayout?.setEnablePullToBack(FloatUtils.isNearlyEqual(scaleFactor, 1f))
            }
        })

        val url = bundle.getString("url_image")
        photoView?.let { ImageLoader.with(context).load(url).listener(this).into(it) }

        // The swipe layout is assigned after the scale listener is registered; that listener reads
        // it through a safe call, so a scale callback that fires earlier is ignored.
        swipeLayout = view.findViewById(R.id.fragment_swipe_layout)
        swipeLayout?.setDragDirectMode(DragDirection.VERTICAL)
        swipeLayout?.setFinishListener {
            dismissAllowingStateLoss()
        }
        swipeLayout?.setBackFactor(0.2f)
        swipeLayout?.setEnableFinishImmediately(true)
        // Fades the image out while it is being swiped away
        swipeLayout?.setOnSwipeBackListener { fraction, _ -> photoView?.alpha = 1 - fraction }


        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Showing the dialog after the host has saved its state throws IllegalStateException. The
     * message is logged to CrashReporter and the dialog is not shown.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        try {
            super.show(manager, tag)
        } catch (e: IllegalStateException) {
            CrashReporter.instance.log("ImageFullScreenDialog " + e.message)
        }

    }

    /**
     * There is nothing to display, so the spinner is hidden and the dialog closes. Returning false
     * lets Glide go on with its usual failure handling for the target.
     */
    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
        progressView?.hide()
        dismissAllowingStateLoss()
        return false
    }

    /**
     * Returning false lets Glide put the drawable into the PhotoView itself; only the spinner is
     * hidden here.
     */
    override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
        progressView?.hide()
        return false
    }
}
