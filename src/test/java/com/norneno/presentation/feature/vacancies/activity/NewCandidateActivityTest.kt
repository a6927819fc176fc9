package com.norneno.presentation.feature.vacancies.activity

import android.net.Uri
import android.widget.EditText
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.AppTest
import testing.clickText
import testing.findText
import testing.openMain
import testing.pickFromGallery
import testing.shownDialog

@RunWith(RobolectricTestRunner::class)
class NewCandidateActivityTest : AppTest() {

    @Test
    fun anApplicationWithoutAReadablePhotoIsNotSent() {
        chooseLocation()
        val main = openMain(MenuTypeItem.VACANCIES)
        waitUntil("vacancies") { main.window.decorView.findText("Курьер") != null }
        main.window.decorView.clickText("Курьер")
        val details = Robolectric.buildActivity(VacancyDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        details.findViewById<android.view.View>(R.id.vacancyDetailsButton).performClick()
        val candidate = Robolectric.buildActivity(NewCandidateActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
        candidate.findViewById<android.view.View>(R.id.newCandidateFields).touchables.filterIsInstance<EditText>().forEach { it.setText("Анна") }

        pickFromGallery(candidate, R.id.newCandidateAvatar, Uri.parse("file:///absent/photo.jpg"))
        assertNotNull(shownDialog(R.string.error_adding_image))
        candidate.findViewById<android.view.View>(R.id.newCandidateButton).performClick()
        assertNotNull(shownDialog(R.string.new_candidate_error_avatar))
        idle()
        assertEquals(emptyList<String>(), server.requests.filter { "new_candidate" in it })
    }
}
