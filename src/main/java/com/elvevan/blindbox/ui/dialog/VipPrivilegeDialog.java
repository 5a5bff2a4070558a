/*
 * Shows a bottom sheet where the user picks a membership tier and a payment type, accepts the
 * service agreement, and passes both choices to a VipBuyListener once the buy button's checks
 * pass. The constructor stores the tier list, the pay-type list and the preselected tier index.
 * onCreate builds the views and seeds the selections from that data, and the item click handlers
 * then overwrite vipTypeBean and payType. Above the choices, a ViewPager with an effectively
 * endless page count cycles through eight privilege images. onPageSelected keeps the captions and
 * indicator dots in step, and a Handler advances the page until the dialog is detached from its
 * window.
 */
package com.elvevan.blindbox.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elvevan.blindbox.R;
import com.elvevan.blindbox.other.VipTypeEntity;
import com.elvevan.blindbox.ui.activity.BrowserActivity;
import com.elvevan.blindbox.ui.adapter.VipPrivilegeTypeAdapter;
import com.elvevan.blindbox.ui.bean.PayTypeBean;
import com.elvevan.blindbox.ui.bean.VipTypeBean;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class VipPrivilegeDialog extends Dialog {

    /**
     * Receives the chosen tier and the type string of the selected PayTypeBean, as returned by its
     * getType().
     */
    public interface VipBuyListener{
        void buyVip(VipTypeBean vipTypeBean,String type);
    }

    /**
     * Currently chosen tier. It stays null until it is seeded from selectPosition or set by an
     * item click, and the buy handler refuses to continue while it is null.
     */
    private VipTypeBean vipTypeBean;

    private VipBuyListener vipBuyListener;

    private RecyclerView vip_privilege_rv;

    private RecyclerView vip_privilege_pay_rv;

    private VipPrivilegeTypeAdapter vipPrivilegeTypeAdapter;

    private FlowerPayTypeAdapter flowerPayTypeAdapter;

    /**
     * Pay options for the horizontal list. onCreate reads element 0 as the default, so the list
     * needs at least one entry.
     */
    private List<PayTypeBean> payTypeBean;

    private AppCompatCheckBox cbLoginAgreement;

    public void setVipBuyListener(VipBuyListener vipBuyListener){
        this.vipBuyListener = vipBuyListener;
    }
    private ImageView go_vip_close;
    private List<VipTypeEntity> mList;
    private List<String> mPayList;
    /**
     * Type string of the selected payment option. It is empty until onCreate copies it from the
     * first pay entry.
     */
    private String payType = "";


    private ViewPager viewPager;
    private TextView vip_privilege_desc_agreement;

    private LinearLayout point_group;//用来存放小圆点
    private ArrayList<View> imageList; //用来存放轮播的图片
    /**
     * The three arrays are parallel: image index n pairs with imageDescriptions[n] and desc[n].
     * All three must keep the same length (eight), so that the modulo result in onPageSelected
     * stays a valid index into the text arrays.
     */
    private final int[] image = {R.mipmap.vip_nobility,R.mipmap.vip_open,R.mipmap.vip_look,R.mipmap.vip_photo,R.mipmap.vip_chat,R.mipmap.vip_release,R.mipmap.vip_loading,R.mipmap.vip_gift};
    private final String[] imageDescriptions = {"贵族勋章","星球直开","无限查看","隐私相册","开启私聊","广场发布","查看评论","专属礼物"};
    private final String[] desc = {"贵族专属 身份标识","无混入星球 一击即中","不限人数 想看就看","尊享特权 免费阅览","无拘无束 想撩就撩","引起ta更多的关注","360度全方位了解ta","贵族专属的特别礼物"};

    /**
     * Index (0..7) of the highlighted dot. It starts at 0 to match the dot focused at build time,
     * and onPageSelected uses it to clear the previous dot.
     */
    protected int lastPosition=0;
    /**
     * Tier index to preselect. A value of -1 means no preselection, so the user must tap a tier
     * before buying.
     */
    private int selectPosition = 0;

    private TextView image_desc;
    private TextView image_desc_tv;
    //图片播放是否继续播放
    private boolean isRunning = true;


    public VipPrivilegeDialog(@NonNull Context context) {
        super(context);
    }

    protected VipPrivilegeDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    private List<VipTypeBean> mVipTypeList;

    private Context context;

    /**
     * Only this constructor fills context and the tier and pay lists that onCreate reads.
     */
    public VipPrivilegeDialog(@NonNull Context context, int themeResId,int selectPosition, List<VipTypeBean> mVipTypeList, List<PayTypeBean> payTypeBeanList) {
        super(context, themeResId);
        this.context = context;
        this.selectPosition = selectPosition;
        this.mVipTypeList = mVipTypeList;
        this.payTypeBean = payTypeBeanList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_go_vip);
        Window window = getWindow();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        // Anchors the window to the bottom of the screen at full width, and uses the
        // DialogAnimations style for showing and hiding.
        window.setWindowAnimations(R.style.DialogAnimations);
        WindowManager.LayoutParams arg = window.getAttributes();
        arg.gravity = Gravity.BOTTOM;
        arg.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(arg);

        findViewById(R.id.go_vip_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.buy_vip).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in the order tier, pay type, agreement, so the user sees only the
                // first unmet requirement. The listener fires only when all three pass.
                if (vipTypeBean == null){
                    ToastUtils.show("请选择要开通的会员类型");
                    return;
                }

                if (TextUtils.isEmpty(payType)){
                    ToastUtils.show("请选择支付类型");
                    return;
                }

                if (!isSelect){
                    ToastUtils.show("请先阅读并同意会员服务协议");
                    return;
                }

                // The dialog stays open after handing off the purchase; closing it is left to the
                // listener or the user.
                vipBuyListener.buyVip(vipTypeBean,payType);
            }
        });

        cbLoginAgreement = findViewById(R.id.cb_login_agreement);

        vip_privilege_rv = findViewById(R.id.vip_privilege_rv);

        vip_privilege_pay_rv = findViewById(R.id.vip_privilege_pay_rv);

        // isSelect mirrors the checkbox and starts false, so an unticked agreement blocks buying.
        cbLoginAgreement.setOnCheckedChangeListener((buttonView, isChecked) ->{
            isSelect = isChecked;
        });

        // Tiers are laid out three per row.
        vip_privilege_rv.setLayoutManager(new GridLayoutManager(context,3));

        vipPrivilegeTypeAdapter = new VipPrivilegeTypeAdapter(R.layout.item_vip_privilege_type,mVipTypeList);
        vipPrivilegeTypeAdapter.openLoadAnimation();
        vip_privilege_rv.setAdapter(vipPrivilegeTypeAdapter);

        // Highlights the preselected tier in the adapter. Unless the index is -1, the same index
        // also seeds vipTypeBean, so it must lie inside mVipTypeList.
        vipPrivilegeTypeAdapter.setLastPosition(selectPosition);
        if (selectPosition != -1){
            vipTypeBean = vipPrivilegeTypeAdapter.getData().get(selectPosition);
        }

        vipPrivilegeTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The selection is kept both here, for the buy check, and in the adapter, for
                // highlighting.
                vipTypeBean = (VipTypeBean) adapter.getData().get(position);
                vipPrivilegeTypeAdapter.setLastPosition(position);
            }
        });



        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        vip_privilege_pay_rv.setLayoutManager(linearLayoutManager);

        flowerPayTypeAdapter = new FlowerPayTypeAdapter(R.layout.item_flower_pay_type,payTypeBean);
        flowerPayTypeAdapter.openLoadAnimation();
        vip_privilege_pay_rv.setAdapter(flowerPayTypeAdapter);

        // The first pay option is highlighted and becomes the default payType, so a pay type is
        // already chosen when the dialog is built.
        flowerPayTypeAdapter.setLastPosition(0);

        PayTypeBean payTypeBean = flowerPayTypeAdapter.getData().get(0);
        payType = payTypeBean.getType();

        flowerPayTypeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PayTypeBean payTypeBeanItem = (PayTypeBean) adapter.getData().get(position);
                payType = payTypeBeanItem.getType();
                flowerPayTypeAdapter.setLastPosition(position);
            }
        });

        vip_privilege_desc_agreement = findViewById(R.id.vip_privilege_desc_agreement);

        // Indices 9 up to 15 (end exclusive) are the last six characters of the text, the
        // agreement title. That range gets an underline, a click span that opens the agreement
        // page in BrowserActivity, and blue text. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
        String text = "成为会员即代表同意会员服务协议";
        SpannableString spanString  = new  SpannableString(text);
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spanString.setSpan(underlineSpan,9,15,33);

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                BrowserActivity.start(context, "http://api.example/index/article?id=18");
            }
        };
        spanString.setSpan(clickableSpan,9,15,33);

        //设置span文字的前景色
        ForegroundColorSpan span=new  ForegroundColorSpan(Color.BLUE);
        spanString.setSpan(span, 9 , 15 , 33);

        vip_privilege_desc_agreement.setText(spanString);

        // Without LinkMovementMethod, the TextView would not pass taps on to the ClickableSpan.
        vip_privilege_desc_agreement.setMovementMethod(LinkMovementMethod.getInstance());


        //获取控件
        viewPager = findViewById(R.id.viewPager);
        point_group = findViewById(R.id.point_group);
        image_desc = findViewById(R.id.vip_privilege_tv);
        image_desc_tv = findViewById(R.id.vip_privilege_desc_tv);

        // Captions start at entry 0 because the pager below is positioned on a page that maps to
        // image 0.
        image_desc.setText(imageDescriptions[0]);
        image_desc_tv.setText(desc[0]);

        imageList = new ArrayList<>();
        // Each image gets its own inflated page view and one indicator dot in point_group, so
        // child n of point_group corresponds to imageList entry n.
        for (int imageId : image) {
            //初始化要展示的化垫image
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_vip_privilege,null);
            ImageView imageView = inflate.findViewById(R.id.vip_privilege_iv);
            imageView.setImageResource(imageId);
            imageList.add(inflate);
            //向线性布局容器中添加多个点
            // 初始化点
            ImageView pointView = new ImageView(context);

            //设置点的宽高
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, 4);

            //设置点之间的间距
            params.rightMargin = 10;
            params.bottomMargin = 5;

            // The dot size (10 by 4) and its margins are raw pixel values, not dp.
            pointView.setLayoutParams(params);

            //默认背景为没选中状态
            pointView.setBackgroundResource(R.drawable.point_bg);

            //排除第一张图的点,第一张的点为选中状态
            if (imageId == image[0]) {
                // Only the first image's dot starts focused and enabled; every other dot starts
                // unfocused and disabled.
                pointView.setBackgroundResource(R.drawable.point_bg_focus);
                pointView.setEnabled(true);
            } else {
                pointView.setEnabled(false);
            }
            point_group.addView(pointView);
        }

        // getCount returns Integer.MAX_VALUE, so the pager starts near the middle and can be
        // swiped either way. Integer.MAX_VALUE/2 is 1073741823, and subtracting its remainder mod
        // 8 (which is 7) gives 1073741816. That is a multiple of 8, so the first page shown is
        // image 0.
        viewPager.setAdapter(new MyPageAdapter());

        //设置当前item为位置最中间
        viewPager.setCurrentItem(Integer.MAX_VALUE/2-(Integer.MAX_VALUE/2) %imageList.size());
        //设置viewPager 滑动监听
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                //viewPager滑动过程回调
            }

            @Override
            public void onPageSelected(int i) {
                //viewPager滑动后被选中页回调
                //设置新的图片描述文字
                int newPosition = i % imageList.size();
                // The modulo maps the huge page index back to 0..7. For example, page 1073741817
                // gives 1, so caption 1 and dot 1 are shown.
                image_desc.setText(imageDescriptions[newPosition]);
                image_desc_tv.setText(desc[newPosition]);
                //当前被选中的点enabled为true
                point_group.getChildAt(newPosition).setEnabled(true);
                //将当前点的背景改为选中样式
                point_group.getChildAt(newPosition).setBackgroundResource(R.drawable.point_bg_focus);
                //取消掉之前位置的点的选中状态
                point_group.getChildAt(lastPosition).setEnabled(false);

                // Dot state moves from lastPosition to newPosition. lastPosition is then advanced
                // so that the next selection clears the right dot.
                point_group.getChildAt(lastPosition).setBackgroundResource(R.drawable.point_bg);
                //保存当前位置为下一次取消点的选中状态做准备
                lastPosition = newPosition;
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                //viewPager滑动状态变化回调
            }
        });

        // The first automatic advance comes after 3 seconds; after that, the handler reschedules
        // itself every 5 seconds.
        handler.sendEmptyMessageDelayed(0,3000);

    }

    /**
     * Pages repeat without end because each position maps onto imageList through a modulo, so the
     * same eight views are reused in every cycle.
     */
    private class MyPageAdapter extends PagerAdapter {

        // 返回数量
        @Override
        public int getCount() {
            return Integer.MAX_VALUE;
        }

        // 判断视图和对象是否相同
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // 初始化显示界面
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Positions p and p+8 share one View instance. destroyItem must therefore remove a
            // view before a later position that maps to the same index adds it again.
            container.addView(imageList.get(position%imageList.size()
            ));
            return imageList.get(position%imageList.size());
        }

        // 移除数据
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view here frees it to be added again when a later position maps to the
            // same image.
            container.removeView((View) object);
        }

    }
    //创建handler，用来设置viewpager的自动滑动效果
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            //如果不设置，handler的postDelayed或者sendMessage并不会循环执行，只会执行一次，所以，在handleMessage方法中再次调用上面的方法，来实现循环执行
            //设置当前页码图片滑动使用平滑过渡
            viewPager.setCurrentItem(viewPager.getCurrentItem()+1);
            // Each message moves the pager one page forward. While isRunning is true, it also
            // queues the next message, which keeps the slideshow looping.
            if (isRunning){
                handler.sendEmptyMessageDelayed(0,5000);
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        // Clearing isRunning stops the rescheduling, so the loop ends after any message that is
        // already queued.
        isRunning = false;
        super.onDetachedFromWindow();
    }

    /**
     * Agreement checkbox state; the checkbox listener writes it and the buy handler reads it.
     */
    private boolean isSelect = false;
}
