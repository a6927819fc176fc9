package com.norneno.domain.request2

import android.content.Context
import android.graphics.BitmapFactory
import app.network.response.UntypedResponse
import com.norneno.presentation.utils.ImageUtils
import java.io.File
import java.io.IOException
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

class PhotoUploadRequest(context: Context, private val token: String, private val photo: File, private val firstName: String, private val lastName: String, private val email: String, private val note: String, private val sendNews: Boolean, private val sendSms: Boolean, private val isPrivate: Boolean, private val isDefault: Boolean) : BaseCommand<UntypedResponse>(UntypedResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute2(): UntypedResponse {

        val bitmap = BitmapFactory.decodeFile(photo.absolutePath)
        val rotatedBitmap = ImageUtils.rotateBitmap(bitmap, photo)

        val bytes = ImageUtils.bitmapToBytes(rotatedBitmap)
        val requestBody = RequestBody.create(MediaType.parse("image/*"), bytes)

        val fileToUpload = MultipartBody.Part.createFormData("photo", photo.getName(), requestBody)


        return api2.updateProfile(token, firstName, lastName, email, note, (if (sendNews) "1" else "0"), (if (sendSms) "1" else "0"), (if (isPrivate) "1" else "0"), (if (isDefault) "1" else "0"), fileToUpload).execute().body()!!
    }
}
