package io.dcloud.H5A74CF18.ui.match

import OooO0oO.OooO00o.oo0o0Oo.OooO0O0_2
import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import com.google.android.material.snackbar.Snackbar
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.base.BaseView
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.InquirySwitch
import io.dcloud.H5A74CF18.net.RetrofitUtil
import io.dcloud.H5A74CF18.net.api.ApiService
import io.dcloud.H5A74CF18.rx.BaseObserver
import io.dcloud.H5A74CF18.rx.RxSchedulers
import io.dcloud.H5A74CF18.utils.ToastUtil
import kotlinx.android.synthetic.main.activity_smart_match_setting.*

class SmartMatchSettingActivity : BaseActivity<BasePresenter<BaseView, BaseModel>>() {

    override fun onCreatePresenter(): BasePresenter<BaseView, BaseModel> {
        return BasePresenter()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_smart_match_setting
    }

    // One client for both the read and the write requests; created when the activity is
    // constructed, before initViews runs.
    private var api: ApiService = RetrofitUtil.instance.createApi()

    @SuppressLint("ResourceType")
    private fun updateSwitch(status: Int) {
        try {
            val parameter: MutableMap<String, Any> = HashMap()
            parameter["switch"] = status
            api.setSwitch(parameter)
                .compose(RxSchedulers.ioMain())
                .subscribe(object : BaseObserver<BaseData<*>>() {
                    // Registering the subscription with the presenter lets it be disposed along
                    // with the presenter instead of outliving the screen.
                    override fun onSubscribe(d: OooO0O0_2) {
                        mPresenter?.addDisposable(d)
                    }

                    // Any reply that arrives is shown, whatever its content; the switch is not
                    // reverted here when the request fails.
                    override fun onNext(t: BaseData<*>) {
                        Snackbar.make(toolbar, t.msg, Snackbar.LENGTH_SHORT).show()
                    }

                    override fun onError(code: Int, e: Throwable) {
                        ToastUtil.showError("查询声音通知状态", code, e)
                    }

                    override fun onComplete() {
                    }
                })
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    // Reads the saved state with an empty parameter map; a status of 1 opens the switch and any
    // other value closes it.
    private fun loadSwitchStatus() {
        try {
            api.getSwitch(HashMap())
                .compose(RxSchedulers.ioMain())
                .subscribe(object : BaseObserver<BaseData<InquirySwitch>>() {

                    override fun onSubscribe(d: OooO0O0_2) {
                        mPresenter?.addDisposable(d)
                        // The loading indicator is hidden only in onComplete, so an error path
                        // leaves hiding it to BaseObserver.
                        showLoading(null)
                    }

                    override fun onNext(t: BaseData<InquirySwitch>) {
                        // A reply with null data leaves the switch in its layout default.
                        t.data?.let {
                            switchView?.setOpened(it.status == 1)
                        }
                    }

                    override fun onError(code: Int, e: Throwable) {
                        ToastUtil.showError("查询声音通知状态", code, e)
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
            // The double-bang throws if switchView is null, although the listener is only set when
            // switchView exists.
            updateSwitch(if (switchView?.isOpened!!) 1 else 0)
        }
        loadSwitchStatus()
    }
}
