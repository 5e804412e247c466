/*
 * Lists waybills page by page in a pull-to-refresh list, lets the user pick one, and opens its
 * insurance page in a web view. onResume and pull-to-refresh load page 1 as type 1, which replaces
 * the list. Load-more asks for page current as type 2, which appends. The presenter answers
 * through onSucceed and onComplete, and reads the status extra through getStatus. The bottom
 * button closes the screen until onCallBack records a selection; selectedWaybill and current are
 * reset on every type 1 load.
 */
package io.dcloud.H5A74CF18.ui.order.tms

import common.android.library.ext.intentExtra
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.widget.LinearLayout
import android.widget.TextView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import io.dcloud.H5A74CF18.contract.view.ChooseWaybillView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.adapter.BaseItemBinder
import io.dcloud.H5A74CF18.adapter.WaybillAdapter
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.bean.Tms
import io.dcloud.H5A74CF18.mvp.presenter.ChooseWaybillPresenter
import io.dcloud.H5A74CF18.ui.WebActivity
import io.dcloud.H5A74CF18.ui.todo.newtodo.VerifiedActivity
import io.dcloud.H5A74CF18.utils.CallUtils
import io.dcloud.H5A74CF18.utils.ToastUtil

class ChooseWaybillActivity : BaseActivity<ChooseWaybillPresenter>(), ChooseWaybillView,
    OnRefreshLoadMoreListener, BaseItemBinder.OnCallBack<Tms> {
    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title)!! }
    private val tv_left by lazy { findViewById<TextView>(R.id.tv_left)!! }
    private val tv_right by lazy { findViewById<TextView>(R.id.tv_right)!! }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView)!! }
    private val srl by lazy { findViewById<SmartRefreshLayout>(R.id.srl)!! }
    private val tvBtn by lazy { findViewById<TextView>(R.id.tvBtn)!! }
    private val ll_null by lazy { findViewById<LinearLayout>(R.id.ll_null)!! }
    override fun getLayoutId() = R.layout.activity_choose_waybill
    override fun onCreatePresenter() = ChooseWaybillPresenter(this)
    private val adapter = MultiTypeAdapter()
    private val list = Items()
    private var selectedWaybill: Tms? = null
    /**
     * The next page to request: set to 2 after a first-page load and raised by one after each
     * appended page.
     */
    private var current = 1
    private val mStatus: Int by intentExtra("status", 1)

    override fun setupViews(savedInstanceState: Bundle?) {
        tv_title?.text = "选择运单"
        tv_left?.visibility = View.VISIBLE
        tv_left?.setOnClickListener { finish() }
        tv_right?.visibility = View.GONE
        // WaybillAdapter receives this activity as its callback, which is how item taps reach
        // onCallBack.
        adapter.register(Tms::class.java, WaybillAdapter(this))
        CallUtils.setLayoutManager(recyclerView, LinearLayoutManager(this@ChooseWaybillActivity))
        recyclerView?.adapter = adapter
        srl?.setOnRefreshLoadMoreListener(this)
        tvBtn.setOnClickListener {
            // Each fresh load sets this label, and while it is showing, the button only closes the
            // screen.
            if (tvBtn.text.toString() == "取消") {
                finish()
                return@setOnClickListener
            }
            val tms = selectedWaybill
            // A null selection and a non-zero insurance_status show the same toast; only status 0
            // opens the insurance page.
            if (null == tms || tms.insurance_status != 0) {
                ToastUtil.show("该运单已购买保险")
                return@setOnClickListener
            }
            WebActivity.start(this, "购买保险", tms.insurance_url)
        }
    }

    override fun showProgress() {

    }

    override fun getStatus(): Int {
        return mStatus
    }

    override fun hideProgress() {

    }

    override fun goAuthentication() {
        ToastUtil.show("请先实名认证")
        startActivity(Intent(this, VerifiedActivity::class.java))
    }

    /**
     * Stops the loading dialog and both indicators, whichever load triggered the call.
     */
    override fun onComplete() {
        hideLoading()
        srl?.finishRefresh()
        srl?.finishLoadMore()
    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Right after a first load current is 2, so page 2 is requested; when it succeeds, current
        // becomes 3.
        presenter?.loadWaybills(2, current)
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        presenter?.loadWaybills(1, 1)
    }

    /**
     * Each return to this screen, for example from the insurance page or the verification screen,
     * reloads page 1 and drops the selection.
     */
    override fun onResume() {
        super.onResume()
        showLoading("请稍候...")
        presenter?.loadWaybills(1, 1)
    }

    override fun onSucceed(type: Int, list: List<Tms>) {
        when (type) {
            1 -> {
                // The previous selection may not be in the new list, so it is cleared and the
                // button reverts to closing the screen.
                selectedWaybill = null
                tvBtn.text = "取消"
                current = 2
                this.list.clear()
                this.list.addAll(list)
                adapter.items = this.list
                adapter.notifyDataSetChanged()
                // An empty first page hides the refresh layout and shows the empty view, so only
                // the next onResume reloads.
                srl.visibility = if (this.list.isNotEmpty()) View.VISIBLE else View.GONE
                ll_null.visibility = if (this.list.isEmpty()) View.VISIBLE else View.GONE
            }
            2 -> {
                current += 1
                // With 20 items shown and 10 arriving, this notifies an insertion of 10 at
                // position 20.
                val index = this.list.size
                this.list.addAll(list)
                val count = this.list.size
                adapter.items = this.list
                adapter.notifyItemRangeInserted(index, count - index)
            }
        }
    }

    /**
     * A null item clears the selection but leaves the button text, so the next tap shows the
     * toast.
     */
    override fun onCallBack(view: View?, item: Tms?, position: Int) {
        selectedWaybill = item
        if (item != null) tvBtn.text = "购买保险"
    }


}
