/*
 * A food label with an id and a name, parsed by Gson.
 */
package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

class Label(
    @SerializedName("id") val id: Int = 0,
    @SerializedName("name") val name: String? = null
)
