/*
 * Runs a logistics company certification form: text fields, five single-photo slots and a
 * horizontal list of up to ten store photos, sent through CompanyCertPresenter. The intent extras
 * "sort" and "status" decide in initData whether the form is editable, read-only or loaded from
 * the server. The presenter reads the live maps through params, imageMap and getImageList, and
 * reports back through onCompanyLoaded and showTip. Each photo request runs checkCameraPermission,
 * then onRequestPermissionsResult, then showPhotoDialog, then helper's camera or gallery, then
 * onActivityResult, which stores the path under the slot's key. The shared editable flag and the
 * adapter's long-press callback switch the screen between edit and preview behaviour.
 */
package io.dcloud.H5A74CF18.ui.my.authentication

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.v7.widget.DefaultItemAnimator
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.luck.picture.lib.PictureSelector
import com.sunfusheng.glideimageview.GlideImageView

import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.adapter.ImageAdapter
import io.dcloud.H5A74CF18.adapter.listener.Listeners
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.bean.CompanyBean
import io.dcloud.H5A74CF18.contract.CompanyContract
import io.dcloud.H5A74CF18.dialog.AddressForHttp
import io.dcloud.H5A74CF18.dialog.PhotoDialog
import io.dcloud.H5A74CF18.dialog.PhotoImage
import io.dcloud.H5A74CF18.picker.PictureHelper
import io.dcloud.H5A74CF18.picker.impl.PictureSelectorImpl
import io.dcloud.H5A74CF18.presenter.CompanyCertPresenter
import io.dcloud.H5A74CF18.ui.BaseStationActivity
import io.dcloud.H5A74CF18.utils.CacheUtils
import io.dcloud.H5A74CF18.utils.EmptyUtils
import io.dcloud.H5A74CF18.view.image.ImageOptions

import android.support.v7.widget.RecyclerView
import android.widget.EditText
import android.widget.TextView

class CompanyCertActivity : BaseActivity<BasePresenter<*, *>>(), CompanyContract.View {
    /**
     * The views are looked up lazily on first use, so none may be read before the layout is set.
     * The !! turns a missing id into an immediate exception.
     */
    private val mTitle by lazy { findViewById<TextView>(R.id.mTitle)!! }
    private val right by lazy { findViewById<TextView>(R.id.right)!! }
    private val back by lazy { findViewById<View>(R.id.back)!! }
    private val mSubmit by lazy { findViewById<TextView>(R.id.mSubmit)!! }
    private val mName by lazy { findViewById<EditText>(R.id.mName)!! }
    private val mAuthID by lazy { findViewById<EditText>(R.id.mAuthID)!! }
    private val company by lazy { findViewById<EditText>(R.id.company)!! }
    private val location by lazy { findViewById<TextView>(R.id.location)!! }
    private val locationLayout by lazy { findViewById<View>(R.id.locationLayout)!! }
    private val address by lazy { findViewById<EditText>(R.id.address)!! }
    private val company_tel by lazy { findViewById<EditText>(R.id.company_tel)!! }
    private val headshot by lazy { findViewById<GlideImageView>(R.id.headshot)!! }
    private val headshot_view by lazy { findViewById<View>(R.id.headshot_view)!! }
    private val headshotLayout by lazy { findViewById<View>(R.id.headshotLayout)!! }
    private val authIDFace by lazy { findViewById<GlideImageView>(R.id.authIDFace)!! }
    private val authIDFaceView by lazy { findViewById<View>(R.id.authIDFaceView)!! }
    private val authIDBack by lazy { findViewById<GlideImageView>(R.id.authIDBack)!! }
    private val authIDBackView by lazy { findViewById<View>(R.id.authIDBackView)!! }
    private val authID_all by lazy { findViewById<GlideImageView>(R.id.authID_all)!! }
    private val authID_all_view by lazy { findViewById<View>(R.id.authID_all_view)!! }
    private val businessLicense by lazy { findViewById<GlideImageView>(R.id.businessLicense)!! }
    private val businessLicenseView by lazy { findViewById<View>(R.id.businessLicenseView)!! }
    private val rv by lazy { findViewById<RecyclerView>(R.id.rv)!! }

    private var photoDialog: PhotoDialog? = null
    /**
     * Holds the request code of the photo slot awaiting permission, so that
     * onRequestPermissionsResult knows which dialog to open. It stays null until the first photo
     * click.
     */
    private var code: Int? = null

    /**
     * Returns the current inputParams object on each read. When onRestoreInstanceState swaps the
     * map, the presenter sees the restored one.
     */
    override val params: MutableMap<String, Any> get() {
        return inputParams
    }

    /**
     * Like params, this reads the field each time, so a restored mImage is picked up without
     * re-registering anything.
     */
    override val imageMap: MutableMap<String, String> get() {
        return mImage
    }

    /**
     * Keys are written only by onActivityResult ("headshot", "authID_face", "authID_back",
     * "authID_all", "business_license"). The submit check requires all five.
     */
    private var mImage = HashMap<String, String>()

    override fun showTip(success: Boolean, msg: String) {
        // For sort "A" any result sends the user on to BaseStationActivity and ends this screen.
        // The lock-down steps below are skipped.
        when(intent.getStringExtra("sort")) {
            "A" -> {
                toStation()
                showToast("认证成功")
                return
            }
        }
        mSubmit.isEnabled = false
        mSubmit.text = "提交成功"
        showToast("提交成功")
        setReadOnly(true)
        // Clears the cache only after a submit result arrives; an abandoned form is cleared later
        // in onDestroy.
        CacheUtils.clearCache(this)
        mAdapter.removeAllFooterView()
        // Replaces the delete-on-long-press callback from bindClickListeners with preview only, so
        // submitted store photos can no longer be removed.
        mAdapter.setCallBack(object : Listeners.ItemLongClickListener<String> {
            override fun onItemLongClick(view: View?, item: String?, postion: Int) {
                helper.previewImages(this@CompanyCertActivity, postion, mAdapter.data)
            }
        })
    }

    /**
     * The runnable captures the activity as the Context for CacheUtils.clearCache, and onDestroy
     * runs it off the main thread.
     */
    private val runnable = Runnable {
        CacheUtils.clearCache(this)
    }

    override fun onDestroy() {
        // Cache clearing starts on a new thread and is not awaited. The helper is then cleared and
        // released, and the last photo dialog is dismissed before super.onDestroy.
        Thread(runnable).start()
        helper.clearCache(this)
        helper.release()
        photoDialog?.dismiss()
        super.onDestroy()
    }

    /**
     * Builds the "add more" tile shown after the store photos. The 165 and 10 sizes are raw pixel
     * values, not dp.
     */
    private fun createFooter(): View {
        val footer = ImageView(this)
        footer.setImageResource(R.mipmap.addmore_icon)
        footer.layoutParams = LinearLayout.LayoutParams(165, 165)
        val params = footer.layoutParams as LinearLayout.LayoutParams
        params.setMargins(0, 10, 0, 0)
        footer.layoutParams = params
        footer.setOnClickListener {
            // Up to 9 photos the click starts a new pick. At 10 the toast shows, which caps the
            // list at ten. For example, 9 photos lets one more be taken, and the gallery limit
            // becomes 10 - 9 = 1.
            if(mAdapter.data.size<=9){
                checkCameraPermission(storePhotoCode)

            }else{
                showToast("门店照片最多可以拍10张照片")
            }
        }
        return footer
    }

    /**
     * The adapter's list is handed over as an ArrayList by cast, not copied, so the caller sees
     * later adapter changes.
     */
    override fun getImageList(): ArrayList<String> {
        return mAdapter.data as ArrayList<String>
    }

    override fun onCompanyLoaded(data: CompanyBean) {
        // Data loaded from the server is shown read-only. The skip or driver link is cleared, and
        // the add footer and delete-on-long-press are replaced by preview only. A rejected
        // certification (status 13) stays editable so that it can be submitted again.
        val resubmit = intent.getIntExtra("status", -1) == 13
        if (!resubmit) {
            mSubmit.isEnabled = false
            right.text = null
            setReadOnly(true)
        }
        if (data != null) {
            mName.setText(data.username)
            mAuthID.setText(data.authid)
            company.setText(data.company_name)
            location.text = data.region
            address.setText(data.address)
            company_tel.setText(data.company_tel)
            loadImage(data.headshot_img, headshot, headshot_view)
            loadImage(data.authid_face_img, authIDFace, authIDFaceView)
            loadImage(data.authid_back_img, authIDBack, authIDBackView)
            loadImage(data.authid_all_img, authID_all, null)
            loadImage(data.business_license_img, businessLicense, businessLicenseView)

            com.orhanobut.logger.Logger.d(data.img_json_img)
            // A resubmission takes new store photos: the stored ones are addresses, not files that
            // the upload could send again.
            if (resubmit) return
            mAdapter.setNewData(data.img_json_img)
            mAdapter.removeAllFooterView()
            mAdapter.setCallBack(object : Listeners.ItemLongClickListener<String> {
                override fun onItemLongClick(view: View?, item: String?, postion: Int) {
                    helper.previewImages(this@CompanyCertActivity, postion, mAdapter.data)
                }
            })
        }
    }

    /**
     * Disables the text inputs and the address picker and sets editable, which
     * checkCameraPermission reads. Adapter callbacks and the submit button are left to the
     * callers.
     */
    private fun setReadOnly(readOnly: Boolean) {
        mName.isEnabled = !readOnly
        mAuthID.isEnabled = !readOnly
        company.isEnabled = !readOnly
        location.isEnabled = !readOnly
        locationLayout.isEnabled = !readOnly
        address.isEnabled = !readOnly
        company_tel.isEnabled = !readOnly
        // Photo clicks stay bound, but with editable false they return at once instead of opening
        // a picker.
        editable = !readOnly
    }

    private fun toStation() {
        // The "skip" extra is set to true for BaseStationActivity, and this screen finishes so
        // that back does not return to it.
        val intent = Intent(this, BaseStationActivity::class.java)
        intent.putExtra("skip", true)
        startActivity(intent)
        finish()
    }

    override fun initData(savedInstanceState: Bundle?) {
        mTitle.text = pageTitle
        right.text = tab
        back.setOnClickListener { finish() }
        // mAdapter is lateinit and first set here. Any use of it before initData throws.
        mAdapter = ImageAdapter(R.layout.layout_image)
        mAdapter.setFooterView(createFooter())
        mAdapter.setFooterViewAsFlow(true)
        // One span with HORIZONTAL orientation gives a single row that scrolls sideways, with the
        // add footer after the photos.
        rv.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL)
        rv.itemAnimator = DefaultItemAnimator()
        rv.adapter = mAdapter
        // For sort "A" only the listeners are attached and loadCompanyInfo is not called, so this
        // path always starts with an empty form.
        when(intent.getStringExtra("sort")) {
            "A" -> {
                right.text = "跳过"
                bindClickListeners()
                return
            }
        }
        // Each status branch decides the initial state. Every branch except sort "A" still calls
        // loadCompanyInfo, and onCompanyLoaded may then lock the form further.
        when(intent.getIntExtra("status", -1)) {
            // locked, submit hidden
            11 -> {
                right.text = null
                mSubmit.visibility = View.GONE
                mSubmit.isEnabled = false
                setReadOnly(true)
            }
            // under review
            12 -> {
                right.text = null
                mSubmit.text = "审核中"
                mSubmit.isEnabled = false
                setReadOnly(true)
            }
            // may be submitted again
            13 -> {
                mSubmit.text = "重新提交"
                bindClickListeners()
            }
            else -> {
                bindClickListeners()
            }
        }
        loadCompanyInfo()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_company_cert
    }

    override fun createPresenter(): BasePresenter<*, *> {
        return newPresenter()
    }

    /**
     * The presenter is cast to CompanyCertPresenter. Any exception is only printed, so a failure
     * here leaves the form empty and editable as set above.
     */
    private fun loadCompanyInfo() {
        try {
            (mPresenter as CompanyCertPresenter).loadCompanyInfo()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    protected fun newPresenter(): CompanyCertPresenter {
        return CompanyCertPresenter(this)
    }

    private fun bindClickListeners() {
        // The right button leads to the driver certification screen, or to the station screen for
        // sort "A". In either case this activity finishes.
        right.setOnClickListener {
            when(intent.getStringExtra("sort")) {
                "A" -> {
                    toStation()
                    finish()
                    return@setOnClickListener
                }
            }

            startActivity(Intent(this@CompanyCertActivity, PerCertActivity::class.java))
            finish()
        }
        locationLayout.setOnClickListener {
            // The same selectCityPosition array is passed each time the dialog opens. The callback
            // stores the id value under "location" and shows the readable address.
            val http = AddressForHttp.newInstance("选择办公地址", selectCityPosition)
            http.setAddressCallback { address, ids ->
                inputParams["location"] = ids
                location.text = address
            }
            http.show(supportFragmentManager, "选择办公地址")
        }
        // Each photo slot responds to both its placeholder view and its image view with the same
        // request code, so the tap works whichever of the two is visible.
        headshotLayout.setOnClickListener {
            checkCameraPermission(headshotCode)
        }
        headshot.setOnClickListener {
            checkCameraPermission(headshotCode)
        }
        authIDFaceView.setOnClickListener {
            checkCameraPermission(authIDFaceCode)
        }
        authIDFace.setOnClickListener {
            checkCameraPermission(authIDFaceCode)
        }
        authIDBackView.setOnClickListener {
            checkCameraPermission(authIDBackCode)
        }
        authIDBack.setOnClickListener {
            checkCameraPermission(authIDBackCode)
        }
        authID_all_view.setOnClickListener {
            checkCameraPermission(authIDAllCode)
        }
        authID_all.setOnClickListener {
            checkCameraPermission(authIDAllCode)
        }
        businessLicense.setOnClickListener {
            checkCameraPermission(businessLicenseCode)
        }
        businessLicenseView.setOnClickListener {
            checkCameraPermission(businessLicenseCode)
        }

        // While editing, a long press opens PhotoImage on the whole list at that position. A child
        // click inside it removes that photo from the adapter.
        mAdapter.setCallBack(object : Listeners.ItemLongClickListener<String> {
            override fun onItemLongClick(view: View?, item: String?, postion: Int) {
                val photoFragment = PhotoImage.newInstance(mAdapter.data as ArrayList<String>, postion)
                photoFragment.setOnItemChildClickListener(object : Listeners.OnItemChildClickListener<String> {
                    override fun onItemChildClick(view: View?, item: String?, postion: Int) {
                        com.orhanobut.logger.Logger.d("" + postion)
                        // The removal goes through the adapter, so getImageList and the ten-photo
                        // check in createFooter see the smaller list at once.
                        mAdapter.removeItem(postion)
                        var count = photoCount
                        count = if (count < 0) { 0 } else { 1 }
                        if (count == 1) {
                            photoCount++
                        } else if (count == 0) {
                            photoCount=1
                        }
                    }
                })
                photoFragment.show(supportFragmentManager, "photoFragment")
            }
        })
        try {
            // The checks run in order and stop at the first empty field or missing photo, showing
            // its toast. Only when all pass are the text fields copied into inputParams and the
            // upload started.
            mSubmit.setOnClickListener {
                if (EmptyUtils.isEmpty(mName.text.toString())) {
                    showToast("请输入姓名")
                } else if (EmptyUtils.isEmpty(mAuthID.text.toString())) {
                    showToast("请输入身份证号码")
                } else if (EmptyUtils.isEmpty(company.text.toString())) {
                    showToast("请输入公司名称")
                } else if (EmptyUtils.isEmpty(location.text.toString())) {
                    showToast("请输入办公地址")
                } else if (EmptyUtils.isEmpty(address.text.toString())) {
                    showToast("请输入详细地址")
                } else if (EmptyUtils.isEmpty(company_tel.text.toString())) {
                    showToast("请输入公司联系电话")
                } else if (mImage["headshot"] == null) {
                    showToast("请拍摄大头照")
                }else if(mImage["authID_face"]==null) {
                    showToast("请拍摄身份证正面照")
                }else if(mImage["authID_back"]==null) {
                    showToast("请拍摄身份证反面照")
                }else if(mImage["authID_all"]==null) {
                    showToast("请拍摄手持身份证照")
                }else if(mImage["business_license"]==null) {
                    showToast("请拍摄营业执照")
                }else if(mAdapter.data.size==0) {
                   showToast("请拍摄门店照片")
                }else {
                    // "location" is not set here. It is already in inputParams from the address
                    // dialog callback.
                    inputParams["name"] = mName.text.toString()
                    inputParams["authID"] = mAuthID.text.toString()
                    inputParams["company"] = company.text.toString()
                    inputParams["address"] = address.text.toString()
                    inputParams["company_tel"] = company_tel.text.toString()
                    (mPresenter as CompanyCertPresenter).startUpload()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private val pageTitle = "物流公司认证"

    private val tab = "我是司机"

    /**
     * Each code is passed as the request code to the picker and mapped back in onActivityResult
     * and showPhotoDialog. The codes must stay distinct and appear in both places.
     */
    private val headshotCode = 17
    private val authIDFaceCode = 18
    private val authIDBackCode = 51
    private val authIDAllCode = 68
    private val businessLicenseCode = 85
    private val storePhotoCode = 102

    /**
     * inputParams is shared with the presenter through params. It is saved and restored across
     * recreation in onSaveInstanceState and onRestoreInstanceState.
     */
    private var inputParams = HashMap<String, Any>()
    private val selectCityPosition = booleanArrayOf(false, false, false)
    /**
     * The helper opens the camera, gallery and preview for this activity. onDestroy clears and
     * releases it, so it must not be used after that.
     */
    private var helper = PictureHelper(PictureSelectorImpl())
    private var photoCount = 10
    private lateinit var mAdapter: ImageAdapter

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            // PictureSelector reads the chosen media from the result intent. Results that are not
            // RESULT_OK are ignored, so a cancelled pick leaves the slot unchanged.
            val list = PictureSelector.obtainMultipleResult(data)
            // Each request code maps to the key that the submit check looks up in mImage.
            // storePhotoCode, and any code not listed, falls through to "images", which goes into
            // the store photo list rather than into mImage.
            val tag: String = when (requestCode) {
                headshotCode -> "headshot"
                authIDFaceCode -> "authID_face"
                authIDBackCode -> "authID_back"
                authIDAllCode -> "authID_all"
                businessLicenseCode -> "business_license"
                else -> "images"
            }
            if (tag == "images") {
                for (media in list) {
                    // A compressed result uses its compressed file, otherwise the original path.
                    val finalPath = if (media.isCompressed) media.compressPath else media.path
                    // Each path goes in at index 0, so the newest photos come first. With a
                    // gallery result [a, b], b ends up at position 0, followed by a, then the
                    // older photos.
                    mAdapter.addData(0, finalPath)
                    rv.smoothScrollToPosition(0)
                }
            } else {
                // A single-photo slot keeps only the first result. Its path overwrites any earlier
                // one under the same key.
                val media = list[0]
                val pathStr = if (media.isCompressed) media.compressPath else media.path
                mImage[tag] = pathStr
                if (requestCode == headshotCode) {
                    loadImage(pathStr, headshot, headshot_view)

                }else if(requestCode==authIDFaceCode){
                    loadImage(pathStr, authIDFace, authIDFaceView)

                }else if(requestCode==authIDBackCode){
                    loadImage(pathStr, authIDBack, authIDBackView)
                }else if(requestCode==authIDAllCode) {
                    loadImage(pathStr, authID_all, null)

                }else if(requestCode==businessLicenseCode) {
                    loadImage(pathStr, businessLicense, businessLicenseView)

                }
            }
        }
    }

    /**
     * Hides the placeholder view when one is given and shows the image view styled with a shape,
     * border and radius. For authID_all a null is passed, so its placeholder stays visible next to
     * the image.
     */
    private fun loadImage(url: String?, view: GlideImageView, gone: View?) {
        if(gone!=null) {
            gone.visibility=View.GONE
        }
        view.visibility=View.VISIBLE
        view.setShapeType(1)
        view.setBorderWidth(1)
        // setBorderColor receives the resource id R.color.colorGray, not a resolved color value.
        view.setBorderColor(R.color.colorGray)
        view.setRadius(2)
        view.load(url, ImageOptions.defaultOptions())
    }

    private var editable = true

    private fun checkCameraPermission(code: Int) {
        // Once setReadOnly(true) has run (locked, under review, loaded data, or submitted), every
        // photo click stops here. This keeps stored images from being replaced.
        if (!editable) {
            return
        }
        // The code is stored before the permission request because the result callback receives
        // only the permission request code 200, not the slot.
        this.code=code
        // From API 23 upward, camera and storage permissions are requested at runtime. Older
        // versions grant them at install, so the dialog opens directly.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            requestPermissions(permissions, 200)
        } else {
            showPhotoDialog(code)
        }
    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (grantResults.isNotEmpty()) {
            when (requestCode) {
                200 ->                 // If request is cancelled, the result arrays are empty.
                    if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        if (this.code != null) {
                            showPhotoDialog(this.code!!)
                        }
                    }
            }
        }
    }

    /**
     * The headshot and hand-held ID slots offer the camera only. The other slots offer camera or
     * gallery, with the item index choosing which. Each call replaces photoDialog, so onDestroy
     * dismisses only the latest dialog. Any code not listed here shows nothing.
     */
    private fun showPhotoDialog(code: Int) {
        if (code == headshotCode) {
            photoDialog = PhotoDialog.newInstance("取消", arrayOf("拍照"))
            photoDialog?.setOnItemLongClickListener(object : Listeners.OnItemLongClickListener<Any> {
                override fun onItemLongClick(view: View?, item: Any?, i: Int) {
                    helper.openCamera(this@CompanyCertActivity, code)
                }
            })
            photoDialog?.show(supportFragmentManager, "photoA")
        } else if (code == authIDFaceCode) {
            photoDialog = PhotoDialog.newInstance("取消", arrayOf("拍照", "相册选取"))
            photoDialog?.setOnItemLongClickListener(object : Listeners.OnItemLongClickListener<Any> {
                override fun onItemLongClick(view: View?, item: Any?, i: Int) {
                    when (i) {
                        0 // 拍照
                        -> helper.openCamera(this@CompanyCertActivity, code)
                        // For the single-photo slots the gallery is opened with the selection
                        // limits fixed at 1 and 1.
                        1 // 相册选取
                        -> helper.openGallery(this@CompanyCertActivity, true, 1, 1, code)
                    }
                }
            })
            photoDialog?.show(supportFragmentManager, "photoB")
        }else if (code == authIDBackCode) {
            photoDialog = PhotoDialog.newInstance("取消", arrayOf("拍照", "相册选取"))
            photoDialog?.setOnItemLongClickListener(object : Listeners.OnItemLongClickListener<Any> {
                override fun onItemLongClick(view: View?, item: Any?, i: Int) {
                    when (i) {
                        0 // 拍照
                        -> helper.openCamera(this@CompanyCertActivity, code)
                        1 // 相册选取
                        -> helper.openGallery(this@CompanyCertActivity, true, 1, 1, code)
                    }
                }
            })
            photoDialog?.show(supportFragmentManager, "photoC")
        }else if (code == authIDAllCode) {
            photoDialog = PhotoDialog.newInstance("取消", arrayOf("拍照"))
            photoDialog?.setOnItemLongClickListener(object : Listeners.OnItemLongClickListener<Any> {
                override fun onItemLongClick(view: View?, item: Any?, i: Int) {
                    helper.openCamera(this@CompanyCertActivity, code)
                }
            })
            photoDialog?.show(supportFragmentManager, "photoD")
        }else if (code == businessLicenseCode) {
            photoDialog = PhotoDialog.newInstance("取消", arrayOf("拍照", "相册选取"))
            photoDialog?.setOnItemLongClickListener(object : Listeners.OnItemLongClickListener<Any> {
                override fun onItemLongClick(view: View?, item: Any?, i: Int) {
                    when (i) {
                        0 // 拍照
                        -> helper.openCamera(this@CompanyCertActivity, code)
                        1 // 相册选取
                        -> helper.openGallery(this@CompanyCertActivity, true, 1, 1, code)
                    }
                }
            })
            photoDialog?.show(supportFragmentManager, "photoE")
        }else if (code == storePhotoCode) {
            photoDialog = PhotoDialog.newInstance("取消", arrayOf("拍照", "相册选取"))
            photoDialog?.setOnItemLongClickListener(object : Listeners.OnItemLongClickListener<Any> {
                override fun onItemLongClick(view: View?, item: Any?, i: Int) {
                    when (i) {
                        0 // 拍照
                        -> helper.openCamera(this@CompanyCertActivity, code)
                        1 // 相册选取
                        -> helper.openGallery(this@CompanyCertActivity, true, 10 - mAdapter.data.size, 1, code)
                    }
                }
            })
            photoDialog?.show(supportFragmentManager, "photoF")
        }
    }

    /**
     * The pending request code and both maps are saved. The adapter's store photo list is not part
     * of this bundle.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (this.code != null && outState != null) {
            outState.putInt("code", this.code!!)
        }
        if (outState != null) {
            outState.putSerializable("mImage", mImage)
        }
        if (outState != null) {
            outState.putSerializable("inputParams", inputParams)
        }
        super.onSaveInstanceState(outState)
    }

    /**
     * A restored map replaces the current one only when it has entries, so an empty saved map
     * leaves the current object in place.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The cast expects the bundle to hold the HashMap written in onSaveInstanceState under the
        // same key.
        val savedImages = savedInstanceState?.getSerializable("mImage") as HashMap<String, String>
        if (savedImages.size > 0) {
            mImage = savedImages
        }
        val savedParams = savedInstanceState?.getSerializable("inputParams") as HashMap<String, Any>
        if (savedParams.size > 0) {
            inputParams = savedParams
        }
        // This gives 0 when "code" was never saved because no photo request had started.
        this.code = savedInstanceState.getInt("code")
    }

}
