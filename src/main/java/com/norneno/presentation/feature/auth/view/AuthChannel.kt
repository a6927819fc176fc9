package com.norneno.presentation.feature.auth.view

/**
 * Как приходит код входа: SMS или звонок
 */
enum class AuthChannel {
    SMS,
    CALL
}
