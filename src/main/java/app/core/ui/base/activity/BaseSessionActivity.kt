package app.core.ui.base.activity

/**
 * Экран, который сам управляет сессией (выбор места): запросы идут через [sessionController]
 */
abstract class BaseSessionActivity : BaseActivity()
