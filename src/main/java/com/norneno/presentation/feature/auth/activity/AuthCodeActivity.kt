/*
 * Runs the code-entry step of sign-in. It reads the auth data, state and channel that start puts
 * in the intent, and returns RESULT_CANCELED at once if the phone, captcha or state is missing.
 * Otherwise it fills the AuthView, and on submit it turns the view's data into sign-in JSON and
 * runs it through sessionController with an AsyncCommand that drives the view's progress. A reply
 * saying an SMS was sent or a call is awaited switches the view to PIN input. A successful session
 * returns RESULT_OK and clears the session cache.
 */
package com.norneno.presentation.feature.auth.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import by.NorneNo.ZhodinoSushiFresh.R
import analytics.tracking.UserEvents
import app.network.response.AuthSessionResponse
import app.core.ui.base.activity.BaseActivity
import app.dialog.addOkButton
import app.ui.util.getStringResource
import app.ui.util.showDialog
import com.norneno.data.dto.FieldError
import com.norneno.data.dto.auth.AuthDto
import com.norneno.domain.request.async.AsyncCommand
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.exception.InitCaptchaException
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.exception.WrongSmsCodeException
import com.norneno.domain.enummaps.SignInMapper
import com.norneno.domain.request2.SignInCommand
import com.norneno.presentation.feature.auth.view.AuthChannel
import com.norneno.presentation.feature.auth.view.AuthState
import com.norneno.presentation.feature.auth.view.AuthView
import com.google.gson.JsonObject

class AuthCodeActivity : BaseActivity() {
    private var authView: AuthView? = null

    override fun onCreate(savedState: Bundle?) {
        super.onCreate(savedState)

        setContentView(R.layout.activity_auth_code)

        // step lives in the companion object, so it is shared by every instance, and each new
        // screen resets it to 1.
        step = 1

        val dto = intent?.getSerializableExtra("KEY_AUTH") as AuthDto?
        val state = intent?.getSerializableExtra("KEY_STATE") as AuthState?
        val authChannel = intent?.getSerializableExtra("KEY_TYPE") as? AuthChannel ?: AuthChannel.CALL

        // Without phone, captcha and state the code screen cannot work, so start over with the captcha
        if (dto?.phone.isNullOrEmpty() || state == null || dto.captcha.isNullOrEmpty()) {
            showInitCaptcha()
            return
        }

        authView = findViewById<View>(R.id.registrationView) as? AuthView
        authView?.setDto(dto)
        authView?.setAuthType(authChannel)
        authView?.setState(state)
        authView?.setFieldError(intent?.getParcelableExtra("KEY_FIELD_ERROR"))

        // A caller passing PIN opens straight on code input; other states wait for a server reply
        // to switch it.
        if (state == AuthState.PIN) authView?.showPinInput()

        authView?.setOnSubmit { authDto ->
            val json = SignInMapper.buildSignInJson(authDto)
            sendAuthRequest(json)
        }
    }

    override fun inject(component: ActivityComponent) {
        component.inject(this)
    }

    private fun sendAuthRequest(json: JsonObject) {
        val request = SignInCommand(this, json)
        val asyncCommand = AsyncCommand<AuthSessionResponse>(this)
        asyncCommand.setProgressView(authView)

        asyncCommand.onError {
            handleError(it)
        }

        asyncCommand.onSuccess {
            // Either flag moves the view to PIN, and the same reply may also carry isSuccess,
            // which is checked separately below.
            if (it.authSession?.isSmsSend == true || it.authSession?.isCallWaiting == true) {
                authView?.setState(AuthState.PIN)
            }

            if (it.authSession?.isSuccess == true) {
                // This re-reads the original intent extra rather than the view's current state, so
                // registration is tracked only when the screen was opened for SIGN_UP.
                if (intent?.getSerializableExtra("KEY_STATE") as AuthState? == AuthState.SIGN_UP) {
                    UserEvents.trackRegistered()
                }

                // finish only schedules closing the screen, so clearCache below still runs.
                onAuthSuccess()
                sessionController.clearCache(true)
            }
        }

        sessionController.execute(request, asyncCommand)
    }

    /** Вход выполнен: экран входа закрывается с результатом */
    private fun onAuthSuccess() {
        setResult(Activity.RESULT_OK)
        finish()
    }

    /** Нужен новый код с картинки: возврат на экран входа, который его сбросит */
    private fun showInitCaptcha() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun handleError(ex: Throwable) {
        // Any exception other than these three is dropped without a message.
        when (ex) {
            is NoInternetException -> showDialog(R.string.error_loading) {
                addOkButton {}
            }
            is InitCaptchaException -> {
                authView?.resetCaptcha()
                showInitCaptcha()
            }
            is WrongSmsCodeException -> {
                // A missing view counts as CALL, matching the default in onCreate.
                val type = authView?.getAuthType() ?: AuthChannel.CALL
                val messageId = if (type == AuthChannel.CALL) {
                    R.string.auth_call_code_error
                } else {
                    R.string.auth_sms_code_error
                }

                showDialog(messageId.getStringResource()) {
                    addOkButton {}
                }
            }
        }
    }

    companion object {
        var step = 1

        /**
         * Any argument may be null; onCreate then cancels unless dto has a phone and captcha and
         * state is set. The caller gets RESULT_OK or RESULT_CANCELED under requestCode.
         */
        fun start(caller: BaseActivity, dto: AuthDto?, fieldError: FieldError?, state: AuthState?, type: AuthChannel?, requestCode: Int) {
            val intent = Intent(caller, AuthCodeActivity::class.java).apply {
                putExtra("KEY_AUTH", dto)
                putExtra("KEY_FIELD_ERROR", fieldError)
                putExtra("KEY_STATE", state)
                putExtra("KEY_TYPE", type)
            }

            caller.startActivityForResult(intent, requestCode)
        }
    }
}
