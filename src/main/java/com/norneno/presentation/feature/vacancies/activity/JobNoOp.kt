/*
 * Shared zero-argument function object; invoking it does nothing and returns Unit.
 */
package com.norneno.presentation.feature.vacancies.activity

internal object JobNoOp : () -> Unit {
    override fun invoke() = Unit
}
