/*
 * Shrinks an image file for upload in two stages. Decoding uses a power-of-two sample size, then
 * the JPEG quality drops in steps until the bytes fit MAX_SIZE or the quality reaches 10. The
 * original file is left in place, and the result is written to a new timestamped file beside it.
 */
package com.lanlatra.lianks.Utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * 上传前压缩图片
 */
class CompressUtils {

    /**
     * 先按尺寸采样，再降低 JPEG 质量直到不超过 MAX_SIZE，结果写到原图同目录的新文件
     */
    fun compressImageFromPath(path: String): File {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        BitmapFactory.decodeFile(path, options)
        var sample = 1
        // Doubles while one more halving would still leave a side at MAX_SIDE or more. For
        // 4000x3000, 4000/2 = 2000 sets sample 2, and 4000/4 = 1000 stops it, so decoding gives
        // 2000x1500.
        while (options.outWidth / (sample * 2) >= MAX_SIDE || options.outHeight / (sample * 2) >= MAX_SIDE) {
            sample *= 2
        }
        options.inJustDecodeBounds = false
        // The sample size only applies to this second decode, now that bounds-only decoding is
        // off.
        options.inSampleSize = sample
        val bitmap = BitmapFactory.decodeFile(path, options)

        val out = ByteArrayOutputStream()
        var quality = 90
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        // Quality goes 90, 80 and so on down to 10, and the loop stops there even if the bytes
        // still exceed MAX_SIZE.
        while (out.size() > MAX_SIZE && quality > 10) {
            out.reset()
            quality -= 10
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)
        }
        bitmap.recycle()

        val file = File(File(path).parentFile, "compress_" + System.currentTimeMillis() + ".jpg")
        FileOutputStream(file).use { it.write(out.toByteArray()) }
        return file
    }

    companion object {
        private const val MAX_SIDE = 1280
        private const val MAX_SIZE = 200 * 1024
    }
}
