/*
 * Confirmation screen that uses the bare base presenter and has a single button. Tapping it posts
 * MessageEvent(61) on the default EventBus and then closes the activity.
 */
package io.dcloud.H5A74CF18.ui.order.tms

import common.android.library.ext.onClick
import android.os.Bundle
import android.widget.TextView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BaseView
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.ui.MessageEvent
import org.greenrobot.eventbus.EventBus

class OrderReceivingSucceedActivity : BaseActivity<BasePresenter<BaseView, BaseModel>>() {
    private val tv_btn by lazy { findViewById<TextView>(R.id.tv_btn)!! }
    override fun getLayoutId() = R.layout.activity_order_receiving_ok
    override fun onCreatePresenter() = BasePresenter<BaseView, BaseModel>()
    override fun setupViews(savedInstanceState: Bundle?) {
        tv_btn.onClick {
            // The event goes out before finish, so every MessageEvent subscriber currently
            // registered receives it.
            EventBus.getDefault().post(MessageEvent(61))
            finish()
        }
    }

}
