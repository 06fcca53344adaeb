/*
 * Helpers for taking, picking and cropping photos: a picture directory to write into, an intent
 * for the system crop screen, a path lookup for a picked image, and a recursive cleanup of a
 * directory's contents. The functions share no state, and each works only from its arguments.
 */
package com.lanlatra.common.utils

import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import java.io.File

/**
 * 拍照、相册和裁剪用到的文件工具
 */
object FileUtil {

    /**
     * 应用的图片目录（不存在时创建），拍照和裁剪的文件都放在这里
     */
    fun createFilePath(context: Context): String {
        // Falls back to the internal files directory when external storage gives null, so some
        // path is always returned.
        val dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            ?: File(context.filesDir, Environment.DIRECTORY_PICTURES)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir.absolutePath
    }

    /**
     * 系统裁剪：正方形，结果写入 out
     */
    fun cropPhoto(src: Uri, out: Uri): Intent {
        val intent = Intent("com.android.camera.action.CROP")
        intent.setDataAndType(src, "image/*")
        // Grants the crop activity read and write access to the Uris it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        intent.putExtra("crop", "true")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // The result is a 300x300 square, matching the 1:1 aspect set above.
        intent.putExtra("outputX", 300)
        intent.putExtra("outputY", 300)
        intent.putExtra("scale", true)
        // With return-data false, the cropped image is written to the EXTRA_OUTPUT Uri and not
        // carried back in the intent.
        intent.putExtra("return-data", false)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, out)
        intent.putExtra("outputFormat", "PNG")
        return intent
    }

    /**
     * 相册返回的 Uri 转成文件路径，取不到时返回 null
     */
    fun getFilePath(context: Context, data: Intent?): String? {
        val uri = data?.data ?: return null
        // A file Uri already carries the path.
        if (ContentResolver.SCHEME_FILE == uri.scheme) {
            return uri.path
        }
        // Other schemes go through the content resolver's DATA column. A null cursor, no rows or a
        // missing column all end in null.
        val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)
            ?: return null
        // use closes the cursor, including on the early return inside it.
        cursor.use {
            if (it.moveToFirst()) {
                val index = it.getColumnIndex(MediaStore.Images.Media.DATA)
                if (index >= 0) {
                    return it.getString(index)
                }
            }
        }
        return null
    }

    /**
     * 清空目录下的所有文件
     */
    fun deleteAll(path: String) {
        // listFiles gives null for a missing path or a plain file, which ends the call.
        val files = File(path).listFiles() ?: return
        for (file in files) {
            if (file.isDirectory) {
                // Subdirectories are emptied first so that their own delete can succeed; the top
                // directory itself is kept.
                deleteAll(file.path)
            }
            file.delete()
        }
    }
}
