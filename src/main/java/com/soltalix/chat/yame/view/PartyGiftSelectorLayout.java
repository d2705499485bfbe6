/*
 * Bottom panel for sending party gifts: it shows the user's balance, a paged grid of gifts, a
 * horizontal list of room guests to pick as recipients, and four count buttons. A caller sets a
 * GiftSendListener and calls show, which loads the guests and, on the first call that finds gifts,
 * builds the gift pages and page dots. Selection state lives in fields shared by the click
 * handlers: selectedGift, countIndex and each guest's choose flag. Send checks recipients, gift
 * and balance in that order before passing the choice to the listener.
 */
package com.soltalix.chat.yame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import calleza.ViewListAdapter;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import binder.MultiTypeBinder;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import app.gift.ui.GiftSelectAdapter;

/**
 * Must be built from XML with a Context that is also a LifecycleOwner, because initViews casts it
 * to observe the event bus.
 */
public class PartyGiftSelectorLayout extends LinearLayout {

    /**
     * onSend gets the guests, gift and count only after sendGifts has checked them against the
     * balance; onBalanceRefresh is requested once by show when needUpdateBalance is set.
     */
    public interface GiftSendListener {
        void onSend(List<WylRoomUserInfo> toUser, GiftResource gift, int count);

        void onBalanceRefresh();
    }

    /**
     * Kept in the same order as countOptions, so countIndex selects both a button and its count.
     */
    public final List<TextView> countViews = new ArrayList<>();
    public final LayoutInflater inflater;

    public ViewPager2 giftPager;
    public LinearLayout dotsContainer;

    public TextView balanceText;
    public TextView selectAllView;
    public RecyclerView guestRecyclerView;
    public MultiTypeAdapter guestAdapter;

    /**
     * Filled once from the session's gift resources and then reused by every later show call.
     */
    public final List<GiftResource> gifts = new ArrayList<>();
    public final List<WylRoomUserInfo> guests = new ArrayList<>();
    public GiftSendListener sendListener;
    /**
     * Set to the first gift when the pages are built, then replaced on each grid click; it stays
     * null while no gifts exist.
     */
    public GiftResource selectedGift;

    /**
     * One adapter per pager page, so every page can be redrawn or given the current selection.
     */
    public GiftSelectAdapter[] giftAdapters;

    public int pageCount;
    /**
     * Index of the page whose dot is currently highlighted, so the next scroll callback can clear
     * it.
     */
    public int selectedIndex = 0;
    public int[] countOptions = new int[]{1, 10, 50, 100};
    public int countIndex = 0;
    public boolean allSelected = false;
    public boolean needUpdateBalance = false;

    public PartyGiftSelectorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        initViews();
    }

    public void initViews() {
        // Attaches the layout to this view, so root and this hold the same children.
        final View root = inflater.inflate(R.layout.base_chat_tool_box_party, this, true);

        giftPager = root.findViewById(R.id.toolbox_pagers_face);
        dotsContainer = root.findViewById(R.id.face_dots_container);
        balanceText = root.findViewById(R.id.balanceTv);
        selectAllView = root.findViewById(R.id.tv_select_all);
        balanceText.setText(String.valueOf(UserSession.getInstance().getUserInfo().getBalance()));
        guestRecyclerView = root.findViewById(R.id.recyclerView);
        LinearLayoutManager llm = new LinearLayoutManager(getContext());
        llm.setOrientation(LinearLayoutManager.HORIZONTAL);
        guestRecyclerView.setLayoutManager(llm);
        countViews.add(root.<TextView>findViewById(R.id.count_1));
        countViews.add(root.<TextView>findViewById(R.id.count_10));
        countViews.add(root.<TextView>findViewById(R.id.count_50));
        countViews.add(root.<TextView>findViewById(R.id.count_100));
        // Assumes exactly four count views, matching the four entries of countOptions.
        for (int i = 0; i < countViews.size(); i++) {
            countViews.get(i).setText(String.valueOf(countOptions[i]));
            final int finalI = i;
            countViews.get(i).setOnClickListener(v -> onCountClick(finalI, v));
        }

        // A click listener makes the container clickable, so taps on empty panel space are
        // consumed instead of reaching views behind it.
        root.findViewById(R.id.constraint).setOnClickListener(PartyGiftSelectorLayout::consumeClick);

        root.findViewById(R.id.tv_send).setOnClickListener(this::onSendClick);

        // Whenever the download event is posted, every gift grid is redrawn; the observer is tied
        // to the host's lifecycle.
        LiveEventBus.get("svg_down_load_success")
                    .observe(((LifecycleOwner) getContext()), this::onGiftDownloaded);

        selectAllView.setOnClickListener(this::onSelectAllClick);
    }

    public static void consumeClick(View v) {
        //    不处理
    }

    /**
     * Adds one dot per page and highlights the first. With no pages it does nothing, and with one
     * page it hides the dots. Dots are appended on every call, so it relies on setupGiftPages
     * running once.
     */
    public void initDots() {
        if (pageCount == 0) {
            return;
        }

        if (pageCount == 1) {
            dotsContainer.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < pageCount; i++) {
            dotsContainer.addView(inflater.inflate(R.layout.base_dot, null));
        }
        dotsContainer.getChildAt(0).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.base_dot_select);

        giftPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                // Clears the dot recorded in selectedIndex, highlights the dot for the reported
                // position, and stores that position for the next call.
                dotsContainer.getChildAt(selectedIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.base_dot_normal);
                dotsContainer.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.base_dot_select);
                selectedIndex = position;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
            }
        });
    }

    /**
     * Fades in only when not already visible, but reloads the guests on every call. When
     * needUpdateBalance is set, sendListener must already be assigned through setSelectGiftFilter.
     */
    public void show(List<WylRoomUserInfo> guests) {
        if (getVisibility() != View.VISIBLE) {
            setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.wyl_anm_dog_fade_in));
            setVisibility(View.VISIBLE);
        }
        loadGuests(guests);
        if (needUpdateBalance) {
            needUpdateBalance = false;
            sendListener.onBalanceRefresh();
        }
    }

    public void refreshBalance() {
        balanceText.setText(String.valueOf(UserSession.getInstance().getUserInfo().getBalance()));
    }

    /**
     * Collects the guests whose choose flag is set; with none, it shows a tip and sends nothing.
     */
    public final void sendGifts() {
        final List<WylRoomUserInfo> toUser = new ArrayList<>();
        for (WylRoomUserInfo guest : guests) {
            if (guest.isChooseToSendGift()) {
                toUser.add(guest);
            }
        }
        if (CommonUtil.isEmpty(toUser)) {
            CommonUtil.showTips(R.string.str_please_choose_guest_first);
            return;
        }

        if (selectedGift == null) {
            return;
        }

        //验证余额是否足够
        final long balance = UserSession.getInstance().getUserInfo().getBalance();
        // selectedGift is set by setupGiftPages; with no party gifts it stays null and nothing is
        // sent. Example: 3 guests, a 20-diamond gift and count 10 need 3 × 20 × 10 = 600.
        final long totalAmount = toUser.size() * selectedGift.getDiamond() * countOptions[countIndex];
        if (balance < totalAmount) {
            CommonUtil.showTips(R.string.str_balance_in_not_enough_to_pay);
            return;
        }

        // The listener receives the count value, such as 50, not its button index.
        sendListener.onSend(toUser, selectedGift, countOptions[countIndex]);
    }

    public final void onCountClick(int countPosition, View view) {
        selectCount(countPosition);
    }

    /**
     * Picking the count already selected returns early. Otherwise the old button reverts to a
     * transparent background with white text, and the new one gets a white rounded background with
     * product-colour text.
     */
    public final void selectCount(int index) {
        if (countIndex == index) return;
        countViews.get(countIndex).setBackgroundResource(R.drawable.bg_shape_transparent);
        countViews.get(countIndex).setTextColor(getContext().getResources().getColor(R.color.colorWhite));
        countViews.get(index).setBackgroundResource(R.drawable.bg_shape_corner_white_12);
        countViews.get(index).setTextColor(getContext().getResources().getColor(R.color.wyl_cor_product));
        countIndex = index;
    }

    public final void onSendClick(View view) {
        sendGifts();
    }

    public final void onGiftDownloaded(Object o) {
        //通知数据更新
        if (this.giftAdapters != null) {
            for (GiftSelectAdapter a : giftAdapters) {
                a.notifyDataSetChanged();
            }
        }
    }

    /**
     * Does nothing on an empty guest list. Otherwise it sets every guest's flag to the opposite of
     * allSelected, swaps the icon and flips the flag.
     */
    public final void onSelectAllClick(View view) {
        if (CommonUtil.isEmpty(guests)) return;
        if (allSelected) {
            for (WylRoomUserInfo guest : guests) {
                guest.setChooseToSendGift(false);
            }
            selectAllView.setBackgroundResource(R.drawable.ic_select_all_guest_off);
        } else {
            for (WylRoomUserInfo guest : guests) {
                guest.setChooseToSendGift(true);
            }
            selectAllView.setBackgroundResource(R.drawable.ic_select_all_guest_on);
        }
        allSelected = !allSelected;
        guestAdapter.notifyDataSetChanged();
    }

    /**
     * allSelected becomes true only when the list is non-empty and every guest is chosen. Any
     * empty list or unchosen guest sets it false.
     */
    public final void updateSelectAllState() {
        if (!CommonUtil.isEmpty(guests)) {
            boolean hasUnSelectedPeople = false;
            for (WylRoomUserInfo guest : guests) {
                if (!guest.isChooseToSendGift()) {
                    hasUnSelectedPeople = true;
                    break;
                }
            }
            if (!hasUnSelectedPeople) {
                allSelected = true;
                selectAllView.setBackgroundResource(R.drawable.ic_select_all_guest_on);
                return;
            }
        }
        allSelected = false;
        selectAllView.setBackgroundResource(R.drawable.ic_select_all_guest_off);
    }

    /**
     * Copies into the existing list instead of replacing it, because guestAdapter is bound to that
     * list object. The adapter is created on the first call only. When the binder reports a
     * change, the list is redrawn and the select-all icon is recomputed.
     */
    public synchronized void setGuests(List<WylRoomUserInfo> guests) {
        this.guests.clear();
        this.guests.addAll(guests);
        updateSelectAllState();
        if (guestAdapter == null) {
            guestAdapter = new MultiTypeAdapter(this.guests);
            guestAdapter.register(WylRoomUserInfo.class, new MultiTypeBinder(new MultiTypeBinder.BinderCallback() {
                @Override
                public void onChanged() {
                    guestAdapter.notifyDataSetChanged();
                    updateSelectAllState();
                }
            }));
            guestRecyclerView.setAdapter(guestAdapter);
        } else {
            guestAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Keeps only the session gifts whose group equals 3, in their original order.
     */
    private List<GiftResource> getGiftsListByGroup() {
        final List<GiftResource> partyGifts = new ArrayList<>();
        final List<GiftResource> allGifts = UserSession.getInstance().getGiftResources();
        for (GiftResource gift : allGifts) {
            if (gift.getGiftGroup() == 3) {
                partyGifts.add(gift);
            }
        }
        return partyGifts;
    }

    /**
     * Guests are refreshed on every call, but gifts are loaded and paged only while the gift list
     * is still empty.
     */
    public void loadGuests(List<WylRoomUserInfo> guests) {
        setGuests(guests);
        if (!CommonUtil.isEmpty(gifts)) {
            return;
        }
        gifts.addAll(getGiftsListByGroup());
        setupGiftPages();
    }

    public final void setupGiftPages() {
        if (giftPager == null || dotsContainer == null) {
            return;
        }
        // Eight gifts per page, rounded up: 17 gifts give ceil(2.125) = 3 pages, and 0 gifts give
        // 0.
        pageCount = (int) Math.ceil(gifts.size() * 1.0 / 8);
        giftAdapters = new GiftSelectAdapter[pageCount];
        List<View> pagers = new ArrayList<>();
        try {
            // On an empty list this throws before any page is built; the catch below prints it and
            // leaves selectedGift null.
            selectedGift = gifts.get(0);
            for (int i = 0; i < pageCount; i++) {
                // Each adapter gets the full gift list plus its page index, not a sublist.
                final GiftSelectAdapter adapter = new GiftSelectAdapter(getContext(), gifts, i);
                final GridView view = (GridView) inflater.inflate(R.layout.base_bottom_gift_gridview, giftPager, false);
                ViewGroup.LayoutParams params = view.getLayoutParams();
                // ViewPager2 requires every page to fill it with MATCH_PARENT in both directions.
                params.height = LayoutParams.MATCH_PARENT;
                params.width = LayoutParams.MATCH_PARENT;
                view.setLayoutParams(params);
                view.setAdapter(adapter);
                giftAdapters[i] = adapter;
                // A click marks the gift only on this page's adapter. The other pages are synced
                // by the page-change callback below.
                adapter.setClickListener(new GiftSelectAdapter.OnGiftClickListener() {
                    @Override
                    public void onGiftClick(GiftResource gift) {
                        adapter.setSelectedGiftId(gift.getGiftId());
                        adapter.notifyDataSetChanged();
                        selectedGift = gift;
                    }
                });
                pagers.add(view);
            }
            final ViewListAdapter pagerAdapter = new ViewListAdapter(pagers);
            giftPager.setAdapter(pagerAdapter);
            // On each page change, every adapter is given the current selectedGift id, so the
            // highlight matches wherever the gift was picked.
            giftPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    for (int i = 0; i < giftAdapters.length; i++) {
                        giftAdapters[i].setSelectedGiftId(selectedGift.getGiftId());
                        giftAdapters[i].notifyDataSetChanged();
                    }
                }
            });
            initDots();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setNeedUpdateBalance(boolean needUpdateBalance) {
        this.needUpdateBalance = needUpdateBalance;
    }

    /**
     * Sets the send listener that sendGifts and show call.
     */
    public void setSelectGiftFilter(GiftSendListener listener) {
        this.sendListener = listener;
    }

    /**
     * Fades out only when not already gone.
     */
    public void hide() {
        if (getVisibility() == View.GONE) {
            return;
        }
        setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.wyl_anm_dlg_fade_out));
        setVisibility(View.GONE);
    }
}
