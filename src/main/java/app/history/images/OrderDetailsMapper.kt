/*
 * Turns an Order into display text for the order-history details screen. describeAddress condenses
 * either the delivery address or the pickup point into one localized line. buildDetailSections
 * builds an insertion-ordered map from localized section titles to lists of OrderTitleModel rows,
 * each carrying a field name, icon, hint and text. Rows are added only for fields the order
 * actually has, so the set of rows and sections differs from order to order. Labels and titles are
 * resolved through getStringResource on string resource ids.
 */
package app.history.images

import android.content.Context

import by.NorneNo.ZhodinoSushiFresh.R

import app.prefs.SettingsPrefs
import app.ui.util.iconRes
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

    /**
     * Returns the pickup label plus showingPickupAddress when a pickup point is set. Otherwise it
     * joins district, street, home and apartment with ", ", and every part except the district
     * gets its short label. E.g. district "Center", street "Main", home "5" and no apartment give
     * "Center, <street label> Main, <home label> 5".
     */
    fun describeAddress(order: Order): String {
        val address = order.pickupAddress
        if (address == null) {
            // Starts from the district, which may be null; listOfNotNull drops a null start, so an
            // order with only a street yields "<street label> Main" with no leading comma.
            var sb = order.districtName
            val labelled: (String, String) -> String = { element, value ->
                "$element $value"
            }
            order.street?.let { sb = listOfNotNull(sb, labelled(R.string.history_details_street_short.getStringResource(), it)).joinToString(", ") }
            order.home?.let { sb = listOfNotNull(sb, labelled(R.string.history_details_home_short.getStringResource(), it)).joinToString(", ") }
            order.apartment?.let {
                // The apartment value gets a combined label: the apartment and office short labels
                // joined by "/".
                val hint = R.string.history_details_apartment_short.getStringResource() + "/" + R.string.history_details_office_short.getStringResource()
                sb = listOfNotNull(sb, labelled(hint, it)).joinToString(", ")
            }
            // With no district, street, home or apartment the result is an empty string rather
            // than null.
            return sb ?: ""
        } else {
            return R.string.basket_pickup.getStringResource() + ": " + address.showingPickupAddress
        }
    }

    /**
     * Sections come out in insertion order: common information, sender, recipient, address, then
     * basket and history operations. The sender, recipient and address sections may be absent.
     * Rows are OrderTitleModel values stored as FormField lists, so OrderTitleModel has to be a
     * FormField.
     */
    fun buildDetailSections(context: Context, order: Order): Map<String, List<FormField>> {
        val sections = mutableMapOf<String, List<FormField>>()
        // Working list that is reassigned for each section in turn.
        var commonSectionFields = mutableListOf<OrderTitleModel>()
        // One date-time format serves both the order date and the pre-order date.
        val dateFormat = LocalizedDateFormat.getDateTimeFormat()

        commonSectionFields.add(
            OrderTitleModel(
                name = TextDataModelName.ORDER_TIME,
                icon = R.drawable.ic_calendar,
                hint = TextDataModelName.ORDER_TIME.hintResId.getStringResource(),
                text = dateFormat
                    .format(order.date),
            )
        )

        // From here on most rows are optional: each is added only when its field is non-null, so
        // an empty string still produces a row with empty text.
        order.datePreOrder?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.PRE_ORDER_DELIVER_TO,
                    icon = R.drawable.ic_calendar,
                    hint = TextDataModelName.PRE_ORDER_DELIVER_TO.hintResId.getStringResource(),
                    text = dateFormat.format(it),
                )
            )
        }

        // The status row is always present and flagged notEmpty. Its icon comes from the
        // configured field of activity rather than a fixed drawable, and its colour is the only
        // use of the context parameter.
        commonSectionFields.add(
            OrderTitleModel(
                name = TextDataModelName.ORDER_STATUS,
                icon = SettingsPrefs.fieldOfActivity.iconRes,
                hint = R.string.history_details_status.getStringResource(),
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
                    hint = TextDataModelName.CHANGE.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.persons?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.PERSONS,
                    icon = R.drawable.ic_person,
                    hint = TextDataModelName.PERSONS.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.discount?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.DISCOUNT,
                    icon = R.drawable.ic_credit_card,
                    hint = TextDataModelName.DISCOUNT.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.comment?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.COMMENT,
                    icon = R.drawable.ic_comment,
                    hint = TextDataModelName.COMMENT.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.postcard?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.GREETING_CARD,
                    icon = R.drawable.ic_postcard,
                    hint = TextDataModelName.GREETING_CARD.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        // A pickup point is listed here as a common row; the address section built further down is
        // then left out of the map.
        order.pickupAddress?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.PICKUP,
                    icon = R.drawable.ic_map,
                    hint = TextDataModelName.PICKUP.hintResId.getStringResource(),
                    text = it.showingPickupAddress,
                )
            )
        }
        // The common section always holds at least the date and status rows, so it is stored
        // unconditionally.
        sections[PersonalFields.COMMON_INFORMATION.getDescription().getStringResource()] =
            commonSectionFields

        // A fresh list is needed here because the map keeps a reference to the stored list;
        // clearing it instead would also empty the common section already in the map.
        commonSectionFields = mutableListOf()

        order.name?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.SENDER_NAME,
                    icon = R.drawable.ic_name,
                    hint = TextDataModelName.SENDER_NAME.hintResId.getStringResource(),
                    text = it
                )
            )
        }

        // If PhoneFormatter returns null for the raw phone, the row shows empty text rather than
        // the raw value.
        order.phone?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.SENDER_PHONE,
                    icon = R.drawable.ic_telephone,
                    hint = TextDataModelName.SENDER_PHONE.hintResId.getStringResource(),
                    text = PhoneFormatter.format(it) ?: "",
                )
            )
        }

        // A recipient counts only with a non-empty name or phone, but the rows below test just for
        // null. E.g. recipientName "" with a phone set still adds an empty name row.
        val hasRecipient =
            (!order.recipientName.isNullOrEmpty()) || (!order.recipientPhone.isNullOrEmpty())
        if (commonSectionFields.isNotEmpty())
            // The sender section is skipped when neither name nor phone is set; its title lookup
            // receives visibility = false when a recipient section follows.
            sections[PersonalFields.SENDER.getDescription(visibility = !hasRecipient).getStringResource()] =
                commonSectionFields

        if (hasRecipient) {
            commonSectionFields = mutableListOf()

            order.recipientName?.let {
                commonSectionFields.add(
                    OrderTitleModel(
                        name = TextDataModelName.RECIPIENT_NAME,
                        icon = R.drawable.ic_name,
                        hint = TextDataModelName.RECIPIENT_NAME.hintResId.getStringResource(),
                        text = it
                    )
                )
            }

            order.recipientPhone?.let {
                commonSectionFields.add(
                    OrderTitleModel(
                        name = TextDataModelName.RECIPIENT_PHONE,
                        icon = R.drawable.ic_telephone,
                        hint = TextDataModelName.RECIPIENT_PHONE.hintResId.getStringResource(),
                        text = PhoneFormatter.format(it) ?: "",
                    )
                )
            }
            // Stored only when a recipient exists, so this list always has at least one row.
            sections[PersonalFields.RECIPIENT.getDescription().getStringResource()] =
                commonSectionFields
        }

        // Address rows collect more fields than describeAddress uses: zip code, housing, entrance,
        // entrance code and floor are added here too.
        commonSectionFields = mutableListOf()

        order.zipCode?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.ZIP_CODE,
                    icon = R.drawable.ic_mappin,
                    hint = TextDataModelName.ZIP_CODE.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.districtName?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.ORDER_DISTRICT,
                    icon = R.drawable.ic_mappin,
                    hint = TextDataModelName.ORDER_DISTRICT.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.street?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.STREET,
                    icon = R.drawable.ic_mappin,
                    hint = TextDataModelName.STREET.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.home?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.HOME,
                    icon = R.drawable.ic_mappin,
                    hint = TextDataModelName.HOME.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.housing?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.HOUSING,
                    icon = R.drawable.ic_mappin,
                    hint = TextDataModelName.HOUSING.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.entrance?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.ENTRANCE,
                    icon = R.drawable.ic_mappin,
                    hint = TextDataModelName.ENTRANCE.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.entranceCode?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.ENTRANCE_CODE,
                    icon = R.drawable.ic_code,
                    hint = TextDataModelName.ENTRANCE_CODE.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.floor?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.FLOOR,
                    icon = R.drawable.ic_floor,
                    hint = TextDataModelName.FLOOR.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        order.apartment?.let {
            commonSectionFields.add(
                OrderTitleModel(
                    name = TextDataModelName.APARTMENT,
                    icon = R.drawable.ic_apartment,
                    hint = TextDataModelName.APARTMENT.hintResId.getStringResource(),
                    text = it,
                )
            )
        }

        // The address section is stored only for delivery orders with at least one address field;
        // for pickup orders the rows built above are discarded.
        if (commonSectionFields.isNotEmpty() && order.pickupAddress == null) {
            sections[PersonalFields.ADDRESS.getDescription().getStringResource()] =
                commonSectionFields
        }
        //Section for basket
        sections[PersonalFields.BASKET.getDescription().getStringResource()] = listOf()
        //Section for order operations
        sections[PersonalFields.HISTORY_OPERATION.getDescription().getStringResource()] = listOf()

        // The map ends with the basket and history-operation sections holding empty lists, so
        // callers get their titles and positions but no rows from this method.
        return sections
    }
}
