/*
 * Turns a bitmap into a Base64 string by compressing it to JPEG in memory and encoding the bytes
 * with Okio.
 */
package hu.telranor.customer.service

import android.graphics.Bitmap

import java.io.ByteArrayOutputStream

import javax.inject.Inject
import javax.inject.Singleton

import okio.ByteString

@Singleton
class ImageService @Inject constructor() {
    fun encodeBase64(bitmap: Bitmap): String {
        val bytes = bitmapBytes(bitmap)
        return ByteString.of(bytes, 0, bytes.size).base64()
    }

    private fun bitmapBytes(bitmap: Bitmap): ByteArray {
        val byteStream = ByteArrayOutputStream()
        // Quality 100 is the highest JPEG setting, and the compressed output collects in the
        // in-memory stream.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteStream)
        return byteStream.toByteArray()
    }
}
