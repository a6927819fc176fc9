package com.norneno.presentation.feature.user.view

import android.view.MenuItem
import com.norneno.data.dto.Client
import com.norneno.presentation.base.view.LoadingView

/**
 * Профиль клиента: просмотр и правка имени и даты рождения, выход
 */
interface IUserView : LoadingView {

    /** Пункт меню «Готово», видимый при правке */
    fun setEditDoneItem(item: MenuItem?)

    /** Сохранение правки: имя и дата рождения («yyyy-MM-dd», пустая — не указана) */
    fun setOnSaveListener(listener: (String, String) -> Unit)

    /**
     * Fires once editing starts, after the rows have already switched to inputs.
     */
    fun setOnEditClickListener(listener: () -> Unit)

    /** Выход из профиля */
    fun setOnLogoutClickListener(listener: () -> Unit)

    /**
     * Null shows empty rows; setting a client also resets any birthday picked but not yet saved.
     */
    fun setUser(client: Client?)

    /** Возврат к просмотру профиля после сохранения */
    fun showProfile()
}
