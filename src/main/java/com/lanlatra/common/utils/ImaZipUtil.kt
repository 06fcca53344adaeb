/*
 * Shrinks a bitmap in two decode passes. The source is encoded to JPEG bytes, and a first decode
 * reads only its bounds. A whole-number sample size is then picked from the longer side against
 * the target, and a second decode builds the downsampled bitmap. zipPic then hands that bitmap to
 * compressImage, which lowers JPEG quality until the bytes are about 100 KB, while
 * zipPicWithoutCompress returns it as is.
 */
package com.lanlatra.common.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream

object ImaZipUtil {

    fun zipPic(sourceBm: Bitmap,targetWidth: Float,targetHeight: Float): Bitmap {
        val newOpts = BitmapFactory.Options()
        newOpts.inJustDecodeBounds = true
        newOpts.inPurgeable = true
        newOpts.inInputShareable = true
        val output = ByteArrayOutputStream()
        // JPEG keeps no alpha channel, so any transparency in the source is lost here.
        sourceBm.compress(Bitmap.CompressFormat.JPEG,100,output)
        val buffer=output.toByteArray()
        // With inJustDecodeBounds set, this call allocates no pixels and only fills outWidth and
        // outHeight.
        BitmapFactory.decodeByteArray(buffer,0,buffer.size,newOpts)
        // Cleared so that the second decode returns real pixels.
        newOpts.inJustDecodeBounds = false
        val w = newOpts.outWidth
        val h = newOpts.outHeight
        // 根据目标尺寸计算采样率
        var sampleSize=1
        // Only the longer side is checked, and equal sides take the width branch. For example,
        // 3000x2000 with a target width of 1080 gives 3000/1080 = 2.77, truncated to 2.
        if (w >= h&&w>targetWidth){//如果宽度大的话根据宽度固定大小缩放
            sampleSize = (newOpts.outWidth/targetWidth).toInt()
        }else if(w<h&&h>targetHeight){
            sampleSize = (newOpts.outHeight/targetHeight).toInt()
        }
        // Keeps the sample size at least 1, for example when a negative target gives a negative
        // quotient.
        if (sampleSize<=0){
            sampleSize=1
        }
        newOpts.inSampleSize = sampleSize   //设置采样率
        // The decoder may round the sample size down to a power of two. A size of 2 halves each
        // side, so 3000x2000 becomes 1500x1000.
        val bitmap = BitmapFactory.decodeByteArray(buffer,0,buffer.size,newOpts)
        val canvas = Canvas()
        canvas.drawColor(Color.WHITE)
        canvas.drawBitmap(bitmap,w.toFloat(),h.toFloat(),null)
        return compressImage(bitmap)
    }


    //质量压缩方法，一般的压缩图片到的大小都是质量压缩
    fun compressImage(image: Bitmap): Bitmap {
        val baos = ByteArrayOutputStream()
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos) //质量压缩
        var i = 100
        // Because of integer division, the loop runs while the JPEG is at least 101 KB. Quality
        // goes 100, 90, down to 0, so there are at most eleven re-encodings, and the last one may
        // still be over the limit.
        while (baos.toByteArray().size / 1024 > 100 && i>=0) {
            //判断如果图片大于100KB，继续压缩
            baos.reset() //重置为0
            image.compress(Bitmap.CompressFormat.JPEG, i, baos) //这里压缩i%，把压缩后的数据保存到baos中
            i -= 10 //每次都减少10
        }
        val isBm = ByteArrayInputStream(baos.toByteArray()) //把压缩后的数据baos存放到ByteArrayInputStream中
        // The 100 KB limit applies to the encoded bytes, not to this bitmap's memory size.
        var newBitmap = BitmapFactory.decodeStream(isBm, null, null) //把ByteArrayInputStream数据生成图片

        val canvas = Canvas()
        canvas.drawColor(Color.WHITE)
        // decodeStream returns null when the bytes cannot be decoded, and callers then see a
        // NullPointerException.
        if (newBitmap == null) {
            throw NullPointerException()
        }
        val w = newBitmap.width
        val h = newBitmap.height
        canvas.drawBitmap(newBitmap, w.toFloat(),h.toFloat(),null)
        return newBitmap
    }

    /**
     * 压缩图片 不压质量 只压宽高
     */
    fun zipPicWithoutCompress(sourceBm: Bitmap,targetWidth: Float,targetHeight: Float): Bitmap {
        // Uses the same bounds pass and sample-size rule as zipPic but skips the quality loop, so
        // the byte size is not limited.
        val newOpts = BitmapFactory.Options()
        newOpts.inJustDecodeBounds = true
        newOpts.inPurgeable = true
        newOpts.inInputShareable = true
        val output = ByteArrayOutputStream()
        sourceBm.compress(Bitmap.CompressFormat.JPEG,100,output)
        val buffer=output.toByteArray()
        BitmapFactory.decodeByteArray(buffer,0,buffer.size,newOpts)
        newOpts.inJustDecodeBounds = false
        val w = newOpts.outWidth
        val h = newOpts.outHeight
        // 根据目标尺寸计算采样率
        var sampleSize=1
        if (w >= h&&w>targetWidth){//如果宽度大的话根据宽度固定大小缩放
            sampleSize = (newOpts.outWidth/targetWidth).toInt()
        }else if(w < h&&h>targetHeight){
            sampleSize = (newOpts.outHeight/targetHeight).toInt()
        }
        if (sampleSize<=0){
            sampleSize=1
        }
        newOpts.inSampleSize = sampleSize   //设置采样率
        val bitmap = BitmapFactory.decodeByteArray(buffer,0,buffer.size,newOpts)

        return bitmap
    }
}
