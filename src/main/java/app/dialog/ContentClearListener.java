/*
 * Handles the confirm step of the quick-reply delete prompt: rather than removing the entry, it
 * blanks the text of the matching cached reply and hands the whole cached list back to the dialog,
 * which persists it and redraws.
 */
package app.dialog;

import android.text.TextUtils;

import com.soltalix.chat.yame.bean.reply.QuickReplyContent;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;

import java.util.Iterator;
import java.util.List;

public class ContentClearListener implements QuickReplyDeleteDialog.QuickReplyDeleteListener {
    public final QuickReplyControlDialog dialog;

    public ContentClearListener(QuickReplyControlDialog quickReplyControlDialog) {
        this.dialog = quickReplyControlDialog;
    }

    @Override
    public void onConfirm(QuickReplyContent content) {
        List<QuickReplyContent> contents;
        // An empty entry has nothing to clear, so just go back
        if (TextUtils.isEmpty(content.getContent())) {
            QuickReplyControlDialog.returnToList(this.dialog);
            return;
        }
        List<QuickReplyContent> cachedContents = BoxCacheUtil.getQuickReplies();
        Iterator<QuickReplyContent> it = cachedContents.iterator();
        while (true) {
            if (!it.hasNext()) {
                contents = cachedContents;
                break;
            }
            QuickReplyContent c = it.next();
            // Entries are matched by item id, and blanking keeps the slot so a later add can reuse
            // it. If no id matches, the cached list is passed on unchanged.
            if (TextUtils.equals(content.getItemId(), c.getItemId())) {
                c.setContent("");
                contents = cachedContents;
                break;
            }
        }
        QuickReplyControlDialog.refreshWith(this.dialog, contents);
    }
}
