package com.norneno.presentation.feature.feedback.view

/**
 * Чьи отзывы показаны: все или только свои
 */
enum class FeedbackScope {
    FEEDBACK_ALL,
    FEEDBACK_USER
}
