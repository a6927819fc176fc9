/*
 * Shows the client profile as rows of a TitleListView and switches between viewing and editing
 * through the main button or the menu item. setUser stores the client and its birthday, then
 * rebuilds the rows. edit sets the editing flag and rebuilds, so the name becomes an input and an
 * unset birthday becomes pickable. save reads the name from that input and passes the name and
 * birthday to the save listener; the caller returns to viewing through showProfile. These steps
 * share the editing flag, the client, the picked birthday and nameField. showProgress and showDone
 * disable and re-enable the button and menu item while a request runs.
 */
package com.norneno.presentation.feature.user.view

import android.content.Context
import android.content.Intent
import android.text.InputType
import android.util.AttributeSet
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import app.prefs.SettingsPrefs
import app.prefs.UserPrefs
import app.ui.util.getStringResource
import app.ui.util.hide
import app.ui.util.setVisible
import app.ui.util.show
import app.userlist.model.UserListModel
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.Client
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.presentation.base.view.titlelist.TitleListView
import com.norneno.presentation.feature.bonus.activity.BonusesActivity
import com.norneno.presentation.feature.auth.view.pickBirthday
import com.norneno.presentation.feature.bonus.view.BonusItemView
import com.norneno.presentation.utils.PhoneFormatter
import com.norneno.presentation.base.view.inputView.InputType as CellType

/**
 * Профиль: имя, телефон, дата рождения и бонусы; по кнопке «Изменить» — правка имени и даты рождения
 */
class UserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs), IUserView {

    private val fields: TitleListView
    private val button: Button
    private val bonusesButton: Button
    private val logoutButton: Button
    private val progress: View

    /**
     * Kept so that later mode and progress changes can show, hide, enable and disable the menu
     * item passed to setEditDoneItem.
     */
    private var editDoneItem: MenuItem? = null
    private var client: Client? = null
    private var editing = false
    /**
     * Birthday to be saved. It starts from the client and is replaced by the picker, so a picked
     * value survives row rebuilds until setUser runs again.
     */
    private var birthday: String? = null

    /**
     * Name row from the last bindFields call; save uses it to find the row's input view in
     * fields.views.
     */
    private var nameField: UserListModel? = null
    private var onSave: ((String, String) -> Unit)? = null
    private var onEdit: (() -> Unit)? = null
    private var onLogout: (() -> Unit)? = null

    init {
        orientation = VERTICAL
        inflate(context, R.layout.view_user, this)
        fields = findViewById(R.id.userFields)
        button = findViewById(R.id.userButton)
        bonusesButton = findViewById(R.id.userBonuses)
        logoutButton = findViewById(R.id.userLogout)
        progress = findViewById(R.id.userProgressView)

        // Clicks on rows other than the birthday row are ignored; a picked date only updates the
        // stored birthday and does not rebuild the rows.
        fields.clickListener = { if (it == TextDataModelName.CLIENT_BIRTHDAY) fields.pickBirthday { birthday = it } }
        button.setOnClickListener { if (editing) save() else edit() }
        logoutButton.setOnClickListener { onLogout?.invoke() }
        bonusesButton.setOnClickListener { context.startActivity(Intent(context, BonusesActivity::class.java)) }
        // The bonus report button shows only when the regional settings explicitly enable reports;
        // missing settings hide it.
        bonusesButton.setVisible(SettingsPrefs.regionalSettings?.bonusesSettings?.showReports == true)
        progress.hide()
    }

    override fun setEditDoneItem(item: MenuItem?) {
        editDoneItem = item
        item?.setTitle(R.string.general_save)
        item?.setOnMenuItemClickListener {
            save()
            true
        }
        // The item can arrive while editing is already on, so its visibility follows the current
        // mode.
        item?.isVisible = editing
    }

    override fun setOnSaveListener(listener: (String, String) -> Unit) {
        onSave = listener
    }

    override fun setOnEditClickListener(listener: () -> Unit) {
        onEdit = listener
    }

    override fun setOnLogoutClickListener(listener: () -> Unit) {
        onLogout = listener
    }

    override fun setUser(client: Client?) {
        this.client = client
        birthday = client?.birthday
        bindFields()
    }

    override fun showProfile() {
        editing = false
        // Editing is cleared first so bindFields builds read-only rows. The client stored in
        // UserPrefs is preferred, with the previously shown client as the fallback.
        setUser(UserPrefs.currentClient ?: client)
    }

    override fun showProgress() {
        progress.show()
        button.isEnabled = false
        editDoneItem?.isEnabled = false
    }

    override fun showDone() {
        progress.hide()
        button.isEnabled = true
        editDoneItem?.isEnabled = true
    }

    private fun edit() {
        editing = true
        bindFields()
        onEdit?.invoke()
    }

    private fun save() {
        // The name is trimmed, so a name of only spaces counts as empty. In that case an error is
        // set on the input and the save listener is not called.
        val name = nameField?.let { fields.views[it]?.inputValue }?.trim().orEmpty()
        if (name.isEmpty()) {
            nameField?.let { fields.views[it] }?.inputView?.valueView()?.error =
                R.string.auth_error_empty_name.getStringResource()
            return
        }
        // A birthday that was never set is passed as an empty string.
        onSave?.invoke(name, birthday.orEmpty())
    }

    /** Строки профиля; при правке имя — поле ввода, дата рождения выбирается, если ещё не указана */
    private fun bindFields() {
        // Local copy of the property, so the whole rebuild reads the same client.
        val client = client
        val name = UserListModel(
            TextDataModelName.CLIENT_NAME, R.drawable.ic_name,
            TextDataModelName.CLIENT_NAME.hintResId.getStringResource(), client?.name,
            if (editing) CellType.EDIT else CellType.TEXT
        )
        nameField = name
        // The phone is formatted by the country mask, or shown as stored when the mask does not
        // fit. The birthday row is clickable only while editing and only if the client has no
        // birthday yet, so a birthday that is already set stays read-only.
        val rows = mutableListOf(
            name,
            UserListModel(
                TextDataModelName.CLIENT_PHONE, R.drawable.ic_telephone,
                TextDataModelName.CLIENT_PHONE.hintResId.getStringResource(),
                client?.phone?.let { PhoneFormatter.format(it) ?: it }
            ),
            UserListModel(
                TextDataModelName.CLIENT_BIRTHDAY, R.drawable.ic_birthday,
                TextDataModelName.CLIENT_BIRTHDAY.hintResId.getStringResource(), birthday,
                if (editing && client?.birthday.isNullOrEmpty()) CellType.CLICK else CellType.TEXT
            )
        )
        // The bonus row appears only when bonuses are enabled; a missing balance is shown as 0.
        if (SettingsPrefs.regionalSettings?.bonusesSettings?.enable == true) {
            rows.add(
                UserListModel(
                    null, R.drawable.ic_wallet, R.string.bonuses_title.getStringResource(),
                    BonusItemView.formatSum(client?.balance ?: 0.0, false)
                )
            )
        }
        fields.setItems(null, rows)
        // Runs after setItems, so it reaches the view built for the new name row; typed names get
        // capitalised words.
        fields.views[name]?.inputView?.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS, 0)
        // One button both starts editing and saves; logout is hidden while editing.
        button.setText(if (editing) R.string.general_save else R.string.client_edit)
        logoutButton.setVisible(!editing)
        editDoneItem?.isVisible = editing
    }

}
