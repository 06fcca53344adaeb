/*
 * Decides whether a candidate version is higher than the current one. Both strings are split on
 * dots into Int arrays; before that, the candidate's first character is dropped when it contains a
 * "v". validata then compares the arrays part by part, treating parts missing from the shorter
 * array as zero.
 */
package com.lanlatra.lianks.Utils

object VersionUtils {
    /**
     * 验证是否有新版本
     * @param curVer 当前版本
     * @param _speVer 要验证的版本
     * @return 验证结果
     */
    fun validateVersion(curVer: String, _speVer: String): Boolean {
        var speVer = _speVer

        //去掉验证版本中的v
        val z = speVer.contains("v")
        if (z) {
            speVer = speVer.substring(1, speVer.length)
        }

        //处理当前版本
        val strCur = curVer.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        //处理验证版本
        val strSpe = speVer.split("\\.".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        var curVerNum: Int
        var speVerNum: Int
        val numCur = IntArray(strCur.size)
        val numSpe = IntArray(strSpe.size)
        //转换数组存储版本字符拆分的值
        for (i in numCur.indices) {
            curVerNum = Integer.parseInt(strCur[i])
            numCur[i] = curVerNum
        }
        for (c in numSpe.indices) {
            speVerNum = Integer.parseInt(strSpe[c])
            numSpe[c] = speVerNum
        }
        //开始验证逻辑
        return !(if (strCur.size < strSpe.size) validata(numSpe, numCur) <= 0 else validata(numCur, numSpe) >= 0)
    }


    /**
     * 比对版本大小
     * @param bigOne 位数不少于smallOne的版本数组
     * @param smallOne 另一个版本数组，缺少的位按0处理
     * @return
     * 0：版本相同
     * 1：bigOne的版本较高
     * -1：smallOne的版本较高
     */
    fun validata(bigOne: IntArray, smallOne: IntArray): Int {
        var big: Int
        for (i in bigOne.indices) {
            big = bigOne[i]
            val small: Int = if (i > smallOne.size - 1) {
                0
            } else {
                smallOne[i]
            }
            if (small < big) {
                return 1
            } else if (small > big) {
                return -1
            } else if (i == bigOne.size - 1) {
                return 0
            }
        }
        // Reached only when bigOne is empty, since the last index returns inside the loop.
        return 0
    }
}
