/*
 * Collects a job candidate's photo, name, phone, optional email and message, and preferred
 * messengers, then sends them all in one upload request. onCreate reads the id extra and closes
 * the screen when it is null or empty; otherwise it wires the views. The photo comes from the
 * gallery (after a storage permission request) or the camera, and onActivityResult stores it in
 * avatarFile and redraws the preview. Submitting checks the inputs in a fixed order, builds a
 * PhotoUploadRequest from the field texts and the selected messenger views, and runs it through
 * sessionController. A successful response leads to RESULT_OK and the screen finishing.
 */
package com.norneno.presentation.feature.vacancies.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.text.InputType
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.core.content.FileProvider
import by.NorneNo.ZhodinoSushiFresh.R
import app.network.response.UntypedResponse
import app.ui.util.getDefaultColor
import app.ui.util.getStringResource
import app.ui.util.getThemeColor
import app.ui.util.hide
import app.ui.util.openAppSettings
import app.ui.util.show
import app.ui.util.showActionDialog
import app.ui.util.showDialog
import app.ui.util.showTextDialog
import app.core.ui.base.activity.BaseActivity
import app.dialog.addButton
import app.dialog.addCancelButton
import app.dialog.addOkButton
import app.title.item.TitleItem
import com.fondesa.kpermissions.extension.listeners
import com.fondesa.kpermissions.extension.permissionsBuilder
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.utility.DeviceInfo
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request2.PhotoUploadRequest
import com.norneno.presentation.base.view.BaseImageView
import com.norneno.presentation.base.view.BaseToolbar
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.base.view.PrimaryButtonView
import com.norneno.presentation.base.view.inputView.CellType
import com.norneno.presentation.base.view.titlelist.TitleListView
import com.norneno.presentation.utils.ImageLoader
import com.norneno.presentation.utils.ImageUtils
import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable
import java.io.File

/**
 * Implements LoadingView so the AsyncCommand in submitCandidate can call showProgress and
 * hideProgress on this activity.
 */
class NewCandidateActivity : BaseActivity(), LoadingView {

    /**
     * Read from the launching intent; a null or empty value ends the screen both in onCreate and
     * in submitCandidate.
     */
    private var candidateId: String? = null
    /**
     * The photo to upload, set by either branch of onActivityResult and cleared by the delete
     * option; submit refuses to proceed while it is null.
     */
    private var avatarFile: File? = null
    /**
     * The file given to the camera app before launch; it becomes avatarFile only when the camera
     * returns RESULT_OK and is dropped otherwise.
     */
    private var cameraOutputFile: File? = null
    /**
     * Kept so getFieldText can read the typed values later; while it is null every field reads as
     * an empty string.
     */
    private var fieldList: TitleListView? = null

    /**
     * Built once, so the listeners attached in setupPermissionHandlers and the send in
     * requestPermissions act on the same request object.
     */
    private val permissionRequest by lazy {
        permissionsBuilder(Manifest.permission.READ_EXTERNAL_STORAGE).build()
    }

    private fun requestPermissions() {
        permissionRequest.send()
    }

    /**
     * Recolours named paths of the add-user vector to match the theme; a path name missing from
     * the drawable is skipped by the safe calls.
     */
    private fun tintAvatarIcon() {
        val textColor = getThemeColor(this, R.attr.colorEmptyIconMain)
        val textColorSecondary = getThemeColor(this, R.attr.colorEmptyIconLight)
        val background = getDefaultColor(this)

        val vector = VectorMasterDrawable(this, R.drawable.ic_add_user)

        vector.getPathModelByName("path_order_button_icon")?.setFillColor(textColor)
        vector.getPathModelByName("path_order_button_icon")?.setStrokeColor(textColorSecondary)
        vector.getPathModelByName("path_order_button_background")?.setFillColor(background)
        vector.getPathModelByName("path_order_button_background")?.setStrokeColor(textColorSecondary)
        vector.getPathModelByName("path_order_button_plus")?.setFillColor(textColor)

        findViewById<BaseImageView>(R.id.newCandidateImageAdd).setImageDrawable(vector)
    }

    /**
     * Access opens the gallery, any denial points the user to app settings, and on a rationale the
     * OK button uses the nonce to carry on with the request.
     */
    private fun setupPermissionHandlers() {
        permissionRequest.listeners {
            onAccepted {
                openGallery()
            }
            onDenied {
                showGallerySettingsDialog()
            }
            onPermanentlyDenied {
                showGallerySettingsDialog()
            }
            onShouldShowRationale { _, nonce ->
                showDialog(R.string.permission_read_external_storage_gallery) {
                    addOkButton { nonce.use() }
                    addCancelButton { showGallerySettingsDialog() }
                }
            }
        }
    }

    /**
     * Called once from onCreate after setContentView, because every view looked up here comes from
     * activity_new_candidate.
     */
    private fun setupListeners() {
        findViewById<BaseToolbar>(R.id.newCandidateToolbar).setNavigationOnClickListener { onBackPressed() }

        findViewById<FrameLayout>(R.id.newCandidateAvatar).setOnClickListener { showAvatarOptions() }

        findViewById<PrimaryButtonView>(R.id.newCandidateButton).setOnClickListener { submitCandidate() }

        setupPermissionHandlers()

        tintAvatarIcon()

        setupFields()

        setupContactOptions()
    }

    /**
     * The delete option appears only when a photo is already chosen, and the selfie option only
     * when the device reports a camera; the gallery option goes through the permission request
     * rather than opening directly.
     */
    private fun showAvatarOptions() {
        val hasAvatar = avatarFile != null
        showActionDialog {
            addButton(getStringResource(R.string.feedback_load_image_gallery)) { requestPermissions() }
            if (DeviceInfo.hasCamera()) {
                addButton(getStringResource(R.string.new_candidate_selfie)) { openCamera() }
            }
            if (hasAvatar) {
                addButton(getStringResource(R.string.feedback_delete_image)) {
                    avatarFile = null
                    updateAvatarView()
                }
            }
        }
    }

    /**
     * The picked image comes back in onActivityResult under REQUEST_CODE_GALLERY.
     */
    private fun openGallery() {
        val intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = "image/*"
        startActivityForResult(intent, REQUEST_CODE_GALLERY)
    }

    private fun openCamera() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

        // When no app can handle image capture, only an error dialog is shown and no output file
        // is created.
        if (intent.resolveActivity(packageManager) == null) {
            showDialog(R.string.error_no_camera) { addOkButton {} }
        } else {
            // The target file exists before launch so the camera writes the full image into it
            // through EXTRA_OUTPUT; FileProvider turns it into a content URI under the given
            // authority, which has to match a provider declared for the app or getUriForFile
            // throws.
            cameraOutputFile = ImageUtils.createImageFile(this)
            val name = "com.example.shop.fileprovider"
            val photoURI = FileProvider.getUriForFile(this, name, cameraOutputFile!!)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)
            startActivityForResult(intent, REQUEST_CODE_CAMERA)
        }
    }

    /**
     * Toggles between the add icon and the real image; centerCrop followed by circleCrop gives a
     * round preview of the chosen file.
     */
    private fun updateAvatarView() {
        if (avatarFile == null) {
            val imageAdd = findViewById<BaseImageView>(R.id.newCandidateImageAdd)
            imageAdd.show()
            val image = findViewById<ImageView>(R.id.newCandidateImage)
            image.hide()
        } else {
            val imageAdd = findViewById<BaseImageView>(R.id.newCandidateImageAdd)
            imageAdd.hide()
            val image = findViewById<ImageView>(R.id.newCandidateImage)
            image.show()
            ImageLoader.with(this)
                    .load(avatarFile!!)
                    .centerCrop()
                    .circleCrop()
                    .into(findViewById<ImageView>(R.id.newCandidateImage))
        }
    }

    /**
     * Clears the container first so a repeated call does not stack a second list. Four edit cells
     * are built: name and phone are required, email and message are not, and the message allows up
     * to 600 characters across several lines.
     */
    private fun setupFields() {
        findViewById<FrameLayout>(R.id.newCandidateFields).removeAllViews()

        val fieldList = TitleListView(this)
        val commandList = ArrayList<TitleItem>()
        commandList.add(
                TitleItem(
                        icId = R.drawable.ic_name,
                        textId = TextDataModelName.CANDIDATE_NAME,
                        value = null,
                        cellType = CellType.EDIT,
                        required = true,
                        inputTypeText = InputType.TYPE_CLASS_TEXT
                                or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES))
        commandList.add(
                TitleItem(
                        icId = R.drawable.ic_telephone,
                        textId = TextDataModelName.CANDIDATE_PHONE,
                        value = null,
                        cellType = CellType.EDIT,
                        required = true,
                        inputTypeText = InputType.TYPE_CLASS_PHONE))
        commandList.add(
                TitleItem(
                        icId = R.drawable.ic_email,
                        textId = TextDataModelName.CANDIDATE_EMAIL,
                        value = null,
                        cellType = CellType.EDIT,
                        required = false,
                        inputTypeText = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS))
        commandList.add(
                TitleItem(
                        icId = R.drawable.ic_email,
                        textId = TextDataModelName.CANDIDATE_MESSAGE,
                        value = null,
                        cellType = CellType.EDIT,
                        required = false,
                        maxLength = 600,
                        inputTypeText = InputType.TYPE_CLASS_TEXT
                                or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                                or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES))
        // The container is passed to setItems as well as later receiving the list as a child.
        fieldList.setItems(null, commandList, findViewById<FrameLayout>(R.id.newCandidateFields))

        findViewById<FrameLayout>(R.id.newCandidateFields).addView(fieldList)

        // Stored only after the list is filled, so getFieldText sees all four cells.
        this.fieldList = fieldList
    }

    /**
     * All four messenger options start unselected at reduced opacity; a single shared click
     * handler flips the tapped view, and the isSelected flags are read directly at submit time.
     */
    private fun setupContactOptions() {
        setContactSelected(findViewById(R.id.newCandidateTelegram), false)
        setContactSelected(findViewById(R.id.newCandidateWhatsapp), false)
        setContactSelected(findViewById(R.id.newCandidateViber), false)
        setContactSelected(findViewById(R.id.newCandidateFacebook), false)
        val onContactClick = { view: View ->
            setContactSelected(view, !view.isSelected)
        }
        findViewById<LinearLayout>(R.id.newCandidateTelegram).setOnClickListener(onContactClick)
        findViewById<LinearLayout>(R.id.newCandidateWhatsapp).setOnClickListener(onContactClick)
        findViewById<LinearLayout>(R.id.newCandidateViber).setOnClickListener(onContactClick)
        findViewById<LinearLayout>(R.id.newCandidateFacebook).setOnClickListener(onContactClick)
    }

    /**
     * Opacity marks the state: 1 when selected, 0.4 when not.
     */
    private fun setContactSelected(view: View, selected: Boolean) {
        view.isSelected = selected
        view.alpha = if (selected) 1f else 0.4f
    }

    private fun showGallerySettingsDialog() {
        showDialog(R.string.permission_read_external_storage_gallery_settings) {
            addOkButton { openAppSettings(this@NewCandidateActivity) }
            addCancelButton { /* NoOp */ }
        }
    }

    /**
     * Checks run in order: id, photo, name, phone, and the first failure shows its dialog and
     * stops. For example, with a photo chosen but the name blank, the name error appears and the
     * phone is never checked. Email and message may stay empty strings.
     */
    private fun submitCandidate() {
        val candidateId = candidateId
        if (candidateId == null || candidateId.isEmpty()) {
            finish()
            return
        }

        val avatar = avatarFile
        if (avatar == null) {
            showDialog(R.string.new_candidate_error_avatar) { addOkButton {} }
            return
        }

        val name = getFieldText(TextDataModelName.CANDIDATE_NAME)
        if (name.isEmpty()) {
            showDialog(R.string.new_candidate_error_name) { addOkButton {} }
            return
        }

        val phone = getFieldText(TextDataModelName.CANDIDATE_PHONE)
        if (phone.isEmpty()) {
            showDialog(R.string.new_candidate_error_phone) { addOkButton {} }
            return
        }

        val email = getFieldText(TextDataModelName.CANDIDATE_EMAIL)
        val message = getFieldText(TextDataModelName.CANDIDATE_MESSAGE)

        val uploadCommand = PhotoUploadRequest(
                context = this,
                vacancyId = candidateId,
                photo = avatar,
                name = name,
                phone = phone,
                email = email,
                message = message,
                telegram = findViewById<LinearLayout>(R.id.newCandidateTelegram).isSelected,
                whatsapp = findViewById<LinearLayout>(R.id.newCandidateWhatsapp).isSelected,
                viber = findViewById<LinearLayout>(R.id.newCandidateViber).isSelected,
                facebook = findViewById<LinearLayout>(R.id.newCandidateFacebook).isSelected)

        // Progress is shown through this activity; in the error handler only a NoInternetException
        // produces a dialog, and in the success handler the confirmation appears only when the
        // response carries no error.
        val callbacks = AsyncCommand<UntypedResponse>(this).apply {
            setProgressView(this@NewCandidateActivity)
            onError { error ->
                if (error is NoInternetException) {
                    this@NewCandidateActivity.showTextDialog(getStringResource(R.string.error_loading)) {
                        addOkButton {}
                    }
                }
            }
            onSuccess { response ->
                if (!response.hasError()) {
                    this@NewCandidateActivity.showTextDialog(getStringResource(R.string.new_candidate_send)) {
                        addOkButton {
                            // Returns RESULT_OK to the caller that used start with its request
                            // code.
                            setResult(Activity.RESULT_OK)
                            finish()
                        }
                    }
                }
            }
        }

        sessionController.execute(uploadCommand, callbacks)
    }

    /**
     * Takes the first cell whose key model name matches the requested type and returns its text,
     * falling back to an empty string when the list, the cell or the text is missing.
     */
    private fun getFieldText(textType: TextDataModelName): String {
        return fieldList?.views
                ?.map { it }
                ?.firstOrNull { it.key.modelName == textType }
                ?.value?.text ?: ""
    }

    /**
     * A gallery result is handled only on RESULT_OK; missing data returns early without a redraw,
     * and a URI that does not resolve to a regular file keeps the previous photo and shows an
     * error. Camera results are handled for every result code; a cancel clears cameraOutputFile
     * and leaves avatarFile unchanged.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == REQUEST_CODE_GALLERY && resultCode == Activity.RESULT_OK -> {
                val uri = data?.data ?: return
                val file = ImageUtils.getImageFile(this, uri)
                if (file != null && file.isFile) {
                    avatarFile = file
                } else {
                    showDialog(R.string.error_adding_image) { addOkButton {} }
                }
                updateAvatarView()
            }
            requestCode == REQUEST_CODE_CAMERA -> if (resultCode == Activity.RESULT_OK) {
                avatarFile = cameraOutputFile
                updateAvatarView()
            } else {
                cameraOutputFile = null
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The layout is set before the id check, and an early finish skips all view wiring.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_new_candidate)
        candidateId = intent.getStringExtra(KEY_CANDIDATE_ID)
        if (candidateId == null || candidateId!!.isEmpty()) {
            finish()
            return
        }
        setupListeners()
    }

    /**
     * Hands this activity to the dependency component so injected members such as
     * sessionController are filled.
     */
    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    /**
     * Shows the overlay while the upload request runs.
     */
    override fun showProgress() {
        val progress = findViewById<View>(R.id.newCandidateProgress)
        progress.show()
    }

    override fun hideProgress() {
        val progress = findViewById<View>(R.id.newCandidateProgress)
        progress.hide()
    }

    companion object {

        /**
         * These codes separate camera results from gallery results in onActivityResult.
         */
        private const val REQUEST_CODE_CAMERA = 147
        private const val REQUEST_CODE_GALLERY = 146

        /** Аргументы ***/
        private const val KEY_CANDIDATE_ID = "KEY_CANDIDATE_ID"

        /**
         * Launches the screen for a result under the caller's request code; a null candidateId is
         * passed through unchanged, and the screen then closes itself in onCreate.
         */
        fun start(activity: BaseActivity, candidateId: String?, requestCode: Int) {
            val intent = Intent(activity, NewCandidateActivity::class.java)
            intent.putExtra(KEY_CANDIDATE_ID, candidateId)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
