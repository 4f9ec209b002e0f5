/*
 * Pairs each numeric response code with a string resource to show for it.
 */
package com.bradaza.assistant.kotlin.data

import androidx.annotation.StringRes
import com.bradaza.assistant.R

/**
 * Every respCode is distinct, so a lookup by code finds at most one constant. resString is not
 * distinct: two codes share no_permission and many share fail, so a constant can't be found from
 * its message.
 */
enum class ApiMsg(val respCode: Int, @StringRes val resString: Int) {

    LocalHasAccount(-99, R.string.account_dialog_cms_exist),
    InvalidMobileAccessRight(-88, R.string.no_permission),
    InvalidAccessRight(-4, R.string.no_permission),
    InvalidVersion(-3, R.string.oldVersion),
    InvalidAPI(-2, R.string.fail),
    Fail(-1, R.string.fail),
    /**
     * Zero is the only code mapped to the success string.
     */
    Success(0, R.string.success),
    InvalidAccount(1, R.string.UsernameIncorrect),
    InvalidPassword(2, R.string.PasswordIncorrect),
    /**
     * Codes 1 to 3 each get their own message, and InvalidToken shows the enter-password prompt
     * rather than an error.
     */
    InvalidToken(3, R.string.dialog_enter_password),
    /**
     * From code 4 through 21, every constant shows the same generic fail string.
     */
    FailGetCmsList(4, R.string.fail),
    FailGetSmpList(5, R.string.fail),
    InvalidSmpMac(6, R.string.fail),
    InvalidSmpHostName(7, R.string.fail),
    InvalidGroup(8, R.string.fail),
    InvalidScheduleType(9, R.string.fail),
    InvalidScheduleTypeArea(10, R.string.fail),
    InvalidResourceType(11, R.string.fail),
    InvalidScheduleQueryTimePeriod(12, R.string.fail),
    InvalidScheduleContentType(13, R.string.fail),
    InvalidScheduleContentLength(14, R.string.fail),
    InvalidScheduleDeleteID(15, R.string.fail),
    InvalidScheduleDelete(16, R.string.fail),
    InvalidScheduleAddID(17, R.string.fail),
    InvalidScheduleConflict(18, R.string.fail),
    InvalidScheduleAdd(19, R.string.fail),
    InvalidScheduleEdit(20, R.string.fail),
    InvalidScheduleUpdateContent(21, R.string.fail)
}
