/*
 * Shows one transport waybill's details, its stop list and images, and offers the actions its
 * status allows. The waybill number comes from the launching intent and reaches the presenter
 * through getWaybillNumber; loadDetail is started at the end of initViews. The presenter then
 * drives the view through showProgress, hideProgress, onThrowable and onSucceed. onSucceed caches
 * the result in tmsData, fills the header, and registers the stop-row binder that matches the
 * status before it hands over the rows. The fold/unfold, site, accept and call callbacks then read
 * tmsData and layoutManager.
 */
package io.dcloud.H5A74CF18.ui.order.tms

import common.android.library.dialog.MessageDialog
import common.android.library.ext.debounceClick
import common.android.library.ext.onClick
import common.android.library.ext.PropertyDelegates
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.arch.lifecycle.Observer
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import com.zhuorui.common_library.widget.ImaginaryLineView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.helper.ContactPhoneHelper
import io.dcloud.H5A74CF18.util.loadGif
import io.dcloud.H5A74CF18.preview.ImagePreviewer
import io.dcloud.H5A74CF18.preview.loader.ImageLoader
import io.dcloud.H5A74CF18.contract.view.TmsOrderDetailView
import io.dcloud.H5A74CF18.adapter.ImageAdapter
import io.dcloud.H5A74CF18.adapter.listener.Listeners
import io.dcloud.H5A74CF18.adapter.callback.ImageClickCallback
import io.dcloud.H5A74CF18.adapter.CompletedDetailBinder
import io.dcloud.H5A74CF18.adapter.CanceledDetailBinder
import io.dcloud.H5A74CF18.adapter.WaitingAcceptDetailBinder
import io.dcloud.H5A74CF18.adapter.TransportDetailBinder
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.bean.TmsOrderDetail
import io.dcloud.H5A74CF18.bean.TmsWaybillDetail
import io.dcloud.H5A74CF18.dialog.WaybillPopupWindow
import io.dcloud.H5A74CF18.mvp.presenter.TmsOrderDetailPresenter
import io.dcloud.H5A74CF18.ui.listener.CallClickListener
import io.dcloud.H5A74CF18.ui.WebActivity
import io.dcloud.H5A74CF18.ui.evaluate.EvaluateActivity
import io.dcloud.H5A74CF18.ui.todo.newtodo.VerifiedActivity
import io.dcloud.H5A74CF18.ui.todo.newtodo.activity.GetBillActivity
import io.dcloud.H5A74CF18.ui.todo.newtodo.activity.MakeBillActivity
import io.dcloud.H5A74CF18.utils.CallUtils

/**
 * Serves as the presenter's view, the image-click target and the fold and site-click listener for
 * the stop-row binders, which is why the binders get this activity passed as several arguments.
 */
class TmsOrderDetailActivity : BaseActivity<TmsOrderDetailPresenter>(), TmsOrderDetailView,
    ImageClickCallback<ArrayList<String>>,
    TransportDetailBinder.OnSiteClickListener, TransportDetailBinder.OnFoldListener {

    /**
     * Null until the first onSucceed, so the phone, fold and navigation handlers reach it through
     * safe calls; each later onSucceed replaces it.
     */
    private var tmsData: TmsOrderDetail? = null // 运单信息
    /**
     * Kept as a field so the fold callbacks can find row views by adapter position;
     * findViewByPosition returns null for rows that are not laid out, and those rows are skipped.
     */
    private var layoutManager: LinearLayoutManager? = null
    /**
     * Created with the activity and released in onDestroy; it backs both the long-press preview
     * and onCallBack.
     */
    private var imagePreviewer: ImagePreviewer? = ImagePreviewer(ImageLoader())
    private fun showImagePreview(position: Int, items: List<String>) {
        imagePreviewer?.preview(this, position, items)
    }

    companion object {
        const val KEY_WAYBILL_SN = "waybill_sn"

        /**
         * A null waybillSn is stored as is; getWaybillNumber later turns the missing value into
         * "".
         */
        fun intentFor(context: Context, waybillSn: String?): Intent {
            val intent = Intent(context, TmsOrderDetailActivity::class.java)
            intent.putExtra(KEY_WAYBILL_SN, waybillSn)
            return intent
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tms_order_detail
    }

    /**
     * 运单编号
     */
    private val mWaybillNumber: String? by PropertyDelegates.stringExtra(KEY_WAYBILL_SN)

    /**
     * Wires the header, both lists and all buttons first and requests the detail last, so every
     * view the result touches is ready when the result arrives.
     */
    override fun initViews(savedInstanceState: Bundle?) {
        findViewById<TextView>(R.id.tv_left)!!.setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.tv_title)!!.text = "运单详情"
        findViewById<TextView>(R.id.tv_right)!!.text = ""
        findViewById<ImageView>(R.id.progressImage)!!.loadGif(
            R.mipmap.loading_car_gif
        )

        // The same instance goes to rv_tms and into the field, so fold/unfold look up rows in the
        // list that is actually shown.
        layoutManager = LinearLayoutManager(
            this
        )
        CallUtils.setLayoutManager(
            findViewById(R.id.rv_tms),
            layoutManager!!
        )
        // One horizontal span lays the images out as a single sideways-scrolling row.
        CallUtils.setLayoutManager(
            findViewById(R.id.rv_image),
            StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        )
        findViewById<RecyclerView>(R.id.rv_tms)!!.adapter = waybillDetailAdapter
        findViewById<RecyclerView>(R.id.rv_image)!!.adapter = imgAdapter
        // Each tap builds a new ContactPhoneHelper keyed by code 3 and the waybill number, and
        // follows its loading state to show and hide the shared loading indicator while the lookup
        // runs.
        findViewById<ImageView>(R.id.iv_phone)?.onClick {
            // 货主联系人
            val contactHelper = ContactPhoneHelper(this)
            contactHelper.callContact(
                3, tmsData?.waybill?.waybill_sn
            )
            // Loading shows while the number is looked up.
            contactHelper.observe( this, Observer { loading ->
                if (loading == true) showLoading(null) else hideLoading()
            })
        }
        // 点击图片预览
        imgAdapter.setCallBack(object : Listeners.ItemLongClickListener<String> {
            // Opens the previewer on the pressed image, with the adapter's whole data list, so the
            // user can swipe to the other images.
            override fun onItemLongClick(v: View?, data: String?, position: Int) {
                // 查看大图预览
                showImagePreview(
                    position, imgAdapter.data
                )
            }
        })

        // handleOrder(2) runs only from the positive button of the confirm dialog; dismissing the
        // dialog sends nothing.
        findViewById<Button>(R.id.btn_refuse)?.debounceClick()?.onClick {
            val dialog = MessageDialog.create()
            dialog.setMessage("是否确定取消运单?")
            dialog.setNegativeText("取消")
            dialog.setPositiveText("确定")
            dialog.setPositiveListener { mPresenter?.handleOrder(2) }
            dialog.show(supportFragmentManager)
        }
        findViewById<Button>(R.id.btn_accept)?.debounceClick()?.onClick {
            mPresenter.acceptOrder(1)
        }
        // Results come back through showProgress/hideProgress and then onSucceed or onThrowable.
        mPresenter?.loadDetail()
    }

    override fun onCreatePresenter() : TmsOrderDetailPresenter {
        return TmsOrderDetailPresenter(this)
    }

    override fun getWaybillNumber(): String {
       // With no extra in the intent, the presenter gets an empty string instead of null.
       return (mWaybillNumber ?: "")
    }

    /**
     * Loading, content and error panels are mutually exclusive; this method, hideProgress and
     * onThrowable each make exactly one of them visible.
     */
    override fun showProgress() {
        findViewById<LinearLayout>(R.id.ll_load_layout)?.visibility = View.VISIBLE
        findViewById<ScrollView>(R.id.scrollView)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_err_msg)?.visibility = View.GONE
    }

    override fun hideProgress() {
        findViewById<ScrollView>(R.id.scrollView)?.visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.ll_load_layout)?.visibility = View.GONE
        findViewById<TextView>(R.id.tv_err_msg)?.visibility = View.GONE
    }

    override fun onDestroy() {
        // Releases the previewer before the base activity tears down.
        imagePreviewer?.release()
        super.onDestroy()
    }

    /**
     * Unfolding row p shows its distance label and bottom dashed line, plus the top dashed line of
     * row p+1. The last row (index size-1) gets no distance or bottom line because no segment
     * follows it. With 3 stops, p=0 lights row 0's bottom and row 1's top; p=2 changes nothing,
     * since no row 3 exists.
     */
    override fun onUnfoldClick(v: View, position: Int) {
        val viewTop = layoutManager?.findViewByPosition(position)
        val viewBottom = layoutManager?.findViewByPosition(position + 1)
        if (viewTop != null && position != (tmsData?.list?.size!!) - 1) {
            viewTop.findViewById<TextView>(R.id.tv_km)!!.visibility = View.VISIBLE
            viewTop.findViewById<ImaginaryLineView>(R.id.lien_bottom)!!.visibility = View.VISIBLE

        }
        if (viewBottom != null) viewBottom.findViewById<ImaginaryLineView>(R.id.lien_top)?.visibility =
            View.VISIBLE
    }

    /**
     * Hides the same three views unfolding showed, with no last-row check; rows that are not laid
     * out are skipped.
     */
    override fun onFoldClick(v: View, position: Int) {
        val viewTop = layoutManager?.findViewByPosition(position)
        val viewBottom = layoutManager?.findViewByPosition(position + 1)
        if (viewTop != null) {
            viewTop.findViewById<TextView>(R.id.tv_km)?.visibility = View.GONE
            viewTop.findViewById<ImaginaryLineView>(R.id.lien_bottom)?.visibility =
                View.GONE
        }
        if (viewBottom != null) viewBottom.findViewById<ImaginaryLineView>(R.id.lien_top)?.visibility =
            View.GONE
    }

    /**
     * Shared by the transport, completed and canceled binders; it dials the stop's site contact
     * through code 6, with the same loading handling as the header phone icon.
     */
    private val callClickListener = object : CallClickListener<TmsWaybillDetail> {
        override fun onCallClick(v: View?, itemData: TmsWaybillDetail?) {
            val contactHelper = ContactPhoneHelper(this@TmsOrderDetailActivity)
            contactHelper.callContact(
                6, itemData?.site_contacts_mobile!!
            )
            contactHelper.observe(this@TmsOrderDetailActivity, Observer { loading ->
                if (loading == true) showLoading(null) else hideLoading()
            })
        }
    }

    private val waybillDetailAdapter = MultiTypeAdapter() // 线路信息 适配器
    /**
     * Reused across loads: onSucceed clears it and refills it before handing it back to the
     * adapter.
     */
    private val waybillDetails = Items()
    private val imgAdapter = ImageAdapter(R.layout.layout_image_list) // 图片适配器

    @SuppressLint("SetTextI18n")
    override fun onSucceed(tmsData: TmsOrderDetail) {
        this.tmsData = tmsData
        // The project row shows only when project_name is non-null; an empty name still shows the
        // label prefix.
        if (tmsData.waybill?.project_name != null) {
            findViewById<TextView>(R.id.project_name_tv)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.project_name_tv)!!.text =
                "项目名称：" + tmsData.waybill?.project_name
        } else {
            findViewById<TextView>(R.id.project_name_tv)!!.visibility = View.GONE
        }

        //  保单说明
        tmsData.waybill?.run {
            findViewById<TextView>(R.id.tv_guarantee)?.text = waybill_desc
            if (waybill_desc.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_guarantee)?.visibility = View.GONE
            } else {
                findViewById<TextView>(R.id.tv_guarantee)?.text = waybill_desc
                findViewById<TextView>(R.id.tv_guarantee)?.visibility = View.VISIBLE
            }
            // Prefers waybill_sn_cqt when it has non-blank text; for example, a cqt of "  " falls
            // back to waybill_sn.
            val no = if (waybill_sn_cqt.isNullOrBlank()) waybill_sn
            else waybill_sn_cqt
            findViewById<TextView>(R.id.tv_waybill_number)!!.text = "运单号: $no"  //  运单号
            findViewById<TextView>(R.id.tv_money)!!.text = "¥$waybill_price" //  运费
            findViewById<TextView>(R.id.tv_cargo_owner)!!.text = es_driver //  货主
            findViewById<TextView>(R.id.tv_phone_name)!!.text = es_driver_contact  // 货主联系人
            // 备注
            if (remarks.isNullOrBlank()) findViewById<TextView>(R.id.tv_remarks)!!.visibility = View.GONE
            else findViewById<TextView>(R.id.tv_remarks)!!.text = "备注: $remarks"

            // The image list is replaced every load; a null list is handed to the adapter as is,
            // and images treats it as empty for the divider check.
            imgAdapter.setNewData(waybill_img)
            imgAdapter.notifyDataSetChanged()
            val images: List<String> = waybill_img ?: ArrayList()
            val remarksDivider = findViewById<View>(R.id.lien_remarks)!!
            // The divider hides only when there are no remarks and no images; either one alone
            // keeps it visible.
            if (remarks.isNullOrBlank() && images.isEmpty()) remarksDivider.visibility = View.GONE
            else remarksDivider.visibility = View.VISIBLE
        }
        findViewById<TextView>(R.id.tv_title)!!.text = "${tmsData.waybill?.waybill_status}详情"
        // The bottom accept/refuse bar shows only for "待接单". The else branch covers "已取消" and also
        // any null or unlisted status, which then renders with the canceled binder.
        when (tmsData.waybill?.waybill_status) {
            "已到达", "提货中", "待提货", "运输中" -> {
                findViewById<LinearLayout>(R.id.ll_bottom)!!.visibility = View.GONE
                waybillDetailAdapter.register(
                    TmsWaybillDetail::class.java,
                    TransportDetailBinder(
                        callClickListener,
                        this,
                        this,
                        this
                    )
                )
            }
            "待接单" -> {
                findViewById<LinearLayout>(R.id.ll_bottom)!!.visibility = View.VISIBLE
                waybillDetailAdapter.register(
                    TmsWaybillDetail::class.java,
                    WaitingAcceptDetailBinder()
                )
            }
            "已完成", "已支付", "待支付" -> {
                findViewById<LinearLayout>(R.id.ll_bottom)!!.visibility = View.GONE
                waybillDetailAdapter.register(
                    TmsWaybillDetail::class.java,
                    CompletedDetailBinder(
                        callClickListener,
                        this,
                        this,
                        this
                    )
                )
            }
            else -> {
                findViewById<LinearLayout>(R.id.ll_bottom)!!.visibility = View.GONE
                waybillDetailAdapter.register(
                    TmsWaybillDetail::class.java,
                    CanceledDetailBinder(
                        callClickListener,
                        this,
                        this,
                        this
                    )
                )
            }
        }

        // 当运单状态不为已完成或已到达时，运单详情页面右上角评价按钮不显示
        if (tmsData.waybill?.waybill_status.equals("已完成")) {
            val tvRight = findViewById<TextView>(R.id.tv_right)!!
            tvRight.visibility = View.VISIBLE
            tvRight.text = "评价"
            tvRight.setOnClickListener {
                startActivity(
                    EvaluateActivity.intentFor(
                        this, 290,
                        tmsData.waybill!!.waybill_sn
                    )
                )
            }
        } else if (tmsData.waybill?.waybill_status.equals("已到达")) {
            findViewById<TextView>(R.id.tv_right)!!.visibility = View.GONE
            val tvRightMore = findViewById<ImageView>(R.id.iv_right)!!
            tvRightMore.visibility = View.VISIBLE
            tvRightMore.setImageResource(R.drawable.icon_dian_dian1)
            // The popup is built once per onSucceed from the current waybill and reused on each
            // tap.
            val waybillPopupWindow = WaybillPopupWindow(this, tmsData.waybill)
            // 当PopupWindow消失时，屏幕变亮
            waybillPopupWindow.setOnDismissListener {
                val lp = this.window.attributes
                lp.alpha = 1f
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                this.window.attributes = lp
            }
            tvRightMore.setOnClickListener {
                waybillPopupWindow.showAsDropDown(tvRightMore)
                val lp = this.window.attributes
                lp.alpha = 0.4f
                this.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
                this.window.attributes = lp
            }
        } else {
            // "已完成" is handled above, so only "已取消" hides the insurance action here.
            val status = tmsData.waybill?.waybill_status
            findViewById<TextView>(R.id.tv_right)!!.visibility =
                if ((status != "已取消") && (status != "已完成")) View.VISIBLE else View.GONE
            if (tmsData.waybill?.insurance_status == 1) {
                //  insurance_status 1 已拥有保险
                //  insurance_show_status 0 无权限查看 1 生成中 2 能查看
                findViewById<TextView>(R.id.tv_right)!!.text = "查看保单"
                findViewById<TextView>(R.id.tv_right)!!.setOnClickListener {
                    val i = tmsData.waybill?.insurance_show_status
                    // Only 0, 1 and 2 are handled; any other value, including null, makes the tap
                    // do nothing.
                    when (i) {
                        0 -> {
                            val dialog = MessageDialog.create()
                            dialog.setMessage("暂无查看权限")
                            dialog.setMessageColor(android.R.color.black)
                            dialog.setGravity(8)
                            dialog.setButtonColor(R.color.colorOrange)
                            dialog.show(supportFragmentManager)
                        }
                        1 -> {
                            val dialog = MessageDialog.create()
                            dialog.setMessage("电子保单生成中...")
                            dialog.setMessageColor(android.R.color.black)
                            dialog.setGravity(8)
                            dialog.setButtonColor(R.color.colorOrange)
                            dialog.show(supportFragmentManager)
                        }
                        2 -> {
                            WebActivity.start(
                                this, "保单",
                                tmsData.waybill?.insurance_show_url
                            )
                        }
                    }
                }
            } else {
                findViewById<TextView>(R.id.tv_right)!!.text = "购买保险"
                findViewById<TextView>(R.id.tv_right)!!.setOnClickListener {
                    WebActivity.start(
                        this, "购买保险",
                        tmsData.waybill?.insurance_url
                    )
                }
            }
        }
        // Rows are replaced wholesale on each load; a null list leaves the route section empty.
        waybillDetails.clear()
        waybillDetails.addAll(tmsData.list ?: ArrayList())
        waybillDetailAdapter.items = waybillDetails
        waybillDetailAdapter.notifyDataSetChanged()
    }

    /**
     * Closes the screen the same way onRefuseOrderSucceed does; unlike it, this is not an
     * override.
     */
    fun onRefuseSucceed(tmsData: TmsOrderDetail) {
        finish()
    }

    override fun onRefuseOrderSucceed() {
        finish()
    }

    override fun onThrowable() {
        findViewById<TextView>(R.id.tv_err_msg)?.visibility = View.VISIBLE
        findViewById<ScrollView>(R.id.scrollView)?.visibility = View.GONE
        findViewById<LinearLayout>(R.id.ll_load_layout)?.visibility = View.GONE
    }

    /**
     * Receives image taps with a full URL list; a null list is ignored, so no preview opens.
     */
    override fun onCallBack(v: View?, data: ArrayList<String>?, position: Int) {
        // 查看大图预览
        if (data != null) showImagePreview(position, data)
    }

    /**
     * Opens bill making for the tapped stop, passing site_id and type as strings. Nothing happens
     * when no detail has loaded yet, because tmsData's waybill is still null.
     */
    override fun onTiHuoOrSongDaClick(v: View, itemData: TmsWaybillDetail) {
        val waybill = tmsData?.waybill
        if (waybill != null) {
            val intent = Intent(this, MakeBillActivity::class.java)
            intent.putExtra("waybill_sn", waybill.waybill_sn)
            intent.putExtra("Waybill_desc", waybill.waybill_desc)
            intent.putExtra("site_id", itemData.site_id.toString())
            intent.putExtra("type", itemData.type.toString())
            intent.putExtra("invoice_company_id", waybill.invoice_company_id)
            startActivity(intent)
        }
    }

    /**
     * Passes the waybill number and price, with status "1", to GetBillActivity, then closes this
     * screen so going back does not return here.
     */
    override fun onGoAccept() {
        val waybill = tmsData?.waybill
        if (waybill != null) {
            val intent = Intent(this, GetBillActivity::class.java)
            intent.putExtra("status", "1")
            intent.putExtra("waybill_sn", waybill.waybill_sn)
            intent.putExtra("money", waybill.waybill_price)
            startActivity(intent)
            finish()
        }
    }

    // 跳转认证页面
    override fun onNoVerified() {
        startActivity(Intent(this, VerifiedActivity::class.java))
    }
}
