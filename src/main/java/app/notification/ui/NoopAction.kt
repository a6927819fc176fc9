package app.notification.ui

/**
 * Обработчик нажатия на кнопку ОК в диалоге ошибки загрузки.
 * Ничего не делает.
 */
internal object NoopAction : Function0<Unit> {
    /**
     * Empty body, so the OK click adds no behaviour of its own.
     */
    override fun invoke() {}
}
