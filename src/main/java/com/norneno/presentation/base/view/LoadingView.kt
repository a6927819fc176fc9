/*
 * Every method has a default. finishLoading leads through hideLoading and hideProgress to
 * showDone, and showLoading leads to showProgress, so implementers override only those two.
 */
package com.norneno.presentation.base.view

/**
 * Экран или вид, который показывает ход загрузки
 */
interface LoadingView {
    fun showLoading() = showProgress()

    fun hideLoading() = hideProgress()

    fun showProgress() {}

    fun hideProgress() = showDone()

    fun showDone() {}

    fun finishLoading() = hideLoading()

    fun show() = showLoading()

    fun hide() = hideLoading()
}
