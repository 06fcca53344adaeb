/*
 * A grab bag of helpers that Android screens call one at a time: regex checks and text extraction,
 * time and money formatting, dp/px and screen-size lookups, file deletion, installed-app and
 * network checks, small view tweaks, and Intent-based navigation. The only state is lastClickTime,
 * so isTimeLimit throttles only calls made on the same Utils instance, while every other method
 * depends on its arguments alone. The navigation helpers all build an Intent with
 * FLAG_ACTIVITY_SINGLE_TOP and funnel into startActivity inside a try block, so a failed launch is
 * swallowed without any signal to the caller. Money helpers take amounts in hundredths and divide
 * by 100 before formatting to two decimals.
 */
package com.lanlatra.lianks.Utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.view.animation.AccelerateInterpolator
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RelativeLayout
import android.widget.TextView

import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.ui.LoginActivity
import com.lanlatra.lianks.ui.TXLiveActivity

import java.io.File
import java.io.IOException
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Random
import java.util.regex.Pattern

class Utils {

    /**
     * Time of the last call to isTimeLimit that was let through; starts at 0, so the first call
     * always passes.
     */
    private var lastClickTime: Long = 0

    fun getTime(): String {
        // Pattern has no separators, giving a 14-digit local timestamp that getTime(String) can
        // split back apart.
        val format = SimpleDateFormat("yyyyMMddHHmmss")
        val date = Date()
        return format.format(date)
    }

    fun getSystemVersion(): String {
        return "Android" + android.os.Build.VERSION.RELEASE
    }

    fun getSystemModel(): String {
        return android.os.Build.MODEL
    }

    fun getDeviceBrand(): String {
        return android.os.Build.BRAND +
                android.os.Build.MODEL
    }

    fun isTimeLimit(): Boolean {
        val time = System.currentTimeMillis()
        val mDValue = time - lastClickTime
        // A call within 800 ms of the last accepted one is rejected without moving lastClickTime,
        // so rapid repeated taps stay blocked until 800 ms after the first. A negative gap, from
        // the clock moving back, counts as accepted.
        if (mDValue in 0..800) {
            return true
        } else {
            lastClickTime = time
            return false
        }
    }

    fun getRandomInt(): Int {
        var random = Random()
        // nextInt(10) gives 0..9 and 0 is bumped to 1, so the result is 100..900 in steps of 100,
        // with 100 twice as likely as the others.
        var result = random.nextInt(10)
        if (result == 0) {
            result++
        }
        return result * 100
    }

    /**
     * 获取请求地址的域名
     */
    fun getDomain(url: String): String {
        var index = 0
        var count = 0
        for (i in 0 until url.length) {
            if (url[i] == '/') {
                count++
                if (count == 2) {
                    continue
                } else if (count == 3) {
                    index = i
                    break
                }
            }
        }
        return url.substring(0, index)
    }

    //提取string中的数字
    fun getInt(c: String): Int {
        var p = Pattern.compile("[^0-9]");
        var m = p.matcher(c);
        // All non-digits are dropped first, so "a1b2" becomes "12" and digits from separate groups
        // are joined.
        var result = m.replaceAll("")
        /*提取思路：去除所有非数字字符之后就剩下数字了*/
        var result1: CharSequence = result
        var left = 0
        var right = result1.length - 1
        /*去掉空白字符，保留数字*/
        var leftPointMoved = true
        // The trim loop below can find nothing to remove, since only digits are left; an input
        // with no digits reaches parseInt with an empty string, which throws
        // NumberFormatException, as does a digit run too large for Int.
        while (left <= right) {
            var traverseFromLeft = if (leftPointMoved) result1[left] <= ' ' else result1[right] <= ' '
            if (leftPointMoved)
                if (!traverseFromLeft)
                    leftPointMoved = false
                else
                    left++
            else
                if (!traverseFromLeft)
                    break
                else
                    right--
        }
        /*截取去除首尾空白后的部分*/
        return java.lang.Integer.parseInt(result1.subSequence(left, right + 1).toString())
    }

    /*
    *  * 根据给出的文字匹配出其中的电话号码
    */
    fun getNumber(content: String): String? {
        var phone: String? = null
        // Accepts 3 digits, a dash and 8 digits, or 4 digits, a dash and 7 digits, or 11 bare
        // digits; only the first match is kept, and null means none.
        val p = Pattern.compile("\\d{3}-\\d{8}|\\d{4}-\\d{7}|\\d{11}")
        val m = p.matcher(content)
        if (m.find()) {
            phone = m.group(0)
        }
        return phone
    }

    /*
     * * 根据给出的文字匹配出其中的电话号码
    */
    fun getNumbers(content: String): ArrayList<String> {
        val phones = ArrayList<String>()
        val p = Pattern.compile("\\d{3}-\\d{8}|\\d{4}-\\d{7}|\\d{11}")
        val m = p.matcher(content)
        // Collects every non-overlapping match in order of appearance; empty list when none.
        while (m.find()) {
            phones.add(m.group(0).toString())
        }
        return phones
    }

    fun isEmpty(input: CharSequence?): Boolean {
        if (input == null || "" == input) {
            return true
        }
        for (i in 0 until input.length) {
            val c = input[i]
            // Only space, tab, CR and LF count as blank; any other character, including other
            // Unicode spaces, makes the input non-empty.
            if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                return false
            }
        }
        return true
    }

    /**
     * 正则验证电话号码
     */
    fun checkPhoneREX(value: String): Boolean {
        // Requires exactly 11 characters: a listed two- or three-digit prefix followed by 8
        // digits, with the anchors making find() behave like a whole-string match.
        val pat = Pattern.compile("^((13[0-9])|(15[^4])|(18[0,2,3,5-9])|(17[0-8])|(147))\\d{8}$")
        val mat = pat.matcher(value)
        return mat.find()
    }

    /**
     * 判断给定日期是否为昨天
     */
    fun getDateOver(value: String): Boolean {
        val format = SimpleDateFormat("yyyy-MM-dd")
        val date = Date()
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.add(Calendar.DATE, -1)
        // Exact string match against yesterday as yyyy-MM-dd, so a value written without zero
        // padding or with a time part never matches.
        var juli = format.format(calendar.time)
        return juli == value
    }

    /*
    * 验证身份证
    */
    fun checkIDcard(idcard: String): Boolean {
        //验证身份证的18位规则:
        //      1. 长度，身份证是18位
        //      2. 前十七位是数字，最后一位是数字或字母X
        // 身份证前六位是区域代码
        return match("^[1-9]\\d{5}(18|19|([23]\\d))\\d{2}((0[1-9])|(10|11|12))(([0-2][1-9])|10|20|30|31)\\d{3}[0-9Xx]$", idcard)
    }

    /**
     * 校验密码格式：6-20位，只能由字母、数字、逗号和下划线组成，
     * 并且不能为纯数字，也不能只由小写字母和下划线组成。
     *
     * @param str
     * @return
     */
    fun isTextPassword(str: String): Boolean {
        // The lookahead rejects strings made only of lowercase letters and underscores, or only of
        // digits, before the 6-20 character class check runs. "abc123" passes, while "abc_de" and
        // "123456" fail.
        return match("(?![a-z|_]+$|[0-9]+$)^[a-zA-Z0-9,_]{6,20}$", str)
    }

    /**
     * 正则匹配
     */
    private fun match(regex: String, str: String): Boolean {
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(str)
        // matches() needs the whole string to fit, unlike the find() used in checkPhoneREX and
        // isSpecialChar.
        return matcher.matches()
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px
     */
    fun dip2px(context: Context, dipValue: Float): Int {
        var scale = context.resources.displayMetrics.density;
        // Adding 0.5 before truncation rounds positive values to the nearest pixel; with density
        // 1.5, 25 dp gives 37.5 + 0.5 = 38 px.
        return (dipValue * scale + 0.5f).toInt();
    }

    /**
     * 设置 RadioButton 顶部 Drawable 的大小
     */
    fun setDrawableSize(context: Context, radioButton: RadioButton) {
        val width = dip2px(context, 25f)
        val height = dip2px(context, 10f)
        // Index 1 is the top drawable; the !! makes a RadioButton without one throw
        // NullPointerException.
        val drawable = radioButton.compoundDrawables[1]
        // Bounds span from 10 dp down to 35 dp and are 25 dp wide, a 25 dp square pushed 10 dp
        // below the top.
        drawable!!.setBounds(0, height, width, width + height)
        radioButton.setCompoundDrawables(null, drawable, null, null)
    }

    fun px2dip(context: Context, pxValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        // Inverse of dip2px with the same round-to-nearest step; with density 2, 75 px gives 37.5
        // + 0.5 = 38 dp.
        return (pxValue / scale + 0.5f).toInt()
    }

    /**
     * 检查网络
     */
    fun isNetworkAvailable(context: Context): Boolean {
        var networkAvailable = false
        val activeNetInfo =
            (context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo
        if (activeNetInfo != null) {
            // No active network gives false; otherwise the result reflects isAvailable, not
            // whether a connection is actually usable.
            networkAvailable = activeNetInfo.isAvailable
        }
        return networkAvailable
    }

    /**
     * 判断是否包含特殊字符
     */
    fun isSpecialChar(str: String): Boolean {
        val pattern =
            Pattern.compile("[ _`~!@#\$%^&*()+=|{}''\\[\\].<>/~@#￥%……&*（）——+|{}【】‘”“’]|\n|\r|\t")
        val m = pattern.matcher(str)
        // True if any single character from the set, or a newline, CR or tab, appears anywhere;
        // note that the space and the underscore are in the set.
        return m.find()
    }

    /**
     * 删除文件
     */
    fun delFile(fileName: String): Boolean {
        val file = File(fileName)
        if (file.isFile) {
            file.delete()
        }
        // Returns whether the path still exists afterwards, so true means nothing was removed;
        // directories are never deleted here.
        return file.exists()
    }

    /**
     * 递归删除文件夹
     */
    fun deleteAll(path: String) {
        //获得当前文件
        val file = File(path)
        if (!file.exists()) {
            return
        }
        val files = file.listFiles()
        // Removes the contents depth-first, emptying each subfolder before deleting it, but leaves
        // the folder at path itself in place.
        for (i in files.indices) {
            if (files[i].isFile()) {
                files[i].delete()
            } else if (files[i].isDirectory()) {
                deleteAll(files[i].absolutePath)
                files[i].delete()
            }
        }
    }

    /* 把 yyyyMMddHHmmss 这种格式的时间变为yyyy/MM/dd HH:mm:ss 格式 */
    fun getTime(times: String): String {
        var time = "年/月/日  时:分:秒"
        // Characters past the 14th are ignored; "12345678901234" becomes "1234/56/78  90:12:34",
        // and shorter input returns the placeholder text unchanged.
        if (times.length >= 14) {
            var year: String = times.substring(0, 4)
            var month = times.substring(4, 6)
            var day = times.substring(6, 8)
            var hour = times.substring(8, 10)
            var min = times.substring(10, 12)
            var sec = times.substring(12, 14)
            time = "$year/$month/$day  $hour:$min:$sec"
        }
        return time
    }

    /*
    *   获得当前版本 name
    */
    fun getAppCodeOrName(context: Context?): String {
        var pn = ""
        try {
            // Context must be non-null; an unknown package leaves the empty string.
            pn = context!!.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return pn
    }

    /*
    *   获得手机宽度
    */
    fun getWidthSize(ctx: Context): Int {
        var wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var dm = DisplayMetrics()
        // getMetrics reports the usable display area, which can be smaller than the physical
        // screen when system bars take space.
        wm.getDefaultDisplay().getMetrics(dm)
        // 获取屏幕信息
        return dm.widthPixels     //宽
    }

    /*
    *   获得手机高度
    */
    fun getHeightSize(ctx: Context): Int {
        var wm = ctx.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        var dm = DisplayMetrics()
        wm.getDefaultDisplay().getMetrics(dm)
        // 获取屏幕信息
        return dm.heightPixels   //高
    }

    /**
     * 读取assets下的txt文件，返回utf-8 String
     *
     * @param context
     * @param fileName 不包括后缀
     * @return
     */
    fun readAssetsTxt(context: Context, fileName: String): String {
        try {
            val `is` = context.assets.open("$fileName.txt")
            // Sizes the buffer from available() and fills it with one read call, so the whole
            // asset is expected to arrive at once.
            val size = `is`.available()
            val buffer = ByteArray(size)
            `is`.read(buffer)
            `is`.close()
            return String(buffer, Charsets.UTF_8)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // On IOException callers get this fixed message as if it were file content, so an error is
        // only detectable by comparing against it.
        return "读取错误，请检查文件名"
    }

    /*
    * 判断是否有表情
    */
    fun containsEmoji(str: String): Boolean {
        var b = false
        // Scans UTF-16 units one by one, so a character outside the BMP is judged by its surrogate
        // halves.
        for (i in 0 until str.length) {
            val codePoint = str[i]
            if (isEmojiCharacter(codePoint)) {
                return true
            }
        }
        return b
    }

    fun isEmojiCharacter(codePoint: Char): Boolean {
        if (codePoint.code == 0x0 || codePoint == 0x9.toChar() || codePoint == '\n' || codePoint == '\r')
            return false
        // 落在普通字符范围内的不是Emoji，其余（如代理对字符）视为Emoji
        if (codePoint >= ' ' && codePoint <= '\uD7FF')
            return false
        if (codePoint >= '\uE000' && codePoint <= '\uFFFD')
            return false
        if (codePoint.code >= 0x10000 && codePoint.code <= 0x10FFFF)
            return false
        // What reaches here are control characters other than NUL, tab, LF and CR, surrogate units
        // (any character outside the BMP), and U+FFFE/U+FFFF; all count as emoji.
        return true

    }

    fun toActivity(ctx: Context, act: Class<*>) {
        try {
            val intent = Intent(ctx, act)
            // Every navigation helper sets SINGLE_TOP so an activity already on top of the stack
            // is reused rather than stacked again.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            toActivity(ctx, intent)
        } catch (e: Exception) {
            e.message
        }

    }

    fun toActivityPut(ctx: Context, act: Class<*>, name: String, extras: String) {
        try {
            val intent = Intent(ctx, act)
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            intent.putExtra(name, extras)
            toActivity(ctx, intent)
        } catch (e: Exception) {
            e.message
        }

    }

    fun toActivityPutSexLevelBirthday(
        ctx: Context,
        act: Class<*>,
        sex: String,
        level: String,
        birthday: String
    ) {
        try {
            val intent = Intent(ctx, act)
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            // The target activity reads these three string extras by the keys "sex", "level" and
            // "birthday".
            intent.putExtra("sex", sex)
            intent.putExtra("level", level)
            intent.putExtra("birthday", birthday)
            toActivity(ctx, intent)
        } catch (e: Exception) {
            e.message
        }

    }

    fun toIsGoLoginActivity(ctx: Context, act: Class<*>) {
        // A null token sends the user to the login screen instead of act; any non-null token, even
        // an empty one, goes straight to act.
        var token = PreUtils().getToken(ctx)
        if (token == null) {
            toLoginActivity(ctx, LoginActivity::class.java)
        } else {
            toActivity(ctx, act)
        }
    }

    fun toActivity(ctx: Context, intent: Intent) {
        try {
            // Any launch failure, such as an activity missing from the manifest, is caught here
            // and dropped with no result to the caller.
            ctx.startActivity(intent)
        } catch (e: Exception) {
            e.message
        }

    }

    fun toLoginActivity(ctx: Context, act: Class<*>) {
        try {
            val intent = Intent(ctx, act)
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            ctx.startActivity(intent)
            (ctx as Activity).overridePendingTransition(R.anim.enter_bottom, R.anim.activity_default)
        } catch (e: Exception) {
            e.message
        }

    }

    fun toFormat(toallMoney: Float): String {
        // At least one integer digit and exactly two decimals: 3.5 gives "3.50", 0.456 gives
        // "0.46"; the decimal separator follows the default locale.
        var decimalFormat = DecimalFormat("###0.00")
        return decimalFormat.format(toallMoney)
    }

    fun toGoneView(rl_baba: RelativeLayout, isVisible: Boolean) {
        // The view's parent must be a LinearLayout, or this cast throws. Hiding works by zero
        // size, not by visibility.
        val params = rl_baba.layoutParams as LinearLayout.LayoutParams
        if (isVisible) {
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
        } else {
            params.height = 0
            params.width = 0
        }
        rl_baba.layoutParams = params
    }

    fun setAnim(isWard: Boolean, iv_state: ImageView) {
        var animation:Animation
        if (isWard) {
            animation = RotateAnimation(
                0f,
                180f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        }else{
            animation = RotateAnimation(
                180f,
                0f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
        }
        // fillAfter keeps the image at its end angle; the rotation runs about the view centre, 0
        // to 180 degrees when isWard is true and back otherwise.
        animation.fillAfter = true
        animation.duration = 100
        animation.interpolator = AccelerateInterpolator()//设置插入器
        iv_state.startAnimation(animation)
    }

    fun stopLoading(recyclerView: XRecyclerView) {
        // Both calls are made so the list can be reset without knowing whether it was refreshing
        // or loading more.
        recyclerView.stopLoadMore()
        recyclerView.refreshComplete()
    }

    fun setListClear(mList: MutableList<String>?) {
        if (mList != null) {
            mList.clear()
        }
    }

    /**
     * 判断微信客户端是否存在
     */
    fun isWeixinAvilible(context: Context): Boolean {
        val packageManager = context.getPackageManager();// 获取packagemanager
        // Looks for an exact package-name match among the packages that getInstalledPackages
        // returns.
        val pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if ("com.tencent.mm" == pn) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 判断qq是否可用
     *
     * @param context
     * @return
     */
    fun isQQClientAvailable(context: Context): Boolean {
        val packageManager = context.getPackageManager();
        val pinfo = packageManager.getInstalledPackages(0);
        if (pinfo != null) {
            for (i in pinfo.indices) {
                val pn = pinfo[i].packageName
                if ("com.tencent.mobileqq" == pn) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 限定字数长度
     */
    fun setTextLenght(card_name: TextView, cardName: String?, lenght: Int) {
        if (cardName != null) {
            card_name.visibility = View.VISIBLE
            if (cardName.length > lenght) {
                // Output is lenght - 1 characters: with lenght 6, "abcdefgh" becomes "abcd…".
                var mname = cardName.substring(0, lenght - 2)
                card_name.text = "$mname…"
            } else {
                card_name.text = cardName
            }
        } else {
            card_name.visibility = View.GONE
        }
    }

    fun setMoneyNumber(amount: String?): String {
        var ownMoney = if (amount != null && "null" != amount) {
            // Amounts are in hundredths, so "1234" shows as "12.34"; null or the literal text
            // "null" shows "0.00".
            amount.toFloat() / 100
        } else {
            0f
        }
        var format = "###0.00";
        var decimalFormat = DecimalFormat(format)
        return decimalFormat.format(ownMoney)
    }

    fun setOriginMoney(tv: TextView, amount: String) {
        var format = "###0.00";
        // Written with a dot whatever the device's locale, as the split below reads it.
        var decimalFormat = DecimalFormat(format, DecimalFormatSymbols(Locale.CHINA))
        if ("null" != amount) {
            // Zero and "null" hide the price view instead of showing ￥0.
            if (amount.toFloat() == 0f) {
                tv.visibility = View.GONE
            } else {
                var money = decimalFormat.format(amount.toFloat() / 100)
                tv.visibility = View.VISIBLE
                var fuhao = money.split(".");
                // Trailing zeros are trimmed: 1200 gives "12", 1250 gives "12.5", 1234 stays
                // "12.34".
                if (fuhao[1] == "00") {
                    money = fuhao[0]
                } else if (fuhao[1].substring(fuhao[1].length - 1) == "0") {
                    money = "${fuhao[0]}." + fuhao[1].substring(0, 1)
                }

                tv.text = "￥$money"
            }
        } else {
            tv.visibility = View.GONE
        }


    }

    //确认是否有导航栏
    fun checkDeviceHasNavigationBar(context: TXLiveActivity?): Boolean {
        var mflag: Boolean
        // The activity must be non-null, as the !! throws otherwise.
        val display = context!!.windowManager.defaultDisplay
        val realDisplayMetrics = DisplayMetrics()
        try {
            // getRealMetrics is looked up and called by reflection; any failure is only printed
            // and leaves realDisplayMetrics at its zeroed defaults.
            val c = Class.forName("android.view.Display")
            val method =
                c.getMethod(
                    "getRealMetrics",
                    DisplayMetrics::class.java
                )
            method.invoke(display, realDisplayMetrics)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        var realHeight = realDisplayMetrics.heightPixels
        // A navigation bar is what the real size has beyond the usable display, in either
        // direction. False when the reflective call failed and the metrics stayed at zero.
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        if (realHeight > displayMetrics.heightPixels || realDisplayMetrics.widthPixels > displayMetrics.widthPixels) {
            mflag = true
        } else {
            mflag = false
        }
        return mflag
    }

}
