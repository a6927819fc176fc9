/*
 * Code entry screen, with an optional sign-up step for new clients. The host first wires
 * setOnSubmit, setDto, setAuthType and setState; the views then edit one shared AuthDto in place.
 * In PIN state the button sends the trimmed code with the channel. In any other state the button,
 * "send again" and "SMS" ask for a new code with code cleared, after reading the sign-up fields if
 * they are visible. showProgress and showDone block and free all three buttons around each
 * request.
 */
package com.norneno.presentation.feature.auth.view

import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import app.auth.model.AuthListModel
import app.ui.util.getStringResource
import app.ui.util.hide
import app.ui.util.setVisible
import app.ui.util.show
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.FieldError
import com.norneno.data.dto.auth.AuthDto
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.base.view.titlelist.TitleListView
import java.util.Calendar
import java.util.Locale
import com.norneno.presentation.base.view.inputView.InputType as CellType

/**
 * Ввод кода из СМС или звонка; для нового клиента сначала имя, пол и дата рождения
 */
class AuthView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), LoadingView {

    /**
     * Name is the one sign-up value checked for non-empty in readSignUpFields; gender and birthday
     * below pass required = false.
     */
    private val nameField = AuthListModel(
        R.drawable.ic_name,
        TextDataModelName.CLIENT_NAME,
        TextDataModelName.CLIENT_NAME.hintResId.getStringResource(),
        InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS,
        forcePhoneMask = false
    )
    /**
     * Spinner row with input type 0; its choices come from genders through spinnerItemsCreator in
     * init.
     */
    private val genderField = AuthListModel(
        R.drawable.ic_person,
        TextDataModelName.CLIENT_GENDER,
        TextDataModelName.CLIENT_GENDER.hintResId.getStringResource(),
        0,
        forcePhoneMask = false,
        inputViewType = CellType.SPINNER,
        required = false
    )
    /**
     * CLICK row: a tap reaches clickListener in init, which opens the date picker instead of a
     * keyboard.
     */
    private val birthdayField = AuthListModel(
        R.drawable.ic_birthday,
        TextDataModelName.CLIENT_BIRTHDAY,
        TextDataModelName.CLIENT_BIRTHDAY.hintResId.getStringResource(),
        0,
        forcePhoneMask = false,
        inputViewType = CellType.CLICK,
        required = false
    )

    /** Пункты выбора пола: первый — не указан */
    private val genders = listOf(
        R.string.auth_gender_none.getStringResource(),
        R.string.auth_gender_male.getStringResource(),
        R.string.auth_gender_female.getStringResource()
    )

    /**
     * Sign-up rows; requestCode reads them only while this list is visible, so visibility, not
     * state, decides.
     */
    private val fields: TitleListView
    private val pinContainer: View
    private val pinView: EditText
    private val errorText: TextView
    private val codeSmsButton: Button
    private val sendAgainButton: Button
    private val button: Button
    private val progress: View

    /**
     * One request object reused across calls: submit, requestCode and readSignUpFields fill it,
     * resetCaptcha clears its captcha, and the same instance reaches onSubmit each time.
     */
    private var dto = AuthDto()
    /**
     * Null until setAuthType; "send again" passes it through, and a null channel is sent as is
     * with the hint left unchanged.
     */
    private var authType: AuthChannel? = null
    /**
     * Null until setState; with no state, submit takes the code-request branch.
     */
    private var state: AuthState? = null
    /**
     * Last picked date in yyyy-MM-dd; readSignUpFields copies it into dto, and it stays null if
     * nothing was picked.
     */
    private var birthday: String? = null
    private var onSubmit: ((AuthDto) -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_auth, this)
        // The host is closed only if the context is an Activity; otherwise the tap does nothing.
        findViewById<Toolbar>(R.id.registrationToolbar).setNavigationOnClickListener { (context as? Activity)?.finish() }
        fields = findViewById(R.id.registrationFields)
        pinContainer = findViewById(R.id.registrationPinContainer)
        pinView = findViewById(R.id.registrationPinView)
        errorText = findViewById(R.id.registrationFieldError)
        codeSmsButton = findViewById(R.id.registrationCodeSms)
        sendAgainButton = findViewById(R.id.registrationSendCodeAgain)
        button = findViewById(R.id.registrationButton)
        progress = findViewById(R.id.registrationProgressView)

        fields.spinnerItemsCreator = { genders }
        fields.clickListener = { if (it == TextDataModelName.CLIENT_BIRTHDAY) fields.pickBirthday { birthday = it } }
        // No section title; the rows' views become reachable through fields.views after this call.
        fields.setItems(null, listOf(nameField, genderField, birthdayField))

        button.setOnClickListener { submit() }
        sendAgainButton.setOnClickListener { requestCode(authType) }
        codeSmsButton.setOnClickListener { requestCode(AuthChannel.SMS) }
        // The code input stays hidden until setState(PIN) calls showPinInput.
        pinContainer.hide()
        showDone()
    }

    fun setDto(dto: AuthDto) {
        this.dto = dto
    }

    fun setAuthType(type: AuthChannel) {
        authType = type
        pinView.hint = if (type == AuthChannel.SMS) {
            R.string.auth_code_sms_hint.getStringResource()
        } else {
            R.string.auth_code_call_hint.getStringResource()
        }
        // The SMS button shows only for the call channel, so the user can switch to SMS; tapping
        // it re-runs setAuthType through requestCode.
        codeSmsButton.setVisible(type != AuthChannel.SMS)
    }

    fun getAuthType(): AuthChannel? = authType

    /** PIN — ждём код, SIGN_UP — сначала данные нового клиента */
    fun setState(state: AuthState) {
        this.state = state
        fields.setVisible(state == AuthState.SIGN_UP)
        if (state == AuthState.PIN) showPinInput() else pinContainer.hide()
        // Errors are cleared only on the PIN step; on SIGN_UP, messages from setFieldError stay
        // visible.
        if (state == AuthState.PIN) errorText.hide()
        button.setText(if (state == AuthState.PIN) R.string.auth_sign_in else R.string.auth_get_code)
    }

    /** Сообщения сервера о полях, которые нужно заполнить */
    fun setFieldError(error: FieldError?) {
        // Keeps the non-empty messages of the error map; a null error or empty map hides the text.
        // Example: values "Enter name" and "" show one line, "Enter name".
        val messages = error?.errors?.values.orEmpty().filter { it.isNotEmpty() }
        errorText.text = messages.joinToString("\n")
        errorText.setVisible(messages.isNotEmpty())
    }

    fun showPinInput() {
        pinContainer.show()
        pinView.requestFocus()
    }

    fun setOnSubmit(listener: (AuthDto) -> Unit) {
        onSubmit = listener
    }

    /** Код с картинки устарел: его нужно ввести заново на экране входа */
    fun resetCaptcha() {
        // Only the stored dto changes; the next request built from it carries no captcha.
        dto.captcha = null
    }

    override fun showProgress() {
        progress.show()
        button.isEnabled = false
        sendAgainButton.isEnabled = false
        codeSmsButton.isEnabled = false
    }

    override fun showDone() {
        progress.hide()
        button.isEnabled = true
        sendAgainButton.isEnabled = true
        codeSmsButton.isEnabled = true
    }

    /**
     * PIN: a blank code shows a field error and sends nothing; otherwise code and channel go out
     * together.
     */
    private fun submit() {
        if (state == AuthState.PIN) {
            val code = pinView.text.toString().trim()
            if (code.isEmpty()) {
                pinView.error = R.string.auth_error_code.getStringResource()
                return
            }
            dto.code = code
            dto.type = authType
            onSubmit?.invoke(dto)
        } else {
            requestCode(authType)
        }
    }

    /** Запрос нового кода; для регистрации вместе с данными клиента */
    private fun requestCode(type: AuthChannel?) {
        // A blank name stops the request before any dto field or the channel changes.
        if (fields.visibility == VISIBLE && !readSignUpFields()) return
        type?.let { setAuthType(it) }
        // Clears a code left from an earlier sign-in attempt, so it is not sent with this request.
        dto.code = null
        dto.type = type
        onSubmit?.invoke(dto)
    }

    private fun readSignUpFields(): Boolean {
        // A row missing from views yields an empty string and counts as no name.
        val name = fields.views[nameField]?.inputValue?.trim().orEmpty()
        if (name.isEmpty()) {
            fields.views[nameField]?.inputView?.valueView()?.error = R.string.auth_error_empty_name.getStringResource()
            return false
        }
        dto.name = name
        // Index in genders: 1 gives MALE, 2 gives FEMALE; "not specified" (0) or a value not in
        // the list (-1) gives null.
        dto.gender = when (genders.indexOf(fields.views[genderField]?.inputValue)) {
            1 -> AuthDto.Gender.MALE
            2 -> AuthDto.Gender.FEMALE
            else -> null
        }
        dto.birthday = birthday
        return true
    }

}

/** Дата рождения из календаря в поле CLIENT_BIRTHDAY, в формате сервера (yyyy-MM-dd) */
internal fun TitleListView.pickBirthday(onPicked: (String) -> Unit) {
    // The picker starts at today's month and day, twenty years back.
    val calendar = Calendar.getInstance()
    DatePickerDialog(context, { _, year, month, day ->
        val birthday = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day)
        onPicked(birthday)
        // Besides handing the date back, it is shown in the birthday row.
        setValue(TextDataModelName.CLIENT_BIRTHDAY, birthday)
    }, calendar.get(Calendar.YEAR) - 20, calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show()
}
