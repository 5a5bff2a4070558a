/*
 * Shows a bottom-anchored, full-width dialog for choosing a city from three linked lists. onCreate
 * reads province.json from the app assets, parses it with Gson into an AddressBean and fills the
 * province list. Tapping a province loads its cities, and tapping a city loads its districts and
 * records the city name. The confirm button hands only that city name to the AddressSelectListener
 * and closes the dialog, or shows a toast if no city is chosen. setAddressSelectListener has to be
 * called before the user confirms.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.ui.adapter.AreaAdapter;
import com.elvevan.blindbox.ui.adapter.CityAdapter;
import com.elvevan.blindbox.ui.adapter.ProvinceAdapter;
import com.elvevan.blindbox.ui.bean.AddressBean;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class CityNameDialog extends Dialog {
    private RecyclerView province_rv;
    private RecyclerView city_rv;
    private RecyclerView area_rv;
    private List<AddressBean.ProvinceBean.ChildrenBeanX> cityList;
    private List<AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean> areaList;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;
    /**
     * Kept for asset access and for the list layout managers, since onCreate runs after
     * construction.
     */
    private Context context;
    private TextView province_name_tv;
    private TextView city_name_tv;
    private TextView area_name_tv;
    private TextView select_address_commit;
    /**
     * The chosen city name. Empty means no city is chosen yet, and picking a new province resets
     * it to empty.
     */
    private String cityName = "";
    /**
     * Raw JSON text of province.json, filled by readTextFromSDcard before onCreate parses it.
     */
    private String resultString;
    private JSONArray jsonArray;
    private AddressSelectListener addressSelectListener;

    public CityNameDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CityNameDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }


    protected CityNameDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }


    /**
     * 设置监听方法
     * @param addressSelectListener
     */
    public void setAddressSelectListener(AddressSelectListener addressSelectListener) {
        this.addressSelectListener = addressSelectListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_city_name);
        province_rv = findViewById(R.id.province_rv);
        city_rv = findViewById(R.id.city_rv);
        area_rv = findViewById(R.id.area_rv);
        province_name_tv = findViewById(R.id.province_name_tv);
        city_name_tv = findViewById(R.id.city_name_tv);
        area_name_tv = findViewById(R.id.area_name_tv);
        select_address_commit = findViewById(R.id.select_address_commit);
        // The three name labels start hidden and are shown as each level is picked.
        province_name_tv.setVisibility(View.GONE);
        city_name_tv.setVisibility(View.GONE);
        area_name_tv.setVisibility(View.GONE);
        select_address_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cityName is only set by a city tap, so confirming right after picking a province
                // shows the toast.
                if (TextUtils.isEmpty(cityName)){
                    ToastUtils.show("请选择城市");
                    return;
                }


                addressSelectListener.result(cityName);
                dismiss();
            }
        });
        // Must run before the parsing below, which reads resultString.
        readTextFromSDcard();

        //省
        province_rv.setLayoutManager(new LinearLayoutManager(context));
        Gson gson = new Gson();
        AddressBean addressBean = gson.fromJson(resultString, AddressBean.class);
        // Provinces come straight from the parsed data, while the city and district adapters start
        // with empty lists and are refilled on each selection.
        provinceAdapter = new ProvinceAdapter(R.layout.item_address, addressBean.getProvince());
        provinceAdapter.openLoadAnimation();
        province_rv.setAdapter(provinceAdapter);
        //市
        cityList = new ArrayList<>();
        city_rv.setLayoutManager(new LinearLayoutManager(context));
        cityAdapter = new CityAdapter(R.layout.item_address, cityList);
        cityAdapter.openLoadAnimation();
        city_rv.setAdapter(cityAdapter);
        //区/乡
        areaList = new ArrayList<>();
        area_rv.setLayoutManager(new LinearLayoutManager(context));
        areaAdapter = new AreaAdapter(R.layout.item_address, areaList);
        areaAdapter.openLoadAnimation();
        area_rv.setAdapter(areaAdapter);


        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Picking a province swaps in its cities and clears every lower level. The city
                // highlight resets to -1, the district list empties, both lower labels are hidden
                // and cityName is cleared, so a city from the previous province cannot be
                // confirmed.
                cityAdapter.replaceData(addressBean.getProvince().get(position).getChildren());
                provinceAdapter.setmPosition(position);
                province_name_tv.setVisibility(View.VISIBLE);
                province_name_tv.setText(addressBean.getProvince().get(position).getName());
                cityAdapter.setmPosition(-1);
                areaAdapter.setNewData(null);
                areaAdapter.setmPosition(-1);
                area_name_tv.setVisibility(View.GONE);
                city_name_tv.setVisibility(View.GONE);
                cityName = "";
            }
        });

        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // The adapter's data is the city list of the current province, so position indexes
                // that list. That city's children become the district list, and the district
                // highlight is reset.
                areaAdapter.replaceData(((List<AddressBean.ProvinceBean.ChildrenBeanX>) adapter.getData()).get(position).getChildren());
                cityAdapter.setmPosition(position);
                city_name_tv.setVisibility(View.VISIBLE);
                city_name_tv.setText(((List<AddressBean.ProvinceBean.ChildrenBeanX>) adapter.getData()).get(position).getName());
                // This name is what the confirm button delivers.
                cityName = ((List<AddressBean.ProvinceBean.ChildrenBeanX>) adapter.getData()).get(position).getName();
                area_name_tv.setVisibility(View.GONE);
                areaAdapter.setmPosition(-1);


            }
        });


        // Window settings are applied after the content view is set. The dialog can be cancelled
        // with back or by touching outside, uses the DialogAnimations style and sits at the bottom
        // at full screen width.
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams anim = window.getAttributes();
        anim.gravity = Gravity.BOTTOM;
        anim.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(anim);


    }

    /**
     * Reads the assets file province.json, not external storage, as UTF-8 one line at a time,
     * joining the lines without separators. On an IOException it only prints the stack trace, and
     * resultString stays null.
     */
    private void readTextFromSDcard() {
        // 读取 assets 下的省市区数据
        InputStreamReader inputStreamReader;
        InputStream is = null;
        try {
            is = context.getAssets().open("province.json");
            inputStreamReader = new InputStreamReader(is, "UTF-8");
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            StringBuilder builder = new StringBuilder();
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                builder.append(line);
            }
            // Closing the reader also closes the asset stream it wraps.
            inputStreamReader.close();
            bufferedReader.close();
            resultString = builder.toString();

            // Logs the whole file content at info level under the tag "TAG".
            Log.i("TAG", builder.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }


    }

    /**
     * Receives only the city name; the province and district are not passed.
     */
    public interface AddressSelectListener{
        void result(String result);
    }
}
