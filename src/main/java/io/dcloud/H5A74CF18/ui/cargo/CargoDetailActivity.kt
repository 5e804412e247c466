/*
 * Shows the details of one cargo listing, whose integer id arrives in the "id" extra that
 * createIntent sets. initView wires the title bar, image strip, map, phone and owner click
 * handlers, then starts the DetailPresenter, which is built with this activity and can read the id
 * through getId. onSucceed stores the loaded GoodDetail, fills every view from it and hands it to
 * the share helper; handlers that need the record check goodDetail first. showProgress and
 * succeedProgress switch between the loading panel and the scroll view, and the images list is
 * shared by the adapter and the full-screen previewer.
 */
package io.dcloud.H5A74CF18.ui.cargo

import delegate.extras.intent.property.PropertyDelegates
import me.drakeet.multitype.Items
import me.drakeet.multitype.MultiTypeAdapter
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableString
import android.text.TextUtils
import android.view.View
import android.arch.lifecycle.Observer
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.request.RequestOptions
import com.luck.picture.lib.entity.LocalMedia
import com.sunfusheng.glideimageview.GlideImageView
import io.dcloud.H5A74CF18.helper.ContactPhoneHelper
import io.dcloud.H5A74CF18.helper.LoadingListener
import io.dcloud.H5A74CF18.helper.loadRoundCorners
import io.dcloud.H5A74CF18.preview.ImagePreviewer
import io.dcloud.H5A74CF18.preview.loader.ImageLoader
import io.dcloud.H5A74CF18.event.listener.ItemClickListener
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.adapter.ImageItemBinder
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.bean.GoodDetail
import io.dcloud.H5A74CF18.dialog.ShareDialog
import io.dcloud.H5A74CF18.mvp.presenter.DetailPresenter
import io.dcloud.H5A74CF18.ui.map.MapActivity
import io.dcloud.H5A74CF18.ui.supply.OwnerHomeActivity
import io.dcloud.H5A74CF18.utils.ShareHelper
import io.dcloud.H5A74CF18.utils.StringChecks
import io.dcloud.H5A74CF18.utils.initLayoutManager

class CargoDetailActivity : BaseActivity<DetailPresenter>(), ItemClickListener, LoadingListener {
    /**
     * Stays null until onSucceed runs, which is why the map and owner-home handlers test it before
     * use.
     */
    private var goodDetail: GoodDetail? = null
    /**
     * Read from the launching intent's "id" extra, with 0 as the default when it is absent.
     */
    private val id: Int? by PropertyDelegates.intDelegate("id", 0)
    private val shareGoods = ShareHelper()
    private val adapter = MultiTypeAdapter()
    /**
     * Backs both the horizontal image adapter and OnItemClick, so adapter positions index straight
     * into it; onSucceed appends data.img to it without clearing.
     */
    private val images = Items()
    private val imagePreviewer = ImagePreviewer(ImageLoader())
    /**
     * Each view is looked up on first access; that must happen after the layout is inflated,
     * otherwise findViewById returns null and the !! throws.
     */
    private val tv_left by lazy { findViewById<TextView>(R.id.tv_left)!! }
    private val tv_title by lazy { findViewById<TextView>(R.id.tv_title)!! }
    private val tv_right by lazy { findViewById<TextView>(R.id.tv_right)!! }
    private val progressImage by lazy { findViewById<GlideImageView>(R.id.progressImage)!! }
    private val recyclerView by lazy { findViewById<RecyclerView>(R.id.recyclerView)!! }
    private val iv_map1 by lazy { findViewById<ImageView>(R.id.iv_map1)!! }
    private val iv_map2 by lazy { findViewById<ImageView>(R.id.iv_map2)!! }
    private val tv_contact_phone by lazy { findViewById<TextView>(R.id.tv_contact_phone)!! }
    private val iv_picture by lazy { findViewById<ImageView>(R.id.iv_picture)!! }
    private val user_info by lazy { findViewById<View>(R.id.user_info)!! }
    private val tv_send_time by lazy { findViewById<TextView>(R.id.tv_send_time)!! }
    private val tv_mile by lazy { findViewById<TextView>(R.id.tv_mile)!! }
    private val tv_start by lazy { findViewById<TextView>(R.id.tv_start)!! }
    private val tv_start_address by lazy { findViewById<TextView>(R.id.tv_start_address)!! }
    private val tv_arrive by lazy { findViewById<TextView>(R.id.tv_arrive)!! }
    private val tv_arrive_address by lazy { findViewById<TextView>(R.id.tv_arrive_address)!! }
    private val tv_load_time by lazy { findViewById<TextView>(R.id.tv_load_time)!! }
    private val tv_goods_name by lazy { findViewById<TextView>(R.id.tv_goods_name)!! }
    private val tv_goods_weight_volume by lazy { findViewById<TextView>(R.id.tv_goods_weight_volume)!! }
    private val tv_goods_desc by lazy { findViewById<TextView>(R.id.tv_goods_desc)!! }
    private val lien3 by lazy { findViewById<View>(R.id.lien3)!! }
    private val find_car_type by lazy { findViewById<TextView>(R.id.find_car_type)!! }
    private val car_pool by lazy { findViewById<TextView>(R.id.car_pool)!! }
    private val invoice by lazy { findViewById<TextView>(R.id.invoice)!! }
    private val line5 by lazy { findViewById<View>(R.id.line5)!! }
    private val tv_owner_name by lazy { findViewById<TextView>(R.id.tv_owner_name)!! }
    private val tv_cert_p by lazy { findViewById<TextView>(R.id.tv_cert_p)!! }
    private val tv_cert_c by lazy { findViewById<TextView>(R.id.tv_cert_c)!! }
    private val tv_order_id by lazy { findViewById<TextView>(R.id.tv_order_id)!! }
    private val ll_load_progress by lazy { findViewById<View>(R.id.ll_load_progress)!! }
    private val scrollView by lazy { findViewById<View>(R.id.scrollView)!! }

    private fun showShareDialog() {
        // Only opens once shareGoods has data, which this class supplies only in onSucceed; before
        // that, tapping share does nothing.
        if (shareGoods.isData) {
            val dialog = ShareDialog()
            dialog.setOnItemClickListener(object : ShareDialog.OnShareItemClickListener {
                override fun onSelect(pos: Int) {
                    // Position 1 shares to a friend and 2 to the timeline; any other position is
                    // ignored.
                    when (pos) {
                        1 -> shareGoods.shareToFriend()
                        2 -> shareGoods.shareToTimeline()
                    }
                }
            })
            dialog.show(supportFragmentManager)
        }
    }

    /**
     * Sends the whole record plus ready-made strings; start joins district and address with no
     * separator, so district "X" and address "Y" give "XY".
     */
    private fun createMapIntent(detail: GoodDetail): Intent {
        val intent = Intent(this, MapActivity::class.java)
        // If attaching the whole object throws, the exception is caught and the string extras
        // below are still added.
        try {
            intent.putExtra("GoodDetail", detail)
        } catch (e: Exception) {
            e.stackTrace
        }
        intent.putExtra("start", detail.start_district + detail.start_address)
        intent.putExtra("end", detail.arrive_district + detail.arrive_address)
        intent.putExtra("start_city", detail.start_city)
        intent.putExtra("arrive_city", detail.arrive_city)
        intent.putExtra("mile_point", detail.mile_point)
        return intent
    }

    /**
     * A mile of "12.5" becomes "预计里程: 12.5 km".
     */
    private fun buildMileText(mile: String): SpannableString = SpannableString("预计里程: $mile km")

    private fun openOwnerHome() {
        // Does nothing before data has loaded or when the owner's user_id is 0; the id is passed
        // to the owner page as a String.
        if (goodDetail != null && goodDetail!!.user_id != 0) {
            val intent = Intent()
            intent.putExtra("id", goodDetail!!.user_id.toString())
            intent.setClass(this, OwnerHomeActivity::class.java)
            startActivity(intent)
        }
    }

    override fun OnItemClick(view: View, position: Int) {
        // Rebuilds each entry's path from its toString, then maps back to the path list, so the
        // previewer opens at the tapped adapter position; an empty list opens nothing.
        if (!images.isEmpty()) {
            val list = ArrayList<LocalMedia>()
            for (o in images) {
                val media = LocalMedia()
                media.path = o.toString()
                list.add(media)
            }
            imagePreviewer.preview(this, position, list.map { it.path })
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        tv_left?.setOnClickListener { finish() }
        tv_title?.text = "货源详情"
        tv_right?.text = "分享"
        tv_right?.setOnClickListener { showShareDialog() }
        val options = RequestOptions().centerCrop().fitCenter().override(240, 240)
        // The animated loading image is shown inside the progress panel while the record loads.
        progressImage.load(R.mipmap.loading_car_gif, options)

        // One span in a horizontal staggered grid lays the images out as a single scrolling row.
        recyclerView.initLayoutManager(StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL))
        // Only String items have a binder, so images must hold Strings for the adapter to show
        // them.
        adapter.register(String::class.java, ImageItemBinder(this))
        recyclerView?.adapter = adapter

        // Both map icons build the same intent and differ only in "type" (1 here, 0 for iv_map1);
        // startText and endText carry the province, city and district text that onSucceed put in
        // the views.
        iv_map2.setOnClickListener {
            if (goodDetail != null) {
                var intent = createMapIntent(goodDetail!!)
                intent.putExtra("type", 1)
                intent.putExtra("startText", tv_start.text)
                intent.putExtra("endText", tv_arrive.text)
                startActivity(intent)
            }
        }
        iv_map1.setOnClickListener {
            if (goodDetail != null) {
                var intent = createMapIntent(goodDetail!!)
                intent.putExtra("type", 0)
                intent.putExtra("startText", tv_start.text)
                intent.putExtra("endText", tv_arrive.text)
                startActivity(intent)
            }
        }
        tv_contact_phone?.setOnClickListener {
            val helper = ContactPhoneHelper(this)
            // The !! throws NullPointerException if this is tapped before onSucceed sets
            // goodDetail; each tap also registers an observer that mirrors the helper's loading
            // flag onto showLoading and hideLoading.
            helper.callContact(1, goodDetail?.id!!)
            helper.observe(this, Observer { loading ->
                if (loading == true) showLoading(null) else hideLoading()
            })
        }
        iv_picture?.setOnClickListener {
            openOwnerHome()
        }
        user_info?.setOnClickListener {
            openOwnerHome()
        }
        // Started last, so every handler is already attached when data arrives.
        presenter?.start()
    }

    override fun onCreatePresenter(): DetailPresenter = DetailPresenter(this)

    override fun getLayoutId(): Int = R.layout.activity_cargo_detail

    /**
     * Falls back to 0 when the delegate yields null.
     */
    override fun getId(): Int = id ?: 0

    override fun onDestroy() {
        super.onDestroy()
        // Releases the previewer together with the activity.
        imagePreviewer.release()
    }

    @SuppressLint("SetTextI18n")
    override fun onSucceed(data: GoodDetail) {
        goodDetail = data
        // Giving the record to shareGoods is what lets showShareDialog open.
        shareGoods.setData(data)
        tv_send_time?.text = "发布时间 ${data.issue_time}"
        tv_mile?.text = buildMileText(data.mile)
        tv_start?.text = "${data.start_province}  ${data.start_city}  ${data.start_district}"
        tv_start_address?.text = data.start_address
        tv_arrive?.text = "${data.arrive_province}  ${data.arrive_city}  ${data.arrive_district}"
        tv_arrive_address?.text = data.arrive_address

        tv_load_time?.text = "装货时间：${data.load_time}"
        tv_goods_name?.text = data.goods_type

        val goods_weight = data.goods_weight ?: "0"
        // A null weight is treated as "0" and shows nothing; "5" gives "重量:5吨".
        val weightText = if (goods_weight == "" || goods_weight == "0") "" else "重量:" + data.goods_weight + "吨"

        val goods_volume = data.goods_volume ?: "0"
        // Null, "", "0" and "0.0*0.0*0.0" all mean no size, and the text is left empty.
        val goods_volume_text =
                if (goods_volume == "" || goods_volume == "0" || goods_volume == "0.0*0.0*0.0") ""
                else data.goods_volume
        // An empty text splits to one empty token, so dimension has fewer than three parts and no
        // size is shown; "2*1.5*1" gives length 2, width 1.5, height 1.
        val dimension = goods_volume_text.split("\\*".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // Anything beyond the third part is ignored, so "1*2*3*4" still shows only 1, 2 and 3.
        val dimensionText = if (dimension.size < 3) "" else "尺寸:长" + dimension[0] + "*宽" + dimension[1] + "*高" + dimension[2]
        tv_goods_weight_volume?.text = "$weightText  $dimensionText"
        // The two parts are joined with two spaces, and the row is hidden only when both are
        // empty.
        tv_goods_weight_volume?.visibility =
                if (weightText.isEmpty() && dimensionText.isEmpty()) View.GONE else View.VISIBLE
        // A missing note hides the note and its divider; the text below is still set, just not
        // seen.
        if (data.goods_desc.isNullOrEmpty()) {
            tv_goods_desc?.visibility = View.GONE
            lien3?.visibility = View.GONE
        }
        tv_goods_desc?.text = "备注:" + data.goods_desc
        /**
         * 更改找车类型
         */
        val carInfo = arrayOf("", "")
        // An empty type or "不限" leaves the slot blank, which counts as no preference.
        if (!TextUtils.isEmpty(data.trunk_type) && !TextUtils.equals(data.trunk_type, "不限")) {
            carInfo[0] = data.trunk_type
        }
        // A value already ending in "米" is read without its suffix; toFloat throws
        // NumberFormatException for any other text that is not a plain number.
        if (!TextUtils.isEmpty(data.trunk_length) && data.trunk_length.removeSuffix("米").toFloat() > 0) {
            // "4.2" becomes "4.2米", "4.2米" is kept as it is, and a length of zero or less leaves
            // the slot blank.
            val length = if (data.trunk_length.contains("米")) {
                data.trunk_length
            } else {
                data.trunk_length + "米"
            }
            carInfo[1] = length
        }
        // Both slots blank show the default phrase; otherwise the slots are joined by one space,
        // so a type alone ends with a trailing space.
        if (StringChecks.isEmpty(carInfo[0]) && StringChecks.isEmpty(carInfo[1])) {
            find_car_type?.text = "不限车型  不限车长"
        } else {
            find_car_type.text = carInfo[0] + " " + carInfo[1]
        }
        car_pool?.visibility = if (data.is_carpool == 1) View.VISIBLE else View.GONE
        invoice?.visibility = if (data.invoice == 1) View.VISIBLE else View.GONE
        // When both tags are hidden the divider turns INVISIBLE, so it keeps its space in the
        // layout.
        if (car_pool?.visibility == View.GONE && invoice?.visibility == View.GONE) {
            line5?.visibility = View.INVISIBLE
        }
        if (data.user != null) {
            val owner = data.user
            iv_picture?.loadRoundCorners(owner.picture)
            // The name comes from the record's owner_name, falling back to owner_mobile, not from
            // the user object; each cert badge shows only when its flag is 1.
            tv_owner_name.text = if (TextUtils.isEmpty(data.owner_name)) data.owner_mobile else data.owner_name
            tv_cert_p?.visibility = if (owner.personal_cert_goods == 1) View.VISIBLE else View.GONE
            tv_cert_c?.visibility = if (owner.company_cert_goods == 1) View.VISIBLE else View.GONE
        } else {
            // Without a user, the whole owner block is hidden.
            user_info?.visibility = View.GONE
        }
        tv_order_id?.text = "货源编号: ${data.order_id}"
        // New image paths are appended to the shared list and the adapter is refreshed; with none,
        // the strip is hidden.
        if (data.img.isNotEmpty()) {
            recyclerView?.visibility = View.VISIBLE
            images.addAll(data.img)
            adapter.setItems(images)
            adapter.notifyDataSetChanged()
        } else {
            recyclerView?.visibility = View.GONE
        }
    }

    override fun showProgress() {
        // Shows the loading panel and hides the content; succeedProgress reverses this.
        ll_load_progress?.visibility = View.VISIBLE
        scrollView?.visibility = View.GONE
    }

    override fun succeedProgress() {
        ll_load_progress?.visibility = View.GONE
        scrollView?.visibility = View.VISIBLE
    }

    companion object {
        /**
         * Puts the id under the same "id" key that the id delegate reads.
         */
        fun createIntent(context: Context, id: Int): Intent {
            val intent = Intent(context, CargoDetailActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }
}
