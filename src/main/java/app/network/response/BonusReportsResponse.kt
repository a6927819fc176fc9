package app.network.response

import com.norneno.data.dto.bonuses.BonusReport

/**
 * Response whose data payload is parsed as a list of BonusReport items.
 */
class BonusReportsResponse : BaseResponse<List<BonusReport>>()
