/*
 * Runs a settings screen with one on/off switch whose state is read from the server at start and
 * written back each time the user taps it. loadSwitchStatus fetches the current value through
 * getSwitch and opens the switch when the returned status equals 1. updateSwitch sends 1 or 0
 * under the "switch" key through setSwitch and shows the server's reply text in a Snackbar
 * anchored on the toolbar. Both requests pass through the shared scheduler transformer, and each
 * hands its Disposable to the presenter's addDisposable when subscribed.
 */
package io.dcloud.H5A74CF18.ui.match

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.design.widget.Snackbar
import android.view.View
import android.widget.TextView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.base.BaseView
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.InquirySwitch
import io.dcloud.H5A74CF18.network.ApiClient
import io.dcloud.H5A74CF18.network.ApiService
import io.dcloud.H5A74CF18.rx.BaseObserver
import io.dcloud.H5A74CF18.rx.SchedulerTransformer
import io.dcloud.H5A74CF18.utils.ToastUtil
import io.dcloud.H5A74CF18.view.SwitchView
import io.reactivex.disposables.Disposable

class SmartMatchSettingActivity : BaseActivity<BasePresenter<BaseView, BaseModel>>() {
    /**
     * Each view is looked up once, on first access, which here is initViews; the !! throws there
     * if the layout lacks the id.
     */
    private val tv_left by lazy { findViewById<TextView>(R.id.tv_left)!! }
    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title)!! }
    private val tv_right by lazy { findViewById<TextView>(R.id.tv_right)!! }
    private val switchView by lazy { findViewById<SwitchView>(R.id.switchView)!! }
    private val toolbar by lazy { findViewById<View>(R.id.toolbar)!! }

    override fun onCreatePresenter(): BasePresenter<BaseView, BaseModel> {
        return BasePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_smart_match_setting
    }

    /**
     * Created with the activity instance, before onCreate, and shared by both requests.
     */
    private var api: ApiService = ApiClient.getInstance().createService()

    @SuppressLint("ResourceType")
    private fun updateSwitch(status: Int) {
        try {
            val parameter: MutableMap<String, Any> = HashMap()
            // The value is 1 for on and 0 for off, as chosen in the click handler.
            parameter["switch"] = status
            // Exceptions thrown while building or subscribing the request are caught below and
            // only printed.
            api.setSwitch(parameter)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(object : BaseObserver<BaseData<*>>() {
                    override fun onSubscribe(d: Disposable) {
                        mPresenter?.addDisposable(d)
                    }

                    override fun onNext(t: BaseData<*>) {
                        // The Snackbar anchors on the toolbar view, so it can show once initViews
                        // has run and the layout is in place.
                        Snackbar.make(toolbar, t.msg, Snackbar.LENGTH_SHORT).show()
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        ToastUtil.showError("查询声音通知状态", code, Throwable(msg))
                    }

                    override fun onComplete() {
                    }
                })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun loadSwitchStatus() {
        try {
            api.getSwitch(HashMap())
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(object : BaseObserver<BaseData<InquirySwitch>>() {

                    override fun onSubscribe(d: Disposable) {
                        mPresenter?.addDisposable(d)
                        // The loading indicator appears when the request is subscribed and is
                        // hidden in onComplete.
                        showLoading(null)
                    }

                    override fun onNext(t: BaseData<InquirySwitch>) {
                        // Null data leaves the switch as it is; any status other than 1, such as 0
                        // or 2, shows it closed.
                        t.data?.let {
                            switchView?.setOpened(it.status == 1)
                        }
                    }

                    override fun onFailure(code: Int, msg: String?) {
                        ToastUtil.showError("查询声音通知状态", code, Throwable(msg))
                    }

                    override fun onComplete() {
                        hideLoading()
                    }
                })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    override fun initViews(savedInstanceState: Bundle?) {
        tv_left?.setOnClickListener { finish() }
        tv_title?.text = "设置"
        tv_right.visibility = View.GONE

        // The switch has already toggled when the click arrives, so its state is the new value
        switchView?.setOnClickListener {
            updateSwitch(if (switchView?.isOpened!!) 1 else 0)
        }
        // Until this response arrives the switch shows whatever state the layout gives it.
        loadSwitchStatus()
    }
}
