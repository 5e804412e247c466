/*
 * Runs a face-verification screen with two paths, chosen by the "faceType" extra each time the
 * button is tapped. With "1", it fetches a signature and then face info, passes both to
 * FaceVerifier, and leaves the screen on success. With any other value, it makes sure camera and
 * storage permissions are held, asks the server for an e-sign URL and flowId, and opens the SDK's
 * H5 page, keeping the flowId in activity state. The SDK reports its result as an AuthEvent
 * through EventBus, and a "success" result saves the face info with that flowId before leaving. A
 * "from" extra of 1 makes leaving open MainActivity's first tab and lets an image-config request
 * decide whether the right-hand button shows.
 */
package io.dcloud.H5A74CF18.ui.my.authentication3_0

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView

import android.support.v4.app.ActivityCompat

import com.belretra.esignsdk.EsignSdk
import com.belretra.esignsdk.data.AuthEvent

import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.network.ApiClient
import io.dcloud.H5A74CF18.network.ApiService
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.bean.ESignFaceData
import io.dcloud.H5A74CF18.bean.ImageConfigData
import io.dcloud.H5A74CF18.common.face.FaceInfo
import io.dcloud.H5A74CF18.common.face.FaceSignature
import io.dcloud.H5A74CF18.common.face.FaceVerifier
import io.dcloud.H5A74CF18.common.face.FaceVerifyData
import io.dcloud.H5A74CF18.mvp.presenter.FaceAuthPresenter
import io.dcloud.H5A74CF18.rx.BaseObserver
import io.dcloud.H5A74CF18.rx.SchedulerTransformer as RxSchedulers
import io.dcloud.H5A74CF18.ui.MainActivity
import io.dcloud.H5A74CF18.utils.ToastUtil

import io.reactivex.disposables.Disposable

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.json.JSONException
import org.json.JSONObject

import permissions.dispatcher.PermissionUtils

class FaceAuthActivity : BaseActivity<FaceAuthPresenter>() {
    /**
     * Created when the activity is constructed and used by every request here except saveFaceInfo,
     * which builds its own service.
     */
    var service: ApiService = ApiClient.getInstance().createService()

    /**
     * Starts hidden in initView, and only loadImageConfig can make it visible.
     */
    private var right: TextView? = null

    /**
     * Read from the launching intent on first access. A missing extra gives null, which sends the
     * button down the e-sign path, because only "1" selects the signature path.
     */
    val faceType: String? by lazy {
        intent.getStringExtra("faceType")
    }

    /**
     * Checked as a group: the e-sign flow starts only when all three are already held, or after
     * every one is granted.
     */
    val esignPermissions = arrayOf(
        Manifest.permission.CAMERA,
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE
    )

    override fun getLayoutId(): Int {
        return R.layout.activity_face_auth
    }

    override fun onCreatePresenter(): FaceAuthPresenter {
        return FaceAuthPresenter()
    }

    /**
     * EventBus registration comes first so that esignResult can receive AuthEvent. onDestroy
     * undoes it.
     */
    override fun initView(state: Bundle?) {
        EventBus.getDefault().register(this)
        findViewById<View>(R.id.tv_left)!!.visibility = View.GONE
        right = findViewById<TextView>(R.id.tv_right)
        right?.visibility = View.GONE
        right?.text = "跳过"
        // A missing "from" extra reads as 0, so only an explicit 1 triggers the config request.
        if (1 == intent.getIntExtra("from", 0)) {
            loadImageConfig()
        }
        // Routes the same way as exitPage. With "from" equal to 1 it opens MainActivity on
        // main_tab_one, then finishes; otherwise it only finishes.
        right?.setOnClickListener {
            if (intent.getIntExtra("from", 0) == 1) {
                startActivity(Intent(this, MainActivity::class.java).apply {
                    putExtra("targetFragment", R.id.main_tab_one)
                })
                finish()
            } else {
                finish()
            }
        }
        findViewById<TextView>(R.id.tv_title)!!.text = "人脸识别验证"
        findViewById<View>(R.id.btGO)!!.setOnClickListener(ButtonClickListener(this))
    }

    /**
     * 人脸认证
     */
    class ButtonClickListener(private val activity: FaceAuthActivity) : View.OnClickListener {
        /**
         * Reads faceType on every click. "1" runs loadFaceSignature with the success and toast
         * callbacks. Any other value, including null, goes through requestPermissionsAndStart.
         */
        override fun onClick(v: View) {
            if ("1" == activity.faceType) {
                activity.loadFaceSignature(
                    RecognitionSuccessCallback(this),
                    ToastMessageHandler::showToast
                )
            } else {
                activity.requestPermissionsAndStart()
            }
        }

        /**
         * Passed as the onSuccess lambda, which loadFaceSignature hands through verifyFace to
         * FaceVerifier.startVerify. It reaches the activity through the listener so that it can
         * call exitPage.
         */
        class RecognitionSuccessCallback(private val listener: ButtonClickListener) : () -> Unit {
            override fun invoke() {
                onRecognitionSuccess()
            }

            fun onRecognitionSuccess() {
                ToastUtil.showToast("识别成功")
                this.listener.activity.exitPage()

            }
        }

        /**
         * Its showToast is passed by reference as onError, so the server's msg or a fixed failure
         * text is shown. A null message is passed on unchanged.
         */
        object ToastMessageHandler {
            fun showToast(message: String?) {
                ToastUtil.showToast(message)
            }
        }

    }

    /**
     * Second step of the signature path, called only from loadFaceSignature with a non-null
     * signature. It sends an empty map to getFaceInfo. When the reply has code 1 and data, it
     * wraps both objects in FaceVerifyData and starts FaceVerifier with the same callbacks;
     * otherwise it reports the server msg.
     */
    private fun verifyFace(
        onSuccess: () -> Unit,
        onError: (String?) -> Unit,
        faceSignature: FaceSignature
    ) {
        service.getFaceInfo(
            hashMapOf<String, Any>()
        ).compose(RxSchedulers.applySchedulers())
            .subscribe(object : BaseObserver<BaseData<FaceInfo>>() {
                override fun onSuccess(data: BaseData<FaceInfo>?) {
                    hideLoading()
                    // Code 1 counts as success across this class. Any other code, or a null body
                    // or payload, goes to onError with msg, which may itself be null.
                    if (null != data && data.code == 1 && null != data.data) {
                        val faceData = data.data
                        val params = FaceVerifyData(faceData, faceSignature)
                        FaceVerifier.startVerify(this@FaceAuthActivity, params, onSuccess, onError)
                    } else {
                        onError(data?.msg)
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onComplete() {
                    hideLoading()
                }

                // Network failures report a fixed text instead of the server message.
                override fun onFailure(code: Int, msg: String?) {
                    hideLoading()
                    onError("验证失败")
                }
            })
    }

    /**
     * 获取人脸识别的签名
     */
    @SuppressLint("CheckResult")
    fun loadFaceSignature(onSuccess: () -> Unit, onError: (String?) -> Unit) {
        // On a successful reply, onSuccess does not hide the dialog and goes straight on to
        // verifyFace. The dialog is hidden by the failure branches or by onComplete.
        showLoading("请稍后")
        service.getFaceSignature(hashMapOf()).compose(RxSchedulers.applySchedulers())
            .subscribe(object : BaseObserver<BaseData<FaceSignature>>() {

                override fun onSuccess(data: BaseData<FaceSignature>?) {

                    // For example, code 1 with a null payload still ends in onError with data.msg.
                    if (data?.data != null && data.code == 1) {
                        verifyFace(onSuccess, onError, data.data)
                    } else {
                        hideLoading()
                        onError(data?.msg)

                    }
                }

                override fun onSubscribe(d: Disposable) {
                    showLoading("请稍后")
                    addDisposable(d)
                }

                override fun onComplete() {
                    hideLoading()
                }

                override fun onFailure(code: Int, msg: String?) {
                    hideLoading()
                    onError("验证失败")
                }
            })
    }

    /**
     * The reply is checked in order: code 1 with data, non-empty authUrl, non-empty flowId, then a
     * count below 10. With authUrl and flowId set and a count of 9, the flowId is stored and the
     * H5 page opens. An empty authUrl, or a failed first check, falls through to a toast of the
     * server msg.
     */
    private fun startEsignFlow() {
        showLoading("请稍后")
        service.getESignFace(HashMap())
            .compose(RxSchedulers.applySchedulers())
            .subscribe(object : BaseObserver<BaseData<ESignFaceData>>() {
                override fun onSuccess(data: BaseData<ESignFaceData>?) {
                    hideLoading()
                    if (data?.code == 1 && data.data != null) {
                        if (!isEmpty(data.data?.authUrl)) {
                            if (isEmpty(data.data?.flowId)) {
                                ToastUtil.showToast("获取人脸识别信息失败")
                                return
                            }
                            // Reaching 10 attempts today ends the flow here: no flowId is kept
                            // and the e-sign page does not open.
                            if (data.data!!.certification_number >= 10) {
                                ToastUtil.showToast("抱歉，当天验证次数已用完")
                                return
                            }
                            // Must be stored before the H5 page opens, because saveFaceInfo reads
                            // it once the AuthEvent arrives.
                            flowId = data.data!!.flowId
                            EsignSdk.getInstance()
                                .startH5Activity(this@FaceAuthActivity, data.data!!.authUrl)
                            return
                        }
                    }
                    ToastUtil.showToast(data?.msg)
                }


                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                }

                override fun onComplete() {
                    hideLoading()
                }

                override fun onFailure(code: Int, msg: String?) {
                    hideLoading()
                    ToastUtil.showToast("验证失败")
                }
            })
    }

    /**
     * Shared by startEsignFlow, which writes it, and saveFaceInfo, which sends it.
     */
    private var flowId: String = ""

    /**
     * Sends type "1" with the stored flowId. The page exits whether or not the code is 1, and a
     * non-1 code also shows the msg. On a network failure the page stays open with a toast.
     */
    private fun saveFaceInfo() {
        val hashMap = HashMap<String, Any>()
        hashMap["type"] = "1"
        hashMap["flowId"] = flowId
        ApiClient.getInstance().createService().saveFaceInfo(hashMap).compose(RxSchedulers.applySchedulers())
            .subscribe(object : BaseObserver<BaseData<Any>>() {
                override fun onSuccess(data: BaseData<Any>?) {
                    if (null != data && data.code == 1) {
                        exitPage()
                    } else {
                        exitPage()
                        ToastUtil.showToast(data?.msg)
                    }
                    hideLoading()
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                    showLoading("正在保存人脸信息")
                }

                override fun onComplete() {
                    hideLoading()
                }

                override fun onFailure(code: Int, msg: String?) {
                    hideLoading()
                    ToastUtil.showToast("保存人脸信息失败")
                }
            })
    }

    /**
     * Called only when "from" is 1. An img_face value other than 1 shows the right-hand button,
     * and 1 hides it. A failed or non-1 reply leaves the button hidden, as initView set it.
     */
    private fun loadImageConfig() {
        service.getImageConfig(HashMap()).compose(RxSchedulers.applySchedulers())
            .subscribe(object : BaseObserver<BaseData<ImageConfigData>>() {
                override fun onSuccess(data: BaseData<ImageConfigData>?) {
                    hideLoading()
                    if (data != null && data.code == 1 && data.data != null) {
                        val imageConfigData = data.data
                        if (imageConfigData == null || imageConfigData.img_face != 1) {
                            right?.visibility = View.VISIBLE
                        } else {
                            right?.visibility = View.GONE
                        }
                    }
                }

                override fun onSubscribe(d: Disposable) {
                    addDisposable(d)
                    showLoading("请稍后")
                }

                override fun onComplete() {
                    hideLoading()
                }

                override fun onFailure(code: Int, msg: String?) {
                    hideLoading()
                }
            })
    }


    /**
     * Shared exit used by recognition success and saveFaceInfo. It applies the same "from" routing
     * as the skip button.
     */
    fun exitPage() {
        if (intent.getIntExtra("from", 0) == 1) {
            startActivity(Intent(this, MainActivity::class.java).apply {
                putExtra("targetFragment", R.id.main_tab_one)
            })
            finish()
        } else {
            finish()
        }
    }


    /**
     * Receives the SDK's AuthEvent and parses its result as JSON. Only a "res" of "success" closes
     * the H5 page and saves the face info. Malformed JSON or a missing "res" key throws
     * JSONException, which is caught and logged, so the page stays open.
     */
    @Subscribe
    fun esignResult(event: AuthEvent) {
        try {
            val res = JSONObject(event.result).getString("res")
            Log.d("eeeeeee=", "===$res")
            if (res == "success") {
                EsignSdk.getInstance().finishH5Activity()
                saveFaceInfo()
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            Log.d("eeeeeee=", "===${e.printStackTrace()}")
        }
    }


    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * With all permissions held, the flow starts at once. Otherwise the system dialog opens, and
     * the answer returns to onRequestPermissionsResult under request code 13, which must match
     * there.
     */
    fun requestPermissionsAndStart() {
        if (PermissionUtils.hasSelfPermissions(this, *esignPermissions)) {
            startEsignFlow()
        } else {
            ActivityCompat.requestPermissions(this, esignPermissions, 13)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == 13) {
            // Starts the flow only when every requested permission was granted. Any denial does
            // nothing, and the user can tap again.
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                startEsignFlow()
            }
        }
    }

}
