/*
 * Holds one record in mutable fields, most of them nullable Strings. Because it is Serializable,
 * it can travel in an Intent extra or a Bundle.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class CourBean : Serializable {
     var shortVideoUrl: String? = null
     var address: String? = null
     var teachLanguage: String? = null
     /**
      * Unlike most fields, this is a non-null Int; it stays 0 when no value is set.
      */
     var state: Int = 0
     var slogan: String? = null
     var liveStatus: String? = null
     var teacherYogaStory: String? = null
     var isHot: String? = null
     var warnTagName: String? = null
     var tagName: String? = null
     /**
      * Also a non-null Int that defaults to 0, while numeric-looking fields such as maxNumber and
      * views are kept as nullable Strings.
      */
     var meetingNo: Int = 0
     var teacherName: String? = null
     var isMeeting: String? = null
     var maxNumber: String? = null
     var listImage: String? = null
     var views: String? = null
     var likeFlag: String? = null
     var productName: String? = null
     var liveViewUrl: String? = null
     var packName: String? = null
     var teacherCountry: String? = null
     var originalPrice: String? = null
     var subTitle: String? = null
     var teacherPicture: String? = null
     var updatedCount: String? = null
     var classDateEnd: String? = null
     var standardPrice: String? = null
     var dateTimeStr: String? = null
     var classDateStart: String? = null
     var productId: String? = null
     var payCount: String? = null
     var productType: String? = null
     var productStatus: String? = null
     var detailUrl: String? = null
     var dateTimeStr2: String? = null
     var planCount: String? = null
}
