package io.dcloud.H5A74CF18.ui.order.tms

import OooO0o.OooOOOo.OooO00o.OoooOo0.OooO0O0
import android.os.Bundle
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BaseModel2
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.ui.EventMessage
import kotlinx.android.synthetic.main.activity_order_receiving_ok.*
import org.greenrobot.eventbus.EventBus

/**
 * The base presenter is given only to satisfy BaseActivity; this screen loads no data.
 */
class OrderReceivingSucceedActivity : BaseActivity<BasePresenter<BaseModel2, BaseModel>>() {
    override fun getLayoutId() = R.layout.activity_order_receiving_ok
    override fun onCreatePresenter() = BasePresenter<BaseModel2, BaseModel>()
    override fun setupViews(savedInstanceState: Bundle?) {
        tv_btn.OooO0O0 {
            // The event with code 61 is posted before finish, so subscribers hear of it even as
            // this screen closes.
            EventBus.OooO0OO().OooOO0o(EventMessage(61))
            finish()
        }
    }

}
