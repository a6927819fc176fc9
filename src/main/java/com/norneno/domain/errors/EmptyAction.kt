/*
 * No-op callback for buttons that must take an action.
 */
package com.norneno.domain.errors

internal object EmptyAction : () -> Unit {
    override fun invoke() {
    }
}
