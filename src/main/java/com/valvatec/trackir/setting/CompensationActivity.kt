/*
 * Shows and changes the camera's compensation mode: auto, scene or shutter, stored as 0, 1 or 2.
 * On creation it GETs the current mode from the camera's HTTP endpoint. A recognised answer is
 * saved to app settings, while a failed or unsuccessful request falls back to the saved value.
 * Either way, the callback only sets mCompensationMode and posts UPDATE_UI, and mHandler then sets
 * the checkmarks. Tapping a row sends that mode to the camera, saves it locally and redraws the
 * marks at once, without waiting for the camera's reply.
 */
package com.valvatec.trackir.setting

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.valvatec.trackir.R
import com.valvatec.trackir.base.BaseActivity
import com.valvatec.trackir.bean.CompensationModeBean
import com.valvatec.trackir.http.HttpManager
import com.valvatec.trackir.utils.AppSettingsManager
import com.valvatec.trackir.view.ClickImageView
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/*设置 */
class CompensationActivity : BaseActivity() {
    private val TAG: String = "CompensationActivity"
    /**
     * Kept so the anonymous Callback can pass the activity to AppSettingsManager, since this
     * inside the callback refers to the callback itself.
     */
    private val mContext = this

    //The compensation mode
    private var mCompensationMode: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        setContentView(R.layout.activity_compensation)
        // 实现沉浸式的效果
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            window.navigationBarColor = Color.BLACK
        }
        //Update The UI with httpClient.method
        //get the data
        HttpManager.getInstance().doGet(url, object : Callback {
            // On a network error the locally saved mode is shown instead, with the redraw routed
            // through mHandler rather than done here.
            override fun onFailure(call: Call?, e: IOException?) {
                Log.e(TAG, "onFailure: ${e?.message}")
                mCompensationMode = AppSettingsManager.getCompensationMode(mContext);
                mHandler.sendEmptyMessage(UPDATE_UI)
            }

            @Throws(IOException::class)
            override fun onResponse(call: Call?, response: Response?) {
                // A successful body is parsed into CompensationModeBean. For example, "scene"
                // stores 1 and the handler then marks the scene row. A value other than the three
                // known strings changes nothing, so the previous mode, 0 at first, is redrawn.
                if (response!!.isSuccessful) {
                    val data = response.body()?.string()
                    val gson = Gson()
                    val compensationModeBean = gson.fromJson(data, CompensationModeBean::class.java)
                     when (compensationModeBean.value) {
                        "auto" -> {
                            AppSettingsManager.putCompensationMode(mContext, 0)
                            mCompensationMode = 0;
                        }
                        "scene" -> {
                            AppSettingsManager.putCompensationMode(mContext, 1)
                            mCompensationMode = 1;
                        }
                        "shutter" -> {
                            AppSettingsManager.putCompensationMode(mContext, 2)
                            mCompensationMode = 2;
                        }
                    }
                } else {
                    // A non-success status falls back to the saved mode; the response is closed
                    // here because its body is not read.
                    mCompensationMode = AppSettingsManager.getCompensationMode(mContext);
                    response.close()
                }
                // Posted after both branches, so the checkmarks are redrawn once a response
                // arrives, successful or not.
                mHandler.sendEmptyMessage(UPDATE_UI)
            }
        })
        setListener()
    }

    /**
     * The same endpoint serves the GET in onCreate and every sendCompensationMode call below. As a
     * property it is set during construction, before onCreate uses it.
     */
    private val url = "http://192.168.42.1/api/v1/camera/compensation"
    private fun setListener() {
        findViewById<ClickImageView>(R.id.compensation_back).setOnClickListener {
            finish()
            overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out)
        }
        val auto_compensation_layout = findViewById<RelativeLayout>(R.id.auto_compensation_layout)
        auto_compensation_layout.setOnClickListener {
            // Each row follows the same order: it sends its code to the camera, saves it to app
            // settings and redraws immediately. The saved value is what onFailure falls back to
            // later.
            HttpManager.getInstance().sendCompensationMode(url, 0)
            //save the selected mode in the app settings
            AppSettingsManager.putCompensationMode(this, 0)
            setAutoMode()
        }
        val sence_compensation_layout = findViewById<RelativeLayout>(R.id.sence_compensation_layout)
        sence_compensation_layout.setOnClickListener {
            HttpManager.getInstance().sendCompensationMode(url, 1)
            //save the selected mode in the app settings
            AppSettingsManager.putCompensationMode(this, 1)
            setSenceMode()
        }
        val shutter_compensation_layout = findViewById<RelativeLayout>(R.id.shutter_compensation_layout)
        shutter_compensation_layout.setOnClickListener {
            HttpManager.getInstance().sendCompensationMode(url, 2)
            //save the selected mode in the app settings
            AppSettingsManager.putCompensationMode(this, 2)
            setShutterMode()
        }
    }
    private val UPDATE_UI = 1;
    /**
     * Created with the activity, so it posts to the thread that built it. handleMessage maps mode
     * 0, 1 or 2 to a checkmark and ignores any other message or mode.
     */
    private val mHandler = object : Handler() {
        override fun handleMessage(msg: Message) {
            if (msg.what == UPDATE_UI) {
                when (mCompensationMode) {
                    0 -> setAutoMode()
                    1 -> setSenceMode()
                    2 -> setShutterMode()
                }
            }
        }
    }

    /**
     * Each set*Mode method makes exactly one of the three choice images VISIBLE and the other two
     * GONE, so only one row ever looks selected.
     */
    private fun setAutoMode() {
        val auto_compensation_choice_iv = findViewById<ImageView>(R.id.auto_compensation_choice_iv)
        auto_compensation_choice_iv.visibility = View.VISIBLE
        val sence_compensation_choice_iv = findViewById<ImageView>(R.id.sence_compensation_choice_iv)
        sence_compensation_choice_iv.visibility = View.GONE
        val shutter_compensation_choice_iv = findViewById<ImageView>(R.id.shutter_compensation_choice_iv)
        shutter_compensation_choice_iv.visibility = View.GONE
    }

    private fun setSenceMode() {
        val auto_compensation_choice_iv = findViewById<ImageView>(R.id.auto_compensation_choice_iv)
        auto_compensation_choice_iv.visibility = View.GONE
        val sence_compensation_choice_iv = findViewById<ImageView>(R.id.sence_compensation_choice_iv)
        sence_compensation_choice_iv.visibility = View.VISIBLE
        val shutter_compensation_choice_iv = findViewById<ImageView>(R.id.shutter_compensation_choice_iv)
        shutter_compensation_choice_iv.visibility = View.GONE
    }

    private fun setShutterMode() {
        val auto_compensation_choice_iv = findViewById<ImageView>(R.id.auto_compensation_choice_iv)
        auto_compensation_choice_iv.visibility = View.GONE
        val sence_compensation_choice_iv = findViewById<ImageView>(R.id.sence_compensation_choice_iv)
        sence_compensation_choice_iv.visibility = View.GONE
        val shutter_compensation_choice_iv = findViewById<ImageView>(R.id.shutter_compensation_choice_iv)
        shutter_compensation_choice_iv.visibility = View.VISIBLE
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when(keyCode) {
            // The back key closes the page with the same slide animation as the back button, and
            // the event still goes on to super.onKeyDown.
            KeyEvent.KEYCODE_BACK ->
                    {
                        finish()
                        overridePendingTransition(R.anim.from_left_in, R.anim.from_left_out)
                    }
        }
        return super.onKeyDown(keyCode, event)
    }
}
