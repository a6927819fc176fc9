/*
 * Checks that a job application whose photo cannot be read is never posted. The test fills the
 * form, picks a missing file from the gallery, and expects the image error. On send it expects the
 * avatar error, and finally it finds no new_candidate request on the stub server.
 */
package com.norneno.presentation.feature.vacancies.activity

import android.net.Uri
import android.widget.EditText
import by.NorneNo.ZhodinoSushiFresh.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.AppTest
import testing.applyFor
import testing.pickFromGallery
import testing.shownDialog

@RunWith(RobolectricTestRunner::class)
class NewCandidateActivityTest : AppTest() {

    @Test
    fun anApplicationWithoutAReadablePhotoIsNotSent() {
        chooseLocation()
        val candidate = applyFor("Курьер", "Доставка заказов по городу.")
        candidate.findViewById<android.view.View>(R.id.newCandidateFields).touchables.filterIsInstance<EditText>().forEach { it.setText("Анна") }

        pickFromGallery(candidate, R.id.newCandidateAvatar, Uri.parse("file:///absent/photo.jpg"))
        assertNotNull(shownDialog(R.string.error_adding_image))
        candidate.findViewById<android.view.View>(R.id.newCandidateButton).performClick()
        assertNotNull(shownDialog(R.string.new_candidate_error_avatar))
        // Runs any queued main-thread work before the request log is read, so a late send would
        // still be caught.
        idle()
        assertEquals(emptyList<String>(), server.requests.filter { "new_candidate" in it })
    }
}
