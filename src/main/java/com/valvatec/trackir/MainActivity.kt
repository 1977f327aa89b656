/*
 * Starts the app behind a storage-permission check and, once the check passes, shows the main
 * layout, whose settings button opens CompensationActivity. enterAppWithPermissionCheck and the
 * two-argument onRequestPermissionsResult come from the permissions.dispatcher library. That
 * library calls enterApp when the permissions are held, promptUserWhyNeedThisPermisson when a
 * rationale is due, turnDown on refusal and neverAskAgain when the system will not ask again.
 */
package com.valvatec.trackir

import android.content.Intent
import android.os.Bundle
import com.valvatec.trackir.base.BaseActivity
import com.valvatec.trackir.setting.CompensationActivity
import com.valvatec.trackir.view.ClickImageView
import com.valvatec.trackir.view.dialog.DialogNormal
import com.valvatec.trackir.view.dialog.DialogWithSingleBtn
import com.valvatec.trackir.view.dialog.RequestPermissionDialog
import permissions.dispatcher.PermissionRequest

/** The launcher: the main screen shows once the storage permissions are held. */
class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // No layout is set here, so the screen stays empty until enterApp runs.
        enterAppWithPermissionCheck()
    }

    fun enterApp() {
        setContentView(R.layout.activity_main)
        findViewById<ClickImageView>(R.id.main_setting).setOnClickListener {
            startActivity(Intent(this, CompensationActivity::class.java))
        }
    }

    fun promptUserWhyNeedThisPermisson(request: PermissionRequest) {
        val dialog = RequestPermissionDialog(this)
        dialog.show(object : DialogNormal.DialogNormalClickListener {
            override fun onDialogNormalOkBtnClick() {
                dialog.dismiss()
                // proceed makes the system permission request, while cancel leads to turnDown,
                // which closes the app.
                request.proceed()
            }

            override fun onDialogNormalCancelBtnClick() {
                dialog.dismiss()
                request.cancel()
            }
        })
    }

    /** The user refused the storage permissions: the app closes. */
    fun turnDown() {
        finish()
    }

    /** The system asks no more: the user must turn storage access on in the system settings. */
    fun neverAskAgain() {
        DialogWithSingleBtn(this, getString(R.string.permission_title),
                getString(R.string.permission_never_ask), getString(R.string.exit))
                .showDialog { finish() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passing the result on is what lets the check reach enterApp, turnDown or neverAskAgain.
        onRequestPermissionsResult(requestCode, grantResults)
    }
}
