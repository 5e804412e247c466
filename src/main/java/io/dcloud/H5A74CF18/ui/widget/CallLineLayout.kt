/*
 * Is a linear layout that acts as a CallView for its own CallPresenter. The presenter's
 * showProgress and hideProgress open and close a blocking progress dialog, and the view keeps that
 * dialog so it can still be dismissed on detach. On success, CallUtils copies the returned number.
 */
package io.dcloud.H5A74CF18.ui.widget

import android.content.Context
import android.util.AttributeSet
import io.dcloud.H5A74CF18.contract.view.CallView
import io.dcloud.H5A74CF18.base.BaseLinearLayout
import io.dcloud.H5A74CF18.dialog.ProgressDialog
import io.dcloud.H5A74CF18.mvp.presenter.CallPresenter
import io.dcloud.H5A74CF18.utils.CallUtils

class CallLineLayout: BaseLinearLayout<CallPresenter>, CallView {

    private var progressDialog: ProgressDialog? = null

    override fun createPresenter(): CallPresenter {
        return CallPresenter(this)
    }

    override fun init() {}

    /**
     * Each shorter constructor passes null attributes and style 0 to the three-argument form.
     */
    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {}

    override fun onDetachedFromWindow() {
        // Closes any open dialog before the layout leaves the window.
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
        // Overwrites the earlier reference, so hideProgress dismisses only the latest dialog.
        progressDialog = dialog
        dialog?.show()
    }

    override fun hideProgress() {
        progressDialog?.dismiss()
    }

    override fun onSucceed(number: String) {
        CallUtils.copyNumber(context, number)
    }
}
