/*
 * Binds the voice-message parts of a chat row: send-state indicators, tap-to-play and bubble
 * width. bindSendStatus switches the progress spinner and error icon by sent status. While
 * sending, it keeps a listener in the item view's tag so the spinner restarts whenever the row is
 * attached to a window. setupVoiceClick connects a click handler to VoicePlayer through a playing
 * flag that the player callbacks update and the next tap reads.
 */
package app.message2

import android.content.Context
import android.net.Uri
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import audio.PlayerListener
import audio.VoicePlayer
import com.soltalix.chat.yame.R
import com.soltalix.chat.yame.common.utils.CommonUtil
import com.soltalix.chat.yame.common.utils.DateUtil
import com.soltalix.chat.yame.common.utils.DisplayUtil
import com.soltalix.chat.yame.common.utils.ImageLoadUtil
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean
import io.rong.imlib.model.Message
import kotlin.jvm.internal.Ref

object VoiceMessageBinder {

    /**
     * Starts the rotation on the row's progress bar each time the view is attached; detaching does
     * nothing, and the SENT and FAILED branches clear the animation.
     */
    class AttachAnimationListener(private val bean: ContentHolderBean) : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            val ctx = bean.frameHolder.itemView.context
            val rotation = AnimationUtils.loadAnimation(ctx, R.anim.base_anim_rotation)
            bean.frameHolder.progressBar.startAnimation(rotation)
        }

        override fun onViewDetachedFromWindow(v: View) {}
    }

    /**
     * Statuses other than SENDING, SENT and FAILED leave the row's views as they were.
     */
    fun bindSendStatus(holder: ContentHolderBean, message: Message, callback: MessageCallback) {
        when (message.sentStatus) {
            Message.SentStatus.SENDING -> {
                holder.frameHolder.progressBar.visibility = View.VISIBLE
                holder.frameHolder.sendErrorIcon.visibility = View.GONE
                // The attach listener is kept in the item's tag so a rebind can remove it
                if (holder.itemView.tag != null) {
                    val itemView = holder.itemView
                    itemView.removeOnAttachStateChangeListener(itemView.tag as View.OnAttachStateChangeListener)
                }
                // Storing the new listener in the tag lets a later rebind or SENT/FAILED status
                // find and remove exactly this instance.
                val listener = AttachAnimationListener(holder)
                holder.itemView.addOnAttachStateChangeListener(listener)
                holder.itemView.tag = listener
            }
            Message.SentStatus.SENT -> {
                holder.frameHolder.progressBar.visibility = View.GONE
                holder.frameHolder.progressBar.setAnimation(null)
                holder.frameHolder.sendErrorIcon.visibility = View.GONE
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let { holder.itemView.removeOnAttachStateChangeListener(it) }
                holder.itemView.tag = null
            }
            Message.SentStatus.FAILED -> {
                holder.frameHolder.sendErrorIcon.visibility = View.VISIBLE
                holder.frameHolder.progressBar.visibility = View.GONE
                holder.frameHolder.progressBar.setAnimation(null)
                (holder.itemView.tag as? View.OnAttachStateChangeListener)?.let { holder.itemView.removeOnAttachStateChangeListener(it) }
                holder.itemView.tag = null
                // Tapping the error icon hands the failed message back through the callback.
                holder.frameHolder.sendErrorIcon.setOnClickListener { callback.onMessage(message) }
            }
            else -> {}
        }
    }

    /**
     * Each call creates its own playing flag, shared by this click listener and its player
     * callback.
     */
    fun setupVoiceClick(
        layout: View,
        proxyUrl: String,
        context: Context,
        tvDuration: TextView,
        voiceImage: ImageView,
        isSend: Boolean,
    ) {
        val isPlay = Ref.BooleanRef()
        layout.setOnClickListener {
            // An empty URL only shows an error tip and never reaches the player.
            if (proxyUrl.isEmpty()) {
                CommonUtil.showTips(R.string.error_data)
                return@setOnClickListener
            }
            // A tap while playing stops the shared player and restores the static icon for the
            // bubble's direction.
            if (isPlay.element) {
                VoicePlayer.getInstance().stop()
                val res = if (isSend) R.mipmap.message_icon_send_voice else R.mipmap.message_icon_receive_voice
                ImageLoadUtil.loadResourceSimple(context, voiceImage, res)
                isPlay.element = false
            } else {
                val uri = Uri.parse(proxyUrl)
                VoicePlayer.getInstance().play(
                    context, uri, object : PlayerListener {
                        // Total length in whole seconds, updated on each progress callback and
                        // shown again on prepare and completion.
                        var currentValue = 0
                        // Starts at 1 so hasRemaining reports true before the first progress
                        // callback.
                        var leftValue = 1
                        override fun onPrepared(url: Uri) {
                            val res = if (isSend) R.mipmap.message_icon_send_voice else R.mipmap.message_icon_receive_voice
                            ImageLoadUtil.loadResourceSimple(context, voiceImage, res)
                            isPlay.element = false
                            tvDuration.text = DateUtil.formatDuration(currentValue.toLong())
                        }

                        override fun onCompletion(url: Uri) {
                            val res = if (isSend) R.mipmap.message_icon_send_voice else R.mipmap.message_icon_receive_voice
                            ImageLoadUtil.loadResourceSimple(context, voiceImage, res)
                            isPlay.element = false
                            tvDuration.post { tvDuration.text = DateUtil.formatDuration(currentValue.toLong()) }
                        }

                        override fun onStart(url: Uri) {
                            // Only onStart sets the flag true; onPrepared, onCompletion and a
                            // stopping tap clear it.
                            isPlay.element = true
                            val res = if (isSend) R.mipmap.message_voice_animation_send else R.mipmap.message_voice_animation_receive
                            ImageLoadUtil.loadResourceIfAlive(context, voiceImage, res)
                        }

                        override fun hasRemaining(): Boolean {
                            return leftValue > 0
                        }

                        override fun onProgress(url: Uri?, total: Int, current: Int) {
                            // Integer division truncates: total 5300 and current 1200 give
                            // currentValue 5 and leftValue 4.
                            currentValue = total / 1000
                            leftValue = (total - current) / 1000
                            // post queues the countdown update on the UI thread, where the view
                            // must be changed.
                            tvDuration.post { tvDuration.text = DateUtil.formatDuration(leftValue.toLong()) }
                        }

                        override fun onError() {
                            CommonUtil.showTips(R.string.error_data)
                        }
                    }
                )
            }
        }
    }

    /**
     * Starts at 100dp, and a positive contentWidth adds three times its size, capped at 240dp. For
     * example, 20 gives 160dp and 50 gives 250dp, which is clamped to 240dp. Zero or negative
     * widths stay at 100dp.
     */
    fun computeBubbleWidth(context: Context, contentWidth: Float): Int {
        var width = DisplayUtil.dpToPx(context, 100.0f)
        if (contentWidth > 0.0f) {
            val extra = DisplayUtil.dpToPx(context, contentWidth)
            val max = DisplayUtil.dpToPx(context, 240.0f)
            width += extra * 3
            if (width > max) width = max
        }
        return width
    }
}
