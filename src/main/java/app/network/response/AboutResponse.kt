/*
 * Exposes the About payload parsed from the shared response envelope as about.
 */
package app.network.response

import com.norneno.data.dto.about.About

class AboutResponse : BaseResponse<About>() {
    val about: About?
        get() = data
}
