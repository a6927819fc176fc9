package com.norneno.presentation.base.view.photoview

import android.widget.ImageView

/** Нажатие на картинку; координаты — доли её ширины и высоты */
interface OnPhotoTapListener {
    fun onPhotoTap(view: ImageView, x: Float, y: Float)
}

/** Нажатие мимо картинки */
interface OnOutsidePhotoTapListener {
    fun onOutsidePhotoTap(view: ImageView)
}

/** Изменение масштаба: текущий масштаб, точка фокуса и множитель последнего шага */
interface OnScaleChangeListener {
    fun onScaleChange(scaleFactor: Float, focusX: Float, focusY: Float, deltaScale: Float)
}
