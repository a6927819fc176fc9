/*
 * Helpers for the info screens. shownDialog returns the latest still-showing dialog that contains
 * a given string. pickFromGallery answers the avatar's gallery choice with a URI. applyFor goes
 * from the vacancies section through a vacancy's details to the application form. Robolectric does
 * not launch started activities, so each step builds the next activity from the intent the
 * previous one started.
 */
package testing

import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.presentation.feature.vacancies.activity.NewCandidateActivity
import com.norneno.presentation.feature.vacancies.activity.VacancyDetailsActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Показанный диалог с текстом [text] */
fun AppTest.shownDialog(text: Int): android.app.Dialog? = org.robolectric.shadows.ShadowDialog.getShownDialogs()
    .lastOrNull { it.isShowing && it.window!!.decorView.findText(app.getString(text)) != null }

/** Фото из галереи: пункт «Выбрать из галереи» окна фото и ответ галереи с [photo] */
fun AppTest.pickFromGallery(activity: android.app.Activity, avatar: Int, photo: android.net.Uri) {
    // Granted first so the app's storage permission check passes without asking.
    shadowOf(app).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE)
    activity.findViewById<android.view.View>(avatar).performClick()
    // The photo source choice is a dialog, and its gallery item is clicked by its label.
    org.robolectric.shadows.ShadowDialog.getLatestDialog().window!!.decorView
        .clickText(app.getString(by.NorneNo.ZhodinoSushiFresh.R.string.feedback_load_image_gallery))
    val pick = shadowOf(activity).nextStartedActivityForResult
    // Confirms the app really asked for ACTION_PICK before the gallery's answer is faked.
    org.junit.Assert.assertEquals(android.content.Intent.ACTION_PICK, pick.intent.action)
    // Replies RESULT_OK with the URI as data, the way a gallery returns a chosen image.
    shadowOf(activity).receiveResult(pick.intent, android.app.Activity.RESULT_OK, android.content.Intent().setData(photo))
}

/** Анкета на вакансию [vacancy]: раздел вакансий, её описание (с текстом [about]) и кнопка отклика */
fun AppTest.applyFor(vacancy: String, about: String): NewCandidateActivity {
    val main = openMain(MenuTypeItem.VACANCIES)
    // The vacancy list comes from the server, so the test waits for the title before clicking it.
    waitUntil("vacancies") { main.window.decorView.findText(vacancy) != null }
    main.window.decorView.clickText(vacancy)
    val details = Robolectric.buildActivity(VacancyDetailsActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
    // Details load separately, so the test waits for the description before pressing the apply
    // button.
    waitUntil("vacancy details") { details.window.decorView.findText(about) != null }
    details.findViewById<android.view.View>(R.id.vacancyDetailsButton).performClick()
    return Robolectric.buildActivity(NewCandidateActivity::class.java, shadowOf(details).nextStartedActivity).setup().get()
}
