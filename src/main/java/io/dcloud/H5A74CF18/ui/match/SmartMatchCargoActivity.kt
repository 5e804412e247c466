/*
 * Shows a pull-to-refresh, load-more list of cargo items that the presenter fetches for the id and
 * sort values passed in through the launching Intent. The list moves from the presenter into
 * onGetListSucceed, which fills cargoList, and onComplete then switches between the empty-state
 * group and the RecyclerView. Load type 1 replaces the list and load type 2 appends to it, with
 * the page field tracking the next page to request. Row clicks open the cargo detail screen.
 * Button clicks in a row place a call, edit a locally stored remark, or report a status code
 * through the presenter.
 */
package io.dcloud.H5A74CF18.ui.match

import com.common.ktx.extras.intentExtra

import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView

import android.support.constraint.Group
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

import com.zhuorui.common_library.widget.UISwipeRefreshLayout

import io.dcloud.H5A74CF18.binder.FooterViewBinder
import io.dcloud.H5A74CF18.binder.OnItemClickListener
import io.dcloud.H5A74CF18.binder.OnUIClickListener
import io.dcloud.H5A74CF18.contract.view.SmartMatchCargoView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.adapter.CargoItemViewBinder
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.bean.CargoItem
import io.dcloud.H5A74CF18.bean.Footer
import io.dcloud.H5A74CF18.bean.litepal.RemarkSQL
import io.dcloud.H5A74CF18.dialog.AdaptiveEditTextDialog
import io.dcloud.H5A74CF18.mvp.presenter.SmartMatchCargoPresenter
import io.dcloud.H5A74CF18.ui.cargo.CargoDetailActivity
import io.dcloud.H5A74CF18.ui.widget.CallImageView
import io.dcloud.H5A74CF18.utils.CallHelper
import io.dcloud.H5A74CF18.utils.ToastUtil
import io.dcloud.H5A74CF18.utils.RefreshUtil
import io.dcloud.H5A74CF18.utils.LogUtil
import io.dcloud.H5A74CF18.utils.initRecyclerView

import java.util.HashMap

import org.litepal.crud.DataSupport

class SmartMatchCargoActivity : BaseActivity<SmartMatchCargoPresenter>(), SmartMatchCargoView, OnItemClickListener, OnUIClickListener {

    override fun onCreatePresenter(): SmartMatchCargoPresenter {
        return SmartMatchCargoPresenter(this)
    }

    override fun getLayoutId(): Int = R.layout.activity_smart_match_cargo

    /**
     * Both values are read from the launching Intent under the keys that createIntent writes, and
     * default to 0 when the extra is absent.
     */
    private val idArg: Int? by intentExtra("id", 0)
    private val sortArg: Int? by intentExtra("sort", 0)

    private val cargoList = Items()
    private val adapter: MultiTypeAdapter = MultiTypeAdapter()
    /**
     * The page number that the next load-more request asks for; it is reset to 2 after a refresh
     * and only moves forward when a load succeeds.
     */
    private var page: Int = 1

    /**
     * Serves the value to the presenter through the view interface, with null treated as 0.
     */
    override fun getId(): Int {
        return idArg ?: 0
    }

    override fun getSort(): Int {
        return sortArg ?: 0
    }

    /**
     * A sort of 0, or a missing one, closes the screen without any request; any other value asks
     * for page 1 as load type 1, which is a full replace.
     */
    private fun loadData() {
        // 未传入 sort 时关闭页面
        val sort = sortArg
        if (sort ?: 0 != 0) {
            mPresenter?.getCargoList(1, 1)
        } else {
            finish()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_left)?.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title)?.text = "匹配货源"
        findViewById<TextView>(R.id.tv_right)!!.visibility = View.GONE
        adapter.register(CargoItem::class.java, CargoItemViewBinder(this, this))
        adapter.register(Footer::class.java, FooterViewBinder())
        findViewById<RecyclerView>(R.id.recyclerView)!!.initRecyclerView(LinearLayoutManager(this))
        findViewById<RecyclerView>(R.id.recyclerView)?.adapter = adapter
        findViewById<UISwipeRefreshLayout>(R.id.srl)?.setColorSchemeColors(Color.RED, Color.rgb(177, 70, 194))
        findViewById<UISwipeRefreshLayout>(R.id.srl)?.isLoadEnabled = true
        findViewById<UISwipeRefreshLayout>(R.id.srl)?.setOnRefreshListener {
            loadData()
        }
        findViewById<UISwipeRefreshLayout>(R.id.srl)?.setOnLoadListener(object : UISwipeRefreshLayout.OnLoadListener {
            override fun onLoad() {
                mPresenter?.getCargoList(2, page)
            }
        })
        loadData()
    }

    /**
     * Load type 1 is a refresh that replaces every row; load type 2 is a load-more that appends
     * the new rows and notifies only the inserted range.
     */
    override fun onGetListSucceed(list: MutableList<CargoItem>, loadType: Int) {
        if (loadType == 1) {
            page = 2
            cargoList.clear()
            cargoList.addAll(list)
            // A first page of 1 to 8 items counts as the whole result, so loading is disabled and
            // a footer row is added; for example, 5 items gives 5 rows plus the footer. Any other
            // size goes to the else branch.
            if (!list.isNullOrEmpty() && list.size <= 8) {
                findViewById<UISwipeRefreshLayout>(R.id.srl)?.setLoadComplete(true)
                cargoList.add(Footer("-- 已加载全部匹配货源 --"))
            } else {
                // An empty list disables further loading, while a list of more than 8 items (for
                // example 20) leaves load-more enabled.
                findViewById<UISwipeRefreshLayout>(R.id.srl)?.setLoadComplete(list.isNullOrEmpty())
            }
            adapter.setItems(cargoList)
            adapter.notifyDataSetChanged()
        } else if (loadType == 2) {
            page += 1
            // The size is taken before appending, so the insert notification covers only the new
            // rows. For example, 10 existing rows plus 10 new ones gives startIndex 10 and a count
            // of 10.
            val startIndex = cargoList.size
            cargoList.addAll(list)
            if (list.isNullOrEmpty() && list.size <= 8) {
                findViewById<UISwipeRefreshLayout>(R.id.srl)?.setLoadComplete(true)
                cargoList.add(Footer("-- 已加载全部匹配货源 --"))
            }
            val endIndex = cargoList.size
            adapter.setItems(cargoList)
            adapter.notifyItemRangeInserted(startIndex, endIndex - startIndex)
        }
    }

    override fun showProgress() {
        findViewById<UISwipeRefreshLayout>(R.id.srl)?.isRefreshing = true
    }

    override fun hideProgress() {
        findViewById<UISwipeRefreshLayout>(R.id.srl)?.isRefreshing = false
    }

    /**
     * Runs after a request finishes. When no rows are held, it shows the empty-state group and
     * hides the list while still keeping the list's layout space.
     */
    override fun onComplete() {
        if (cargoList.size <= 0) {
            findViewById<Group>(R.id.group_is_null)?.visibility = View.VISIBLE
            findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.INVISIBLE
        } else {
            findViewById<Group>(R.id.group_is_null)?.visibility = View.GONE
            findViewById<RecyclerView>(R.id.recyclerView)?.visibility = View.VISIBLE
        }
    }

    override fun OnItemClick(view: View?, adapterPosition: Int) {
        if (!cargoList.isNullOrEmpty()) {
            // The item's string id is converted with toInt for the detail Intent, and nothing
            // opens when the id is null or empty.
            val item = cargoList[adapterPosition] as CargoItem
            var id = item.id
            if (!id.isNullOrEmpty()) {
                startActivity(CargoDetailActivity.createIntent(this, id.toInt()))
            }
        }
    }

    private var callHelper: CallHelper? = null

    /**
     * The CallHelper is created once and reused on every later start, but the permission check
     * runs again on each start.
     */
    override fun onStart() {
        super.onStart()
        if (callHelper == null) {
            callHelper = CallHelper(this)
        }
        if (!callHelper!!.hasPermission()) {
            println("zhangsan--onStart KT")
            callHelper?.requestPermission()
        }
    }

    override fun onDestroy() {
        // The helper is released before super.onDestroy so that it is torn down while the activity
        // is still alive.
        callHelper?.release()
        super.onDestroy()
    }

    override fun OnUIClick(view: View?, position: Int) {
        if (cargoList.isNullOrEmpty()) {
            return
        }
        var item = cargoList[position] as CargoItem
        when(view?.id){
            // This button goes through CallHelper.call, and the call is dispatched only once the
            // onCallReady callback fires. The boda button below dispatches the same call straight
            // away without that step.
            R.id.iv_phone ->{
                if(item.owner_mobile.isNullOrEmpty()){
                    ToastUtil.showToast("该货主号码为空")
                    return
                }
                callHelper?.call(item.owner_mobile,item.id,supportFragmentManager, object : CallHelper.OnCallReadyListener {
                    override fun onCallReady() {
                        // 执行拉取电话的操作
                        var params = HashMap<String, Any?>()
                        params["id"] = item.id
                        // Both call paths send the item id and a "from" value of 1 along with the
                        // owner's number.
                        params["from"] = 1
                        (view as CallImageView).dispatchCall(1,item.owner_mobile!!,params)
                    }
                })
            }
            R.id.boda ->{
                if(item.owner_mobile.isNullOrEmpty()){
                    ToastUtil.showToast("该货主号码为空")
                    return
                }
                var params = HashMap<String,Any?>()
                params["id"] = item.id
                params["from"] = 1
                (view as CallImageView).dispatchCall(1,item.owner_mobile!!,params)
            }
            R.id.remarks ->{//备注
                try {
                    // Every stored remark is scanned, and the last row whose supplyId matches this
                    // item fills the dialog.
                    val dataList: List<RemarkSQL> = DataSupport.findAll(RemarkSQL::class.java)
                    var remark = ""
                    for (remarkSQL in dataList) {
                        if (item.id.equals(remarkSQL.supplyId)) {
                            remark = remarkSQL.text
                        }
                    }
                    val dialog = AdaptiveEditTextDialog.newInstance("请输入备注", remark)
                    dialog.setOnConfirmListener { _, noteStr ->
                        val remarkSQL = RemarkSQL()
                        remarkSQL.supplyId = item.id
                        remarkSQL.text = noteStr
                        val isSaveRemarkSQL = remarkSQL.save()
                        if (isSaveRemarkSQL) LogUtil.d("RemarkSQL", "保存成功") else LogUtil.d("RemarkSQL", "保存失败")
                        // The note is also sent to the presenter with action code 100. Any
                        // exception from the database or the dialog is caught and only printed.
                        mPresenter.submitAction(item.id!!, 100, noteStr,null)
                        RefreshUtil.refresh(this)
                    }
                    dialog.show(supportFragmentManager)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.no_phone -> { //打不通
                // The status actions send just the item id and their code, with no note text, and
                // they assert that the id is non-null.
                mPresenter.submitAction(item.id!!, 102,null,null)
            }
            R.id.goods_have_gone -> { //货源已走
                mPresenter.submitAction(item.id!!, 101,null,null)
            }
            R.id.supply_is_false -> { //无效放货
                mPresenter.submitAction(item.id!!, 103,null,null)
            }
        }
    }

    companion object {

        /**
         * 创建打开本页面的 Intent
         */
        fun createIntent(context: Context, id: Int,sort: Int): Intent {
            val intent = Intent(context, SmartMatchCargoActivity::class.java)
            // These keys must stay the same as the ones read by the intentExtra delegates. Passing
            // a sort of 0 makes the opened screen close itself as soon as it loads.
            intent.putExtra("sort",sort)
            intent.putExtra("id",id)
            return intent
        }
    }
}
