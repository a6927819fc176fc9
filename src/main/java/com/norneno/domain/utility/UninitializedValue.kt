/*
 * A sentinel that marks a SynchronizedLazyProperty as not yet computed. It is compared by
 * identity.
 */
package com.norneno.domain.utility

object UninitializedValue
