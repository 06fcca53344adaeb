/*
 * Glide transformation that centre-crops to the target size and then rounds all corners with a
 * radius given in dp. The dp value is turned into pixels on every transform, using the system
 * display density. The dp value is part of equals, hashCode and the disk cache key.
 */
package com.lanlatra.common.glide

import android.content.res.Resources
import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/**
 * 居中裁剪后加圆角，半径单位 dp
 */
class GlideRoundTransform(private val dp: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // The conversion truncates: 5 dp at density 2.75 is 13.75, so the radius is 13 px.
        val radius = (dp * Resources.getSystem().displayMetrics.density).toInt()
        val cropped = TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight)
        return TransformationUtils.roundedCorners(pool, cropped, radius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("$ID$dp".toByteArray(CHARSET))
    }

    override fun equals(other: Any?): Boolean = other is GlideRoundTransform && other.dp == dp

    override fun hashCode(): Int = ID.hashCode() + dp

    companion object {
        private const val ID = "com.lanlatra.common.glide.GlideRoundTransform"
    }
}
