package com.norneno.domain.enummaps

import android.content.Context
import android.util.SparseBooleanArray

import app.network.response.ValidStatusResponse

import com.norneno.data.dto.specialOffers.SpecialOffer
import com.norneno.domain.request2.ProfileCommand
import com.norneno.domain.request2.SpecialOfferCommand
import com.norneno.domain.exception.NoInternetException
import com.norneno.domain.request.DataLoader
import com.norneno.domain.request.callback.Request
import com.norneno.presentation.base.view.LoadingView

/**
 * Checks special offers one after another through the [DataLoader].
 */
class SpecialOffersChecker(
    private val context: Context,
    private val commandExecutor: DataLoader
) {

    // ─── Completion callback ──────────────────────────────────────────────────

    /** Invoked when every check has finished. */
    private var resultCallback: ((Boolean) -> Unit)? = null

    /** Result callback of a single [checkOffer] call. */
    private var offerCallback: ((Boolean, Throwable?) -> Unit)? = null

    // ─── Internal state ───────────────────────────────────────────────────────

    private var checking = false

    /** True once the first-purchase check has succeeded; it is not repeated afterwards. */
    private var firstPurchaseChecked = false

    /** Negated result of the first-purchase check; passed on to every [SpecialOfferCommand]. */
    private var firstPurchaseAllowed = false

    /** Ordered list of offers that need a network check. */
    private val offers = ArrayList<SpecialOffer>()

    /** offer-index (or -1 for the first-purchase check) → true means "already retried once after a no-internet error" */
    private val retryFlags = SparseBooleanArray()

    // ─────────────────────────────────────────────────────────────────────────
    // Public API
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Checks those of [specialOffers] that need it and have not been checked yet,
     * one request per offer; offers that need no check are enabled right away.
     * Calls [callback] once all requests have settled.
     */
    fun checkOffers(specialOffers: List<SpecialOffer>, callback: (Boolean) -> Unit) {
        // A call during a running check only swaps the callback; the new offer list is ignored and
        // the running chain reports to the latest callback.
        if (checking) {
            resultCallback = callback
            return
        }

        // Cancels requests left over from an earlier run before starting.
        reset()
        checking = true
        resultCallback = callback

        val needChecking = ArrayList<SpecialOffer>()
        for (offer in specialOffers) {
            // Offers already checked are skipped and keep their earlier offerEnabled value.
            if (offer.isNeedToCheck && !offer.offerChecked) {
                needChecking.add(offer)
            }
            if (!offer.isNeedToCheck) {
                offer.offerEnabled = true
            }
        }

        // With nothing to check, the callback fires at once, on the caller's thread.
        if (needChecking.isEmpty()) {
            resultCallback?.invoke(true)
            resultCallback = null
            checking = false
            return
        }

        offers.clear()
        offers.addAll(needChecking)
        // Each offer gets one fresh no-internet retry per run.
        retryFlags.clear()

        checkFirstPurchase(needChecking)
    }

    /**
     * Checks a single offer and invokes [callback] when done.
     */
    fun checkOffer(offer: SpecialOffer, loadingView: LoadingView, callback: (Boolean, Throwable?) -> Unit) {
        offerCallback = callback

        val request = Request<ValidStatusResponse>()
        request.setProgressView(loadingView)
        request.onError { error -> callback(false, error) }
        request.onSuccess { data -> callback(data.isValid, null) }

        val command = SpecialOfferCommand(context, offer, firstPurchaseAllowed, true)
        commandExecutor.fetch(command, request)
    }

    /** Cancels running requests and clears the callbacks and the running flag. */
    fun reset() {
        commandExecutor.cancelRequests()
        resultCallback = null
        offerCallback = null
        checking = false
    }

    // ─────────────────────────────────────────────────────────────────────────
    // Private – internal check machinery
    // ─────────────────────────────────────────────────────────────────────────

    /**
     * Issues a [SpecialOfferCommand] for [offers][offerIndex], retries it once after a
     * no-internet error and then moves on with [advance].
     */
    private fun checkOfferAt(offer: SpecialOffer, offerIndex: Int) {
        val command = SpecialOfferCommand(context, offer, firstPurchaseAllowed)

        val request = Request<ValidStatusResponse>()
        request.onError { error ->
            if (error is NoInternetException && !retryFlags.get(offerIndex)) {
                // The flag is set before retrying, so a second no-internet error moves on instead
                // of looping.
                retryFlags.put(offerIndex, true)
                checkOfferAt(offer, offerIndex)
            } else {
                // On any other failure the offer stays unchecked and keeps its previous
                // offerEnabled value.
                advance(offerIndex)
            }
        }
        request.onSuccess { data ->
            offer.offerChecked = true
            offer.offerEnabled = data.isValid
            advance(offerIndex)
        }

        commandExecutor.fetch(command, request)
    }

    /**
     * Moves the check pointer to the next offer. When there are no more offers
     * the completion [resultCallback] is invoked and the checker resets to idle.
     */
    private fun advance(offerIndex: Int) {
        // The callback always receives true; individual results are found only in each offer's
        // offerEnabled.
        if (offerIndex + 1 >= offers.size) {
            checking = false
            resultCallback?.invoke(true)
            resultCallback = null
            return
        }
        // Offers are checked strictly one at a time; the next request starts only after the
        // previous one settles.
        checkOfferAt(offers[offerIndex + 1], offerIndex + 1)
    }

    /**
     * Runs the first-purchase check once when any of [offers] needs it,
     * then starts checking [offers] from the first one.
     */
    private fun checkFirstPurchase(offers: List<SpecialOffer>) {
        val hasFirstPurchaseOffer = offers.any { it.firstPurchaseEnabled }

        if (!hasFirstPurchaseOffer) {
            checkOfferAt(offers[0], 0)
            return
        }

        // A cached success is reused, so the profile is requested at most once per checker
        // instance.
        if (firstPurchaseChecked) {
            checkOfferAt(offers[0], 0)
            return
        }

        val request = Request<ValidStatusResponse>()
        request.onError { error ->
            if (error is NoInternetException && !retryFlags.get(-1)) {
                // Key -1 cannot clash with offer indices, which start at 0.
                retryFlags.put(-1, true)
                checkFirstPurchase(offers)
            } else {
                // A failed profile check is not cached, so the next run asks again.
                firstPurchaseAllowed = false
                checkOfferAt(offers[0], 0)
            }
        }
        request.onSuccess { data ->
            firstPurchaseChecked = true
            // The flag is the negation of the response, so a valid response disables
            // first-purchase eligibility.
            firstPurchaseAllowed = !data.isValid
            checkOfferAt(offers[0], 0)
        }

        val command = ProfileCommand(context)
        commandExecutor.fetch(command, request)
    }
}
