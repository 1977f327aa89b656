/*
 * Gates MainActivity's entry behind both external-storage permissions. enterAppWithPermissionCheck
 * enters at once when both are held. When the system says a rationale is due, it shows one through
 * a PermissionRequest. Otherwise it asks directly under REQUEST_ENTERAPP. MainActivity must
 * forward its permission result to onRequestPermissionsResult here, which enters on a full grant.
 */
@file:JvmName("MainActivityPermissionsDispatcher")

package com.valvatec.trackir

import android.app.Activity
import android.content.Context
import android.support.v4.app.ActivityCompat
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_ENTERAPP = 0

private val PERMISSION_ENTERAPP = arrayOf( "android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE")

fun MainActivity.enterAppWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this,*PERMISSION_ENTERAPP)) {
        enterApp()
    } else if (PermissionUtils.shouldShowRequestPermissionRationale(this,
                    *PERMISSION_ENTERAPP)) {
        promptUserWhyNeedThisPermisson(MainActivityEnterAppPermissionRequest(this))
    } else {
        ActivityCompat.requestPermissions(this, PERMISSION_ENTERAPP, REQUEST_ENTERAPP)
    }
}

/**
 * On denial, neverAskAgain runs when the system no longer wants a rationale shown, which follows a
 * "don't ask again" refusal; otherwise turnDown runs.
 */
fun MainActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_ENTERAPP -> if (PermissionUtils.verifyPermissions(*grantResults)) {
            enterApp()
        } else {
            if (!PermissionUtils.shouldShowRequestPermissionRationale(this,
                            *PERMISSION_ENTERAPP)) {
                neverAskAgain()
            } else {
                turnDown()
            }
        }
        else -> {
        }
    }
}

/**
 * Given to promptUserWhyNeedThisPermisson: proceed repeats the system request with the same code,
 * and cancel is handled like a denial.
 */
private class MainActivityEnterAppPermissionRequest(private val target: MainActivity) : PermissionRequest {
    override fun proceed() {
        ActivityCompat.requestPermissions(target, PERMISSION_ENTERAPP, REQUEST_ENTERAPP)
    }

    override fun cancel() {
        target.turnDown()
    }
}
