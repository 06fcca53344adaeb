/*
 * Connects a search screen's view to its model: each public method passes its arguments to the
 * same-named model call, subscribes with a RequestSubscriber, and hands the returned BaseDTO to
 * the view. Every handler logs the response code, compares it with Constant.RESULT_SUCCESS_CODE,
 * and sends the whole DTO to the matching ...Suc or ...Err view method. The model and view come
 * from BasePresenter and are read with !!, so both must be attached before any method runs. The
 * methods keep no state of their own and can be called in any order.
 */
package com.lanlatra.lianks.ui.present

import android.content.Context

import com.lanlatra.common.ui.present.BasePresenter
import com.lanlatra.common.utils.LogUtils
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.CourBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.SearchBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.config.Constant
import com.lanlatra.lianks.net.http.RequestSubscriber
import com.lanlatra.lianks.ui.model.SearchResultModel
import com.lanlatra.lianks.ui.view.SearchResultView

import java.util.ArrayList

class SearchResultPresent : BasePresenter<SearchResultModel, SearchResultView>() {

    /**
     * Requests one page of mixed search results; pageNum, pageSize, keyword and type go to the
     * model unchanged, with no checks here.
     */
    fun getList(context: Context, pageNum: Int, pageSize: Int, keyword: String, type: Int) {
        model!!.getList(context, pageNum, pageSize, keyword, type).subscribe(object : RequestSubscriber<BaseDTO<SearchBean>>() {
            override fun _onSuccess(t: BaseDTO<SearchBean>) {
                // The !! on t.code means a response with a null code throws at this line, before
                // the branch, so neither view callback runs for it.
                LogUtils.loge("(t.code===========" + t.code!!)
                // A non-matching code still arrives as a delivered response, so the Err callback
                // gets the full DTO to read.
                if (t.code == Constant.RESULT_SUCCESS_CODE) {
                    view!!.getListSuc(t)
                } else {
                    view!!.getListErr(t)
                }
            }
        })
    }

    fun getXLKList(context: Context, pageNum: Int, pageSize: Int, keyword: String, type: Int) {
        // Same flow as getList, but the payload is a Page of CourBean rather than a SearchBean.
        model!!.getXLKList(context, pageNum, pageSize, keyword, type).subscribe(object : RequestSubscriber<BaseDTO<Page<CourBean>>>() {
            override fun _onSuccess(t: BaseDTO<Page<CourBean>>) {
                LogUtils.loge("(t.code===========" + t.code!!)
                if (t.code == Constant.RESULT_SUCCESS_CODE) {
                    view!!.getXLKListSuc(t)
                } else {
                    view!!.getXLKListErr(t)
                }
            }
        })
    }

    fun getDSList(context: Context, pageNum: Int, pageSize: Int, keyword: String, type: Int) {
        // Returns a Page of TutorBean and routes it to the DS callbacks.
        model!!.getDSList(context, pageNum, pageSize, keyword, type).subscribe(object : RequestSubscriber<BaseDTO<Page<TutorBean>>>() {
            override fun _onSuccess(t: BaseDTO<Page<TutorBean>>) {
                LogUtils.loge("(t.code===========" + t.code!!)
                if (t.code == Constant.RESULT_SUCCESS_CODE) {
                    view!!.getDSListSuc(t)
                } else {
                    view!!.getDSListErr(t)

                }
            }
        })
    }

    /**
     * Unlike the paged lists, this takes only a type, and the result is a plain ArrayList of
     * CourBean.
     */
    fun getXLKOurLookList(context: Context, type: Int) {
        model!!.getXLKOurLookList(context, type).subscribe(object : RequestSubscriber<BaseDTO<ArrayList<CourBean>>>() {
            override fun _onSuccess(t: BaseDTO<ArrayList<CourBean>>) {
                LogUtils.loge("(t.code===========" + t.code!!)
                if (t.code == Constant.RESULT_SUCCESS_CODE) {
                    view!!.getXLKOurLookSuc(t)
                } else {

                    view!!.getXLKOurLookErr(t)
                }
            }
        })
    }

    fun getDSOurLookList(context: Context, type: Int) {
        model!!.getDSOurLookList(context, type).subscribe(object : RequestSubscriber<BaseDTO<ArrayList<TutorBean>>>() {
            override fun _onSuccess(t: BaseDTO<ArrayList<TutorBean>>) {
                LogUtils.loge("(t.code===========" + t.code!!)
                if (t.code == Constant.RESULT_SUCCESS_CODE) {
                    view!!.getDSOurLookSuc(t)
                } else {

                    view!!.getDSOurLookErr(t)

                }
            }
        })
    }

}
