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
        BranchDataRequest(app).execute2()
        val list = Robolectric.buildActivity(AddressListActivity::class.java).setup().get()
        val screen = list.window.decorView
        waitUntil("saved addresses") { screen.findText("Дом") != null }
        assertTrue(screen.shownTexts().containsAll(listOf("Дом", "Центр")))

        list.findViewById<android.view.View>(R.id.addressListAdd).performClick()
        val add = shadowOf(list).nextStartedActivityForResult
        val details = Robolectric.buildActivity(AddressDetailsActivity::class.java, add.intent).setup().get()
        details.window.decorView.apply { fill("Улица", "пр. Мира"); fill("Дом", "7") }
        details.window.decorView.clickText(app.getString(R.string.address_save))
        waitUntil("saved") { details.isFinishing }
        assertTrue(server.requests.any { it.startsWith("POST client/address") })

        shadowOf(list).receiveResult(add.intent, shadowOf(details).resultCode, null)
        // список перечитан с сервера: новый адрес назван по своим полям
        waitUntil("new address listed") { screen.findText("пр. Мира, 7") != null }
        screen.clickText("пр. Мира, 7")
        assertTrue(list.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(list).resultCode)
        val picked = shadowOf(list).resultIntent.getParcelableExtra<Address>("address_id")!!
        assertEquals(listOf("пр. Мира", "7", 1), listOf(picked.getData(STREET), picked.getData(HOME), picked.districtId))
        assertTrue(picked.id != null)
    }
}
