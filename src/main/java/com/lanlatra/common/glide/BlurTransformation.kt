/*
 * Glide bitmap transformation that shrinks the source by the sampling factor and then blurs it
 * with two box passes, first along rows and then along columns. transform draws the shrunken copy
 * into a pooled ARGB_8888 bitmap, reads its pixels into one array, blurs them into a second array
 * and back again, then writes them into the bitmap. The returned bitmap keeps the reduced size, so
 * outWidth and outHeight are not used. The cache key, equals and hashCode all depend on radius and
 * sampling, so different settings are cached separately.
 */
package com.lanlatra.common.glide

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * 高斯模糊的近似：先按 sampling 缩小，再做 radius 像素的均值模糊（横竖各一遍）
 */
class BlurTransformation(private val radius: Int, private val sampling: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Integer division, with at least 1 pixel per side: a 5x3 source with sampling 4 gives
        // 1x1. sampling must be positive, because zero divides by zero here.
        val width = maxOf(1, toTransform.width / sampling)
        val height = maxOf(1, toTransform.height / sampling)
        val bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Scaling the canvas lets the full-size source be drawn at 0,0 and land shrunk into the
        // small bitmap, and the filter flag smooths the downscale.
        canvas.scale(1f / sampling, 1f / sampling)
        canvas.drawBitmap(toTransform, 0f, 0f, Paint(Paint.FILTER_BITMAP_FLAG))

        val pixels = IntArray(width * height)
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height)
        val tmp = IntArray(pixels.size)
        // The first pass treats each row as a line of width pixels 1 apart, rows width apart, and
        // writes into tmp. The second treats each column as a line of height pixels width apart,
        // columns 1 apart, and writes back into pixels.
        boxBlur(pixels, tmp, width, height, 1, width)
        boxBlur(tmp, pixels, height, width, width, 1)
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
        return bitmap
    }

    /**
     * 沿一个方向做均值模糊：lines 条线，每条 length 个像素，step 是线内相邻像素的下标差，lineStep 是相邻线的下标差
     */
    private fun boxBlur(src: IntArray, dst: IntArray, length: Int, lines: Int, step: Int, lineStep: Int) {
        for (line in 0 until lines) {
            val base = line * lineStep
            for (i in 0 until length) {
                var a = 0
                var r = 0
                var g = 0
                var b = 0
                // The window is clipped at the ends of a line, so edge pixels average fewer
                // samples: with radius 2 at i = 0 it covers 0..2 and n is 3.
                val from = maxOf(0, i - radius)
                val to = minOf(length - 1, i + radius)
                for (k in from..to) {
                    val c = src[base + k * step]
                    // ushr reads alpha without sign extension, so opaque pixels add 255 and not a
                    // negative value.
                    a += c ushr 24
                    r += (c shr 16) and 0xFF
                    g += (c shr 8) and 0xFF
                    b += c and 0xFF
                }
                val n = to - from + 1
                // Each channel average is truncated and packed back into its own byte.
                dst[base + i * step] = ((a / n) shl 24) or ((r / n) shl 16) or ((g / n) shl 8) or (b / n)
            }
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // Appends radius and then sampling to ID as text.
        messageDigest.update("$ID$radius$sampling".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is BlurTransformation && other.radius == radius && other.sampling == sampling

    /**
     * Uses the same two fields that equals compares, so equal instances hash alike.
     */
    override fun hashCode(): Int = ID.hashCode() + radius * 1000 + sampling * 10

    companion object {
        private const val ID = "com.lanlatra.common.glide.BlurTransformation"
    }
}
