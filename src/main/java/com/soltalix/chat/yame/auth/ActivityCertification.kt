/*
 * Runs a face liveness check on a Compose screen. onCreate copies the session id, temporary
 * credentials, expiry and region from the launching intent's extras into fields. The credentials
 * provider and the detector read those fields later, so they must be set before setContent. The
 * screen stacks a view-based toolbar above the detector. Completion or error closes the activity
 * and opens the result screen with the session id and the outcome. Back presses go through a
 * cancel confirmation dialog instead.
 */
package com.soltalix.chat.yame.auth

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.widget.ConstraintLayout
import com.amplifyframework.auth.AWSCredentials
import com.amplifyframework.auth.AWSCredentialsProvider
import com.amplifyframework.auth.AuthException
import com.amplifyframework.core.Consumer
import com.amplifyframework.ui.liveness.ui.FaceLivenessDetector
import com.soltalix.chat.yame.R
import com.soltalix.chat.yame.auth.theme.YameAnchorTheme
import com.soltalix.chat.yame.common.utils.CommonUtil
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper

class ActivityCertification : ComponentActivity() {

    /**
     * These fields are set only in onCreate, and each stays null when its extra is missing.
     */
    private var sessionId: String? = null
    private var accessKeyId: String? = null
    private var secretAccessKey: String? = null
    private var sessionToken: String? = null
    private var region: String? = null
    /**
     * Bundle.getLong returns 0 for a missing key, so this is null only when the intent has no
     * extras at all; otherwise a missing expiry becomes 0.
     */
    private var expiration: Long? = null

    /**
     * Both detector callbacks call this: it closes the screen, then starts the result screen with
     * the session id (possibly null) and the outcome.
     */
    fun finishWithResult(isSuccess: Boolean) {
        finish()
        ActivityCertificationResult.start(sessionId, isSuccess)
    }

    /**
     * Gives the detector credentials built from the activity's fields on each request, with no
     * network fetch; it never calls onError.
     */
    private class CredentialsProvider(private val certification: ActivityCertification) :
        AWSCredentialsProvider<AWSCredentials> {

        override fun fetchAWSCredentials(
            onSuccess: Consumer<AWSCredentials>,
            onError: Consumer<AuthException>
        ) {
            val awsCredentials = AWSCredentials.Factory.createAWSCredentials(
                certification.accessKeyId,
                certification.secretAccessKey,
                certification.sessionToken,
                certification.expiration
            )
            // A null result from the factory throws here rather than reaching onError.
            onSuccess.accept(awsCredentials!!)
        }
    }

    /**
     * Used as the AndroidView factory, it builds a toolbar with a back icon pinned to the start
     * and a title centred across the full width.
     */
    private class ToolbarViewFactory(private val certification: ActivityCertification):
        Function1<Context, ConstraintLayout> {
        override fun invoke(context: Context): ConstraintLayout {
            val constraintLayout = ConstraintLayout(context)
            constraintLayout.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            constraintLayout.setBackgroundColor(android.graphics.Color.TRANSPARENT)
            // Padding of 8, 10, 8 and 16 dp is converted to pixels for the current screen density.
            constraintLayout.setPadding(
                CommonUtil.dp2px(context, 8),
                CommonUtil.dp2px(context, 10),
                CommonUtil.dp2px(context, 8),
                CommonUtil.dp2px(context, 16)
            )

            val backImageView = ImageView(context)
            // ConstraintLayout resolves constraints by view id, so each child gets a generated
            // one.
            backImageView.id = View.generateViewId()
            backImageView.setImageResource(R.mipmap.icon_toolbar_back_dark)
            val backImageViewLayoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            // Tying top, bottom and start to the parent centres the icon vertically at the start
            // edge.
            backImageViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            backImageViewLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            backImageViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            backImageView.layoutParams = backImageViewLayoutParams
            backImageView.setOnClickListener { v ->
                onBackClicked(certification, v)
            }

            val textView = TextView(context)
            textView.id = View.generateViewId()
            textView.text = context.getString(R.string.str_real_name_verification)
            textView.textSize = 18f
            textView.setTextColor(android.graphics.Color.BLACK)
            val textViewLayoutParams =
                ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.WRAP_CONTENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
            // Tying all four sides to the parent centres the title in the whole bar, whatever the
            // icon's width.
            textViewLayoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
            textViewLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
            textViewLayoutParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
            textViewLayoutParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
            textView.layoutParams = textViewLayoutParams
            textView.gravity = Gravity.CENTER

            constraintLayout.addView(backImageView)
            constraintLayout.addView(textView)
            return constraintLayout

        }

        /**
         * This routes the icon tap to the overridden onBackPressed, so the icon also shows the
         * cancel confirmation.
         */
        private fun onBackClicked(certification: ActivityCertification, it: View?) {
            certification.onBackPressed();
        }
    }

    @Composable
    private fun LivenessContent(certification: ActivityCertification) {
        // The column leaves 30 dp above the toolbar and 40 dp below the detector.
        Column(
            modifier = Modifier
                .padding(start = 0.dp, top = 30.dp, end = 0.dp, bottom = 40.dp)
                .fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // The factory runs once to create the toolbar, and the empty update means nothing is
            // refreshed on recomposition.
            AndroidView(
                factory = ToolbarViewFactory(
                    certification
                ),
                modifier = Modifier,
                update = {},
            )
            // The non-null assertions throw if the session id or region extra was missing. With
            // disableStartView set to false, the detector shows its own start view first. Any
            // error reports failure.
            FaceLivenessDetector(
                sessionId = certification.sessionId!!,
                region = certification.region!!,
                disableStartView = false,
                credentialsProvider = CredentialsProvider(
                    certification
                ),
                onComplete = {
                    certification.finishWithResult(true)
                },
                onError = {
                    val message = it.message
                    val recoverySuggestion = it.recoverySuggestion
                    val cause = it.throwable
                    certification.finishWithResult(false)
                }
            )
        }
    }

    /**
     * The override never calls super, so the missing-super-call lint is suppressed. Back is
     * replaced by a confirmation dialog.
     */
    @SuppressLint("MissingSuperCall")
    @Deprecated(
        "Deprecated in Java", ReplaceWith(
            "super.onBackPressed()",
            "androidx.appcompat.app.AppCompatActivity"
        )
    )
    override fun onBackPressed() {
        // Confirming finishes the activity without starting the result screen, unlike
        // finishWithResult.
        CancelConfirmDialog.present(this) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These extras are read before setContent because the composable and the credentials
        // provider read the fields.
        sessionId = intent.extras?.getString("sessionId")
        accessKeyId = intent.extras?.getString("accessKeyId")
        secretAccessKey = intent.extras?.getString("secretAccessKey")
        sessionToken = intent.extras?.getString("sessionToken")
        expiration = intent.extras?.getLong("expiration")
        region = intent.extras?.getString("region")
        enableEdgeToEdge()
        setContent {
            YameAnchorTheme {
                LivenessContent(
                    certification = this
                )
            }
        }
    }

    /**
     * The status bar styling is reapplied on every resume: translucent, in light mode.
     */
    override fun onResume() {
        super.onResume()
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
    }
}
