package app.dialog

import com.norneno.data.dto.DialogModel

class DialogList {

    /**
     * Buttons in the order they were added. The helpers in DialogActions append here.
     */
    val dialogs: MutableList<DialogModel> = mutableListOf()

}

/** Заполняет кнопки диалога: список доступен и как получатель, и как параметр */
typealias DialogBuilder = DialogList.(DialogList) -> Unit

typealias AlertDialogBuilder = DialogList
