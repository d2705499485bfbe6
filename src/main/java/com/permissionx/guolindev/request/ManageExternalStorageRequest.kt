/*
 * Handles the all-files-access step of a permission request. It finishes at once when the
 * permission is not declared for the target SDK, the device is below Android 11, or access is
 * already granted. Otherwise it passes the permission as denied to the explain-reason callback.
 */
package com.permissionx.guolindev.request

import android.Manifest
import android.os.Build
import android.os.Environment

/**
 * 处理 [Manifest.permission.MANAGE_EXTERNAL_STORAGE] 的请求
 **/
class ManageExternalStorageRequest(permissionBuilder: PermissionBuilder) : BaseRequest(permissionBuilder) {

    companion object

    override fun requestPermissions() {
        if (permissionBuilder.isManageExternalStorageInTargetSDK() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            if (Environment.isExternalStorageManager()) {
                //已经被允许
                finish()
            } else {
                // Without an explain-reason callback the request ends without asking the user.
                if (permissionBuilder.explainReasonCallback == null) {
                    finish()
                } else {
                    val deniedList = listOf(Manifest.permission.MANAGE_EXTERNAL_STORAGE)
                    permissionBuilder.explainReasonCallback!!.explain(requestScope, deniedList)
                }
            }
        } else {
            //条件不满足时直接结束当前请求
            finish()
        }
    }

    /**
     * A denial ends this request by handing it back to the builder; the denied list is ignored.
     */
    override fun onDeniedCallback(permissions: List<String>) {
        permissionBuilder.finish(this)
    }
}
