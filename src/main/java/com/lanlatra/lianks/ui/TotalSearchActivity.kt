/*
 * Shows a search screen with the user's saved search terms as tappable text views; submitting or
 * tapping a term opens SearchResultActivity with it. initData reads the stored JSON array for this
 * user into historylist and renders each entry with addTextView into word. New terms from the
 * keyboard or a ModifySearchEvent are written to storage, the list and the views together. As
 * TotalView, refresh and load-more ask TotalPresent for paged results for the current text, and
 * getTotalQianyueListSuc appends them to mSearchResults in the recycler.
 */
package com.lanlatra.lianks.ui

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.lanlatra.common.reshrecyclerview.XRecyclerView
import com.lanlatra.common.widget.EmptyView
import com.lanlatra.lianks.R
import com.lanlatra.lianks.Utils.PreUtils
import com.lanlatra.lianks.Utils.Utils
import com.lanlatra.lianks.adapter.SearchHistoryAdapter
import com.lanlatra.lianks.base.BaseActivity
import com.lanlatra.lianks.bean.BaseDTO
import com.lanlatra.lianks.bean.LaunchBean
import com.lanlatra.lianks.bean.Page
import com.lanlatra.lianks.bean.TrainHBean
import com.lanlatra.lianks.bean.TutorBean
import com.lanlatra.lianks.event.ModifySearchEvent
import com.lanlatra.lianks.ui.model.TotalModel
import com.lanlatra.lianks.ui.present.TotalPresent
import com.lanlatra.lianks.ui.view.TotalView
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_totalsearch.*
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray

class TotalSearchActivity : BaseActivity<TotalModel, TotalView, TotalPresent>(), TotalView, XRecyclerView.LoadingListener, View.OnClickListener, TextView.OnEditorActionListener, SearchHistoryAdapter.OnClickLinter {

    private var historyAdapter: SearchHistoryAdapter? = null
        //对应的id
    private var key: String = ""
    // 每页条数
    private var pageSize:Int? = 10

    // 当前页
    private var pageNum = 1
    //搜索结果
    var mSearchResults = ArrayList<TutorBean>()

    override fun onTopItem(position: Int, rl_history: View, data: TutorBean) {
        MyWebActivity().startAction(this,data.detailUrl)
    }

    //搜索历史记录
    var historylist = ArrayList<String>()
    /**
     * Only the IME search action does anything. A non-empty query is saved and shown. The result
     * screen opens even for empty text, and true is returned for every action.
     */
    override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

            if (et_search.text.toString().isNotEmpty()) {
                PreUtils()
                    .putArray(this,key+"search",et_search.text.toString())
                // Only unseen terms get a view; addTextView(size-1) renders just the entry added
                // last.
                if (!historylist.contains(et_search.text.toString())){
                    historylist.add(et_search.text.toString())
                    addTextView(historylist.size-1)
                }


            }
            mSearchResults.clear()
            Utils().toActivityPut(this, SearchResultActivity::class.java,"data",et_search.text.toString())

        }

        return true
    }

    override fun onClick(v: View?) {
        when(v){
            tv_cancel-> finish()
            // Storage, list and views are cleared together so the indexes captured by addTextView
            // stay in step with historylist.
            icon_del->{
                PreUtils().clearArray(this,key+"search")
                historylist.clear()
                word.removeAllViews()
            }
        }

    }

    override fun createModel(): TotalModel {
        return TotalModel()
    }

    override fun createView(): TotalView {
        return this
    }

    override fun createPresenter(): TotalPresent {
        return TotalPresent()
    }

    /**
     * Load-more is on only while pages remain: with 3 pages, pageNum 2 enables it and pageNum 3
     * leaves it off. Results are appended, not replaced.
     */
    override fun getTotalQianyueListSuc(t: BaseDTO<Page<TutorBean>>) {

        Utils().stopLoading(total_xr11)
        if (t.data!=null){
            total_xr11.setLoadingMoreEnabled(false)
            if (pageNum<t.data!!.pages){
                total_xr11.setLoadingMoreEnabled(true)
            }
            mSearchResults.addAll(t.data!!.dataList!!)
            historyAdapter!!.setListData(mSearchResults)
            rl_history.visibility=View.GONE
        }
        // When data is null the comparison is false, so the panel keeps its current visibility.
        if (t.data?.size==0)rl_history.visibility=View.VISIBLE
    }

    override fun getLayoutResId(): Int {
        return  R.layout.activity_totalsearch
    }

    override fun getTotalHListSuc(t: BaseDTO<ArrayList<TrainHBean>>) {

    }

    /**
     * Clearing is needed here because the success handler only appends.
     */
    override fun onRefresh() {
        pageNum=1
        mSearchResults.clear()
        presenter!!.getTotalQianyueList(this,"",pageSize!!,pageNum,et_search.text.toString())
    }
    /**
     * The page number advances before the request is sent.
     */
    override fun onLoadMore() {
        pageNum++
        presenter!!.getTotalQianyueList(this,"",pageSize!!,pageNum,et_search.text.toString())
    }
    override fun initIntent() {
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }

    override fun initData() {

        historyAdapter = SearchHistoryAdapter()
        historyAdapter!!.setOnClickLinter(this)
        total_xr11.layoutManager = LinearLayoutManager(this)
        total_xr11.setErrorView(EmptyView(this))
        total_xr11.adapter =historyAdapter
        total_xr11.setLoadingListener(this)
        total_xr11.setPullRefreshEnabled(true)
        total_xr11.setLoadingMoreEnabled(false)



        //获取当前的id,如果未登录,就为""
        key=PreUtils().getString(this,PreUtils().getSP_USER_ID(),"")
        //获取当前用户的历史记录
        val array = PreUtils().getArray(this, key + "search", "")

        //判断记录是否存在
        if (array!!.isNotEmpty()){
            // Each stored element is taken back as a string, in stored order.
            val array = JSONArray(array)

            for (i in 0 .. (array.length() - 1)) {

                historylist.add(array.get(i).toString())
            }
        }
        //把记录渲染到view
        for (i in 0 until historylist.size){
            addTextView(i)

        }


        tv_cancel.setOnClickListener(this)
        icon_del.setOnClickListener(this)
        et_search.setOnEditorActionListener(this)

    }
    //动态添加记录
    fun addTextView(i: Int) {
        // The click listener keeps i and reads historylist[i] on each tap. It fills the search box
        // and opens results without saving the term again.
        var mTextView = TextView(this.applicationContext)
        mTextView.background=resources.getDrawable(R.drawable.et_dark)
        mTextView.textSize=12F
        mTextView.text = historylist[i]

        mTextView.setOnClickListener(object:View.OnClickListener{
            override fun onClick(v: View?) {
                et_search.setText(historylist[i])
                Utils().toActivityPut(this@TotalSearchActivity, SearchResultActivity::class.java,"data",historylist[i])
            }


        })
        word.addView(mTextView)
    }
    //动态添加记录的方法
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: ModifySearchEvent) {
        // Saves and shows a non-empty term in the same way as onEditorAction; the search box is
        // set in every case.
        if (!event.modify.isNullOrEmpty()){
            PreUtils()
                .putArray(this,key+"search",event.modify)
            if (!historylist.contains(event.modify)) {
                historylist.add(event.modify)
                addTextView(historylist.size-1)
            }

        }
        et_search.setText(event.modify)
    }

    override fun getAdLaunchSuc(t: BaseDTO<LaunchBean>) {
    }
}
