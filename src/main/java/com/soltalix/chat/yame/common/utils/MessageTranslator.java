/*
 * Translates chat text messages one at a time through a queue of TranslationItem objects. enqueue
 * adds an item unless its message id is already queued, and processNext starts a thread for the
 * head of the queue while busy blocks a second worker. The worker first tries a direct HTTP
 * request; a non-200 status, an empty result or any exception falls back to the server API. Each
 * item ends in applyResult, which saves the text as Rong message extra and posts it on the event
 * bus, or in completeItem. Both clear busy, remove the item, stamp the time and start the next
 * item.
 */
package com.soltalix.chat.yame.common.utils;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.live.LiveChatTranslateInfo;
import com.soltalix.chat.yame.bean.live.LiveChatTranslateResult;
import com.soltalix.chat.yame.bean.translation.RonMessageExtra;
import com.soltalix.chat.yame.bean.translation.TranslationItem;

import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;

public final class MessageTranslator {
    public final String charsetName = "UTF-8";

    public final api.LiveApi translateApi;
    public final String userAgent;
    /**
     * Guards processNext so only one worker runs; applyResult and completeItem clear it.
     */
    public volatile boolean busy = false;
    /**
     * Time the last item finished; requestTranslation uses it to space requests apart.
     */
    public volatile long lastRequestTime = 0L;
    /**
     * Queue in arrival order; the head stays in the list while it is being translated, so
     * hasMessage and enqueue still see it.
     */
    public final CopyOnWriteArrayList<TranslationItem> pendingItems = new CopyOnWriteArrayList<>();

    public MessageTranslator() {
        translateApi = RetrofitUtil.getRetrofit().create(api.LiveApi.class);
        // Browser-style User-Agent built from the device's Android release and model, sent with
        // each direct request.
        userAgent = "Mozilla/5.0 (Linux; Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + ") AppleWebKit/537.36 (KHTML, like Gecko) Chrome/130.0.0.0 Mobile Safari/537.36";
    }

    public static MessageTranslator getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final MessageTranslator INSTANCE = new MessageTranslator();

        public static MessageTranslator getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Maps app language codes to the codes used as tl in the request, e.g. "in" becomes "id" and
     * "pt_BR" becomes "pt"; any other code passes through unchanged.
     */
    public final String mapLanguageCode(String lang) {
        if (TextUtils.equals(lang, "in")) return "id";
        if (TextUtils.equals(lang, "fil")) return "tl";
        if (TextUtils.equals(lang, "pt_BR")) return "pt";
        if (TextUtils.equals(lang, "pt_PT")) return "pt-PT";
        return lang;
    }

    public boolean hasMessage(int messageId) {
        for (TranslationItem item : pendingItems) {
            if (messageId == item.getMessageId()) return true;
        }
        return false;
    }

    /**
     * Runs on a worker thread and blocks it, first with a sleep and then with a synchronous HTTP
     * GET.
     */
    public final void requestTranslation(TranslationItem item) {
        // Keep a random gap of 600-1000 ms between consecutive requests
        long elapsed = System.currentTimeMillis() - lastRequestTime;
        long delay = ThreadLocalRandom.current().nextLong(600L, 1000L);
        // Example: 300 ms since the last item with a drawn delay of 800 sleeps 500 ms, and a gap
        // below 50 ms is raised to 50. The first request sees lastRequestTime 0 and does not
        // sleep.
        if (elapsed < delay) {
            try {
                long gap = delay - elapsed;
                TimeUnit.MILLISECONDS.sleep(Math.max(gap, 50L));
            } catch (InterruptedException e) {
                // Restores the interrupt flag and sends the request without the full pause.
                Thread.currentThread().interrupt();
            }
        }
        String targetLang = mapLanguageCode(CommonUtil.getLanguage());
        HttpURLConnection conn = null;
        try {
            // The source language is auto-detected, and the text is URL-encoded as UTF-8 so spaces
            // and non-ASCII characters survive in the query.
            String url = ThemeUtil.getTranslateUrl() + "?client=dict-chrome-ex&sl=auto&tl="
                    + targetLang + "&q=" + URLEncoder.encode(item.getOriginalText(), "UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("GET");
            conn.setRequestProperty("User-Agent", userAgent);
            conn.setRequestProperty("Referer", "https://translate.google.com/");
            conn.setReadTimeout(10000);
            conn.setConnectTimeout(10000);
            // A non-200 status goes straight to the server fallback; the finally block still
            // disconnects.
            if (conn.getResponseCode() != 200) {
                translateViaServer(item);
                return;
            }
            StringBuilder sb = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream(), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            reader.close();
            // The response is read as a JSON array whose first element is itself an array; that
            // inner array's first string is taken as the translation.
            JSONArray arr = new JSONArray(sb.toString()).getJSONArray(0);
            if (arr == null || arr.length() == 0) {
                translateViaServer(item);
                return;
            }
            StringBuilder result = new StringBuilder();
            result.append(arr.getString(0));
            // A leading newline in the original is put back in front of the translation; enqueue
            // rejects empty text, so charAt(0) has a character to read.
            if (item.getOriginalText().charAt(0) == '\n') {
                result.insert(0, "\n");
            }
            // Html.fromHtml turns entities and tags in the returned text into plain characters
            // before the text is stored.
            applyResult(Html.fromHtml(result.toString(), 0).toString(), item);
        } catch (Exception e) {
            // Any failure of the direct request falls back to the server-side translation
            translateViaServer(item);
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Casts the content to TextMessage. Returns false for empty text or an id already queued;
     * otherwise it queues the item, starts processing and returns true.
     */
    public boolean enqueue(String uid, Message message, boolean isAutoTranslate) {
        String content = ((TextMessage) message.getContent()).getContent();
        if (TextUtils.isEmpty(content)) return false;
        for (TranslationItem item : pendingItems) {
            if (message.getMessageId() == item.getMessageId()) return false;
        }
        TranslationItem item = new TranslationItem(uid, content, message.getMessageId(), isAutoTranslate);
        pendingItems.add(item);
        processNext();
        return true;
    }

    /**
     * Server-side fallback with scene 1, the message id as a string, the text and the uid parsed
     * as a long. RxJava resubscribes up to two more times on error and delivers the result on the
     * main thread.
     */
    public final void translateViaServer(TranslationItem item) {
        LiveChatTranslateInfo request = new LiveChatTranslateInfo();
        request.setScene(1);
        request.setMsgId(String.valueOf(item.getMessageId()));
        request.setContent(item.getOriginalText());
        request.setLangUid(Long.parseLong(item.getUid()));

        translateApi.translateChat(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(new HttpObserver<HttpBaseBean<LiveChatTranslateResult>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onSuccess(HttpBaseBean<LiveChatTranslateResult> result) {
                        if (result.isSuccess() && result.getData() != null
                                && !TextUtils.isEmpty(result.getData().getDstContent())) {
                            // A reply that is only whitespace is replaced by the original text, so
                            // the item still ends with a posted result.
                            if (TextUtils.isEmpty(result.getData().getDstContent().trim())) {
                                applyResult(item.getOriginalText(), item);
                            } else {
                                applyResult(result.getData().getDstContent(), item);
                            }
                        } else {
                            // A failed reply, or one with no text, ends the item without posting
                            // any result.
                            completeItem(item);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        completeItem(item);
                    }
                });
    }

    /**
     * Ends an item without a translation, with the same queue bookkeeping as applyResult so the
     * next item starts.
     */
    public final void completeItem(TranslationItem item) {
        busy = false;
        pendingItems.remove(item);
        lastRequestTime = System.currentTimeMillis();
        processNext();
    }

    /**
     * Each item gets its own thread, because requestTranslation blocks on the sleep and the
     * network.
     */
    public final void startWorker(TranslationItem item) {
        new Thread(() -> requestTranslation(item)).start();
    }

    /**
     * Synchronized together with the busy flag, so two concurrent calls cannot both start a
     * worker; an empty queue resets busy and stops.
     */
    public final synchronized void processNext() {
        if (busy) {
            return;
        }
        busy = true;
        if (pendingItems.isEmpty()) {
            busy = false;
            return;
        }
        TranslationItem item = pendingItems.get(0);
        startWorker(item);
    }

    /**
     * Clears busy, removes the item, saves the extra, posts the item under
     * message_translation_result, stamps the time used for spacing, then starts the next item.
     */
    public final void applyResult(String result, TranslationItem item) {
        busy = false;
        pendingItems.remove(item);
        saveMessageExtra(item.getMessageId(), result, item.isAutoTranslation());
        item.setTranslationText(result);
        LiveEventBus.get("message_translation_result").post(item);
        lastRequestTime = System.currentTimeMillis();
        processNext();
    }

    /**
     * Stores the translation and auto flag as RonMessageExtra JSON in the Rong message's extra,
     * with pay status null and no result callback.
     */
    public final void saveMessageExtra(int messageId, String translationText, boolean isAuto) {
        RonMessageExtra extra = new RonMessageExtra();
        extra.setTranslationText(translationText);
        extra.setAutoTranslation(isAuto);
        extra.setPayStatus(null);
        String json = GsonHelper.getInstance().toJson(extra);
        RongCoreClient.getInstance().setMessageExtra(messageId, json, null);
    }
}
