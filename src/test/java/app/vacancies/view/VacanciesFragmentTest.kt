/*
 * Checks the vacancy flow: applyFor opens the application screen, a PNG is picked from the gallery
 * as the photo, the fields are filled, and the application is sent. The test then checks the
 * activity result and what the server received.
 */
package app.vacancies.view

import android.app.Activity
import android.graphics.Bitmap
import android.net.Uri
import android.widget.EditText
import by.NorneNo.ZhodinoSushiFresh.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.applyFor
import testing.clickText
import testing.findText
import testing.pickFromGallery
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class VacanciesFragmentTest : AppTest() {

    @Test
    fun vacancyListDetailsAndApplicationWithAGalleryPhoto() {
        chooseLocation()
        val candidate = applyFor("Повар-сушист", "Открытие второй кухни")
        val photo = Uri.parse("content://media/external/images/media/7")
        // Compresses an 8x8 bitmap into PNG bytes, so the photo stream holds a real image.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The resolver returns these bytes for the photo's content URI, so the gallery pick can
        // read an image.
        shadowOf(app.contentResolver).registerInputStream(photo, png.toByteArray().inputStream())
        pickFromGallery(candidate, R.id.newCandidateAvatar, photo)

        // The fields are collected in layout order, so fields[0] is the name and fields[1] the
        // phone.
        val fields = candidate.findViewById<android.view.ViewGroup>(R.id.newCandidateFields).allEditTexts()
        fields[0].setText("Анна")
        fields[1].setText("+375 (29) 555-66-77")
        // Selects Telegram as the messenger, which the server sees as messenger_telegram "1" and
        // messenger_viber "0".
        candidate.findViewById<android.view.View>(R.id.newCandidateTelegram).performClick()
        candidate.findViewById<android.view.View>(R.id.newCandidateButton).performClick()
        // Sending is asynchronous, so the test waits for the dialog with the sent message before
        // pressing OK.
        waitUntil("sent") { ShadowDialog.getLatestDialog()?.window?.decorView?.findText(app.getString(R.string.new_candidate_send)) != null }
        ShadowDialog.getLatestDialog().window!!.decorView.clickText(app.getString(android.R.string.ok))
        // Pressing OK closes the screen with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(candidate).resultCode)

        val sent = server.candidates().single()
        // The values are compared as strings, so the vacancy id and the flags are read as "1" and
        // "0".
        assertEquals(listOf("1", "Анна", "+375 (29) 555-66-77", "1", "0"),
            listOf("vacancy_id", "name", "phone", "messenger_telegram", "messenger_viber").map { sent[it].asString })
        // The photo arrives as an object with a positive size, so the image bytes were uploaded.
        assertTrue(sent["photo"].asJsonObject["size"].asInt > 0)
    }

    /**
     * Walks the view tree depth-first in child order and returns every EditText, so the list order
     * matches the layout.
     */
    private fun android.view.View.allEditTexts(): List<EditText> = when (this) {
        is EditText -> listOf(this)
        is android.view.ViewGroup -> (0 until childCount).flatMap { getChildAt(it).allEditTexts() }
        else -> emptyList()
    }
}
