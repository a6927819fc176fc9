/*
 * Runs the review screen. The fragment gives its root FeedbackView callbacks for loading, paging,
 * submitting and choosing an image, and answers each one with an AsyncCommand run through the
 * controller. Every load the view asks for also reloads the order form, and every response to a
 * submit reloads it again. Images come from the gallery after a storage permission check, or from
 * the camera into a file held in photoFile between launch and result. onActivityResult uses the
 * request code to tell the two apart and passes the file to the view.
 */
package app.feedback

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import by.NorneNo.ZhodinoSushiFresh.R
import com.fondesa.kpermissions.extension.listeners
import com.fondesa.kpermissions.extension.permissionsBuilder
import analytics.tracking.FeedbackEvents
import com.norneno.data.dto.feedback.FeedBackType
import app.network.response.FeedBacksResponse
import app.network.response.OrderFeedbacksResponse
import app.network.response.StatusResponse
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.request2.FeedbackCommand
import com.norneno.domain.request2.FeedbackPhotoCommand
import com.norneno.domain.request2.FeedbacksCommand
import com.norneno.domain.request2.ServerStatusRequest
import com.norneno.domain.utility.DeviceInfo
import app.core.ui.base.activity.BaseActivity
import app.dialog.addButton
import app.dialog.addCancelButton
import app.dialog.addOkButton
import app.ui.base.BaseCallbackFragment
import com.norneno.presentation.feature.feedback.adapter.FeedbackAdapter
import com.norneno.presentation.feature.feedback.view.FeedbackScope
import com.norneno.presentation.feature.feedback.view.FeedbackView
import com.norneno.presentation.utils.ImageUtils
import app.ui.util.getStringResource
import app.ui.util.openAppSettings
import app.ui.util.showDialog
import java.io.File

class FeedbackFragment : BaseCallbackFragment() {

    /**
     * Set in onViewCreated by casting the root view, so the layout's root must be a FeedbackView.
     * It is null before that, which every ?. call below allows for.
     */
    private var feedbackView: FeedbackView? = null

    /**
     * Created once in onCreate and attached to the view in onViewCreated. loadMoreFeedbacks reads
     * its selected tag.
     */
    private var adapter: FeedbackAdapter? = null

    /**
     * Built lazily. Its first use is setupPermissionListeners in onCreate, so the listeners are
     * attached before any send().
     */
    private val storagePermission by lazy {
        permissionsBuilder(Manifest.permission.READ_EXTERNAL_STORAGE).build()
    }

    /**
     * Target file for the camera capture. It is set just before the camera starts and read back
     * when request 147 returns RESULT_OK.
     */
    private var photoFile: File? = null

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    override fun getTitleRes(context: Context) = R.string.title_reviews

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called and the view never receives the switch
        // menu item.
        setHasOptionsMenu(true)
        adapter = FeedbackAdapter()
        // Registered here so the handlers are in place before the image dialog can send a
        // permission request.
        setupPermissionListeners()
    }

    /* Создание отображения */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_feedback, container, false)
    }

    /* Настрока отображений */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The cast throws ClassCastException if the inflated root is any other view type.
        feedbackView = view as FeedbackView
        feedbackView?.setAdapter(adapter)

        // Each load of feedbacks also refreshes the order form, so the two stay in step.
        feedbackView?.setOnLoad { scope, pageSize, showLoading, useCache, forceRefresh ->
            loadFeedbacks(scope, pageSize, showLoading, useCache, forceRefresh)
            loadFeedbackForm()
        }

        feedbackView?.setOnLoadMore { scope, pageSize, lastReceiveId ->
            loadMoreFeedbacks(scope, pageSize, lastReceiveId)
        }

        feedbackView?.setOnSubmit { text: String, feedBackType: FeedBackType?, photoFile: File?, orderId: String? ->
            submitFeedback(text, feedBackType, photoFile, orderId)
        }

        // The dialog always offers the gallery. It offers the camera only when the device reports
        // one, and offers delete only when the view already holds an image.
        feedbackView?.setOnImageClick { hasImage: Boolean ->
            showDialog { dialog ->
                dialog.addButton(
                    getStringResource(R.string.feedback_load_image_gallery)
                ) { requestGalleryAccess() }

                if (DeviceInfo.isCameraAvailable()) {
                    dialog.addButton(
                        getStringResource(R.string.feedback_load_image_camera)
                    ) { launchCamera() }
                }

                if (hasImage) {
                    dialog.addButton(
                        getString(R.string.feedback_delete_image)
                    ) { feedbackView?.setPhoto(null) }
                }
            }
        }
    }

    override fun onStart() {
        super.onStart()

        // When the feedback list is showing on return, the view refreshes itself. Otherwise only
        // the order form is reloaded.
        if (feedbackView?.isFeedbackVisible() == true) {
            feedbackView?.updateState(needRefresh = true)
        } else {
            loadFeedbackForm()
        }
    }

    /* Создание меню */
    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        menuInflater.inflate(R.menu.feedback, menu)

        // If the view is still null, the switch is simply not set up.
        feedbackView?.setupSwitch(menu.findItem(R.id.action_feedback_switch))

        super.onCreateOptionsMenu(menu, menuInflater)
    }

    /* Создание команды для отправки отзыва */
    private fun createSendRequest(): AsyncCommand<StatusResponse> {
        // Each send builds a fresh command, so its handlers capture the current view field.
        val command: AsyncCommand<StatusResponse> = AsyncCommand(hostActivity)

        command.setProgressView(feedbackView)

        // Only a NoInternetException gets tracking and an error dialog here; other exceptions get
        // nothing from this handler.
        command.onError { e ->
            if (e is NoInternetException) {
                FeedbackEvents.trackSendFeedbackFailure()
                showDialog(R.string.error_send_feedback) {
                    it.addOkButton {}
                }
            }
        }

        // A reply counts as sent only when isSuccess is true, and only then is the view reset. The
        // form is reloaded in both branches.
        command.onSuccess { response: StatusResponse ->
            if (response.isSuccess) {
                FeedbackEvents.trackSendFeedbackSuccess()
                showDialog(
                    R.string.feedback_published_after_checking_moderator
                ) {
                    it.addOkButton {}
                }

                feedbackView?.reset()
            } else {
                FeedbackEvents.trackSendFeedbackFailure()
                showDialog(R.string.error_send_feedback) { it.addOkButton {} }
            }

            loadFeedbackForm()
        }

        return command
    }

    /* Запрос доступа к хранилищу */
    private fun requestGalleryAccess() {
        // отправка запроса разрешения
        storagePermission.send()
    }

    /* Настройка обработчиков результата запроса разрешения */
    private fun setupPermissionListeners() {
        // onAccepted — разрешено, onDenied — отказано, onPermanentlyDenied — отказано навсегда, onShouldShowRationale — нужно пояснение
        storagePermission.listeners {
            // The gallery opens only after read access to external storage is granted.
            onAccepted { openGallery() }

            // A plain denial and a permanent denial both lead to the same settings prompt.
            onDenied { showStorageSettings() }

            onPermanentlyDenied { showStorageSettings() }

            // OK calls nonce.use() to request the permission again, while Cancel moves to the
            // settings prompt instead.
            onShouldShowRationale { _, nonce ->
                showDialog(
                    R.string.permission_read_external_storage_gallery
                ) {
                    it.addOkButton { nonce.use() }
                    it.addCancelButton { showStorageSettings() }
                }
            }
        }
    }

    /* Отображение диалогового окна для перехода в настройки */
    private fun showStorageSettings() {
        showDialog(
            R.string.permission_read_external_storage_gallery_settings
        ) {
            // openAppSettings takes the user to this app's system settings, where storage access
            // can be granted by hand.
            it.addOkButton { openAppSettings(context) }
            it.addCancelButton {}
        }
    }

    /* Открытие галереи */
    private fun openGallery() {
        // Picks from the external images collection, limited to image MIME types. The result
        // returns under request code 146.
        val intent = Intent(
            Intent.ACTION_PICK,
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        )
        intent.type = "image/*"
        startActivityForResult(intent, 146)
    }

    /* Открытие камеры */
    private fun launchCamera() {
        val photoIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // If no app can handle the capture intent, an error dialog is shown and no file is
        // created.
        if (photoIntent.resolveActivity(context!!.packageManager) == null) {
            showDialog(R.string.error_no_camera) {}
        } else {
            // The file is created first so that its FileProvider URI can be passed as
            // EXTRA_OUTPUT. The camera app then writes the full image there instead of returning
            // it in the result Intent.
            photoFile = ImageUtils.createImageFile(context)

            photoIntent.putExtra(
                MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(
                    context!!,
                    "com.example.shop.fileprovider", photoFile!!
                )
            )

            startActivityForResult(photoIntent, 147)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Gallery result: the picked content URI is turned into a File by ImageUtils. A missing
        // URI ends handling with no message.
        if (requestCode == 146 && resultCode == Activity.RESULT_OK) {
            val uri = data?.data ?: return
            val imageFile = ImageUtils.getImageFile(context, uri)

            // A null file, or a path that is not a regular file, cannot be attached, so an error
            // dialog is shown instead.
            if (imageFile != null && imageFile.isFile) {
                feedbackView?.setPhoto(imageFile)
            } else {
                showDialog(
                    R.string.error_adding_image
                ) {}
            }
        } else if (requestCode == 147 && resultCode == Activity.RESULT_OK) {
            // Camera result: the image is already written to photoFile, so that file is handed to
            // the view as is.
            if (photoFile != null) {
                feedbackView?.setPhoto(photoFile)
            }
        } else {
            // Any other request code, and any result that is not RESULT_OK, goes to the base
            // class.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /** Сабмит отзыва */
    private fun submitFeedback(
        text: String,
        feedbackType: FeedBackType?,
        photoFile: File?,
        orderId: String?
    ) {
        // Tracked before validation, so every tap is counted even when a check below stops the
        // submit.
        FeedbackEvents.trackWriteFeedbackClick()
        // Checks run in order and stop at the first failure. For example, empty text with a null
        // type shows only the empty-message dialog.
        when {
            text.isEmpty() -> showDialog(
                R.string.feedback_empty_message
            ) {}
            feedbackType == null -> showDialog(
                R.string.feedback_none_type
            ) {}
            orderId == null -> showDialog(
                R.string.feedback_error_empty_order_id
            ) {}
            else -> {
                // Both request variants share this one result handler. The photo variant also
                // sends photoFile.
                val command = createSendRequest()

                if (photoFile != null) {
                    val commandWithPhoto =
                        FeedbackPhotoCommand(
                            context,
                            text,
                            feedbackType,
                            photoFile,
                            orderId
                        )
                    getController().execute(
                        commandWithPhoto,
                        command
                    )
                } else {
                    val commandWithoutPhoto =
                        FeedbackCommand(context, text, feedbackType, orderId)
                    getController().execute(
                        commandWithoutPhoto,
                        command
                    )
                }
            }
        }
    }

    private fun loadFeedbacks(
        scope: FeedbackScope,
        pageSize: Int,
        showLoading: Boolean,
        useCache: Boolean,
        forceRefresh: Boolean
    ) {
        // The last-id argument is null, so this always requests the first page.
        val command = FeedbacksCommand(context, scope, pageSize, null)
        val feedbacksCommand = AsyncCommand<FeedBacksResponse>(hostActivity)

        if (showLoading) {
            // The progress view is attached only when the caller asks for a visible loading state.
            feedbacksCommand.setProgressView(feedbackView)
        }

        feedbacksCommand.setCacheable(true)
        // forceRefresh and useCache pass through unchanged from the view's load callback.
        feedbacksCommand.setForceRefresh(forceRefresh)
        // First-page results go to showFeedbacks, while later pages go to addFeedback.
        feedbacksCommand.onSuccess { feedBacksResponse ->
            feedbackView?.showFeedbacks(feedBacksResponse)
        }

        getController().execute(command, feedbacksCommand, useCache)
    }

    private fun loadMoreFeedbacks(scope: FeedbackScope, pageSize: Int, lastReceiveId: String?) {
        // Continues after lastReceiveId. No progress view is set, so paging shows no loading
        // indicator from this command.
        val command = FeedbacksCommand(context, scope, pageSize, lastReceiveId)
        val feedbacksCommand = AsyncCommand<FeedBacksResponse>(hostActivity)
        // Tags the request with the adapter's current selection, or null if there is no adapter.
        feedbacksCommand.setTag(adapter?.getSelectedTag())
        feedbacksCommand.setCacheable(true)
        feedbacksCommand.onSuccess { feedBacksResponse ->
            feedbackView?.addFeedback(feedBacksResponse)
        }

        getController().execute(command, feedbacksCommand)
    }

    /* Загрузка формы отзыва */
    private fun loadFeedbackForm() {
        val loadRequest = ServerStatusRequest(context)
        // The host is obtained by casting context to BaseActivity, so this requires the fragment
        // to be attached to a BaseActivity.
        val asyncCommand = AsyncCommand<OrderFeedbacksResponse>(context as BaseActivity)

        asyncCommand.onSuccess { orderFeedbacksResponse ->
            feedbackView?.showOrderFeedbacks(
                orderFeedbacksResponse
            )
        }

        getController().execute(loadRequest, asyncCommand)
    }

    companion object {
        /**
         * Factory for new instances; it takes no arguments, so no state is passed in.
         */
        fun create() = FeedbackFragment()
    }
}
