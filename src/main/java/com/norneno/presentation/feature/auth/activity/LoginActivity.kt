/*
 * Runs phone-number sign-in: the login view submits an AuthDto, which is turned into sign-in JSON
 * and sent through sessionController with a Request that shows progress on that view. On success,
 * the authSession flags either open the code screen in PIN state, by call or SMS, or reset the
 * form and show a dialog. Errors are routed by type in handleError. Code entry happens in
 * AuthCodeActivity, started with request code 1, and only an OK result for that code closes this
 * screen with a result. A session error leads to one retry after the stored session id is cleared.
 */
package com.norneno.presentation.feature.auth.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import app.network.response.AuthSessionResponse
import app.prefs.UserPrefs
import app.core.ui.base.activity.BaseActivity
import app.dialog.addOkButton
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.FieldError
import com.norneno.data.dto.auth.AuthDto
import com.norneno.domain.di.ActivityComponent
import com.norneno.domain.enummaps.SignInMapper
import com.norneno.domain.exception.ClientFieldsException
import com.norneno.domain.exception.InitCaptchaException
import com.norneno.domain.exception.LimitIntervalException
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.exception.ReferralCodeNotFountException
import com.norneno.domain.exception.ReferralCodeRegistrationException
import com.norneno.domain.exception.SessionException
import com.norneno.domain.exception.WrongCaptchaException
import com.norneno.domain.request.callback.Request
import com.norneno.domain.request2.SignInCommand
import com.norneno.presentation.feature.auth.view.AuthChannel
import com.norneno.presentation.feature.auth.view.AuthState
import com.norneno.presentation.feature.auth.view.LoginView

/**
 * Activity авторизации по номеру телефона
 * */
class LoginActivity : BaseActivity() {

	/**
	 * startForResult lets a caller receive the result this activity sets through closeWithResult
	 * after the code step succeeds.
	 */
	companion object Launcher{
		fun start(context: Context){
			context.startActivity(Intent(context, LoginActivity::class.java))
		}

		fun startForResult(activity: BaseActivity, requestCode: Int) {
			activity.startActivityForResult(Intent(activity,LoginActivity::class.java),requestCode)
		}
	}

	private var loginView:LoginView? = null

	/**
	 * Set before the first retry and never cleared, so over this activity's lifetime a
	 * SessionException causes at most one retryAuth, and later ones get no response.
	 */
	private var sessionRetried = false

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_login)
		// The cast uses as?, so a layout without a LoginView leaves loginView null and every later
		// call on it is skipped.
		loginView = findViewById<View>(R.id.loginView) as? LoginView
		loginView?.setOnSubmit {
			requestAuth(it)
		}
	}

	private fun requestAuth(loginDTO:AuthDto){
		val json = SignInMapper.buildSignInJson(loginDTO)
        val command = SignInCommand(this, json)
		val request = Request<AuthSessionResponse>()
		request.setProgressView(loginView)
		request.onError {
            handleError(loginDTO, it)
		}
		request.onSuccess {
            // If authSession is null, both checks are false and onCodeUnavailable runs. If both
            // flags are true, the nested check picks CALL over SMS.
            if (it.authSession?.isSmsSend == true || it.authSession?.isCallWaiting == true) {
                val authChannel = if (it.authSession?.isCallWaiting == true) {
                    AuthChannel.CALL
                } else {
                    AuthChannel.SMS
                }
                forwardAuthRequest(loginDTO,null, AuthState.PIN, authChannel)
            } else {
                onCodeUnavailable()
            }
		}
		sessionController.execute(command, request)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		// The value 1 matches the request code passed in forwardAuthRequest, so an OK result with
		// any other code does nothing. A cancel resets the form whatever the request code.
		if (resultCode == Activity.RESULT_OK && requestCode == 1){
			closeWithResult()
		} else if (resultCode == Activity.RESULT_CANCELED){
			loginView?.resetView()
		}
	}

    /** Сервер не отправил код ни по СМС, ни звонком: ввод начинается заново */
    private fun onCodeUnavailable() {
        loginView?.resetView()
        showDialog(R.string.auth_code_unavailable) {
            it.addOkButton {}
        }
    }

	private fun retryAuth(loginDTO:AuthDto) {
		// The stored id is cleared first, then the same AuthDto is sent again through requestAuth.
		UserPrefs.instance.saveSessionId(null)
		requestAuth(loginDTO)
	}

	private fun forwardAuthRequest(loginDTO:AuthDto, fieldError:FieldError?, authState: AuthState, authChannel: AuthChannel) {
		AuthCodeActivity.start(this, loginDTO, fieldError, authState, authChannel,1)
	}

	override fun inject(component: ActivityComponent) {
		component.inject(this)
	}

	private fun handleError(loginDTO:AuthDto, error:Throwable) {
		when (error) {
			is NoInternetException -> {
				showDialog(R.string.error_loading) {
					it.addOkButton {}
				}
			}
			is ClientFieldsException -> {
				// A field error opens the code screen in SIGN_UP state, always with the CALL
				// channel, and passes the server's field error along.
				forwardAuthRequest(loginDTO, error.fieldError,
						AuthState.SIGN_UP, AuthChannel.CALL)
			}
			is InitCaptchaException, is WrongCaptchaException -> {
				loginView?.resetView()
				showDialog(R.string.general_error_captcha) {
					it.addOkButton {}
				}
			}
			is SessionException -> {
				if (!sessionRetried){
					sessionRetried = true
					retryAuth(loginDTO)
				}
			}
			//обработка невалидного реферального кода
			is ReferralCodeNotFountException -> {
				showDialog(R.string.auth_error_referral_code) {
					it.addOkButton {}
				}
			}
			is ReferralCodeRegistrationException -> {
				showDialog(R.string.auth_error_referral_code_registration) {
					it.addOkButton {}
				}
			}
			is LimitIntervalException -> {
				// Shows the exception's own message text instead of a fixed string resource.
				showDialog(error.message) {
					it.addOkButton {}
				}
			}
		}
	}
}
