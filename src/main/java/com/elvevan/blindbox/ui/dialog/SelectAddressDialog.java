/*
 * Shows a bottom-anchored, full-width dialog for choosing a province, then a city, then an area
 * from three linked lists. onCreate first reads the bundled province.json asset into resultString,
 * then parses it with Gson and uses the province list as the first adapter's data. Tapping a
 * province loads its children into the city list and clears the area list. Tapping a city loads
 * its children into the area list. Each tap also moves the adapters' highlight positions and
 * updates the three name labels. The context field must be set by a constructor before onCreate
 * runs.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SelectAddressDialog extends Dialog {

    private String resultString;
    private RecyclerView province_rv, city_rv, area_rv;
    private TextView province_name_tv, city_name_tv, area_name_tv, select_address_commit;
    /**
     * Backing list for the city adapter; empty until a province is tapped, then replaced through
     * cityAdapter.replaceData.
     */
    private List<AddressBean.ProvinceBean.ChildrenBeanX> cityList;
    /**
     * Backing list for the area adapter; empty until a city is tapped and emptied again whenever a
     * new province is chosen.
     */
    private List<AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean> areaList;
    private ProvinceAdapter provinceAdapter;
    private CityAdapter cityAdapter;
    private AreaAdapter areaAdapter;
    private Context context;
    private JSONArray jsonArray;

    public SelectAddressDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /**
     * This constructor stores context. onCreate needs it to open the asset and to
     * build the layout managers.
     */
    public SelectAddressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected SelectAddressDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_address);
        province_rv = findViewById(R.id.province_rv);
        city_rv = findViewById(R.id.city_rv);
        area_rv = findViewById(R.id.area_rv);
        province_name_tv = findViewById(R.id.province_name_tv);
        city_name_tv = findViewById(R.id.city_name_tv);
        area_name_tv = findViewById(R.id.area_name_tv);
        select_address_commit = findViewById(R.id.select_address_commit);
        // All three labels start hidden and become visible only as each level is picked.
        province_name_tv.setVisibility(View.GONE);
        city_name_tv.setVisibility(View.GONE);
        area_name_tv.setVisibility(View.GONE);
        select_address_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Must run before the Gson parse below, because it is the only place that fills
        // resultString from the asset.
        readTextFromSDcard();

        province_rv.setLayoutManager(new LinearLayoutManager(context));
        // Parses the whole asset at once; the province list it yields is handed directly to
        // ProvinceAdapter, so province positions index addressBean.getProvince().
        AddressBean addressBean = new Gson().fromJson(resultString, AddressBean.class);

        provinceAdapter = new ProvinceAdapter(R.layout.item_address, addressBean.getProvince());
        provinceAdapter.openLoadAnimation();
        province_rv.setAdapter(provinceAdapter);

        cityList = new ArrayList<>();
        city_rv.setLayoutManager(new LinearLayoutManager(context));
        cityAdapter = new CityAdapter(R.layout.item_address, cityList);
        cityAdapter.openLoadAnimation();
        city_rv.setAdapter(cityAdapter);

        areaList = new ArrayList<>();
        area_rv.setLayoutManager(new LinearLayoutManager(context));
        areaAdapter = new AreaAdapter(R.layout.item_address, areaList);
        areaAdapter.openLoadAnimation();
        area_rv.setAdapter(areaAdapter);

        provinceAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The tapped position indexes addressBean.getProvince() because the province
                // adapter shows that same list, and the city list is replaced with that province's
                // children.
                cityAdapter.replaceData(addressBean.getProvince().get(position).getChildren());
                provinceAdapter.setmPosition(position);
                province_name_tv.setVisibility(View.VISIBLE);
                province_name_tv.setText(addressBean.getProvince().get(position).getName());


                // Changing province invalidates everything below it. For example, after picking
                // province 3, city 2 and area 5, tapping province 1 shows province 1's cities with
                // none highlighted, empties the area list and hides the city and area labels.
                cityAdapter.setmPosition(-1);

                areaAdapter.setNewData(null);
                areaAdapter.setmPosition(-1);

                area_name_tv.setVisibility(View.GONE);
                city_name_tv.setVisibility(View.GONE);
            }
        });

        cityAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The city is read from the adapter's current data, which is the list installed by
                // the last province tap, and its children replace the area list.
                areaAdapter.replaceData(((AddressBean.ProvinceBean.ChildrenBeanX) adapter.getData().get(position)).getChildren());
                cityAdapter.setmPosition(position);
                city_name_tv.setVisibility(View.VISIBLE);
                city_name_tv.setText(((AddressBean.ProvinceBean.ChildrenBeanX) adapter.getData().get(position)).getName());

                // A new city invalidates any earlier area choice, so the area label is hidden and
                // no area row stays highlighted.
                area_name_tv.setVisibility(View.GONE);
                areaAdapter.setmPosition(-1);
            }
        });

        areaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // An area tap only moves the highlight and shows its name; the chosen path is held
                // in the highlight positions and the three labels.
                areaAdapter.setmPosition(position);
                area_name_tv.setVisibility(View.VISIBLE);
                area_name_tv.setText(((AddressBean.ProvinceBean.ChildrenBeanX.ChildrenBean) adapter.getData().get(position)).getName());

            }
        });


        // Window settings are applied after setContentView so that the dialog slides in from the
        // bottom at full screen width.
        Window window = getWindow();
        this.setCancelable(true);
        //点击屏幕dialog消失 点击物理返回键dialog消失
        this.setCanceledOnTouchOutside(true);
        window.setWindowAnimations(R.style.DialogAnimations);

        WindowManager.LayoutParams params = window.getAttributes();
        //修改位置 底
        params.gravity = Gravity.BOTTOM;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Reads province.json from the app's assets as UTF-8 and joins its lines without separators,
     * which keeps the JSON valid because line breaks are only whitespace there. On an IOException
     * it prints the stack trace and leaves resultString unchanged.
     */
    private void readTextFromSDcard() {
        InputStreamReader inputStreamReader;
        try {
            //读取流
            inputStreamReader = new InputStreamReader(context.getAssets().open("province.json"), "UTF-8");
            //读取缓存流
            BufferedReader bufReader = new BufferedReader(inputStreamReader);
            //读取每行的字符串
            String line = "";
            //读取到的全部信息
            StringBuilder stringBuilder = new StringBuilder();
            while ((line = bufReader.readLine()) != null)
                stringBuilder.append(line);
            inputStreamReader.close();
            bufReader.close();
            resultString = stringBuilder.toString();
            // Logs the full asset text at info level.
            Log.i("TAG", stringBuilder.toString());
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
