/*
 * Sign-in form that gathers a phone number, the captcha code and an optional referral code. The
 * submit button checks phone, then captcha, and builds a fresh AuthDto from them for the onSubmit
 * listener. The referral row is expanded or collapsed once, in init, from regional settings. The
 * host calls resetView to clear the captcha and re-enable the button.
 */
package com.norneno.presentation.feature.auth.view

import android.app.Activity
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import app.auth.model.AuthListModel
import app.prefs.SettingsPrefs
import app.ui.util.getStringResource
import app.ui.util.hide
import app.ui.util.show
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.auth.AuthDto
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.base.view.titlelist.TitleListView

/**
 * Вход по номеру телефона: телефон, код с картинки и реферальный код
 */
class LoginView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), LoadingView {

    /**
     * Phone row with phone keyboard; unlike the referral row it leaves forcePhoneMask at its
     * default.
     */
    private val phoneField = AuthListModel(
        R.drawable.ic_telephone,
        TextDataModelName.CLIENT_PHONE,
        R.string.hint_client_phone.getStringResource(),
        InputType.TYPE_CLASS_PHONE
    )
    /**
     * Referral row with no data name and required = false, so leaving it empty is accepted.
     */
    private val referralField = AuthListModel(
        R.drawable.ic_promo_code,
        null,
        R.string.auth_referral_code.getStringResource(),
        InputType.TYPE_CLASS_TEXT,
        forcePhoneMask = false,
        required = false
    )

    private val fields: TitleListView
    private val captchaEdit: EditText
    private val button: Button
    private val progress: View

    private var onSubmit: ((AuthDto) -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_login, this)
        findViewById<Toolbar>(R.id.loginToolbar).setNavigationOnClickListener { (context as? Activity)?.finish() }
        fields = findViewById(R.id.loginFields)
        captchaEdit = findViewById(R.id.loginCaptchaEdit)
        button = findViewById(R.id.loginButton)
        progress = findViewById(R.id.loginProgressView)
        // fields.views is filled by setItems, so the referral lookup below must follow it; a
        // missing settings chain compares unequal to true and collapses the row.
        fields.setItems(null, listOf(phoneField, referralField))
        // реферальный код спрашивается, только если он включён в настройках региона
        fields.views[referralField]?.setExpanded(SettingsPrefs.regionalSettings?.bonusesSettings?.referralEnable == true)
        button.setOnClickListener { submit() }
        // Starts with the button enabled and progress hidden.
        showDone()
    }

    fun setOnSubmit(listener: (AuthDto) -> Unit) {
        onSubmit = listener
    }

    /** Сбрасывает код с картинки и возвращает кнопку входа */
    fun resetView() {
        // Clearing the text forces the user to type the captcha again before the next submit
        // passes.
        captchaEdit.text = null
        showDone()
    }

    override fun showProgress() {
        progress.show()
        button.isEnabled = false
    }

    override fun showDone() {
        progress.hide()
        button.isEnabled = true
    }

    private fun submit() {
        // A missing row gives an empty string, which fails the phone check.
        val phone = fields.views[phoneField]?.inputValue?.trim().orEmpty()
        val captcha = captchaEdit.text.toString().trim()
        val referral = fields.views[referralField]?.inputValue?.trim().orEmpty()
        // Checks stop at the first failure: with both phone and captcha empty, only the phone
        // error appears.
        when {
            phone.isEmpty() -> fields.views[phoneField]?.inputView?.valueView()?.error =
                R.string.auth_error_phone.getStringResource()
            captcha.isEmpty() -> captchaEdit.error = R.string.auth_error_captcha.getStringResource()
            else -> onSubmit?.invoke(
                AuthDto(phone = phone, captcha = captcha, referralCode = referral.ifEmpty { null })
            )
        }
    }
}
