package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

class ServerErrorDto {
    /** Error code, mapped to an exception by ErrorMapper. */
    @SerializedName("code") val code: Int = 0
}
