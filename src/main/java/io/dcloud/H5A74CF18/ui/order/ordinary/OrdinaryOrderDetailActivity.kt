/*
 * Shows the detail of one ordinary order, picked by the int extra "id". setupViews sets up the
 * header and asks the presenter to load, and the presenter reads the id back through getId.
 * onSucceed then chooses a fragment from the first record's status_code. showFragment keeps a
 * single fragment in the container by removing whatever the fragments list tracked before.
 */
package io.dcloud.H5A74CF18.ui.order.ordinary

import common.android.library.ext.intentExtra
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.widget.TextView
import io.dcloud.H5A74CF18.contract.view.OrdinaryOrderDetailView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.bean.OrdinaryOrderDetail
import io.dcloud.H5A74CF18.mvp.presenter.OrdinaryOrderDetailPresenter
import io.dcloud.H5A74CF18.ui.WebActivity
import io.dcloud.H5A74CF18.utils.ToastUtil

class OrdinaryOrderDetailActivity : BaseActivity<OrdinaryOrderDetailPresenter>(),
    OrdinaryOrderDetailView {
    private val tv_left by lazy { findViewById<TextView>(R.id.tv_left)!! }
    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title)!! }
    private val tv_right by lazy { findViewById<TextView>(R.id.tv_right)!! }
    override fun getLayoutId() = R.layout.activity_ordinary_order_detail
    override fun onCreatePresenter() = OrdinaryOrderDetailPresenter(this)
    /**
     * Read from the "id" extra with a default of 0, the same key newIntent writes, so renaming one
     * side breaks the other.
     */
    private val orderId: Int? by intentExtra("id", 0)

    companion object {
        fun newIntent(context: Context, id: Int): Intent {
            val intent = Intent(context, OrdinaryOrderDetailActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }

    override fun setupViews(savedInstanceState: Bundle?) {
        tv_left?.setOnClickListener { finish() }
        tv_title?.text = "详情"
        tv_right?.text = "说明"
        tv_right?.setOnClickListener {
            WebActivity.start(
                this,
                "运单法律效应说明",
                "https://api.freight.example/app_resources/order_law.html"
            )
        }

        // Runs after the header is wired, so a fast response still finds the title view ready to
        // update.
        presenter?.loadOrderDetail()
    }

    override fun showProgress() {
        showLoading(null)
    }

    override fun hideProgress() {
        hideLoading()
    }

    /**
     * The id the presenter requests; a missing extra falls back to 0.
     */
    override fun getId() = orderId ?: 0
    /**
     * Tracks what showFragment has added so the next call can remove it; after each call it holds
     * exactly one fragment.
     */
    private val fragments = ArrayList<Fragment>()

    @SuppressLint("SetTextI18n")
    override fun onSucceed(list: ArrayList<OrdinaryOrderDetail>) {
        // An empty result only shows a toast, and the title and container keep their previous
        // content.
        if (list.isEmpty()) {
            ToastUtil.show("获取数据为空")
            return
        }
        // Only the first record is shown; any further entries are ignored.
        val data = list[0]
        tv_title?.text = "运单-" + data.status
        // Code 0 gets the new-order fragment; every other value, such as 1, 2 or 5, gets the state
        // fragment.
        when (data.status_code) {
            0 -> showFragment(OrdinaryOrderNewFragment.newInstance(data))
            1, 2 -> showFragment(OrdinaryOrderStateFragment.newInstance(data))
            else -> showFragment(OrdinaryOrderStateFragment.newInstance(data))
        }
    }

    /**
     * Removal of the old fragments and addition of the new one go into a single transaction, so
     * the container never shows both.
     */
    private fun showFragment(fragment: Fragment) {
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEach {
            transaction.remove(it)
        }
        fragments.clear()
        transaction.add(R.id.fl_container, fragment)
        transaction.show(fragment)
        fragments.add(fragment)
        transaction.commit()
    }
}
