/*
 * Runs the launch screen. On first run a ConfirmDialog must be accepted, and declining it finishes
 * the activity; later runs skip the dialog. Startup then schedules navigation three seconds out,
 * initializes SdkInit, registers for push and plays a start sound. Stored flags pick the target:
 * the guide when "shouci" is not set, otherwise login or the main screen depending on
 * "LoginState". onDestroy disposes the DisposableContainer and releases the player.
 */
package io.dcloud.H5A74CF18.ui.login

import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.view.View

import android.support.v7.app.AppCompatActivity

import cn.luqb.pushlib.PushManager

import io.dcloud.H5A74CF18.SdkInit
import io.dcloud.H5A74CF18.config.SplashFlags
import io.dcloud.H5A74CF18.R
import io.dcloud.H5A74CF18.dialog.ConfirmDialog
import io.dcloud.H5A74CF18.mvp.presenter.VersionCheckUpdatePresenter
import io.dcloud.H5A74CF18.ui.MainActivity
import io.dcloud.H5A74CF18.utils.SpUtils

import reactive.core.disposables.DisposableContainer

class LaunchActivity : AppCompatActivity(), VersionCheckUpdatePresenter.CheckUpdateView {

    private var mediaPlayer: MediaPlayer? = null // 保存MediaPlayer实例

    private fun playStartSound() {
        // create returns null when the sound cannot be prepared, so the safe calls below then do
        // nothing.
        mediaPlayer = MediaPlayer.create(applicationContext, R.raw.start)
        mediaPlayer?.start()
        mediaPlayer?.isLooping = false
    }

    private fun releasePlayer() {
        // The player is null when no sound was started, so nothing is released in that case.
        mediaPlayer?.let {
            if (it.isPlaying) {
                it.stop()
            }
            it.release()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!SpUtils.getBoolean(this, "StartActivity")) {
            ConfirmDialog().apply {
                setOnDisagreeListener(View.OnClickListener { finish() })
                setOnAgreeListener(View.OnClickListener {
                    // Saving the flag first means the next launch takes the else branch.
                    SpUtils.put(this@LaunchActivity, "StartActivity", true)
                    skip()
                    SdkInit.initialize(application)
                    PushManager.getInstance(application).register(this@LaunchActivity)
                    playStartSound()
                })
            }.showDialog(supportFragmentManager)
        } else {
            skip()
            SdkInit.initialize(application)
            PushManager.getInstance(application).register(this@LaunchActivity)
            playStartSound()
        }
    }

    private val disposable = DisposableContainer()
    override fun getDisposable() = disposable

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
        disposable.clear()
        releasePlayer()
    }

    fun skip() {
        // The runnable fires after 3000 ms on the main thread and then ends this activity.
        Handler().postDelayed(object : Runnable {
            override fun run() {
                SplashFlags.launched = true
                if (!SpUtils.getBoolean(this@LaunchActivity, "shouci")) {
                    startActivity(Intent(this@LaunchActivity, GuideActivity::class.java))
                } else {
                    skipToMain()
                }
                // Finishing keeps the launch screen out of the back stack behind whichever screen
                // was opened.
                finish()
            }
        }, 3000)
    }
    fun skipToMain() {
        // For example, with LoginState unset or false the login screen opens; with it true,
        // MainActivity opens on main_tab_two.
        if (!SpUtils.getBoolean(this, "LoginState")) {
            startActivity(Intent(this, LoginActivity::class.java))
        } else {
            val intent = Intent(this, MainActivity::class.java).apply {
                putExtra("targetFragment", R.id.main_tab_two)
            }
            startActivity(intent)
        }
    }
}
