package app.dialog

import com.norneno.data.dto.DialogModel

class DialogList {

    val dialogs: MutableList<DialogModel> = mutableListOf()

}
