/*
 * Lists the seven weekdays, each with its Chinese name, English name, English abbreviation and
 * Chinese numeral. All of these are copied from constructor arguments into properties whose
 * setters are internal, so code in the same module can reassign them on the shared enum constants.
 */
package com.lanlatra.lianks.Utils.date

enum class Week constructor(name_cn: String, name_en: String, name_enShort: String, number: Int, number_cn: String) {
    MONDAY("星期一", "Monday", "Mon", 1, "一"),
    TUESDAY("星期二", "Tuesday", "Tues", 2, "二"),
    WEDNESDAY("星期三", "Wednesday", "Wed", 3, "三"),
    THURSDAY("星期四", "Thursday", "Thur", 4, "四"),
    FRIDAY("星期五", "Friday", "Fri", 5, "五"),
    SATURDAY("星期六", "Saturday", "Sat", 6, "六"),
    SUNDAY("星期日", "Sunday", "Sun", 7, "日");

    //中文名字
    /**
     * 获取星期中文名字
     *
     * @return 星期中文名字
     */
    var chineseName: String = name_cn
        internal set

    /**
     * 获取星期英文名字
     *
     * @return 星期英文名字
     */
    var englishName: String = name_en
        internal set

    //英文简写
    /**
     * 获取星期英文简写
     *
     * @return 星期英文简写
     */
    var shortName: String = name_enShort
        internal set

    //数字
    /**
     * 获取数字
     * @return 数字
     */
    var number: Int = number
        /**
         * Runs from 1 for Monday to 7 for Sunday, unlike java.util.Calendar, where Sunday is 1.
         */
        internal set

    //数字中文
    /**
     * 获取数字中文
     *
     * @return 数字中文
     */
    var chineseNumber: String = number_cn
        internal set
}
