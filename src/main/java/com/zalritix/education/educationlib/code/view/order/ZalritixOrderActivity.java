/*
 * Order page for one program passed in as a Parcelable extra. It shows the poster, title, lesson
 * count, duration and prices, lets the user choose a payment way, and starts payment. Tapping buy
 * needs a program and a logged-in user with stored info, otherwise it opens the login page; it
 * then builds a sign request for a quantity of 1 and gives it to OrderPresenter. The presenter
 * answers through showOrderSign or showSignError. For Alipay, the returned sign string goes to
 * PayTask on a worker thread, and the result comes back through the main-thread Handler. On
 * success this opens the time-selection page with the program now carrying the order id, order
 * number and timestamp.
 */
package com.zalritix.education.educationlib.code.view.order;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.businesslib.dbservice.ZalritixUserInfoService;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.bean.order.ZalritixOrderSignData;
import com.zalritix.education.educationlib.code.bean.order.ZalritixQueryProductSignParam;
import com.zalritix.education.educationlib.code.contract.order.TeacherOrderContract;
import com.zalritix.education.educationlib.code.presenter.order.OrderPresenter;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;
import com.zalritix.education.educationlib.code.wechat.PayResult;
import com.zalritix.education.educationlib.code.wechat.WeChatApiHelper;

import java.util.Map;

/**
 * Desc: 订单页面
 * <p/>
 */
public class ZalritixOrderActivity extends ZalritixBaseActivity implements View.OnClickListener, TeacherOrderContract.OrderSignView {
    /**当前类名*/
    private static final String TAG = ZalritixOrderActivity.class.getSimpleName();
    /**返回*/
    private ImageView backButton;
    /**标题*/
    private TextView titleView;
    /**节目图片*/
    private ImageView programImage;
    /**
     * Program summary and price labels, filled once in initViews.
     */
    private TextView programTitleView, watchCountView, learnCountView,
            priceView, payPriceView, offerPriceView, actualPaymentLabelView,
            actualPaymentView, payNumView;
    /**微信单选*/
    private RadioButton wechatRadio;
    /**微信支付*/
    private RelativeLayout wechatLayout;
    /**支付宝单选*/
    private RadioButton alipayRadio;
    /**支付宝支付*/
    private RelativeLayout alipayLayout;
    private Button buyButton;
    /**跳转节目*/
    private ZalritixJumpProgramBean program;
    private IWXAPI wxApi;
    private TeacherOrderContract.TeacherOrderPresenter orderPresenter;
    /**
     * Order identifiers copied from the sign response; the payment thread reads signStr.
     */
    private String orderId, orderNo, signStr;
    /**支付方式：100 微信，101 支付宝*/
    private int payType = 101;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    // 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
                    if (TextUtils.equals(resultStatus, "9000")) {
                        startSelectTimeActivity();
                    } else {
                        // Any other status, including a missing one, gives a failure toast and
                        // leaves the user on this page.
                        Toast.makeText(ZalritixOrderActivity.this, "支付失败！",
                                Toast.LENGTH_SHORT).show();
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_order);

        // Runs before initViews, which fills in program details only when program is not null.
        readProgram();

        initViews();

        initPayModules();
    }

    private void startSelectTimeActivity() {
        final Intent intent = new Intent(this, ZalritixSelectTimeActivity.class);
        // Forwards the program, already updated by showOrderSign, under the same key used to read
        // it. Finishing this page means back navigation from the next page skips it.
        intent.putExtra(ZalritixJumpProgramBean.TAG, program);
        startActivity(intent);
        finish();
    }

    private void initPayModules() {
        wxApi = WeChatApiHelper.createApi(this);
        orderPresenter = new OrderPresenter(this);
    }

    private void readProgram() {
        final Intent intent = getIntent();
        if (null != intent) {
            final Bundle bundle = intent.getExtras();
            if (null != bundle) {
                // program stays null when the intent, bundle or extra is missing; onClick then
                // refuses to buy.
                program = bundle.getParcelable(ZalritixJumpProgramBean.TAG);
            }
        }
    }

    private void initViews() {
        backButton = (ImageView)findViewById(R.id.img_left);
        backButton.setOnClickListener(this);
        titleView = (TextView)findViewById(R.id.title_text);
        programImage = (ImageView)findViewById(R.id.iv_order_program);
        programTitleView = (TextView)findViewById(R.id.tv_order_program_title);
        watchCountView = (TextView)findViewById(R.id.tv_order_watch);
        learnCountView = (TextView)findViewById(R.id.tv_order_learn);
        priceView = (TextView)findViewById(R.id.tv_order_price);
        wechatRadio = (RadioButton) findViewById(R.id.rb_wechat);
        wechatRadio.setOnClickListener(this);
        wechatLayout = (RelativeLayout) findViewById(R.id.ll_pay_wechat);
        wechatLayout.setOnClickListener(this);
        alipayRadio = (RadioButton) findViewById(R.id.rb_alipay);
        alipayRadio.setOnClickListener(this);
        alipayLayout = (RelativeLayout) findViewById(R.id.ll_pay_alipay);
        alipayLayout.setOnClickListener(this);
        payPriceView = (TextView)findViewById(R.id.tv_order_pay_price);
        offerPriceView = (TextView)findViewById(R.id.tv_order_offer_price);
        actualPaymentLabelView = (TextView)findViewById(R.id.tv_order_actual_payment);
        actualPaymentView = (TextView)findViewById(R.id.tv_actual_payment);
        payNumView = (TextView)findViewById(R.id.tv_pay_num);
        buyButton = (Button)findViewById(R.id.bt_buy);
        buyButton.setOnClickListener(this);

        backButton.setImageResource(R.drawable.ic_left);
        titleView.setText(getResources().getString(R.string.string_want_buy));
        if (null != program) {
            ZalritixImageLoader.getInstance().showImageRound(this, program.getPoster(), 10, R.drawable.ic_image_error, programImage);
            programTitleView.setText(program.getProgramset_name());
            String durationText = getResources().getString(R.string.string_course_duration_text);
            watchCountView.setText(String.format(durationText, String.valueOf(program.getLesson_num()), String.valueOf(program.getDuration())));
            String marketPrice = program.getMarketprice();
            String price = program.getPrice();
            // Both price strings must be present, or every price label keeps its layout text.
            // Float.parseFloat throws NumberFormatException on text that is not a number.
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(marketPrice)) {
                priceView.setText(String.format(getResources().getString(R.string.string_pay_num), price));
                payPriceView.setText(String.format(getResources().getString(R.string.string_pay_num), price));
                // For example, price "99.00" and marketPrice "79.00" give 20.0, shown as "20.00".
                // price is shown as the list price and marketPrice as the amount to pay.
                float offerPrice = Float.parseFloat(price) - Float.parseFloat(marketPrice);
                offerPriceView.setText(String.format(getResources().getString(R.string.string_offer_pay_num), String.format("%.2f", offerPrice)));
                actualPaymentLabelView.setText(String.format(getResources().getString(R.string.string_pay_num), marketPrice));
                payNumView.setText(String.format(getResources().getString(R.string.string_pay_num), marketPrice));
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_left) {
            finish();
        } else if (id == R.id.rb_wechat || id == R.id.ll_pay_wechat) {
            // Tapping either the radio button or its row selects that payment way; clearing both
            // first leaves exactly one checked.
            uncheckPayOptions();
            wechatRadio.setChecked(true);
            payType = 100;
        } else if (id == R.id.rb_alipay || id == R.id.ll_pay_alipay) {
            uncheckPayOptions();
            alipayRadio.setChecked(true);
            payType = 101;
        } else if (id == R.id.bt_buy) {
            if(null == program) {
                ZalritixToastUtil.showMessage(this, "商品参数不全无法进行购买！");
                return;
            }
            // Both the login flag and a stored user are required, because the request uses the
            // user's id and mobile number. The login page is started without a next step, so the
            // user has to tap buy again afterwards.
            boolean isLogin = ZalritixCodeManager.getInstance().isLogin();
            ZalritixUserInfoBean userInfo = ZalritixUserInfoService.getInstance().getUser();
            if (!isLogin || null == userInfo) {
                ZalritixLoginActivity.start(this);
                return;
            }
            final ZalritixQueryProductSignParam queryProductSignParam = new ZalritixQueryProductSignParam();
            queryProductSignParam.setStudent_id(userInfo.getId());
            queryProductSignParam.setPhoneNum(userInfo.getMobile());
            queryProductSignParam.setQuantity(1);
            queryProductSignParam.setCourse_id(program.getProgramset_id());
            // For 100 the request is built but never sent, because the method returns after the
            // toast. Each case assigns payType the value it already holds.
            switch (payType) {
                case 100:
                    payType = 100;
                    queryProductSignParam.setPay_way(ZalritixQueryProductSignParam.PAYTYPE.WEIXIN);
                    ZalritixToastUtil.showMessage(this, "正在开发.....");
                    return;
                case 101:
                    payType = 101;
                    queryProductSignParam.setPay_way(ZalritixQueryProductSignParam.PAYTYPE.ALIPAY);
                    break;
                default:
                    break;
            }
            queryProductSignParam.setSource(1);
            orderPresenter.querySignProduct(queryProductSignParam);
        }
    }

    /**
     * 去选中支付方式
     */
    public void uncheckPayOptions() {
        alipayRadio.setChecked(false);
        wechatRadio.setChecked(false);
    }

    @Override
    public void showOrderSign(ZalritixOrderSignData data) {
        // Copies the identifiers into fields and onto program so startSelectTimeActivity can
        // forward them. program is not null here because onClick sends no request without it.
        orderId = data.getOrder_id();
        orderNo = data.getOrderNo();
        signStr = data.getSignStr();
        program.setTimestamp(data.getTimestamp());
        program.setOrderNo(orderNo);
        program.setOrder_id(orderId);
        if (payType == 101) {
            Runnable payRunnable = new Runnable() {
                @Override
                public void run() {
                    // payV2 runs off the main thread and returns its result map, which is wrapped
                    // as message code 1, the only code handleMessage acts on.
                    PayTask alipay = new PayTask(ZalritixOrderActivity.this);
                    Map<String, String> result = alipay.payV2(signStr, true);

                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = result;
                    handler.sendMessage(msg);
                }
            };

            // 在子线程中调起支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } else if (payType == 100) {
            // 微信支付暂未接入
        }
    }

    @Override
    public void showSignError(String message) {
        // Only logs the presenter's message. The user sees a fixed toast, and the payment choice
        // stays selected for another try.
        Log.e(TAG, "onQuerySignFail: " + message);
        ZalritixToastUtil.showMessage(this, "获取订单签名失败！");
    }
}
