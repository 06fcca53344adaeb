/*
 * Reports and empties the app's cache directories: the internal cache always, the external one
 * only while external storage is mounted. Sizing sums file lengths recursively and formats the
 * total. Clearing deletes contents bottom-up but keeps both cache roots.
 */
package com.lanlatra.lianks.Utils

import android.content.Context
import android.os.Environment
import java.io.File
import java.math.BigDecimal

/**
 * 缓存大小统计与清理（内部缓存目录和外部缓存目录）
 */
object DataCleanManager {

    /**
     * 缓存总大小，如 "0B"、"1.50KB"、"2.25MB"
     */
    @JvmStatic
    fun getTotalCacheSize(context: Context): String {
        var size = getFolderSize(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            size += getFolderSize(context.externalCacheDir)
        }
        return getFormatSize(size)
    }

    @JvmStatic
    fun clearAllCache(context: Context) {
        deleteDir(context.cacheDir)
        if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
            deleteDir(context.externalCacheDir)
        }
    }

    /**
     * 删除目录下的全部内容，目录本身保留
     */
    private fun deleteDir(dir: File?) {
        // Children are emptied before delete, since a non-empty directory can't be deleted. A null
        // dir or a failed listing does nothing.
        dir?.listFiles()?.forEach {
            if (it.isDirectory) {
                deleteDir(it)
            }
            it.delete()
        }
    }

    private fun getFolderSize(file: File?): Long {
        if (file == null || !file.exists()) {
            return 0
        }
        if (!file.isDirectory) {
            return file.length()
        }
        var size = 0L
        file.listFiles()?.forEach { size += getFolderSize(it) }
        return size
    }

    private fun getFormatSize(size: Long): String {
        // Below 1024 whole bytes are printed, e.g. 1023 gives 1023B, while 1536 gives 1.5 and so
        // 1.50KB.
        if (size < 1024) {
            return "${size}B"
        }
        val units = arrayOf("KB", "MB", "GB", "TB")
        var value = size / 1024.0
        var unit = 0
        // Units stop at TB, so larger values stay in TB. Example: 1572864 bytes gives 1536 KB,
        // then 1.5, so 1.50MB.
        while (value >= 1024 && unit < units.size - 1) {
            value /= 1024
            unit++
        }
        return BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit]
    }
}
