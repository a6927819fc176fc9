/*
 * Kinds of push, where PLAIN also serves as the fallback for unknown types.
 */
package com.norneno.data.dto.push

enum class PushType { PLAIN }
