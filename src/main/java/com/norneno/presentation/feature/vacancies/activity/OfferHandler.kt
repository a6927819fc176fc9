/*
 * Shared DialogList callback; invoking it calls addOkButton on the list with an empty lambda.
 */
package com.norneno.presentation.feature.vacancies.activity

import app.dialog.DialogList
import app.dialog.addOkButton

internal object OfferHandler : (DialogList) -> Unit {
    override fun invoke(list: DialogList) {
        list.addOkButton { }
    }
}
