/*
 * Bottom-sheet dialog that lets the user pick, send, add, edit and clear short canned replies held
 * in a local cache. It switches among three panels: an empty-state panel, a list panel built by
 * loadContents and bindList, and an edit panel opened by showContent, with showList and
 * showContent sliding between them. Edits go to the server through saveContent and, on success,
 * into the cache via saveAndRefresh, which rebuilds the list; clears arrive through
 * ContentClearListener. The selected reply is restored from a preference on load and written back
 * on dismiss, and the saving flag blocks back, delete and save clicks while a request is in
 * flight.
 */
package app.dialog;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.bean.reply.QuickReplyContent;
import com.soltalix.chat.yame.bean.reply.QuickReplyContentVo;
import com.soltalix.chat.yame.bean.reply.QuickReplyEditParams;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import api.ApiService;

import app.ui.list.PlaceholderAdapter;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import qe.ReplyItemBinder;




public class QuickReplyControlDialog extends Dialog {
    // Preference key remembering the last chosen reply
    public final String selectedItemSpKey = "curChooseItemIdSpKey";
    public final QuickReplyCallback callback;
    public View noneView;
    public View listView;
    public View controlView;
    /**
     * Reply highlighted in the list and sent by the send button; bindList may reassign it when the
     * stored choice is no longer among the replies with text.
     */
    public QuickReplyContent selectedContent;
    public EditText contentInput;
    public TextView listCountView;
    public TextView controlCountView;
    /**
     * Set when saveContent starts a request and cleared by onError or onComplete; click handlers
     * read it to refuse overlapping actions.
     */
    public volatile boolean saving;

    /**
     * The synchronized method plus the saving check make a second tap during a request return at
     * once. Whitespace-only input is rejected with a tip, text identical to the stored content
     * skips the request and just returns to the list, and anything else is sent untrimmed, so "
     * hi " is stored with its spaces.
     */
    public final synchronized void saveContent(QuickReplyContent replyContent) {
        if (this.saving) {
            return;
        }
        this.saving = true;
        String newContent = this.contentInput.getText().toString();
        if (TextUtils.isEmpty(newContent.trim())) {
            CommonUtil.showTips(getContext().getString(R.string.str_hint_please_set_room_name));
            this.saving = false;
            return;
        } else if (TextUtils.equals(newContent, replyContent.getContent())) {
            this.saving = false;
            showList();
            return;
        } else {
            QuickReplyEditParams params = new QuickReplyEditParams();
            params.setItemId(replyContent.getItemId());
            params.setContent(newContent);
            params.setType(0);
            // retry(1L) resubscribes once after an error, so a failing edit is attempted at most
            // twice before onError runs; the work runs on the io scheduler and results arrive on
            // the main thread.
            RetrofitUtil.getRetrofit().create(ApiService.class).editReplyContent(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(1L).subscribe(new HttpObserver<HttpBaseBean<Boolean>>() {
                @Override
                public void onError(Throwable e) {
                    QuickReplyControlDialog.this.saving = false;
                    // The flag is reset before the visibility check so a dismissed dialog still
                    // ends up unlocked; the error tip only appears while the dialog is showing.
                    if (!QuickReplyControlDialog.this.isShowing()) {
                        return;
                    }
                    CommonUtil.showTipsLong(QuickReplyControlDialog.this.getContext().getString(R.string.error_data));
                }

                @Override
                public void onComplete() {
                    QuickReplyControlDialog.this.saving = false;
                }

                @Override
                public void onSuccess(HttpBaseBean<Boolean> res) {
                    List<QuickReplyContent> contents;
                    // A reply that is not a success, or one arriving after the dialog closed,
                    // leaves the cache untouched.
                    if (!res.isSuccess() || !QuickReplyControlDialog.this.isShowing()) {
                        return;
                    }
                    List<QuickReplyContent> cachedContents = BoxCacheUtil.getQuickReplies();
                    Iterator<QuickReplyContent> it = cachedContents.iterator();
                    while (true) {
                        if (!it.hasNext()) {
                            contents = cachedContents;
                            break;
                        }
                        QuickReplyContent cached = it.next();
                        // Only the first cached entry whose item id matches gets the new text; the
                        // full cached list, empty slots included, is then persisted.
                        if (TextUtils.equals(replyContent.getItemId(), cached.getItemId())) {
                            cached.setContent(newContent);
                            contents = cachedContents;
                            break;
                        }
                    }
                    QuickReplyControlDialog.this.saveAndRefresh(contents);
                }
            });
            return;
        }
    }

    public static void showDialog(Context context, QuickReplyCallback callback) {
        new QuickReplyControlDialog(context, callback).show();
    }

    public QuickReplyControlDialog(Context context, QuickReplyCallback callback) {
        super(context, R.style.DialogBottomMeu);
        this.saving = false;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_quick_message_control);
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // -1 and -2 are the match-parent and wrap-content layout values.
        lp.width = -1;
        lp.height = -2;
        this.noneView = findViewById(R.id.cv_none);
        this.listView = findViewById(R.id.cv_list);
        this.controlView = findViewById(R.id.cv_control);
        this.contentInput = (EditText) findViewById(R.id.et_info);
        this.listCountView = (TextView) findViewById(R.id.tv_count_list);
        this.controlCountView = (TextView) findViewById(R.id.tv_count_control);
        ((TextView) findViewById(R.id.tv_count_none)).setText(getContext().getString(R.string.string_quick_reply_count, "0"));
        findViewById(R.id.btn_add_none).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickReplyControlDialog.this.onAddNoneClick(v);
            }
        });
        findViewById(R.id.btn_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickReplyControlDialog.this.onSendClick(v);
            }
        });
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickReplyControlDialog.this.onBackClick(v);
            }
        });
        // The text watcher is attached first so the counter label starts at 0; the list panel is
        // made visible only if loadContents found at least one reply with text, otherwise the
        // empty-state panel is.
        bindTextWatcher();
        (loadContents() ? this.listView : this.noneView).setVisibility(View.VISIBLE);
    }

    /**
     * Reads the stored selected id, then walks the cache keeping only entries with text. The
     * selection is matched against every cached entry, empty ones included, so a stale choice
     * pointing at a blanked slot is caught later by bindList. Returns false without touching the
     * list views when nothing has text; otherwise binds the list and returns true.
     */
    public final boolean loadContents() {
        List<QuickReplyContent> result;
        String chooseItemId = SpUtil.getString2(getContext(), this.selectedItemSpKey);
        List<QuickReplyContent> contents = new ArrayList<>();
        List<QuickReplyContent> cachedContents = BoxCacheUtil.getQuickReplies();
        Iterator<QuickReplyContent> it = cachedContents.iterator();
        while (true) {
            if (!it.hasNext()) {
                result = contents;
                break;
            }
            QuickReplyContent replyContent = it.next();
            if (!TextUtils.isEmpty(replyContent.getContent())) {
                contents.add(replyContent);
            }
            if (TextUtils.equals(chooseItemId, replyContent.getItemId())) {
                this.selectedContent = replyContent;
            }
            result = contents;
        }
        if (result.isEmpty()) {
            return false;
        }
        bindList(result);
        return true;
    }

    /**
     * Called with a non-empty list from loadContents, which guarantees contents.get(0) below has
     * an element.
     */
    public final void bindList(final List<QuickReplyContent> contents) {
        // The add button captures this list, so its ten-entry limit counts the replies with text
        // at bind time.
        findViewById(R.id.btn_add_list).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickReplyControlDialog.this.onAddListClick(contents, v);
            }
        });
        this.listCountView.setText(getContext().getString(R.string.string_quick_reply_count, String.valueOf(contents.size())));
        // Finds where the current selection sits; if it is absent the selection falls back to the
        // first reply. Example: a selection at index 3 scrolls to 3, while a selection missing
        // from the list gives -1, so the first item is selected and the scroll goes to 0.
        int selectPosition = -1;
        if (this.selectedContent != null) {
            int count = contents.size();
            for (int index = 0; index < count; index++) {
                if (contents.get(index).getItemId().equals(this.selectedContent.getItemId())) {
                    selectPosition = index;
                }
            }
            if (selectPosition < 0) {
                this.selectedContent = null;
            }
        }
        if (this.selectedContent == null) {
            this.selectedContent = contents.get(0);
        }
        Items items = new Items();
        items.addAll(contents);
        // A placeholder row, drawn by PlaceholderAdapter, is appended after the replies.
        items.add(new PlaceholderView(70));
        final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
        final ReplyItemBinder binder = new ReplyItemBinder();
        // Selecting a row only swaps the field and redraws every row, since each row asks
        // isContentSelected for its highlight; edit opens the edit panel for that reply.
        binder.setListener(new ReplyItemBinder.ReplyItemListener() {
            @Override
            public void onContentSelected(QuickReplyContent content) {
                QuickReplyControlDialog.this.selectedContent = content;
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onContentEdit(QuickReplyContent content) {
                QuickReplyControlDialog.this.showContent(content);
            }

            @Override
            public boolean isContentSelected(String itemId) {
                return QuickReplyControlDialog.this.selectedContent != null && QuickReplyControlDialog.this.selectedContent.getItemId().equals(itemId);
            }
        });
        adapter.register(QuickReplyContent.class, binder);
        adapter.register(PlaceholderView.class, new PlaceholderAdapter());
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setAdapter(adapter);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.scrollToPosition(Math.max(selectPosition, 0));
    }

    /**
     * Opens the edit panel. A null argument means add, and the first cached entry with no text is
     * taken as the slot to fill. The outgoing panel is whichever of the empty-state or list panel
     * is visible. Delete and save buttons are rebound on each call so they act on this reply.
     */
    public final void showContent(QuickReplyContent content) {
        final View target;
        ObjectAnimator nextAnim;
        ObjectAnimator curAnim;
        if (!CommonUtil.isEnableClick()) {
            return;
        }
        if (content == null) {
            // Adding a new reply reuses the first empty slot
            Iterator<QuickReplyContent> it = BoxCacheUtil.getQuickReplies().iterator();
            while (true) {
                if (it.hasNext()) {
                    QuickReplyContent c = it.next();
                    if (TextUtils.isEmpty(c.getContent())) {
                        content = c;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        this.contentInput.setText(TextUtils.isEmpty(content.getContent()) ? "" : content.getContent());
        // 0 is View.VISIBLE.
        if (this.noneView.getVisibility() == 0) {
            target = this.noneView;
        } else {
            target = this.listView;
        }
        // Arabic layouts slide in the opposite direction
        if (TextUtils.equals(CommonUtil.getLanguage(), "ar")) {
            // Arabic: the current panel slides from 0 to plus the screen width while the edit
            // panel comes in from minus the screen width to 0; the other branch uses the opposite
            // signs.
            this.controlView.setX((float) (-MyApplication.screenWidth));
            this.controlView.setVisibility(View.VISIBLE);
            curAnim = ObjectAnimator.ofFloat(target, "translationX", 0.0f, (float) MyApplication.screenWidth);
            nextAnim = ObjectAnimator.ofFloat(this.controlView, "translationX", (float) (-MyApplication.screenWidth), 0.0f);
        } else {
            this.controlView.setX((float) MyApplication.screenWidth);
            this.controlView.setVisibility(View.VISIBLE);
            curAnim = ObjectAnimator.ofFloat(target, "translationX", 0.0f, (float) (-MyApplication.screenWidth));
            nextAnim = ObjectAnimator.ofFloat(this.controlView, "translationX", (float) MyApplication.screenWidth, 0.0f);
        }
        // Both animations run for 500 ms together; when the incoming one ends, the outgoing panel
        // is set to GONE so it drops out of layout.
        curAnim.setDuration(500);
        nextAnim.setDuration(500);
        nextAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                target.setVisibility(View.GONE);
            }
        });
        curAnim.start();
        nextAnim.start();
        final QuickReplyContent quickReplyContent = content;
        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickReplyControlDialog.this.onDeleteClick(quickReplyContent, v);
            }
        });
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QuickReplyControlDialog.this.onSaveClick(quickReplyContent, v);
            }
        });
    }

    /**
     * Returns from the edit panel. It slides to the list panel if any cached entry has text and to
     * the empty-state panel otherwise, moving opposite to showContent (outside Arabic, the edit
     * panel leaves to the right and the target enters from the left), then hides the edit panel
     * and closes the keyboard.
     */
    public final void showList() {
        ObjectAnimator nextAnim;
        ObjectAnimator curAnim;
        View target = this.noneView;
        Iterator<QuickReplyContent> it = BoxCacheUtil.getQuickReplies().iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            } else if (!TextUtils.isEmpty(it.next().getContent())) {
                target = this.listView;
                break;
            }
        }
        final View fTarget = target;
        if (TextUtils.equals(CommonUtil.getLanguage(), "ar")) {
            fTarget.setX((float) MyApplication.screenWidth);
            fTarget.setVisibility(View.VISIBLE);
            curAnim = ObjectAnimator.ofFloat(this.controlView, "translationX", 0.0f, (float) (-MyApplication.screenWidth));
            nextAnim = ObjectAnimator.ofFloat(fTarget, "translationX", (float) MyApplication.screenWidth, 0.0f);
        } else {
            fTarget.setX((float) (-MyApplication.screenWidth));
            fTarget.setVisibility(View.VISIBLE);
            curAnim = ObjectAnimator.ofFloat(this.controlView, "translationX", 0.0f, (float) MyApplication.screenWidth);
            nextAnim = ObjectAnimator.ofFloat(fTarget, "translationX", (float) (-MyApplication.screenWidth), 0.0f);
        }
        curAnim.setDuration(500);
        nextAnim.setDuration(500);
        nextAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                QuickReplyControlDialog.this.controlView.setVisibility(View.GONE);
            }
        });
        curAnim.start();
        nextAnim.start();
        hideKeyboard();
    }

    /**
     * A NullPointerException from the service lookup or the hide call is swallowed so that
     * clearFocus still runs.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(this.contentInput.getWindowToken(), 0);
        } catch (NullPointerException e) {
        }
        this.contentInput.clearFocus();
    }

    /**
     * Saves the selected item id under the preference key that loadContents reads, so the next
     * dialog reopens on the same reply; the callback's dismiss runs afterwards.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (this.selectedContent != null) {
            SpUtil.putString(getContext(), this.selectedItemSpKey, this.selectedContent.getItemId());
        }
        this.callback.dismiss();
    }

    /**
     * The counter label shows the input's current length after each change; typing "hello" shows
     * 5.
     */
    public final void bindTextWatcher() {
        this.controlCountView.setText(getContext().getString(R.string.string_quick_reply_content_count, "0"));
        this.contentInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                QuickReplyControlDialog.this.controlCountView.setText(QuickReplyControlDialog.this.getContext().getString(R.string.string_quick_reply_content_count, String.valueOf(s.length())));
            }
        });
    }

    /**
     * Persisting must come first because loadContents reads back from BoxCacheUtil, so the rebuilt
     * list and count reflect the change; showList then picks the list or empty-state panel from
     * the same data.
     */
    public final void saveAndRefresh(List<QuickReplyContent> contents) {
        QuickReplyContentVo contentVo = new QuickReplyContentVo();
        contentVo.setReplyContents(contents);
        BoxCacheUtil.saveQuickReplies(contentVo);
        loadContents();
        showList();
    }

    /**
     * Implemented by the opener: onSendContent gets the selected reply's text just before the
     * dialog closes, and dismiss is called from every dismissal.
     */
    public interface QuickReplyCallback {
        void dismiss();

        void onSendContent(String content);
    }

    /**
     * Opens the confirm dialog; its listener clears the entry through refreshWith, or returns to
     * the list when the entry is already empty.
     */
    public final void onDeleteClick(QuickReplyContent content, View v) {
        if (CommonUtil.isEnableClick() && !this.saving) {
            QuickReplyDeleteDialog.show(getContext(), content, new ContentClearListener(this));
        }
    }

    public final void onSaveClick(QuickReplyContent content, View v) {
        if (CommonUtil.isEnableClick() && !this.saving) {
            saveContent(content);
        }
    }

    public final void onAddNoneClick(View v) {
        showContent((QuickReplyContent) null);
    }

    /**
     * Sends the selected text and closes; ignored when nothing is selected.
     */
    public final void onSendClick(View v) {
        if (CommonUtil.isEnableClick() && this.selectedContent != null) {
            this.callback.onSendContent(this.selectedContent.getContent());
            dismiss();
        }
    }

    public final void onBackClick(View v) {
        if (CommonUtil.isEnableClick() && !this.saving) {
            showList();
        }
    }

    /**
     * Ten replies with text is the ceiling; at ten or more a tip is shown instead of opening the
     * edit panel.
     */
    public final void onAddListClick(List list, View v) {
        if (list.size() >= 10) {
            CommonUtil.showTips(getContext().getString(R.string.string_cannot_add_more_than_10_shortcut_messages));
        } else {
            showContent((QuickReplyContent) null);
        }
    }

    /**
     * Static helpers give other classes in the package access to the dialog's views, flags and
     * panel switches; ContentClearListener uses returnToList and refreshWith.
     */
    public static View getControlView(QuickReplyControlDialog dialog) {
        return dialog.controlView;
    }

    public static TextView getControlCountView(QuickReplyControlDialog dialog) {
        return dialog.controlCountView;
    }

    public static void setSaving(QuickReplyControlDialog dialog, boolean saving) {
        dialog.saving = saving;
    }

    public static void editContent(QuickReplyControlDialog dialog, QuickReplyContent content) {
        dialog.showContent(content);
    }

    public static void returnToList(QuickReplyControlDialog dialog) {
        dialog.showList();
    }

    public static void refreshWith(QuickReplyControlDialog dialog, List<QuickReplyContent> contents) {
        dialog.saveAndRefresh(contents);
    }

    public static QuickReplyContent getSelectedContent(QuickReplyControlDialog dialog) {
        return dialog.selectedContent;
    }

    public static void setSelectedContent(QuickReplyControlDialog dialog, QuickReplyContent content) {
        dialog.selectedContent = content;
    }
}
