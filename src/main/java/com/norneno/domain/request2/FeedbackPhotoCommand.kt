/*
 * Posts feedback with a photo: it decodes the image file into a bitmap, has ImageUtils rotate it
 * using the file, converts the result to bytes, and sends those bytes as a multipart part named
 * photo alongside the text, lowercased type and order id.
 */
package com.norneno.domain.request2

import android.content.Context
import android.graphics.BitmapFactory
import app.network.response.StatusResponse
import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.presentation.utils.ImageUtils
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import java.util.Locale

class FeedbackPhotoCommand(context: Context,
                              private val text : String,
                              private val type : FeedBackType,
                              private val photo : File,
                              private val orderId: String)
    : BaseCommand<StatusResponse>(StatusResponse::class.java, context) {

    override fun execute(): StatusResponse? {
        val bitmap = BitmapFactory.decodeFile(photo.absolutePath)
        val photoBitmap = ImageUtils.rotateBitmap(bitmap, photo)
        val photoBytes = ImageUtils.bitmapToBytes(photoBitmap)
        val reqFile = RequestBody.create(MediaType.parse("image/*"), photoBytes)
        val body = MultipartBody.Part.createFormData("photo", photo.name, reqFile)
        return api.postFeedbackMultipart(text, type.name.lowercase(Locale.US), orderId, body)
            .execute()
            ?.body()!!
    }
}
