/*
 * Walks the saved address list: it shows the server's addresses, creates one through the details
 * form, edits it, and picking a row returns the address to the caller. The local saveForm takes
 * the list's pending started activity, so it must follow a click that opens the form. It runs the
 * form, waits for it to finish and feeds its result back to the list.
 */
package com.norneno.presentation.feature.address.activity

import android.app.Activity
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.textdata.TextDataModelName.HOME
import com.norneno.data.dto.textdata.TextDataModelName.STREET
import com.norneno.domain.request2.BranchDataRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.*

@RunWith(RobolectricTestRunner::class)
class AddressListActivityTest : AppTest() {

    @Test
    fun savedAddressesAreListedAddedAndPickedForTheOrder() {
        signIn()
        chooseLocation()
        BranchDataRequest(app).execute()
        val list = Robolectric.buildActivity(AddressListActivity::class.java).setup().get()
        val screen = list.window.decorView
        waitUntil("saved addresses") { screen.findText("Дом") != null }
        assertTrue(screen.shownTexts().containsAll(listOf("Дом", "Центр")))

        /** Форма адреса, открытая списком: [edit] её полей, сохранение и ответ списку */
        fun saveForm(edit: android.view.View.() -> Unit) {
            // Taking the queued start-for-result removes it, so each saveForm needs its own
            // opening click.
            val start = shadowOf(list).nextStartedActivityForResult
            val details = Robolectric.buildActivity(AddressDetailsActivity::class.java, start.intent).setup().get()
            details.window.decorView.edit()
            details.window.decorView.clickText(app.getString(R.string.address_save))
            waitUntil("saved") { details.isFinishing }
            // The result is handed to the list by hand, with the form's own result code and no
            // data.
            shadowOf(list).receiveResult(start.intent, shadowOf(details).resultCode, null)
        }
        screen.clickText(app.getString(R.string.address_create))
        saveForm { fill("Улица", "пр. Мира"); fill("Дом", "7"); fill("Квартира", "102") }
        // The create goes out as a POST to client/address.
        assertTrue(server.requests.any { it.startsWith("POST client/address") })
        // список перечитан с сервера: новый адрес назван по своим полям, после правки — по новым
        waitUntil("new address listed") { screen.findText("пр. Мира, 7, 102") != null }
        var row = screen.findText("пр. Мира, 7, 102")!!
        // Climbs from the text view to the direct child of the RecyclerView, so the edit button is
        // looked for only in that row.
        while (row.parent !is androidx.recyclerview.widget.RecyclerView) row = row.parent as android.view.View
        row.clickText(app.getString(R.string.address_edit))
        // Emptying the flat field drops it from the name: "пр. Мира, 7, 102" becomes "пр. Мира,
        // 7А".
        saveForm { fill("Дом", "7А"); fill("Квартира", "") }
        waitUntil("edited address listed") { screen.findText("пр. Мира, 7А") != null }
        // Clicking a row in this list finishes it with that address as the result.
        screen.clickText("пр. Мира, 7А")
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        // The address comes back as a Parcelable extra under "address_id".
        val picked = shadowOf(list).resultIntent.getParcelableExtra<Address>("address_id")!!
        // Street, house, district id and name are compared as one list, so a failure shows all
        // four.
        assertEquals(listOf("пр. Мира", "7А", 1, "пр. Мира, 7А"), listOf(picked.getData(STREET), picked.getData(HOME), picked.districtId, picked.name))
        assertTrue(picked.id != null)
    }
}
