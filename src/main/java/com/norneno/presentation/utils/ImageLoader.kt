/*
 * Returns a Glide request manager for a context, giving callers one entry point for image loading.
 */
package com.norneno.presentation.utils

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 * Загрузка картинок (Glide)
 */
object ImageLoader {
    fun with(context: Context): RequestManager = Glide.with(context)
}
