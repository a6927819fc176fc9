/*
 * Sends a vacancy application. The photo file is decoded, passed through ImageUtils.rotateBitmap,
 * re-encoded to bytes and posted as a multipart part along with the contact fields and four
 * messenger flags.
 */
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

class PhotoUploadRequest(context: Context, private val vacancyId: String, private val photo: File, private val name: String, private val phone: String, private val email: String, private val message: String, private val telegram: Boolean, private val whatsapp: Boolean, private val viber: Boolean, private val facebook: Boolean) : BaseCommand<UntypedResponse>(UntypedResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): UntypedResponse {

        // decodeFile loads the full image into memory and returns null when the file cannot be
        // decoded.
        val bitmap = BitmapFactory.decodeFile(photo.absolutePath)
        val rotatedBitmap = ImageUtils.rotateBitmap(bitmap, photo)

        val bytes = ImageUtils.bitmapToBytes(rotatedBitmap)
        val requestBody = RequestBody.create(MediaType.parse("image/*"), bytes)

        // The form part is named photo and keeps the original file name.
        val fileToUpload = MultipartBody.Part.createFormData("photo", photo.getName(), requestBody)


        // Each flag is sent as 1 or 0, e.g. telegram true and viber false send 1 and 0.
        return api.postCandidate(vacancyId, name, phone, email, message, (if (telegram) "1" else "0"), (if (whatsapp) "1" else "0"), (if (viber) "1" else "0"), (if (facebook) "1" else "0"), fileToUpload).execute().body()!!
    }
}
