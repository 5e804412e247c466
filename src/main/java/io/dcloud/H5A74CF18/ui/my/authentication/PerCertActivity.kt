/*
 * Collects a driver's name, ID number and five certification photos, shows each photo as a
 * preview, and exposes the collected values through the PerCertContract.View properties formParams
 * and params for the CertPresenter built in newPresenter. initData reads the "sort" and "status"
 * extras from the launching intent to decide whether the form is editable, whether an existing
 * record is fetched through loadCertInfo, and whether the click listeners are bound at all. Each
 * photo slot is named by a request code from 1 to 5. A tap stores that code in tempRequestCode,
 * requests camera and storage permission, then opens a PhotoDialog whose choice launches the
 * picker with the same code. onActivityResult maps the code back to a key in paramsPhoto and
 * refreshes the matching preview. The two parameter maps are written to and read back from the
 * saved instance state, so a recreated activity keeps what was already collected.
 */
package io.dcloud.H5A74CF18.ui.my.authentication

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.support.annotation.RequiresApi
import android.view.View
import com.luck.picture.lib.PictureSelector
import com.sunfusheng.glideimageview.GlideImageView
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.adapter.listener.Listeners
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.bean.PerCert
import io.dcloud.H5A74CF18.dialog.PhotoDialog
import io.dcloud.H5A74CF18.contract.PerCertContract
import io.dcloud.H5A74CF18.presenter.CertPresenter
import io.dcloud.H5A74CF18.picker.PictureHelper
import io.dcloud.H5A74CF18.picker.impl.PictureSelectorImpl
import io.dcloud.H5A74CF18.ui.BaseStationActivity
import io.dcloud.H5A74CF18.utils.CacheUtils
import io.dcloud.H5A74CF18.utils.EmptyUtils
import io.dcloud.H5A74CF18.view.image.ImageOptions
import android.widget.EditText
import android.widget.TextView

/**
 * 用户实名认证
 */

@RequiresApi(Build.VERSION_CODES.M)
class PerCertActivity : BaseActivity<BasePresenter<*, *>>(), PerCertContract.View {
    /**
     * Views are looked up lazily on first access, so none may be touched before the layout from
     * getLayoutId is in place; the !! turns a missing id into an exception at that first use.
     */
    private val mTitle by lazy { findViewById<TextView>(R.id.mTitle)!! }
    private val back by lazy { findViewById<View>(R.id.back)!! }
    private val mRight by lazy { findViewById<TextView>(R.id.mRight)!! }
    private val submit by lazy { findViewById<TextView>(R.id.submit)!! }
    private val name by lazy { findViewById<EditText>(R.id.name)!! }
    private val authID by lazy { findViewById<EditText>(R.id.authID)!! }
    private val headshot by lazy { findViewById<GlideImageView>(R.id.headshot)!! }
    private val authID_face by lazy { findViewById<GlideImageView>(R.id.authID_face)!! }
    private val authID_back by lazy { findViewById<GlideImageView>(R.id.authID_back)!! }
    private val authID_all by lazy { findViewById<GlideImageView>(R.id.authID_all)!! }
    private val licence_img by lazy { findViewById<GlideImageView>(R.id.licence_img)!! }
    private val headshot_view by lazy { findViewById<View>(R.id.headshot_view)!! }
    private val authID_face_view by lazy { findViewById<View>(R.id.authID_face_view)!! }
    private val authID_back_view by lazy { findViewById<View>(R.id.authID_back_view)!! }
    private val authID_all_view by lazy { findViewById<View>(R.id.authID_all_view)!! }
    private val licence_img_view by lazy { findViewById<View>(R.id.licence_img_view)!! }
    private val headshotLayout by lazy { findViewById<View>(R.id.headshotLayout)!! }
    private val authID_face_layout by lazy { findViewById<View>(R.id.authID_face_layout)!! }
    private val fitXY_layout by lazy { findViewById<View>(R.id.fitXY_layout)!! }
    private val licenceImgLayout by lazy { findViewById<View>(R.id.licenceImgLayout)!! }

    /**
     * Holds the dialog only for the camera-only slots; the camera-or-gallery dialog in
     * showPhotoDialog uses a local variable instead.
     */
    private var photoDialog: PhotoDialog? = null

    private var photoMap: HashMap<Int, Any> = HashMap()

    /**
     * requestCode
     */
    private val headShotPhotoCode = 1
    /**
     * Each code names one photo slot and travels unchanged through ensurePermissionAndPick,
     * showPhotoDialog, the picker and onActivityResult, so the five values must stay distinct.
     */
    private val authIDFacePhotoCode = 2
    private val authIDBackPhotoCode = 3
    private val authIDAllPhotoCode = 4
    private val licencePhotoCode = 5

    /**
     * 申请权限时暂存的 requestCode
     */
    private var tempRequestCode: Int? = null

    //非照片
    private var paramsNameAuthID: HashMap<String, Any> = HashMap()
    /**
     * Keys for the text fields in paramsNameAuthID; they are written only after every check in the
     * submit listener passes.
     */
    private val nameParam = "name"
    private val authIDParam = "authID"

    //照片
    private var paramsPhoto: HashMap<String, Any> = HashMap()
    /**
     * Keys in paramsPhoto; the submit listener refuses to submit until each of these five keys has
     * a value.
     */
    private val headShotParam = "headshot"
    private val authIDFaceParam = "authID_face"
    private val authIDBackParam = "authID_back"
    private val authIDAllParam = "authID_all"
    private val licenceParam = "licence_img"

    /**
     * Its cache is cleared in onDestroy along with CacheUtils.
     */
    private val imgPicker = PictureHelper(PictureSelectorImpl())

    private val titleCancel = "取消"
    /**
     * The order is significant: showPhotoDialog treats position 0 as the camera and position 1 as
     * the gallery.
     */
    private val photoTitles = arrayOf("拍照", "相册选择")

    private val certTitle = "司机认证"

    /**
     * Shown on mRight; tapping it opens CompanyCertActivity, unless the intent's sort is "A", in
     * which case it opens BaseStationActivity.
     */
    private val certGoSubmit = "我是物流公司"
    private val certSubmited = "提交成功"

    init {
        photoMap.clear()
        paramsPhoto.clear()
        paramsNameAuthID.clear()
    }

    /**
     * The casts in loadCertInfo and in the submit listener depend on presenter being the
     * CertPresenter returned here.
     */
    override fun createPresenter(): BasePresenter<*, *> {
        return newPresenter()
    }

    protected fun newPresenter(): CertPresenter {
        return CertPresenter(this)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_per_cert
    }

    /**
     * Returns the live map rather than a copy, so entries added by the submit listener are visible
     * through this property.
     */
    override val formParams: Map<String, Any> get() {
        return paramsNameAuthID
    }

    override val params: Map<String, Any> get() {
        return paramsPhoto
    }

    /**
     * Leaves the form for the station screen, then shows the success toast.
     */
    override fun onAuthPass() {
        openStationActivity()
        showToast("认证成功")
    }

    /**
     * The "skip" extra is always true here; finish() removes this form from the back stack.
     */
    private fun openStationActivity() {
        val intent = Intent(this, BaseStationActivity::class.java)
        intent.putExtra("skip", true)
        startActivity(intent)
        finish()
    }

    /**
     * Locks the whole form after a successful submission and blanks mRight. Listeners stay
     * attached, but disabled views deliver no clicks.
     */
    override fun onAuthSubmitted() {
        showToast(certSubmited)
        submit.text = "提交成功"
        mRight.text = null
        disableInputs()
    }

    /**
     * Fills the form from a stored record. Name, ID number and the first three image URLs fall
     * back to an empty string. The licence URL is asserted non-null, so a record without it throws
     * at that point. onPerCertLoaded does not fill paramsPhoto.
     */
    override fun onPerCertLoaded(cert: PerCert) {
        if (cert != null) {
            name.setText(cert.username ?: "")
            authID.setText(cert.authid ?: "")

            val headShotPhotoUrl = cert.headshot_img ?: ""
            val authIDFacePhotoUrl = cert.authid_face_img ?: ""
            val authIDBackPhotoUrl = cert.authid_back_img ?: ""
            val authIDAllPhotoUrl = cert.authid_all_img
            val licencePhotoUrl = cert.licence_img

            loadCertImage(headShotPhotoUrl, headshot, headshot_view)
            loadCertImage(authIDFacePhotoUrl, authID_face, authID_face_view)
            loadCertImage(authIDBackPhotoUrl, authID_back, authID_back_view)

            // authID_all is styled inline rather than through loadCertImage: it gets square
            // corners (radius 0), and its placeholder authID_all_view is left as it is.
            authID_all.setShapeType(1)
            authID_all.setBorderWidth(1)
            authID_all.setBorderColor(R.color.colorGray)
            authID_all.setRadius(0)

            authID_all.load(authIDAllPhotoUrl, ImageOptions.defaultOptions())

            loadCertImage(licencePhotoUrl!!, licence_img, licence_img_view)
        }
    }

    /**
     * Disables every view that bindClickListeners gives a listener, except mRight, together with
     * the two text fields.
     */
    private fun disableInputs() {
        submit.isEnabled = false

        name.isEnabled = false
        authID.isEnabled = false

        headshotLayout.isEnabled = false
        headshot.isEnabled = false
        headshot_view.isEnabled = false

        authID_face_layout.isEnabled = false
        authID_face.isEnabled = false
        authID_face_view.isEnabled = false

        fitXY_layout.isEnabled = false
        authID_back.isEnabled = false
        authID_back_view.isEnabled = false

        authID_all_view.isEnabled = false
        authID_all.isEnabled = false

        licenceImgLayout.isEnabled = false
        licence_img.isEnabled = false
        licence_img_view.isEnabled = false

    }

    /**
     * A presenter of another type, or any failure while starting the load, is printed and
     * swallowed, so the form simply stays empty.
     */
    private fun loadCertInfo() {
        try {
            (presenter as CertPresenter?)?.loadPerCert()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The sort check comes first and returns early, so the status extra is ignored in that case;
     * for example, sort "A" with status 22 still yields an editable form with a "跳过" button.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun initData(savedInstanceState: Bundle?) {
        mTitle.text = certTitle

        back.setOnClickListener {
            finish()
        }

        val sort = intent.getStringExtra("sort")
        if (sort != null) {
            when (sort) {
                "A" -> {
                    mRight.text = "跳过"
                    bindClickListeners()
                    return
                }
            }
        }

        // A missing status yields -1, which takes the else branch. Status 21 hides submit and
        // locks the text fields. Neither 21 nor 22 binds any listeners, so their photo slots
        // cannot be tapped. Status 23 binds listeners and loads the record, but because
        // onPerCertLoaded fills no paramsPhoto entries, all five photos must be picked again
        // before the submit checks pass.
        val status = intent.getIntExtra("status", -1)
        when (status) {
            21 -> {
                submit.visibility = View.GONE
                submit.isEnabled = false
                name.isEnabled = false
                authID.isEnabled = false

                loadCertInfo()

            }
            //审核中
            22 -> {
                submit.text = "审核中"
                submit.isEnabled = false

                name.isEnabled = false
                authID.isEnabled = false

                loadCertInfo()

            }
            23 -> {
                mRight.text = certGoSubmit
                submit.text = "重新提交"
                bindClickListeners()

                loadCertInfo()

            }
            else -> {
                mRight.text = certGoSubmit
                bindClickListeners()
            }
        }
    }

    /**
     * Most slots route three views (container, image and placeholder) to the same request code.
     * authID_all routes two.
     */
    private fun bindClickListeners() {
        //转到公司认证界面
        mRight.setOnClickListener {

            // Read at click time from the current intent rather than captured when the listener is
            // bound.
            val sort = intent.getStringExtra("sort")

            if (sort == "A") {
                openStationActivity()
            } else {
                startActivity(Intent(this, CompanyCertActivity::class.java))
                finish()
            }


        }

        headshotLayout.setOnClickListener {
            ensurePermissionAndPick(headShotPhotoCode)
        }

        headshot_view.setOnClickListener {
            ensurePermissionAndPick(headShotPhotoCode)
        }

        headshot.setOnClickListener {
            ensurePermissionAndPick(headShotPhotoCode)
        }

        authID_face_layout.setOnClickListener {
            ensurePermissionAndPick(authIDFacePhotoCode)
        }

        authID_face.setOnClickListener {
            ensurePermissionAndPick(authIDFacePhotoCode)
        }

        authID_face_view.setOnClickListener {
            ensurePermissionAndPick(authIDFacePhotoCode)
        }

        fitXY_layout.setOnClickListener {
            ensurePermissionAndPick(authIDBackPhotoCode)
        }

        authID_back.setOnClickListener {
            ensurePermissionAndPick(authIDBackPhotoCode)
        }

        authID_back_view.setOnClickListener {
            ensurePermissionAndPick(authIDBackPhotoCode)
        }

        authID_all_view.setOnClickListener {
            ensurePermissionAndPick(authIDAllPhotoCode)
        }

        authID_all.setOnClickListener {
            ensurePermissionAndPick(authIDAllPhotoCode)
        }

        licenceImgLayout.setOnClickListener {
            ensurePermissionAndPick(licencePhotoCode)
        }

        licence_img.setOnClickListener {
            ensurePermissionAndPick(licencePhotoCode)
        }

        licence_img_view.setOnClickListener {
            ensurePermissionAndPick(licencePhotoCode)
        }

        //提交身份认证信息。
        submit.setOnClickListener {
            // Checks run in order and stop at the first failure, showing one toast. A photo counts
            // as present once its key in paramsPhoto holds any value, which only onActivityResult
            // or a restored state supplies.
            if (EmptyUtils.isEmpty2(name.text.toString())) {
                showToast("请填写姓名")
            } else if (EmptyUtils.isEmpty2(authID.text.toString())) {
                showToast("请填写身份证号码")
            } else if (paramsPhoto[headShotParam] == null) {
                showToast("请拍摄大头照")
            } else if (paramsPhoto[authIDFaceParam] == null) {
                showToast("请拍摄身份证正面")
            } else if (paramsPhoto[authIDBackParam] == null) {
                showToast("请拍摄身份证反面")
            } else if (paramsPhoto[authIDAllParam] == null) {
                showToast("请拍摄带身份证半身照图片")
            } else if (paramsPhoto[licenceParam] == null) {
                showToast("请拍摄驾驶证照片")
            } else {

                //添加非照片参数
                paramsNameAuthID[nameParam] = name.text.toString()
                paramsNameAuthID[authIDParam] = authID.text.toString()

                try {
                    val sort = intent.getStringExtra("sort")
                    (presenter as CertPresenter).submitCertification(sort)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    //确保权限
    private fun ensurePermissionAndPick(requestCode: Int) {
        // Stored first because the permission callback only receives request code 200, not the
        // slot code. Above API 22 the permission request is repeated on every tap, and the dialog
        // opens only from onRequestPermissionsResult.
        tempRequestCode = requestCode
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            //申请相机和存储权限
            val permission = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            requestPermissions(permission, 200)
        } else {
            showPhotoDialog(requestCode)
        }
    }

    /**
     * The request code chosen in showPhotoDialog comes back here and decides both the paramsPhoto
     * key and which preview is redrawn.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves the slot's previous path and preview as they were.
        if (resultCode == Activity.RESULT_OK) {
            // Only the first selected item is used.
            val localMedia = PictureSelector.obtainMultipleResult(data)[0]
            // The compressed file is preferred when present; otherwise the picked file's own path
            // is used.
            var imgPath: String = if (localMedia.isCompressed) {
                localMedia.compressPath
            } else {
                //原图
                localMedia.path
            }

            val key = when (requestCode) {
                headShotPhotoCode -> {
                    headShotParam
                }
                authIDFacePhotoCode -> {
                    authIDFaceParam
                }
                authIDBackPhotoCode -> {
                    authIDBackParam
                }
                authIDAllPhotoCode -> {
                    authIDAllParam
                }
                licencePhotoCode -> {
                    licenceParam
                }
                else -> {
                    null
                }
            }

            // An unrecognised request code yields no key, so nothing is stored, and none of the
            // preview branches below match it either.
            if (key != null) {
                paramsPhoto[key] = imgPath
            }

            //加载图片
            if (requestCode == headShotPhotoCode) {
                loadCertImage(imgPath, headshot, headshot_view)
            } else if (requestCode == authIDFacePhotoCode) {
                loadCertImage(imgPath, authID_face, authID_face_view)
            } else if (requestCode == authIDBackPhotoCode) {
                loadCertImage(imgPath, authID_back, authID_back_view)
            } else if (requestCode == authIDAllPhotoCode) {
                authID_all.setShapeType(1)
                authID_all.setBorderWidth(1)
                authID_all.setBorderColor(R.color.colorGray)
                authID_all.setRadius(0)
                authID_all.load(imgPath, ImageOptions.defaultOptions())
            } else if (requestCode == licencePhotoCode) {
                loadCertImage(imgPath, licence_img, licence_img_view)
            }
        }
    }

    /**
     * @param img: 图片地址
     * @param imgView: 正方型图片
     * @param bgView: 背景
     */
    private fun loadCertImage(img: String, imgView: GlideImageView, bgView: View) {
        // Hides the placeholder and shows the image with a 1-wide gray border and radius 4, so a
        // slot changes from empty to filled looks.
        bgView.visibility = View.GONE
        imgView.visibility = View.VISIBLE
        imgView.setShapeType(1)
        imgView.setBorderWidth(1)
        imgView.setBorderColor(R.color.colorGray)
        imgView.setRadius(4)
        imgView.load(img, ImageOptions.defaultOptions())
    }

    //相机或相册选择弹窗。
    private fun showPhotoDialog(requestCode: Int) {
        //头像拍照
        if (requestCode == headShotPhotoCode) {
            photoDialog = PhotoDialog.newInstance("取消", arrayOf("拍照"))
            // The listener registered through setOnItemLongClickListener receives the chosen row;
            // with a single title, any row opens the camera.
            photoDialog?.setOnItemLongClickListener(object : Listeners.OnItemLongClickListener<Any> {
                override fun onItemLongClick(view: View?, data: Any?, position: Int) {
                    imgPicker.openCamera(this@PerCertActivity, requestCode)
                }
            })
            photoDialog?.show(supportFragmentManager, "authid_all")

            //身份证半身照
        } else if (requestCode == authIDAllPhotoCode) {
            photoDialog = PhotoDialog.newInstance("取消", arrayOf("拍照"))
            photoDialog?.setOnItemLongClickListener(object : Listeners.OnItemLongClickListener<Any> {
                override fun onItemLongClick(view: View?, data: Any?, position: Int) {
                    imgPicker.openCamera(this@PerCertActivity, requestCode)
                }
            })
            photoDialog?.show(supportFragmentManager, "authid_all")

        } else {
            //其余弹窗
            val photoDialog = PhotoDialog.newInstance(titleCancel, photoTitles)
            photoDialog.setOnItemLongClickListener(object : Listeners.OnItemLongClickListener<Any> {
                override fun onItemLongClick(view: View?, data: Any?, position: Int) {
                    // Positions follow photoTitles. Any other position opens nothing.
                    when (position) {
                        0 -> imgPicker.openCamera(this@PerCertActivity, requestCode)
                        1 -> imgPicker.openGallery(this@PerCertActivity, true, 1, 1, requestCode)
                    }
                }
            })

            photoDialog.show(supportFragmentManager, "photoButton")
        }
    }

    /**
     * Only grantResults[0] decides, which is the camera entry in the requested order, so a denied
     * camera opens nothing even if storage was granted. Any exception here, including a null
     * tempRequestCode, is printed and swallowed.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        try {
            if (grantResults.isNotEmpty()) {
                when (requestCode) {
                    200 -> {
                        if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            showPhotoDialog(tempRequestCode!!)
                        }
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Runs on every destroy, including recreation after a configuration change.
     */
    override fun onDestroy() {
        super.onDestroy()
        CacheUtils.clearCache(this)
        imgPicker.clearCache(this)
    }

    /**
     * The maps are stored as Serializable values under fixed keys that onRestoreInstanceState
     * reads back.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        outState?.putSerializable("photoMap", photoMap)
        outState?.putSerializable("mParamsNameAuthID", paramsNameAuthID)
        outState?.putSerializable("mParamsPhoto", paramsPhoto)
        super.onSaveInstanceState(outState)
    }

    @Suppress("UNCHECKED_CAST")
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        val photoMap = savedInstanceState?.getSerializable("photoMap") as HashMap<Int, Any>
        val paramsNameAuthID = savedInstanceState?.getSerializable("mParamsNameAuthID") as HashMap<String, Any>
        val paramsPhoto = savedInstanceState?.getSerializable("mParamsPhoto") as HashMap<String, Any>

        if (photoMap.size > 0) {
            this.photoMap = photoMap
        }

        if (paramsNameAuthID.size > 0) {
            this.paramsNameAuthID = paramsNameAuthID
        }

        if (paramsPhoto.size > 0) {
            this.paramsPhoto = paramsPhoto
        }
    }


}
