/*
 * Bottom sheet for picking a province and then a city from the bundled province.json. The builder
 * parses the asset once in its constructor and lists province names. The first tap stores the
 * province and swaps the list to its cities; the second stores the city, dismisses and reports
 * both names to the listener with a null area. Both steps reuse one string adapter, so the level
 * on screen is known only from whether mProvince is set.
 */
package com.elvevan.blindbox.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elvevan.blindbox.R;
import com.elvevan.blindbox.aop.SingleClick;
import com.elvevan.blindbox.app.AppAdapter;
import com.elvevan.blindbox.ui.bean.AddressBean;
import com.google.gson.Gson;
import com.hjq.base.BaseAdapter;
import com.hjq.base.BaseDialog;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 *    desc   : 省市选择对话框（数据来自 assets/province.json），依次选省、市（调用处都不选区）
 */
public final class AddressDialog {

    public static final class Builder
            extends BaseDialog.Builder<Builder>
            implements BaseAdapter.OnItemClickListener {

        private final TextView mTitleView;
        private final TextView mPathView;
        private final NameAdapter mAdapter;

        /**
         * Parsed province tree, empty if the asset was missing or unreadable; adapter positions
         * match indices in this list.
         */
        private final List<AddressBean.ProvinceBean> mProvinces;
        /**
         * Null while choosing a province; once set, it is never cleared, so every later tap picks
         * a city.
         */
        private AddressBean.ProvinceBean mProvince;
        private AddressBean.ProvinceBean.ChildrenBeanX mCity;
        private OnListener mListener;

        public Builder(Context context) {
            super(context);
            setContentView(R.layout.address_dialog);
            // Full width, anchored at the bottom, with the bottom slide animation.
            setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            setGravity(Gravity.BOTTOM);
            setAnimStyle(BaseDialog.ANIM_BOTTOM);

            mTitleView = findViewById(R.id.tv_address_title);
            mPathView = findViewById(R.id.tv_address_path);
            RecyclerView recyclerView = findViewById(R.id.rv_address_list);
            setOnClickListener(R.id.iv_address_closer);

            mAdapter = new NameAdapter(context);
            mAdapter.setOnItemClickListener(this);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(mAdapter);

            // Reads and parses the asset on the calling thread, before the dialog is shown.
            mProvinces = readProvinces(context);
            List<String> names = new ArrayList<>();
            for (AddressBean.ProvinceBean province : mProvinces) {
                names.add(province.getName());
            }
            mAdapter.setData(names);
        }

        public Builder setTitle(CharSequence text) {
            mTitleView.setText(text);
            return this;
        }

        /** 不选择县级区域 */
        public Builder setIgnoreArea() {
            return this;
        }

        public Builder setListener(OnListener listener) {
            mListener = listener;
            return this;
        }

        @SingleClick
        @Override
        public void onClick(View view) {
            // Only the close icon is registered here; list taps arrive through onItemClick.
            if (view.getId() == R.id.iv_address_closer) {
                dismiss();
            }
        }

        @Override
        public void onItemClick(RecyclerView recyclerView, View itemView, int position) {
            if (mProvince == null) {
                // Position indexes mProvinces because the list still shows province names in that
                // order.
                mProvince = mProvinces.get(position);
                List<String> names = new ArrayList<>();
                // getChildren is iterated without a null check, so every province in the JSON must
                // carry a children array.
                for (AddressBean.ProvinceBean.ChildrenBeanX city : mProvince.getChildren()) {
                    names.add(city.getName());
                }
                // Shows the chosen province as the path above the city list.
                mPathView.setText(mProvince.getName());
                mAdapter.setData(names);
            } else {
                // Position now indexes the province's children: tapping the third row picks
                // getChildren().get(2).
                mCity = mProvince.getChildren().get(position);
                // Dismisses before the callback, so the listener receives a dialog that is already
                // closing.
                dismiss();
                if (mListener != null) {
                    // Area is null because no third level is offered.
                    mListener.onSelected(getDialog(), mProvince.getName(), mCity.getName(), null);
                }
            }
        }

        /**
         * Parses province.json as UTF-8 with Gson and returns its province list. On an I/O error,
         * an empty result or a missing province key, it returns an empty list, so the dialog opens
         * with no rows.
         */
        private static List<AddressBean.ProvinceBean> readProvinces(Context context) {
            // try-with-resources closes the reader and the asset stream on every path.
            try (InputStreamReader reader = new InputStreamReader(context.getAssets().open("province.json"), "UTF-8")) {
                AddressBean bean = new Gson().fromJson(reader, AddressBean.class);
                if (bean != null && bean.getProvince() != null) {
                    return bean.getProvince();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new ArrayList<>();
        }
    }

    /**
     * Shows each string as one menu_item row; the same instance serves both province and city
     * names.
     */
    private static final class NameAdapter extends AppAdapter<String> {

        private NameAdapter(Context context) {
            super(context);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ViewHolder();
        }

        private final class ViewHolder extends AppAdapter<?>.ViewHolder {

            /**
             * Field initializers run after super(R.layout.menu_item), so the row is already
             * inflated when this lookup runs.
             */
            private final TextView mTextView = findViewById(R.id.tv_menu_text);

            private ViewHolder() {
                super(R.layout.menu_item);
            }

            @Override
            public void onBindView(int position) {
                mTextView.setText(getItem(position));
            }
        }
    }

    public interface OnListener {

        /** 选择完成后回调（不选区，area 为 null） */
        void onSelected(BaseDialog dialog, String province, String city, String area);
    }
}
