/*
 * Left menu entry whose type is always BASKET, given title and icon.
 */
package com.norneno.data.dto.leftmenu

class LeftMenuBasketItem(title: String, iconRes: Int) : LeftMenuItem(MenuTypeItem.BASKET, title, iconRes)
