package com.norneno.presentation.feature.auth.view

/**
 * Шаг экрана кода: ввод кода или регистрация нового клиента
 */
enum class AuthState {
    PIN,
    SIGN_UP
}
