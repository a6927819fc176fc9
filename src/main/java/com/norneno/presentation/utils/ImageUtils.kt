package com.norneno.presentation.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import androidx.exifinterface.media.ExifInterface
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

/**
 * Файлы фотографий: новый файл для камеры, копия выбранной картинки, поворот по EXIF и сжатие в JPEG
 */
object ImageUtils {

    /** Новый пустой файл для снимка камеры */
    fun createImageFile(context: Context): File {
        // getExternalFilesDir returns null when shared storage is not mounted, so the file then
        // goes to internal storage.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES) ?: context.filesDir
        // createTempFile adds random digits after the prefix, so two calls in the same millisecond
        // still get different files.
        return File.createTempFile("IMG_${System.currentTimeMillis()}_", ".jpg", dir)
    }

    /** Копирует картинку из галереи в файл приложения; null, если её не прочитать */
    fun getImageFile(context: Context, uri: Uri): File? = try {
        // A provider may return a null stream, and then the result is null; use closes the input
        // before returning.
        context.contentResolver.openInputStream(uri)?.use { input ->
            createImageFile(context).also { file -> file.outputStream().use { input.copyTo(it) } }
        }
    } catch (e: IOException) {
        null
    } catch (e: SecurityException) {
        null
    }

    /** Поворачивает снимок так, как записано в EXIF файла [photo] */
    fun rotateBitmap(bitmap: Bitmap, photo: File): Bitmap {
        val orientation = try {
            ExifInterface(photo.absolutePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        } catch (e: IOException) {
            ExifInterface.ORIENTATION_NORMAL
        }
        // Only the three pure rotations are applied. Normal, mirrored and transposed values return
        // the input bitmap itself, not a copy.
        val degrees = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> return bitmap
        }
        val matrix = Matrix().apply { postRotate(degrees) }
        // For 90 or 270 degrees the sides swap, e.g. 400×300 becomes 300×400. filter=true smooths
        // the result; the source bitmap is left as is.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /**
     * JPEG has no alpha channel, so transparent pixels lose their transparency.
     */
    fun bitmapToBytes(bitmap: Bitmap): ByteArray =
        ByteArrayOutputStream().use { stream ->
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, stream)
            stream.toByteArray()
        }

    private const val JPEG_QUALITY = 90
}
