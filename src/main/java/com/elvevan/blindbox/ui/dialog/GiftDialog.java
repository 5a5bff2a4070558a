/*
 * Builds a gift-sending dialog with four tabs (shop, backpack, noble gifts, CP gifts), a paged
 * two-by-four grid of gifts, an optional horizontal row of recipients, a quantity picker and the
 * user's diamond balance. Each tab click restyles the tab bar, swaps the quantity choices and
 * fetches that tab's gifts over EasyHttp. The fetched list replaces the grid and selects its first
 * gift. Builder state is shared by all of this: giftModelType names the active tab, checkGiftIndex
 * the selected gift, and one GiftDialogListenerBean is reused for every send. Pressing send copies
 * the gift, quantity and checked recipients into that bean and passes it to OnListener.onConfirm.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.action.ToastAction;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.http.api.GiftListApi;
import com.elvevan.blindbox.http.api.UserPacksackApi;
import com.elvevan.blindbox.http.glide.GlideApp;
import com.elvevan.blindbox.http.model.HttpData;
import com.elvevan.blindbox.manager.PagerGridLayoutManager;
import com.elvevan.blindbox.manager.PagerGridSnapHelper;
import com.elvevan.blindbox.sp.SpConfigUtils;
import com.elvevan.blindbox.ui.bean.GiftDialogListenerBean;
import com.elvevan.blindbox.ui.bean.VoiceRoomGiftUserBean;
import com.elvevan.blindbox.ui.popup.ListPopup;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Holds the dialog Builder, its two private adapters and the callback interface; it is never
 * instantiated itself.
 */
public class GiftDialog {

    /**
     * Acts both as the dialog builder and as the item-click listener for both lists, which
     * onItemClick tells apart by comparing the RecyclerView it receives.
     */
    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener, ToastAction {

        private final TextView mGiftShop;
        private final TextView mGiftPacksack;
        private final TextView mGiftVip;
        private final TextView mGiftSend;
        private final TextView mGiftNum;
        private final TextView mGiftCp;
        private final TextView mUserPrice;
        private final RecyclerView mUserRecyclerView;
        private final GiftAdapter mGiftAdapter;
        private final RecyclerView mGiftRecyclerView;
        /**
         * Required before a recharge tap, because that path calls it without a null check; the
         * send path skips onConfirm when it is null.
         */
        private OnListener mListener;
        /**
         * 当前选中的礼物下标
         */
        private int checkGiftIndex = 0;

        private int giftModelType = 0;//0表示商城 1表示背包 2表示贵族 3表示CP
        /**
         * Choices shown by the quantity popup. clickGiftType replaces the list each time the tab
         * changes, and only the backpack list starts with "全部".
         */
        private List<String> mNumData = new ArrayList<>();
        /**
         * Recipients shown above the grid; isGiftCheck on each item records whether that person
         * receives the gift.
         */
        private final AnchorsAdapter mAnchorsAdapter;

        /**
         * Created once and filled again on every send, so a field not set by a later send keeps
         * its earlier value. For example, receive_userid is not cleared when the recipient row is
         * hidden.
         */
        private GiftDialogListenerBean mGiftDialogListenerBean;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.dialog_gift);

            mGiftShop = findViewById(R.id.tv_gift_shop);
            mGiftPacksack = findViewById(R.id.tv_gift_packsack);
            mGiftVip = findViewById(R.id.tv_gift_vip);
            mGiftCp = findViewById(R.id.tv_gift_cp);
            mGiftSend = findViewById(R.id.tv_room_gift_send);
            mGiftNum = findViewById(R.id.tv_room_gift_num);
            mUserPrice = findViewById(R.id.tv_room_user_price);
            // The quantity is kept as text and copied into the bean as is; "1" is the starting
            // choice.
            mGiftNum.setText("1");
            mGiftDialogListenerBean = new GiftDialogListenerBean();
            // One listener handles every tab, the balance and recharge views, the quantity field
            // and the send button; onClick dispatches on the view id.
            setOnClickListener(R.id.gift_recharge,
                    R.id.tv_room_user_price,
                    R.id.tv_gift_shop,
                    R.id.tv_gift_packsack,
                    R.id.tv_gift_vip,
                    R.id.tv_gift_cp,
                    R.id.tv_room_gift_num,
                    R.id.tv_room_gift_send);
            // The recipient row scrolls horizontally, and this Builder receives its item clicks.
            mUserRecyclerView = findViewById(R.id.rl_anchors_list);
            mAnchorsAdapter = new AnchorsAdapter(context);
            mAnchorsAdapter.setOnItemClickListener(this);
            mUserRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            mUserRecyclerView.setAdapter(mAnchorsAdapter);

            // With 2 rows and 4 columns, each page holds 8 gifts, so 20 gifts fill 3 pages (8, 8
            // and 4).
            mGiftRecyclerView = findViewById(R.id.rl_gift_list);
            // 2 行 4 列，横向分页
            PagerGridLayoutManager layoutManager = new PagerGridLayoutManager(
                    2, 4,
                    1);

            mGiftRecyclerView.setLayoutManager(layoutManager);
            // Makes the grid snap to whole pages rather than stopping part-way between them.
            PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
            pageSnapHelper.attachToRecyclerView(mGiftRecyclerView);

            mGiftAdapter = new GiftAdapter(context);

            mGiftAdapter.setOnItemClickListener(this);

            mGiftRecyclerView.setAdapter(mGiftAdapter);

        }

        /**
         * 礼物列表
         */
        public Builder setGiftList(List<GiftListApi.Bean.GiftData> data) {
            // Empties the adapter first, so the new list replaces the old one instead of being
            // appended to it.
            mGiftAdapter.clearData();
            // Copies into a new list so that later adapter changes do not alter the caller's list;
            // the gift objects themselves are shared, and their check flags are changed.
            List<GiftListApi.Bean.GiftData> mData = new ArrayList<>();
            mData.addAll(data);

            for (GiftListApi.Bean.GiftData roomGiftData : mData) {
                roomGiftData.setCheck(false);
            }
            // Resets the selection to the first gift. An empty list leaves the index at 0 with no
            // item behind it; send then stops early because the adapter count is 0.
            checkGiftIndex = 0;
            if (!mData.isEmpty()) {
                mData.get(0).setCheck(true);
            }
            mGiftAdapter.setData(mData);
            return this;
        }

        /**
         * 礼物列表
         */
        public Builder setRoomGiftList(ArrayList<GiftListApi.Bean.GiftData> data) {
            // Does the same work as setGiftList but takes an ArrayList and has no empty check.
            mGiftAdapter.clearData();
            List<GiftListApi.Bean.GiftData> mData = new ArrayList<>();
            mData.addAll(data);

            for (GiftListApi.Bean.GiftData roomGiftData : mData) {
                roomGiftData.setCheck(false);
            }
            checkGiftIndex = 0;
            // Requires at least one gift, because the first element is selected without checking
            // the size.
            mData.get(0).setCheck(true);
            mGiftAdapter.setData(mData);
            return this;
        }

        /**
         * 用户列表
         */
        public Builder setUserList(List<VoiceRoomGiftUserBean> data) {
            // Restyles the tab bar to the shop tab without fetching anything, so the grid keeps
            // whatever gift list was set last.
            giftModelType = 0;
            clickGiftType();
            // When there are no recipients the row is hidden, and send then skips the recipient
            // checks and recipient fields entirely.
            if (data == null || data.size() == 0) {
                mUserRecyclerView.setVisibility(View.GONE);
            } else {
                mUserRecyclerView.setVisibility(View.VISIBLE);
                mAnchorsAdapter.setData(data);
            }
            // Shows the stored diamond balance; tapping this view opens recharge.
            mUserPrice.setText(SpConfigUtils.getUserDiamond());
            return this;
        }

        /**
         * cp礼物
         */
        public Builder setGiftCP() {
            // Only highlights the CP tab; the CP gifts are loaded only when the CP tab is tapped.
            giftModelType = 3;
            clickGiftType();

            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.gift_recharge:
                case R.id.tv_room_user_price:
                    // Closes the dialog before handing control to the listener, so the recharge
                    // screen does not open underneath the dialog.
                    dismiss();
                    mListener.onReCharge();
                    break;

                case R.id.tv_gift_shop:
                    giftModelType = 0;
                    clickGiftType();
                    // Each tab sets giftModelType before clickGiftType and the fetch. Both read
                    // that field, and the fetch captures it to discard late results.
                    getGiftList("0");//全部礼物
                    break;
                case R.id.tv_gift_packsack:
                    giftModelType = 1;
                    clickGiftType();
                    getMyPacksack();
                    break;

                case R.id.tv_gift_vip:
                    giftModelType = 2;
                    clickGiftType();
                    getGiftList("4");//贵族礼物
                    break;

                case R.id.tv_gift_cp:
                    giftModelType = 3;
                    clickGiftType();
                    getGiftCPList();//CP礼物
                    break;
                case R.id.tv_room_gift_num:
                    // The popup lists mNumData for the current tab. Picking a number or "全部"
                    // writes it to the quantity view, and the custom entry calls
                    // initInputTextMsgDialog instead.
                    new ListPopup.Builder(getContext())
                            .setList(mNumData)
                            .setGravity(Gravity.CENTER)
                            .setListener((ListPopup.OnListener<String>) (popupWindow, position, s) -> {
                                if (s.equals("自定义")) {
                                    initInputTextMsgDialog();
                                } else if (s.equals("全部")) {
                                    mGiftNum.setText("全部");
                                } else {
                                    mGiftNum.setText(s);
                                }
                            })
                            .setXOffset(200)
                            .showAtLocation(mGiftNum);
                    break;
                case R.id.tv_room_gift_send:

                    // With an empty grid there is no gift to send, so nothing happens. This also
                    // covers an empty backpack, where checkGiftIndex is -1.
                    if (mGiftAdapter.getItemCount() == 0) {
                        return;
                    }
                    // The backpack tab marks the gift as kind "1". The other three tabs use "0",
                    // and that kind later decides which id field is sent.
                    if (giftModelType == 1) {
                        //背包礼物
                        mGiftDialogListenerBean.setGift_kind("1");
                    } else {
                        mGiftDialogListenerBean.setGift_kind("0");
                    }
                    // "全部" means the whole stack, so the quantity becomes the selected item's own
                    // count; a backpack gift with gift_num 7 sends "7".
                    if (mGiftNum.getText().toString().equals("全部")) {
                        mGiftDialogListenerBean.setGift_num(mGiftAdapter.getItem(checkGiftIndex).getGift_num() + "");
                    } else {
                        mGiftDialogListenerBean.setGift_num(mGiftNum.getText().toString());
                    }
                    if (checkGiftIndex == -1) {
                        toast("请选择礼物");
                        return;
                    }
                    // Recipient fields are filled only while the row is visible. The dialog is
                    // closed when the visible row has no entries.
                    if (mUserRecyclerView.getVisibility() == View.VISIBLE) {
                        if (mAnchorsAdapter.getItemCount() == 0) {
                            dismiss();
                            toast("暂无可以赠送的人");
                            return;
                        }
                        // Builds a comma-joined id string with a trailing comma and a parallel
                        // list of getIndex values. For checked users with ids 12 and 34 this gives
                        // "12,34,".
                        String userid = "";
                        List<Integer> wheat_index = new ArrayList<>();
                        for (int i = 0; i < mAnchorsAdapter.getData().size(); i++) {
                            // Entries whose id is "0" are never sent, even when they are checked.
                            if (mAnchorsAdapter.getData().get(i).isGiftCheck() && !"0".equals(mAnchorsAdapter.getData().get(i).getId())) {
                                userid = userid + mAnchorsAdapter.getData().get(i).getId() + ",";
                                wheat_index.add(mAnchorsAdapter.getData().get(i).getIndex());
                            }
                        }
                        // No recipient other than id "0" is checked, so the user must choose
                        // someone first.
                        if (userid.isEmpty()) {
                            toast("请选择要赠送的人");
                            return;
                        }
                        mGiftDialogListenerBean.setReceive_userid(userid);
                        mGiftDialogListenerBean.setWheat_index(wheat_index);
                    }

                    // The gift's image, thumbnail and name are copied only when a listener exists
                    // to receive the bean.
                    if (mListener != null) {
                        mGiftDialogListenerBean.setGift_image(mGiftAdapter.getItem(checkGiftIndex).getImage());
                        mGiftDialogListenerBean.setGift_thumbimage(mGiftAdapter.getItem(checkGiftIndex).getThumbimage());
                        mGiftDialogListenerBean.setGift_name(mGiftAdapter.getItem(checkGiftIndex).getName());
                        // Kind "0" gifts use getId and backpack gifts use getGift_id, so each
                        // source's own id field is sent.
                        if (mGiftDialogListenerBean.getGift_kind().equals("0")) {
                            mGiftDialogListenerBean.setGift_id(mGiftAdapter.getItem(checkGiftIndex).getId() + "");
                        } else {
                            mGiftDialogListenerBean.setGift_id(mGiftAdapter.getItem(checkGiftIndex).getGift_id() + "");
                        }
                        // The dialog stays open after onConfirm; closing it is left to the
                        // listener through the dialog it is given.
                        mListener.onConfirm(getDialog(), mGiftDialogListenerBean);
                    }

                    // Two seconds after a send, reloads the backpack so that counts reflect the
                    // gifts spent. The tab is checked when the timer fires, so switching tabs in
                    // the meantime cancels the reload.
                    postDelayed(() -> {
                        if (giftModelType == 1) {
                            getMyPacksack();
                        }
                    }, 2000);
                    break;
            }
        }

        /**
         * Keeps the quantity view, the quantity choices and the tab styling consistent with
         * giftModelType; it should run after that field changes.
         */
        public void clickGiftType() {
            // "全部" exists only in the backpack choices, so leaving the backpack resets the
            // quantity to "1".
            if (giftModelType != 1 && mGiftNum.getText().toString().equals("全部")) {
                mGiftNum.setText("1");
            }
            switch (giftModelType) {
                case 0://礼物商城
                    // The shop, noble and CP tabs offer the same eight fixed quantities; in each
                    // case exactly one tab gets the selected style and icon.
                    mNumData = Arrays.asList(new String[]{"1314", "520", "188", "66", "33", "10", "5", "1"});
                    setSelectstyle(mGiftShop, R.mipmap.ic_gift_all_select);
                    setUnSelectstyle(mGiftPacksack, R.mipmap.ic_gift_backpack);
                    setUnSelectstyle(mGiftVip, R.mipmap.ic_gift_vip);
                    setUnSelectstyle(mGiftCp, R.mipmap.ic_gift_cp);
                    break;
                case 2://VIP特权
                    mNumData = Arrays.asList(new String[]{"1314", "520", "188", "66", "33", "10", "5", "1"});
                    setUnSelectstyle(mGiftShop, R.mipmap.ic_gift_all);
                    setUnSelectstyle(mGiftPacksack, R.mipmap.ic_gift_backpack);
                    setSelectstyle(mGiftVip, R.mipmap.ic_gift_vip_select);
                    setUnSelectstyle(mGiftCp, R.mipmap.ic_gift_cp);
                    break;
                case 3://CP专属
                    mNumData = Arrays.asList(new String[]{"1314", "520", "188", "66", "33", "10", "5", "1"});
                    setUnSelectstyle(mGiftShop, R.mipmap.ic_gift_all);
                    setUnSelectstyle(mGiftPacksack, R.mipmap.ic_gift_backpack);
                    setUnSelectstyle(mGiftVip, R.mipmap.ic_gift_vip);
                    setSelectstyle(mGiftCp, R.mipmap.ic_gift_cp_select);
                    break;
                case 1://背包
                    // The backpack adds "全部" at the front of the same eight quantities.
                    mNumData = Arrays.asList(new String[]{"全部", "1314", "520", "188", "66", "33", "10", "5", "1"});
                    setUnSelectstyle(mGiftShop, R.mipmap.ic_gift_all);
                    setSelectstyle(mGiftPacksack, R.mipmap.ic_gift_backpack_select);
                    setUnSelectstyle(mGiftVip, R.mipmap.ic_gift_vip);
                    setUnSelectstyle(mGiftCp, R.mipmap.ic_gift_cp);
                    break;
            }

        }

        //设置导航图片和文字颜色
        public void setSelectstyle(TextView textView, int drawable) {
            // A selected tab gets white text and its icon at the left; setUnSelectstyle applies
            // the grey color_666666 instead. The caller passes the matching selected or plain
            // icon.
            textView.setTextColor(getColor(R.color.white));
            textView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(drawable), null, null, null);
        }

        public void setUnSelectstyle(TextView textView, int drawable) {
            textView.setTextColor(getColor(R.color.color_666666));
            textView.setCompoundDrawablesWithIntrinsicBounds(getContext().getResources().getDrawable(drawable), null, null, null);
        }

        /**
         * Gift-grid clicks move the single selection. Clicks in the recipient row toggle
         * recipients, and position 0 acts as a toggle for all of them.
         */
        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (recyclerView == mGiftRecyclerView) {
                // Tapping the selected gift again changes nothing. Without this return, the second
                // step would clear the flag the first step had just set on the same item.
                if (checkGiftIndex == position) {
                    return;
                }
                // The new item is flagged before the old one is cleared, and both are written back
                // through setItem.
                GiftListApi.Bean.GiftData roomGiftDataNew = mGiftAdapter.getItem(position);
                roomGiftDataNew.setCheck(true);
                mGiftAdapter.setItem(position, roomGiftDataNew);

                GiftListApi.Bean.GiftData roomGiftDataOld = mGiftAdapter.getItem(checkGiftIndex);
                roomGiftDataOld.setCheck(false);
                mGiftAdapter.setItem(checkGiftIndex, roomGiftDataOld);
                // Redraws the whole grid so both the old and the new cell pick up their background
                // change.
                mGiftAdapter.notifyDataSetChanged();
                checkGiftIndex = position;
            } else {
                if (position == 0) {
                    // Reads the first entry's state before the loop, because the loop changes that
                    // entry too. If the first entry was unchecked, every entry becomes checked; if
                    // it was checked, every entry becomes unchecked.
                    boolean all = mAnchorsAdapter.getItem(0).isGiftCheck();//第一个选中之前的状态

                    for (int i = 0; i < mAnchorsAdapter.getData().size(); i++) {
                        VoiceRoomGiftUserBean roomGiftUser = mAnchorsAdapter.getItem(i);
                        if (all) {
                            //取消选中
                            if (roomGiftUser.isGiftCheck()) {
                                roomGiftUser.setGiftCheck(false);
                                mAnchorsAdapter.setItem(i, roomGiftUser);
                            }
                        } else {
                            //选中
                            if (!roomGiftUser.isGiftCheck()) {
                                roomGiftUser.setGiftCheck(true);
                                mAnchorsAdapter.setItem(i, roomGiftUser);
                            }
                        }

                    }
                } else {
                    // Any other position toggles just that person. The first entry keeps its
                    // state, so it can stay checked after others are unchecked.
                    VoiceRoomGiftUserBean roomGiftUser = mAnchorsAdapter.getItem(position);
                    roomGiftUser.setGiftCheck(!roomGiftUser.isGiftCheck());
                    mAnchorsAdapter.setItem(position, roomGiftUser);
                }

            }

        }

        /**
         * Loads at most 50 backpack gifts (the first page) of type "gift"; the backpack is the
         * only tab where an empty result clears the grid.
         */
        private void getMyPacksack() {
            // Captures the tab that started the request. A response that arrives after the user
            // has switched tabs is then dropped instead of overwriting the new tab's gifts.
            final int requestType = giftModelType;
            // The dialog is passed to EasyHttp as the owner of the request.
            EasyHttp.post(getDialog())
                    .api(new UserPacksackApi().setList_rows("50").setPage("1").setType("gift"))
                    .request(new OnHttpListener<HttpData<GiftListApi.Bean>>() {
                        @Override
                        public void onSucceed(HttpData<GiftListApi.Bean> result) {
                            if (requestType != giftModelType) {
                                return;
                            }
                            // The backpack is the only source whose empty result is handled here.
                            // setGiftData also accepts an empty list.
                            if (result.getData().getData().size() > 0) {
                                setGiftData(result.getData().getData());
                            } else {
                                mGiftAdapter.clearData();

                                // Marks "no selection". Send still stops earlier on the empty
                                // adapter, and onItemClick cannot run because there are no cells
                                // to tap.
                                checkGiftIndex = -1;
                                toast("暂无礼物");
                            }

                        }

                        @Override
                        public void onFail(Exception e) {
                            // Shows the failure message through ToastUtils directly, while the
                            // other two fetches use this Builder's toast.
                            ToastUtils.show(e.getMessage());
                        }
                    });

        }

        /**
         * Requests the general gift list filtered by vip_only: "0" for the shop tab and "4" for
         * the noble tab.
         */
        private void getGiftList(String vip_only) {
            final int requestType = giftModelType;
            // Uses GiftListApi's paging defaults, so only the vip_only filter differs between the
            // shop and noble tabs.
            EasyHttp.post(getDialog())
                    .api(new GiftListApi().setList_rows().
                            setPage().
                            setVip_only(vip_only))
                    .request(new OnHttpListener<HttpData<GiftListApi.Bean>>() {
                        @Override
                        public void onSucceed(HttpData<GiftListApi.Bean> result) {
                            if (requestType != giftModelType) {
                                return;
                            }
                            setGiftData(result.getData().getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

        /**
         * Asks GiftListApi for type "cp" instead of a vip_only filter, and the same stale-tab
         * guard applies.
         */
        private void getGiftCPList() {
            final int requestType = giftModelType;
            EasyHttp.post(getDialog())
                    .api(new GiftListApi().setList_rows().
                            setPage().setType("cp"))
                    .request(new OnHttpListener<HttpData<GiftListApi.Bean>>() {
                        @Override
                        public void onSucceed(HttpData<GiftListApi.Bean> result) {
                            if (requestType != giftModelType) {
                                return;
                            }
                            setGiftData(result.getData().getData());
                        }

                        @Override
                        public void onFail(Exception e) {
                            toast(e.getMessage());
                        }
                    });
        }

        /**
         * Rebuilds the gift list from a server result and selects the first gift. An empty list
         * leaves nothing selected.
         */
        private void setGiftData(List<GiftListApi.Bean.GiftData> roomGiftDataList) {
            // Unlike setGiftList, this does not clear the check flags first, so other items keep
            // any flags the server sent.
            mGiftAdapter.clearData();
            List<GiftListApi.Bean.GiftData> mData = new ArrayList<>();
            mData.addAll(roomGiftDataList);
            // Each new list starts with its first gift selected; with an empty list the index
            // stays 0 but send stops early on the empty adapter.
            checkGiftIndex = 0;
            if (!mData.isEmpty()) {
                mData.get(0).setCheck(true);
            }
            mGiftAdapter.setData(mData);
        }

        private void initInputTextMsgDialog() {
            dismissInputDialog();
            showInputTextMsgDialog();
        }

        private void dismissInputDialog() {

        }

        private void showInputTextMsgDialog() {


        }
    }

    /**
     * Draws one gift cell: name with count, price, thumbnail, and a background that shows whether
     * the cell is selected.
     */
    private static class GiftAdapter extends AppAdapter<GiftListApi.Bean.GiftData> {

        private GiftAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public GiftAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The ViewHolder inflates its own layout through its superclass constructor, so parent
            // and viewType are not used here.
            return new GiftAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {

            private final LinearLayout mGift;
            private final ImageView mImageView;
            private final TextView mName;
            private final TextView mNum;
            private final TextView mVip;
            private final TextView mCp;
            private final TextView mHot;

            private ViewHolder() {
                super(R.layout.item_gift);

                mGift = (LinearLayout) findViewById(R.id.ll_room_gift);
                mImageView = (ImageView) findViewById(R.id.iv_room_gift_img);
                mName = (TextView) findViewById(R.id.tv_room_gift_name);
                mNum = (TextView) findViewById(R.id.tv_room_gift_price);
                mVip = (TextView) findViewById(R.id.tv_room_gift_vip);
                mCp = (TextView) findViewById(R.id.tv_room_gift_cp);
                mHot = (TextView) findViewById(R.id.tv_room_gift_hot);
            }

            @Override
            public void onBindView(int position) {
                GiftListApi.Bean.GiftData roomGiftData = getItem(position);
                // A null count shows the name alone (or an empty string if there is no name), a
                // count of 0 also shows just the name, and a count of 3 shows "Name  X3".
                if (roomGiftData.getGift_num() != null) {
                    if (roomGiftData.getGift_num() == 0) {
                        mName.setVisibility(View.VISIBLE);
                        mName.setText(roomGiftData.getName());
                    } else {
                        mName.setVisibility(View.VISIBLE);
                        mName.setText(roomGiftData.getName() + "  X" + roomGiftData.getGift_num());
                    }
                } else if (!TextUtils.isEmpty(roomGiftData.getName())) {
                    mName.setText(roomGiftData.getName());
                } else {
                    mName.setText("");
                }
                mNum.setText(roomGiftData.getPrice());
                // The background follows the item's check flag, which is why the Builder changes
                // flags and refreshes instead of styling views directly.
                if (roomGiftData.isCheck()) {
                    mGift.setBackgroundResource(R.drawable.bg_room_gift_check);
                } else {
                    mGift.setBackgroundResource(R.drawable.bg_room_gift_check_no);
                }
                // Loads the thumbnail rather than the full image; the full image is only copied
                // into the bean on send.
                Glide.with(getContext())
                        .load(roomGiftData.getThumbimage())
                        .into(mImageView);
            }
        }
    }

    /**
     * Draws one recipient: a circular avatar, the name, and a check overlay with a chosen
     * background when the entry is selected.
     */
    private static class AnchorsAdapter extends AppAdapter<VoiceRoomGiftUserBean> {

        private AnchorsAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public AnchorsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AnchorsAdapter.ViewHolder();
        }

        private final class ViewHolder extends BaseAdapter<?>.ViewHolder {
            private final ImageView mImageView;
            private final ImageView mCheck;
            private final TextView mName;

            private ViewHolder() {
                super(R.layout.item_gift_anchors);

                mImageView = (ImageView) findViewById(R.id.iv_room_gift_user_img);
                mCheck = (ImageView) findViewById(R.id.iv_room_gift_user_bg);
                mName = (TextView) findViewById(R.id.tv_room_gift_user_num);
            }

            @Override
            public void onBindView(int position) {
                VoiceRoomGiftUserBean roomWheatEntity = getItem(position);
                Log.e("头像--", roomWheatEntity.getAvatar());

                mName.setText(roomWheatEntity.getName());
                // The check overlay is removed from layout when unselected, and the name
                // background switches between the chosen and not-chosen images.
                if (roomWheatEntity.isGiftCheck()) {
                    mCheck.setVisibility(View.VISIBLE);
                    mName.setBackgroundResource(R.mipmap.room_gift_choose_ic);
                } else {
                    mCheck.setVisibility(View.GONE);
                    mName.setBackgroundResource(R.mipmap.room_gift_choose_not_ic);
                }
                // An entry named "全部" shows the app's round launcher icon instead of an avatar
                // URL; every avatar is cropped to a circle.
                if (roomWheatEntity.getName().equals("全部")) {
                    GlideApp.with(getContext())
                            .load(R.mipmap.ic_launcher_round)
                            .circleCrop()
                            .into(mImageView);
                } else {
                    GlideApp.with(getContext())
                            .load(roomWheatEntity.getAvatar())
                            .circleCrop()
                            .into(mImageView);
                }


            }
        }
    }

    /**
     * Callbacks from the dialog: onConfirm receives the filled, reused bean on each send, and
     * onReCharge runs after the dialog has been dismissed.
     */
    public interface OnListener {
        /**
         * 点击确定按钮
         */
        void onConfirm(BaseDialog dialog, GiftDialogListenerBean mGiftDialogListenerBean);

        /**
         * 充值
         */
        void onReCharge();
    }
}
