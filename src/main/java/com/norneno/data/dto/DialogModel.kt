package com.norneno.data.dto

/** A dialog button. */
class DialogModel(val title: String, val clickListener: (() -> Unit)?, val dismissDialog: Boolean = true)
