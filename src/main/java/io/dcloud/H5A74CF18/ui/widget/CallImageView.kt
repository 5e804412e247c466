/*
 * Serves as an image view that is also the CallView for its own CallPresenter. Callers pick a dial
 * method by numeric type through dispatchCall. The presenter's progress hooks open and close a
 * blocking progress dialog. On success, CallUtils copies the returned number.
 */
package io.dcloud.H5A74CF18.ui.widget

import android.content.Context
import android.util.AttributeSet
import io.dcloud.H5A74CF18.contract.view.CallView
import io.dcloud.H5A74CF18.base.BaseImageView
import io.dcloud.H5A74CF18.dialog.ProgressDialog
import io.dcloud.H5A74CF18.mvp.presenter.CallPresenter
import io.dcloud.H5A74CF18.utils.CallUtils

class CallImageView: BaseImageView<CallPresenter>, CallView {

    /**
     * Holds the dialog most recently built by showProgress, so hideProgress and
     * onDetachedFromWindow can dismiss it.
     */
    private var progressDialog: ProgressDialog? = null

    override fun createPresenter(): CallPresenter {
        return CallPresenter(this)
    }

    override fun init() {}

    override fun onDetachedFromWindow() {
        // Dismissed before the view leaves the window, so the dialog does not outlive the view
        // that opened it.
        progressDialog?.dismiss()
        super.onDetachedFromWindow()
    }

    override fun showProgress() {
        val dialog = ProgressDialog.Builder(context).run {
            setCancelable(false)
            setCanceledOnTouchOutside(true)
            setTouchable(false)
            create()
        }
        // Each call replaces the stored reference, so later dismissals reach only the newest
        // dialog.
        progressDialog = dialog
        dialog?.show()
    }

    override fun hideProgress() {
        progressDialog?.dismiss()
    }

    override fun onSucceed(number: String) {
        CallUtils.copyNumber(context, number)
    }

    /**
     * Chains to the three-argument constructor with null attributes and default style 0.
     */
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    /**
     * 按类型 0、1、2 交给 presenter 对应的拨号方法，其他类型不处理
     */
    fun dispatchCall(type: Int, number: String, params: Map<String, *>) {
        when (type) {
            0 -> presenter.dial(number, params)
            1 -> presenter.dialVideo(number, params)
            2 -> presenter.dialRecord(number, params)
        }
    }
}
