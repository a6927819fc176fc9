/*
 * Turns a thrown exception into a visible reaction on one Activity. handleError logs every
 * throwable, then picks a branch by exception type. Most branches show a non-cancelable dialog
 * whose OK button runs an optional action, such as finishing the Activity, opening
 * LocationActivity or clearing the basket. The Activity is read through a nullable delegate, so
 * each display path reads it and returns early on null. The basket is field-injected from the
 * application's component while the handler is constructed.
 */
package com.norneno.domain.errors

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.StringRes
import app.prefs.LocationPreferences
import app.prefs.UserPrefs
import app.core.ui.base.activity.BaseActivity
import app.dialog.StoreUpdateDialog
import app.dialog.addButton
import app.dialog.addOkButton
import app.ui.util.getStringResource
import app.ui.util.showDialog
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.enummaps.CrashReporter
import com.norneno.domain.exception.CartNotArrayException
import com.norneno.domain.exception.ChainNotWorkException
import com.norneno.domain.exception.ClientNoFoundException
import com.norneno.domain.exception.ConnectionException
import com.norneno.domain.exception.DebugErrorException
import com.norneno.domain.exception.DeprecatedApiException
import com.norneno.domain.exception.DeviceBlockedException
import com.norneno.domain.exception.EmptyFoodException
import com.norneno.domain.exception.FindItemException
import com.norneno.domain.exception.FindLocationException
import com.norneno.domain.exception.FindOrderInLastDaysException
import com.norneno.domain.exception.FoodNotStockException
import com.norneno.domain.exception.IncorrectPhoneException
import com.norneno.domain.exception.InfoDeliveryException
import com.norneno.domain.exception.LimitIntervalException
import com.norneno.domain.exception.SessionNotFountException
import com.norneno.domain.exception.UnknownException
import com.norneno.domain.exception.WorkTimeException
import com.norneno.domain.exception.WrongCaptchaException
import com.norneno.domain.utility.WeakReferenceProperty
import javax.inject.Inject

class ErrorHandler(sourceActivity: Activity) {
    @Inject
    lateinit var basket: Basket

    /**
     * Reads go through WeakReferenceProperty and are nullable; every helper reads it through
     * currentActivity and returns when it is null.
     */
    private val activity: Activity? by WeakReferenceProperty(sourceActivity)

    /**
     * Shared OK/Close action. It ignores its Context argument and finishes whatever
     * currentActivity returns at click time, doing nothing if that is null.
     */
    private val finishAction: (Context) -> Unit = { _ ->
        currentActivity()?.finish()
    }

    /**
     * Injection runs in init, so basket is set before any handleError call. The application must
     * be a Globals, or the cast throws.
     */
    init {
        (sourceActivity.application as Globals).getAppComponent().inject(this)
    }

    fun handleError(e: Throwable) {
        // Logging happens before dispatch, so an exception with no matching branch is still
        // reported but shows no dialog.
        CrashReporter.instance.logException(e)

        // Branches are tested in order with is-checks, and the first matching type wins.
        // LimitIntervalException shows its raw message, or an empty string when the message is
        // null.
        when (e) {
            is DeviceBlockedException -> showUserBlockedDialog(e.blockTime, e.phone)
            is ChainNotWorkException -> showResMessage(R.string.error_firm_off, finishAction)
            is DebugErrorException -> showDebugError(e)
            is DeprecatedApiException -> showUnsupportedApiError()
            is FindItemException -> showFindItemError(e)
            is FindLocationException -> showResMessage(R.string.error_find_district_branch, OpenLocationAction)
            is ClientNoFoundException -> showResMessage(R.string.error_find_client, finishAction)
            is InfoDeliveryException -> showDeliveryInfoError()
            is CartNotArrayException -> showResMessage(R.string.error_cart_not_array) { basket.clear() }
            is WorkTimeException -> showResMessage(R.string.error_work_time, finishAction)
            is ConnectionException -> showResMessage(R.string.error_connection, finishAction)
            is LimitIntervalException -> showTextMessage(e.message ?: "", null)
            is UnknownException -> showUnknownError(e)
            is FindOrderInLastDaysException -> showResMessage(R.string.error_find_order_in_last_days)
            is FoodNotStockException -> showFoodNotStockError(e)
            is EmptyFoodException -> showResMessage(R.string.error_empty_foods, finishAction)
            is IncorrectPhoneException -> showResMessage(R.string.error_incorrect_phone)
            is WrongCaptchaException -> showResMessage(R.string.general_error_captcha)
            is SessionNotFountException -> clearSession()
        }
    }

    private fun currentActivity() = activity

    /**
     * Passed as the cancelable flag to showDialog and returns false on every call.
     */
    private fun isCancelable(): Boolean {
        return false
    }

    private fun clearSession() {
        // SessionNotFountException is handled silently: a null session id is stored and no dialog
        // is shown.
        UserPrefs.instance.saveSessionId(null)
    }

    private fun showUnsupportedApiError() {
        val activity = currentActivity() ?: return
        StoreUpdateDialog(activity, R.string.error_not_support_api, true).show()
    }

    private fun showDeliveryInfoError() {
        val activity = currentActivity() ?: return
        // sessionController exists only on BaseActivity, so on any other Activity this error shows
        // nothing.
        if (activity !is BaseActivity) return
        val branch: Int = LocationPreferences.instance.branchId
        val district: Int = LocationPreferences.instance.districtId
        // Branch id and district id fill the format arguments in that order; branch 3 and district
        // 7 are passed as 3, 7.
        val message = String.format(getStringResource(R.string.error_info_delivery), branch, district)
        // The cache is cleared before the dialog appears, so clearing happens even if OK is never
        // pressed.
        activity.sessionController.clearCache()
        showTextMessage(message, OpenLocationFallbackAction)
    }

    private fun showUserBlockedDialog(blockTime: String?, phone: String?) {
        val activity = currentActivity() ?: return

        // A null or non-numeric blockTime becomes -1, which is the sentinel checked below. For
        // example, "15" gives 15 and "abc" gives -1.
        val minute = blockTime?.toIntOrNull() ?: -1
        val message = String.format(getStringResource(R.string.error_user_blocked), minute)
        // Without a usable minute count or phone number, only a Close button is offered, and this
        // showDialog overload is called without isCancelable.
        if (minute == -1 || phone.isNullOrEmpty()) {
            activity.showDialog(message) { list ->
                list.addButton(R.string.general_close) { finishAction(activity) }
            }
            return
        }
        activity.showDialog(message, isCancelable()) { list ->
            list.addButton(R.string.general_call, dismissDialog = false) {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse("tel:$phone")
                    activity.startActivity(intent)
                } catch (ex: ActivityNotFoundException) {
                    activity.showDialog(R.string.error_not_call_applications) { DismissDialogAction(it) }
                    CrashReporter.instance.logException(ex)
                }
            }
            list.addButton(R.string.general_close) { finishAction(activity) }
        }
    }

    private fun showDebugError(exception: DebugErrorException) {
        val message = String.format(getStringResource(R.string.error_debug), exception.message)
        showTextMessage(message, finishAction)
    }

    private fun showUnknownError(exception: UnknownException) {
        val message = String.format(getStringResource(R.string.error_unknown), exception.message)
        showTextMessage(message, finishAction)
    }

    private fun showFoodNotStockError(exception: FoodNotStockException) {
        val activity = currentActivity() ?: return
        if (activity !is BaseActivity) return
        // Pending session requests are cancelled before the message is built and shown.
        activity.sessionController.cancelRequests()
        val message = String.format(
            getStringResource(R.string.error_stock_food),
            exception.foodName,
            exception.requestedCount,
            exception.availableCount
        )
        showTextMessage(message) {
            // With zero stock the screen goes back; for example, requested 2 and available 0 calls
            // onBackPressed. With any stock left, such as available 1, the activity finishes
            // instead.
            if (exception.availableCount == 0) activity.onBackPressed() else activity.finish()
        }
    }

    private fun showFindItemError(exception: FindItemException) {
        val activity = currentActivity() ?: return
        if (activity !is BaseActivity) return
        // As with out-of-stock errors, pending requests are cancelled first, and only on a
        // BaseActivity.
        activity.sessionController.cancelRequests()
        val message = String.format(getStringResource(R.string.error_find_item), exception.message)
        // OK always navigates back here rather than finishing.
        showTextMessage(message) { activity.onBackPressed() }
    }

    private fun showResMessage(@StringRes message: Int, onOk: ((Context) -> Unit)? = null) {
        val activity = currentActivity()
        // Unlike showTextMessage, this also skips the dialog when the Activity is destroyed or
        // finishing.
        if (activity == null || activity.isDestroyed || activity.isFinishing) return
        // onOk receives this Activity as its Context; when onOk is null, the OK click invokes
        // nothing here.
        activity.showDialog(message, isCancelable()) { list ->
            list.addOkButton { onOk?.invoke(activity) }
        }
    }

    private fun showTextMessage(message: String, onOk: ((Context) -> Unit)? = null) {
        val activity = currentActivity() ?: return
        // Same dialog shape as showResMessage, but with literal text and only a null check on the
        // Activity.
        activity.showDialog(message, isCancelable()) { list ->
            list.addOkButton { onOk?.invoke(activity) }
        }
    }
}
