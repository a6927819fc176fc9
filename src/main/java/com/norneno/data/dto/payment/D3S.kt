package com.norneno.data.dto.payment

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/** 3-D Secure check: POST pa_req, md and term_url to acs_url. */
class D3S(
    @SerializedName("acs_url") val acsUrl: String? = null,
    @SerializedName("pa_req") val paReq: String? = null,
    @SerializedName("md") val md: String? = null,
    @SerializedName("term_url") val termUrl: String? = null
) : Serializable
