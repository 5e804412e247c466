/*
 * Runs a screen where tapping sendTextMessage calls the openLbs API and, once that call succeeds,
 * runs a 30-second countdown on the same view before enabling it again. The boolean extra "skip"
 * (default true) picks the mode. When true, the skip view opens MainActivity, and the back key
 * needs two presses within 2000 ms. When false, the skip view is relabelled and only finishes, and
 * back keys go to the superclass. The countdown's Disposable is kept in a field so that onDestroy
 * can stop its ticks.
 */
package io.dcloud.H5A74CF18.ui

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.widget.TextView
import android.widget.Toast
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.base.BaseActivity
import io.dcloud.H5A74CF18.base.BaseModel
import io.dcloud.H5A74CF18.base.BasePresenter
import io.dcloud.H5A74CF18.base.BaseView
import io.dcloud.H5A74CF18.bean.BaseData
import io.dcloud.H5A74CF18.network.ApiClient
import io.dcloud.H5A74CF18.rx.BaseObserver
import io.dcloud.H5A74CF18.rx.SchedulerTransformer
import java.util.concurrent.TimeUnit

@Suppress("PrivatePropertyName")
class BaseStationActivity : BaseActivity<BasePresenter<BaseView, BaseModel>>() {
    /**
     * Countdown length in seconds; the interval emits one value more than this so that both 30 and
     * 0 are shown.
     */
    private val TOTAL_COUNTDOWN_TIME: Int = 30
    private val COUNTDOWN_TIME: Int = 1
    private var initialDelay: Int = 0
    /**
     * Subscription of the running countdown, used by onComplete and onDestroy; null until a
     * countdown starts.
     */
    private var disposable: Disposable? = null
    private val RESEND_SMS: String = "点击再次发送短信"
    private var canSkip: Boolean = true
    /**
     * Time of the last back press that showed the exit toast; starting at 0 makes the first press
     * always exceed the 2000 ms window.
     */
    private var lastBackPressTime: Long = 0
    private val sendTextMessage by lazy { findViewById<TextView>(R.id.sendTextMessage)!! }
    private val skip by lazy { findViewById<TextView>(R.id.skip)!! }


    override fun getLayoutId(): Int = R.layout.activity_base_station

    override fun createPresenter(): BasePresenter<BaseView, BaseModel>?  = BasePresenter()


    override fun initData(savedInstanceState: Bundle?) {
       sendTextMessage.setOnClickListener {
            openLbs()
       }
        // An absent extra counts as true, so callers turn skipping off only by passing false.
        canSkip = intent?.getBooleanExtra("skip", true) as Boolean
        if (canSkip) {
            skip.setOnClickListener {
                finish()
                startActivity(Intent(this, MainActivity::class.java))
            }
        } else {
            skip.text = "我已经授权"
            skip.setOnClickListener {
                finish()
            }
        }
    }

    /**
     * The view stays enabled while this request is in flight; it is disabled only when countdown
     * subscribes.
     */
    private fun openLbs() {
        // The request body is an empty map; the 2-second timeout bounds the call, and the
        // countdown starts only from onSuccess.
        ApiClient.getInstance().createService()
                .openLbs(presenter.toRequestBody(HashMap<String, Any>()))
                .timeout(2, TimeUnit.SECONDS)
                .compose(SchedulerTransformer.applySchedulers())
                .subscribe(object : BaseObserver<BaseData<*>>(presenter.getDisposables()) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                    }

                    // Sets an interim label and shows the server message if a body came back, then
                    // starts countdown, whose first tick replaces the label.
                    override fun onSuccess(data: BaseData<*>?) {
                        super.onSuccess(data)
                        sendTextMessage.text = "发送中..."
                        if (data != null) {
                            showToast(data.msg)
                        }
                        countdown(sendTextMessage)
                    }
                })

    }

    @Suppress("DEPRECATION")
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Applies only in skip mode. Example: presses at 10000 and 11500 ms give durationTime
        // 1500, so the second press exits. A gap of 2500 ms just shows the toast again and resets
        // the timer.
        if (keyCode == KeyEvent.KEYCODE_BACK && canSkip) {
            val currentTime = System.currentTimeMillis()
            val durationTime = currentTime - lastBackPressTime
            //两秒，自定义按需调整
            if (durationTime > 2000) {
                Toast.makeText(applicationContext, "再按一次退出程序", Toast.LENGTH_SHORT).show()
                lastBackPressTime = currentTime
                return true
            } else {
                System.exit(0)
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    private fun countdown(tv_captcha: TextView) {
        // Ticks 0, 1, 2 and so on, one second apart. take(31) stops after tick 30, and
        // CountdownMapper turns tick n into 30 - n, so the text counts from 30 down to 0 before
        // onComplete.
        Observable.interval(initialDelay.toLong(), COUNTDOWN_TIME.toLong(), TimeUnit.SECONDS)
                .compose(SchedulerTransformer.applySchedulers())
                .take(TOTAL_COUNTDOWN_TIME.toLong() + 1)
               .map(CountdownMapper(TOTAL_COUNTDOWN_TIME))
                .doOnSubscribe(DisableButtonConsumer(tv_captcha))
                .subscribe(object : BaseObserver<Long>(presenter.getDisposables()) {
                    override fun onSubscribe(d: Disposable) {
                        super.onSubscribe(d)
                        disposable = d
                    }

                    override fun onNext(aLong: Long) {
                        super.onNext(aLong)
                        tv_captcha.text = "已经发送短信,请回复短信(" + aLong + "s)" + "\n授权中..."
                    }

                    // Re-enables the view and restores the background that DisableButtonConsumer
                    // swapped out.
                    override fun onComplete() {
                        super.onComplete()
                        tv_captcha.text = RESEND_SMS
                        tv_captcha.isEnabled = true
                        tv_captcha.setBackgroundResource(R.drawable.login_button)
                        disposable?.let {
                            // Disposes only when not yet disposed, the same guard onDestroy uses.
                            if (!it.isDisposed) {
                                it.dispose()
                            }
                        }
                    }
                })
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.let { if (!it.isDisposed) it.dispose() }
    }

    /**
     * Maps an interval tick to seconds left: with a total of 30, tick 0 gives 30 and tick 30 gives
     * 0.
     */
    private class CountdownMapper internal constructor(private val TOTAL_COUNTDOWN_TIME: Int) : Function<Long, Long> {
        override fun apply(aLong: Long): Long {
            return remainingSeconds(aLong)
        }

        private fun remainingSeconds(aLong: Long): Long {
            return (TOTAL_COUNTDOWN_TIME - aLong)
        }

    }

    /**
     * Runs at subscription, before the first tick, so the view cannot be tapped again while the
     * countdown runs.
     */
    private class DisableButtonConsumer internal constructor(private val captchaTextView: TextView) : Consumer<Disposable> {

        @Throws(Exception::class)
        override fun accept(disposable: Disposable?) {
           disableSendButton(disposable);
        }
        private fun disableSendButton(disposable: Disposable?) {
            captchaTextView.isEnabled = false
            captchaTextView.setBackgroundResource(R.drawable.login_button_no)
        }
    }
}
