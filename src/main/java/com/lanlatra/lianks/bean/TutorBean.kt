/*
 * Holds a teacher's profile, prices, tags and story, mostly as nullable strings.
 */
package com.lanlatra.lianks.bean

import java.io.Serializable

class TutorBean : Serializable {

    var detailUrl: String? = null
    /**
     * The course count, score and starting price are strings, so no number parsing happens here.
     */
    var hotSaleCourseCount: String? = null
    var listImage: String? = null
    var score: String? = null
    var slogan: String? = null
    var startsPrice: String? = null
    var teachDate: String? = null
    var teachSect: String? = null
    var teacherId: String? = null
    var teacherName: String? = null
    var teacherNationality: String? = null
    var teacherPicture: String? = null
    var teacherTags: String? = null
    var teacherYogaStory: String? = null
    /**
     * These three flags default to 0 rather than null, but their nullable type still allows null.
     */
    var isSign: Int? = 0
    var likeFlag: Int? = 0
    var teacherGrade: Int? = 0
}
