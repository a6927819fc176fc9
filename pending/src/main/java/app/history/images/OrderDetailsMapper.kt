package app.history.images

import android.content.Context

import by.NorneNo.ZhodinoSushiFresh.R

import app.prefs.SettingsPrefs
import app.ui.util.getIconRes
import app.ui.util.getStringResource
import app.ui.util.isNotEmpty

import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.history.OrderTitleModel
import com.norneno.data.dto.textdata.TextDataModelName
import com.norneno.domain.enummaps.OrderStatusHelper
import com.norneno.domain.utility.LocalizedDateFormat
import com.norneno.presentation.base.view.titlelist.FormField
import com.norneno.presentation.utils.PhoneFormatter

object OrderDetailsMapper {

    fun describeAddress(order: Order): String {
        val address = order.pickupAddress
        if (address == null) {
            var sb = order.districtName
            val getNameAddress: (String, String) -> String = { element, value ->
                "$element $value"
            }
            order.street?.let { sb += ", " + getNameAddress(getStringResource(R.string.history_details_street_short), it) }
            order.home?.let { sb += ", " + getNameAddress(getStringResource(R.string.history_details_home_short), it) }
            order.apartment?.let {
                val hint = getStringResource(R.string.history_details_apartment_short) + "/" + getStringResource(R.string.history_details_office_short)
                sb += ", " + getNameAddress(hint, it)
            }
            return sb ?: ""
        } else {
            return getStringResource(R.string.basket_pickup) + ": " + address.getShowingPickupAddress()
        }
    }

    fun buildDetailSections(context: Context, order: Order): Map<String, List<FormField>> {
        val sections = mutableMapOf<String, List<FormField>>()
        var commonSectionFields = mutableListOf<OrderTitleModel>()
        val dateFormat = LocalizedDateFormat.getDateTimeFormat()

        commonSectionFields.add(
            OrderTitleModel(
                name = TextDataModelName.ORDER_TIME,
                icon = R.drawable.ic_calendar,
                hint = getStringResource(TextDataModelName.ORDER_TIME.hintResId),
                text = dateFormat
                    .format(order.date),
            )
        )

        order.datePreOrder?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.PRE_ORDER_DELIVER_TO,
                    icon = R.drawable.ic_calendar,
                    hint = getStringResource(TextDataModelName.PRE_ORDER_DELIVER_TO.hintResId),
                    text = dateFormat.format(it),
                )
            )
        }

        commonSectionFields.add(
            OrderTitleModel(
                name = TextDataModelName.ORDER_STATUS,
                icon = getIconRes(fieldOfActivity = SettingsPrefs.getInstance().getFieldOfActivity()),
                hint = getStringResource(R.string.history_details_status),
                text = OrderStatusHelper.getStatusText(order.status),
                textColor = OrderStatusHelper.getStatusColor(context, order.status),
                notEmpty = true
            )
        )

        order.change?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.CHANGE,
                    icon = R.drawable.ic_change,
                    hint = getStringResource(TextDataModelName.CHANGE.hintResId),
                    text = it,
                )
            )
        }

        order.persons?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.PERSONS,
                    icon = R.drawable.ic_person,
                    hint = getStringResource(TextDataModelName.PERSONS.hintResId),
                    text = it,
                )
            )
        }

        order.discount?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.DISCOUNT,
                    icon = R.drawable.ic_credit_card,
                    hint = getStringResource(TextDataModelName.DISCOUNT.hintResId),
                    text = it,
                )
            )
        }

        order.comment?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.COMMENT,
                    icon = R.drawable.ic_comment,
                    hint = getStringResource(TextDataModelName.COMMENT.hintResId),
                    text = it,
                )
            )
        }

        order.postcard?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.GREETING_CARD,
                    icon = R.drawable.ic_postcard,
                    hint = getStringResource(TextDataModelName.GREETING_CARD.hintResId),
                    text = it,
                )
            )
        }

        order.pickupAddress?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.PICKUP,
                    icon = R.drawable.ic_map,
                    hint = getStringResource(TextDataModelName.PICKUP.hintResId),
                    text = it.getShowingPickupAddress(),
                )
            )
        }
        sections[getStringResource(PersonalFields.COMMON_INFORMATION.getDescription())] =
            commonSectionFields

        commonSectionFields = mutableListOf()

        order.name?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.SENDER_NAME,
                    icon = R.drawable.ic_name,
                    hint = getStringResource(TextDataModelName.SENDER_NAME.hintResId),
                    text = it
                )
            )
        }

        order.phone?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.SENDER_PHONE,
                    icon = R.drawable.ic_telephone,
                    hint = getStringResource(TextDataModelName.SENDER_PHONE.hintResId),
                    text = PhoneFormatter.format(it) ?: "",
                )
            )
        }

        val hasRecipient =
            (!order.recipientName.isNullOrEmpty()) || (!order.recipientPhone.isNullOrEmpty())
        if (commonSectionFields.isNotEmpty())
            sections[getStringResource(PersonalFields.SENDER.getDescription(visibility = !hasRecipient))] =
                commonSectionFields

        if (hasRecipient) {
            commonSectionFields = mutableListOf()

            order.recipientName?.let {
                commonSectionFields.add(
                    OrderTitleModel(
                        name = TextDataModelName.RECIPIENT_NAME,
                        icon = R.drawable.ic_name,
                        hint = getStringResource(TextDataModelName.RECIPIENT_NAME.hintResId),
                        text = it
                    )
                )
            }

            order.recipientPhone?.let {
                commonSectionFields.add(
                    OrderTitleModel(
                        name = TextDataModelName.RECIPIENT_PHONE,
                        icon = R.drawable.ic_telephone,
                        hint = getStringResource(TextDataModelName.RECIPIENT_PHONE.hintResId),
                        text = PhoneFormatter.format(it) ?: "",
                    )
                )
            }
            sections[getStringResource(PersonalFields.RECIPIENT.getDescription())] =
                commonSectionFields
        }

        commonSectionFields = mutableListOf()

        order.zipCode?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.ZIP_CODE,
                    icon = R.drawable.ic_mappin,
                    hint = getStringResource(TextDataModelName.ZIP_CODE.hintResId),
                    text = it,
                )
            )
        }

        order.districtName?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.ORDER_DISTRICT,
                    icon = R.drawable.ic_mappin,
                    hint = getStringResource(TextDataModelName.ORDER_DISTRICT.hintResId),
                    text = it,
                )
            )
        }

        order.street?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.STREET,
                    icon = R.drawable.ic_mappin,
                    hint = getStringResource(TextDataModelName.STREET.hintResId),
                    text = it,
                )
            )
        }

        order.home?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.HOME,
                    icon = R.drawable.ic_mappin,
                    hint = getStringResource(TextDataModelName.HOME.hintResId),
                    text = it,
                )
            )
        }

        order.housing?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.HOUSING,
                    icon = R.drawable.ic_mappin,
                    hint = getStringResource(TextDataModelName.HOUSING.hintResId),
                    text = it,
                )
            )
        }

        order.entrance?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.ENTRANCE,
                    icon = R.drawable.ic_mappin,
                    hint = getStringResource(TextDataModelName.ENTRANCE.hintResId),
                    text = it,
                )
            )
        }

        order.entranceCode?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.ENTRANCE_CODE,
                    icon = R.drawable.ic_code,
                    hint = getStringResource(TextDataModelName.ENTRANCE_CODE.hintResId),
                    text = it,
                )
            )
        }

        order.floor?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.FLOOR,
                    icon = R.drawable.ic_floor,
                    hint = getStringResource(TextDataModelName.FLOOR.hintResId),
                    text = it,
                )
            )
        }

        order.apartment?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.APARTMENT,
                    icon = R.drawable.ic_apartment,
                    hint = getStringResource(TextDataModelName.APARTMENT.hintResId),
                    text = it,
                )
            )
        }

        if (commonSectionFields.isNotEmpty() && order.pickupAddress == null) {
            sections[getStringResource(PersonalFields.ADDRESS.getDescription())] =
                commonSectionFields
        }
        //Section for basket
        sections[getStringResource(PersonalFields.BASKET.getDescription())] = listOf()
        //Section for order operations
        sections[getStringResource(PersonalFields.HISTORY_OPERATION.getDescription())] = listOf()

        return sections
    }
}
