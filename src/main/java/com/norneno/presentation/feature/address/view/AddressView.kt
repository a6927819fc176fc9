/*
 * Builds an address form from TextData fields, turning each into a model inside a TitleListView,
 * while address type and district are chosen from spinners instead of typed. Every field's
 * FieldState is collected in inputViews. setAddress fills those states from a saved Address for
 * editing. The save button validates the states, gathers trimmed values and passes a new Address
 * to onSave, or passes the first error text to onError. showProgress and hideProgress disable and
 * re-enable the button while the save runs.
 */
package com.norneno.presentation.feature.address.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import androidx.annotation.AttrRes
import app.prefs.LocationPreferences
import app.ui.util.getStringResource
import app.ui.util.hide
import app.ui.util.show
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.TextData
import com.norneno.data.dto.address.Address
import com.norneno.data.dto.address.AddressType
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.data.dto.textdata.TextDataModelName.ADDRESS_DISTRICT
import com.norneno.data.dto.textdata.TextDataModelName.ADDRESS_NAME
import com.norneno.data.dto.textdata.TextDataModelName.ADDRESS_TYPE
import com.norneno.domain.enummaps.OrderFormValidator
import com.norneno.domain.enummaps.PersonalInfoMapper
import com.norneno.presentation.base.view.FieldState
import com.norneno.presentation.base.view.LoadingView
import com.norneno.presentation.base.view.titlelist.FormField
import com.norneno.presentation.base.view.titlelist.TitleListView
import java.util.Locale

/**
 * Форма адреса доставки: поля группы ADDRESS из региональных настроек и кнопка сохранения.
 */
class AddressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), LoadingView {

    private val fieldsGroup = LinearLayout(context).apply { orientation = VERTICAL }
    private val progressView = ProgressBar(context)
    private val saveButton = Button(context)
    /**
     * Insertion order is kept, so the saved field map and the name joined from it follow the order
     * the fields were added.
     */
    private val inputViews = LinkedHashMap<FormField, FieldState>()
    private val validator = OrderFormValidator()
    /**
     * Spinner positions map straight into this list, because the type spinner's titles are built
     * from it in the same order.
     */
    private val addressTypes = AddressType.values().toList()
    /**
     * Districts are read once when the view is created; the spinner positions and id lookups below
     * all use this same snapshot.
     */
    private val districts: List<District> = LocationPreferences.city?.districts.orEmpty()

    private var address: Address? = null
    private var selectedType: AddressType? = null
    private var selectedDistrict: District? = null
    private var onSave: ((Address) -> Unit)? = null
    private var onError: ((String) -> Unit)? = null

    init {
        orientation = VERTICAL
        addView(ScrollView(context).apply { addView(fieldsGroup) }, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))
        addView(progressView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        })
        addView(saveButton, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        progressView.hide()
        saveButton.setText(R.string.address_save)
        saveButton.setOnClickListener { save() }
    }

    /** Строит поля формы; тип адреса и район выбираются из списков */
    fun setFields(fields: List<TextData>) {
        // Both the views and the collected states are cleared, so calling setFields again does not
        // leave duplicate fields or stale states.
        fieldsGroup.removeAllViews()
        inputViews.clear()
        // Any TextData for which buildModel gives null produces no field at all.
        fields.mapNotNull { PersonalInfoMapper.buildModel(it) }.forEach { model ->
            val fieldView = TitleListView(context)
            when (model.modelName) {
                ADDRESS_TYPE -> {
                    fieldView.spinnerItemsCreator = { addressTypes.map { getStringResource(typeTitle(it)) } }
                    fieldView.spinnerItemSelectedListener = { selectedType = addressTypes.getOrNull(it) }
                }
                ADDRESS_DISTRICT -> {
                    fieldView.spinnerItemsCreator = { districts.map { it.name } }
                    fieldView.spinnerItemSelectedListener = { selectedDistrict = districts.getOrNull(it) }
                }
                else -> Unit
            }
            fieldView.setItems(null, listOf(model))
            // The states of this row's inputs are merged into the form-wide map that setAddress
            // and save walk.
            inputViews.putAll(fieldView.inputViews)
            fieldsGroup.addView(fieldView)
        }
    }

    /** Заполняет форму сохранённым адресом для правки */
    fun setAddress(address: Address) {
        this.address = address
        selectedType = address.type
        // The district is matched by id; with no match it stays null and the district spinner is
        // left untouched.
        selectedDistrict = districts.firstOrNull { it.id == address.districtId }
        inputViews.forEach { (field, state) ->
            when (val name = field.modelName) {
                null -> Unit
                ADDRESS_TYPE -> address.type?.let { state.setSelectedIndex(addressTypes.indexOf(it), false) }
                ADDRESS_DISTRICT -> selectedDistrict?.let { state.setSelectedIndex(districts.indexOf(it), false) }
                else -> address.getData(name).takeUnless { it.isNullOrEmpty() }?.let { state.setValue(it) } ?: state.reset()
            }
        }
    }

    fun setListeners(onSave: (Address) -> Unit, onError: (String) -> Unit) {
        this.onSave = onSave
        this.onError = onError
    }

    override fun showProgress() {
        progressView.show()
        saveButton.isEnabled = false
    }

    override fun hideProgress() {
        progressView.hide()
        saveButton.isEnabled = true
    }

    private fun save() {
        // Saving stops at the first validation error, and only that one message is reported.
        validator.findFirstError(inputViews, LocationPreferences.getPhoneRegex())?.let {
            onError?.invoke(it)
            return
        }
        val values = LinkedHashMap<TextDataModelName, String>()
        inputViews.forEach { (field, state) ->
            field.modelName?.let { name -> state.textValue.trim().takeIf { it.isNotEmpty() }?.let { values[name] = it } }
        }
        // Name, type and district are carried in their own Address properties. The remaining keys
        // become the lowercased enum name, using Locale.US so the key does not depend on the
        // device language.
        val fields = values
            .filterKeys { it != ADDRESS_NAME && it != ADDRESS_TYPE && it != ADDRESS_DISTRICT }
            .mapKeys { it.key.name.lowercase(Locale.US) }
        // The district falls back in order: the spinner choice, then the edited address's
        // district, then the district in LocationPreferences.
        val district = selectedDistrict
            ?: districts.firstOrNull { it.id == address?.districtId }
            ?: LocationPreferences.district
        // Example: an old address named "Lenina 5, 12" with fields {street: Lenina 5, flat: 12}
        // and no name input has an auto-built name, so the name is rebuilt from the new fields. A
        // custom name such as "Home" is kept.
        val saved = Address(
            id = address?.id,
            // Без поля названия адрес называется по своим полям; название из старых полей собирается из новых
            name = values[ADDRESS_NAME] ?: address?.name?.takeIf { it != address?.fields?.values?.joinToString(", ") }
                ?: fields.values.joinToString(", "),
            type = selectedType ?: address?.type ?: AddressType.HOME,
            districtId = district?.id,
            districtName = district?.name,
            fields = fields
        )
        onSave?.invoke(saved)
    }

    /**
     * The when covers every AddressType, so a new type needs a title here before this compiles.
     */
    private fun typeTitle(type: AddressType) = when (type) {
        AddressType.HOME -> R.string.address_type_home
        AddressType.WORK -> R.string.address_type_work
        AddressType.OTHER -> R.string.address_type_other
    }
}
