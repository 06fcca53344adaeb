/*
 * Glide transformation that centre-crops and then rounds the corners selected by CornerType. The
 * radius is given in dp and converted to pixels with the system display density. It stays a float,
 * so no rounding happens before roundedCorners gets the four corner radii. Radius and corner type
 * both enter equals, hashCode and the cache key.
 */
package com.lanlatra.common.glide

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 居中裁剪后按 cornerType 给角加圆角，半径单位 dp
 */
class GlideRoundedCornersTransform(private val radius: Float, private val cornerType: CornerType) : BitmapTransformation() {

    /**
     * ALL is the only constant, so the when in transform has one branch and is still exhaustive.
     */
    enum class CornerType {
        ALL
    }

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val r = radius * Resources.getSystem().displayMetrics.density
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return when (cornerType) {
            CornerType.ALL -> TransformationUtils.roundedCorners(pool, cropped, r, r, r, r)
        }
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The float is appended in its text form: radius 8 with ALL appends 8.0ALL to ID.
        messageDigest.update("$ID$radius$cornerType".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean =
        other is GlideRoundedCornersTransform && other.radius == radius && other.cornerType == cornerType

    override fun hashCode(): Int = ID.hashCode() + radius.hashCode() * 31 + cornerType.hashCode()

    companion object {
        private const val ID = "com.lanlatra.common.glide.GlideRoundedCornersTransform"
    }
}
