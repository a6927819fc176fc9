/*
 * Builds the side menu entries in a fixed order, adding optional entries only when the regional
 * settings, the district or the device allow them. The bold flag picks the bold icon for every
 * entry and also marks each entry bold once the list is built. Titles come from string resources,
 * while the context is only used to check whether calls can be made.
 */
package com.norneno.domain.enummaps

import android.content.Context
import by.NorneNo.ZhodinoSushiFresh.R
import com.norneno.data.dto.leftmenu.LeftMenuBasketItem
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.District
import com.norneno.data.dto.settings.RegionalSettings
import app.prefs.SettingsPrefs
import app.ui.util.canMakeCall
import app.ui.util.getSideMenuIconRes
import app.ui.util.getStringResource
import app.ui.util.titleRes

class LeftMenuBuilder(private val context: Context) {

    fun buildLeftMenu(settings: RegionalSettings, district: District?, bold: Boolean): List<LeftMenuItem> {
        val list: MutableList<LeftMenuItem> = mutableListOf()
        list.add(LeftMenuItem(MenuTypeItem.PROFILE, R.string.side_profile.getStringResource(), if (bold) R.drawable.ic_profile_bold else R.drawable.ic_profile))
        // The location entry, titled with the district name, appears only when a district is
        // selected.
        if (district != null) list.add(LeftMenuItem(MenuTypeItem.LOCATION, district.name, if (bold) R.drawable.side_geolocation_bold else R.drawable.side_geolocation))
        list.add(LeftMenuItem(MenuTypeItem.MENU, SettingsPrefs.instance.fieldOfActivity.titleRes.getStringResource(), SettingsPrefs.instance.fieldOfActivity.getSideMenuIconRes(bold)))

        list.add(LeftMenuItem(MenuTypeItem.SALE, R.string.title_sales.getStringResource(), if (bold) R.drawable.side_sale_bold else R.drawable.side_sale))
        list.add(LeftMenuBasketItem(R.string.title_basket.getStringResource(), if (bold) R.drawable.side_cart_vec_bold else R.drawable.side_cart_vec))
        list.add(LeftMenuItem(MenuTypeItem.ORDER_HISTORY, R.string.title_order_history.getStringResource(), if (bold) R.drawable.side_history_bold else R.drawable.side_history))
        // info must be non-null here or the !! throws; the later vacancies check relies on the
        // same value.
        if (settings.info!!.isSupportFeedback) list.add(LeftMenuItem(MenuTypeItem.REVIEWS, R.string.title_reviews.getStringResource(), if (bold) R.drawable.side_feedback_bold else R.drawable.side_feedback))
        // The chat entry is shown only for this exact chat provider name; a null chat or any other
        // name leaves it out.
        if (settings.chat?.name == "jivosite") {
            list.add(LeftMenuItem(MenuTypeItem.CHAT, R.string.support_chat.getStringResource(), if (bold) R.drawable.ic_chat_bold else R.drawable.ic_chat))
        }
        list.add(LeftMenuItem(MenuTypeItem.NOTIFICATION, R.string.title_notifications.getStringResource(), if (bold) R.drawable.side_notification_bold else R.drawable.side_notification))
        list.add(LeftMenuItem(MenuTypeItem.ABOUT, R.string.title_about.getStringResource(), if (bold) R.drawable.side_about_bold else R.drawable.side_about))
        // A null vacanciesEnabled counts as disabled.
        if (settings.info.vacanciesEnabled == true) list.add(LeftMenuItem(MenuTypeItem.VACANCIES, R.string.vacancies.getStringResource(), if (bold) R.drawable.side_menu_vacancies_bold else R.drawable.side_menu_vacancies))
        val districtPhone = district?.phone
        val hasPhone = !districtPhone.isNullOrEmpty()
        // The call entry needs both a non-empty district phone and a device able to place calls;
        // no district means no phone.
        if (hasPhone && context.canMakeCall()) list.add(LeftMenuItem(MenuTypeItem.PHONE, R.string.title_call_us.getStringResource(), if (bold) R.drawable.side_call_bold else R.drawable.side_call))
        if (bold) list.forEach { it.bold = true }

        return list
    }

}
