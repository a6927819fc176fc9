/*
 * Signs in, opens the reviews section, and checks the list of all reviews and the client's own
 * list, which is empty. It then writes a positive review with a gallery photo and checks that the
 * server stored it. The photo pick is simulated: a tiny PNG is registered under a content URI, and
 * the result is dispatched through the activity's result registry with the request code of the
 * captured pick intent.
 */
package app.feedback

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import testing.AppTest
import testing.clickText
import testing.findText
import testing.openMain
import testing.shownTexts
import testing.signIn
import testing.typeInto
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

@RunWith(RobolectricTestRunner::class)
class FeedbackTest : AppTest() {

    private fun s(id: Int) = app.getString(id)

    @Test
    fun reviewsShowAllOrMineAndAReviewWithAGalleryPhotoReachesTheServer() {
        chooseLocation()
        signIn()
        // Reading the picked image needs this permission to be granted.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val main = openMain(MenuTypeItem.REVIEWS)
        val screen = main.window.decorView
        waitUntil("all reviews") { screen.findText("Быстрая доставка") != null && screen.findText(s(R.string.feedback_write)) != null }
        val shown = screen.shownTexts()
        // The "Роллы вкусные" review must come before "Быстрая доставка". indexOfFirst returns -1
        // when a text is missing, and -1 falls outside 0 until ..., so a missing review also
        // fails.
        assertTrue(shown.indexOfFirst { it.startsWith("Роллы вкусные") } in 0 until shown.indexOfFirst { it.startsWith("Быстрая доставка") })   // по дате
        screen.clickText(s(R.string.feedback_mine))
        // The client has no reviews of their own, so the mine tab shows the empty text and none of
        // the shared reviews.
        waitUntil("mine") { screen.findText(s(R.string.feedback_empty)) != null }
        assertTrue(screen.findText("Быстрая доставка") == null)

        screen.clickText(s(R.string.feedback_write))
        screen.clickText(s(R.string.feedback_type_positive))
        screen.typeInto(s(R.string.feedback_text_hint), "Всё очень вкусно")
        main.findViewById<View>(R.id.item_send_feedback_image).performClick()
        ShadowDialog.getLatestDialog().window!!.decorView.clickText(s(R.string.feedback_load_image_gallery))
        val pick = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        val photo = Uri.parse("content://media/external/images/media/7")
        // An 8 × 8 ARGB bitmap compressed to PNG gives real image bytes for the app to decode and
        // upload.
        val png = ByteArrayOutputStream().also { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(app.contentResolver).registerInputStream(photo, ByteArrayInputStream(png.toByteArray()))
        // Uses the same request code the app registered, so the registry delivers the URI to the
        // app's own callback.
        main.activityResultRegistry.dispatchResult(pick.requestCode, Activity.RESULT_OK, Intent().setData(photo))

        screen.clickText(s(R.string.feedback_send))
        waitUntil("sent") { ShadowDialog.getLatestDialog()?.window?.decorView?.findText(s(R.string.feedback_published_after_checking_moderator)) != null }
        val review = server.reviews().first()
        // The review is tied to order 1000, the order number also used on the chat page, and
        // carries the typed text and the positive status.
        assertEquals(listOf("1000", "Всё очень вкусно", "positive"), listOf("order_id", "text", "status").map { review[it].asString })
        // A photo size above zero shows the image bytes reached the server.
        assertTrue(review["photo"].asJsonObject["size"].asInt > 0)
    }
}
