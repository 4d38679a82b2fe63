/*
 * Shows one program's details (poster, title, lesson count and duration, target text, prices and a
 * tabbed pager) and leads from the buy button to the login or order screen. The program set id
 * comes from the jump bean in the launch intent. loadProgram passes that id with the user's phone
 * to the presenter, which answers through showCourseDetail or showError. showCourseDetail fills
 * the header, hands the bean to the pager adapter and copies server values back into the jump
 * bean, which the buy button later forwards to the order screen. A login event received through
 * EventBus reloads the details.
 */
package com.zalritix.education.educationlib.code.view.category;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalritix.education.baselib.base.ZalritixBaseActivity;
import com.zalritix.education.baselib.utils.ZalritixImageLoader;
import com.zalritix.education.baselib.utils.ZalritixToastUtil;
import com.zalritix.education.businesslib.eventbus.ZalritixMessageContant;
import com.zalritix.education.businesslib.eventbus.bean.ZalritixMessageEventBean;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;
import com.zalritix.education.businesslib.widget.ZalritixCustomViewPager;
import com.zalritix.education.businesslib.widget.tablayout.ZalritixTabLayout;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.category.CategoryContract;
import com.zalritix.education.educationlib.code.presenter.category.CategoryPresenter;
import com.zalritix.education.educationlib.code.bean.category.ZalritixCourseDetailBean;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.view.category.adapter.ZalritixProgramVpAdapter;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;
import com.zalritix.education.educationlib.code.view.order.ZalritixOrderActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ZalritixProgramActivity extends ZalritixBaseActivity implements View.OnClickListener, CategoryContract.CourseDetailView {
    private static final String TAG = ZalritixProgramActivity.class.getSimpleName();

    private ImageView leftImage;
    private TextView titleText;
    private ImageView posterImage;
    private TextView programTitleText;
    private TextView watchNumText;
    private TextView learnNumText;
    private LinearLayout learnAndWatchLayout;
    private TextView introduceText;
    private TextView priceText;
    private ZalritixTabLayout tabLayout;
    private ZalritixCustomViewPager viewPager;
    private LinearLayout scrollChildLayout;
    private ScrollView scrollView;
    private TextView actualPaymentText;
    private TextView payNumText;
    private Button buyButton;

    private ZalritixProgramVpAdapter adapter;
    private CategoryContract.CategoryPresenter presenter;
    private ZalritixJumpProgramBean jumpBean;
    private ZalritixCourseDetailBean courseDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zalritix_activity_program);
        // Registered before loading so that a login event posted while this screen is open reaches
        // onLoginSuccess; onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Order matters: readIntent sets jumpBean, bindViews finds viewPager and tabLayout, and
        // setupViewPager creates the presenter, all of which the following calls rely on.
        readIntent();
        bindViews();
        setupViewPager();
        loadProgram();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The bean goes under ZalritixJumpProgramBean.TAG, the key readIntent and the order screen read.
     */
    public static void start(Context context, ZalritixJumpProgramBean bean) {
        Intent starter = new Intent(context, ZalritixProgramActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable(ZalritixJumpProgramBean.TAG, bean);
        starter.putExtras(bundle);
        context.startActivity(starter);
    }

    private void loadProgram() {
        // The phone is read on every call, so a reload after login sends the current user's phone.
        String userPhone = ZalritixCodeManager.getInstance().getUserPhone();
        // Without a jump bean no request is made, and the screen keeps its empty layout.
        if (jumpBean != null) {
            presenter.loadCourseDetail(jumpBean.getProgramset_id(), userPhone);
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            jumpBean = intent.getExtras().getParcelable(ZalritixJumpProgramBean.TAG);
        }
    }

    private void bindViews() {
        leftImage = (ImageView) findViewById(R.id.img_left);
        leftImage.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.title_text);
        posterImage = (ImageView) findViewById(R.id.iv_program);
        programTitleText = (TextView) findViewById(R.id.tv_program_title);
        watchNumText = (TextView) findViewById(R.id.tv_program_watch_num);
        learnNumText = (TextView) findViewById(R.id.tv_program_learn_num);
        learnAndWatchLayout = (LinearLayout) findViewById(R.id.ll_learn_and_watch);
        introduceText = (TextView) findViewById(R.id.tv_introduce);
        priceText = (TextView) findViewById(R.id.tv_program_price);
        tabLayout = (ZalritixTabLayout) findViewById(R.id.tl_program);
        viewPager = (ZalritixCustomViewPager) findViewById(R.id.vp_program);
        scrollChildLayout = (LinearLayout) findViewById(R.id.rl_scroll_child);
        scrollView = (ScrollView) findViewById(R.id.content_scroll_view);
        actualPaymentText = (TextView) findViewById(R.id.tv_actual_payment);
        payNumText = (TextView) findViewById(R.id.tv_pay_num);
        buyButton = (Button) findViewById(R.id.bt_buy);
        buyButton.setOnClickListener(this);
        leftImage.setImageResource(R.drawable.ic_left);
    }

    private void setupViewPager() {
        //初始化presenter
        presenter = new CategoryPresenter(this);
        //初始化Adapter
        adapter = new ZalritixProgramVpAdapter(getSupportFragmentManager());
        // Keeps up to three pages on each side of the current one created while switching tabs.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        // Links the tabs to the adapter's pages; the listener below also selects the tab when a
        // page is chosen by swiping.
        tabLayout.setupWithViewPager(viewPager);
        ZalritixTabLayout.TabLayoutOnPageChangeListener change = new ZalritixTabLayout.TabLayoutOnPageChangeListener(tabLayout) {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                // resetHeight gets the new position before the matching tab is selected, so the
                // pager and the tab strip stay in step.
                viewPager.resetHeight(position);
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
            }
        };
        viewPager.addOnPageChangeListener(change);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.img_left) {
            finish();
        } else if (id == R.id.bt_buy) {
            // A logged-out user is sent to login instead. The login event later triggers
            // loadProgram, and the buy button has to be pressed again to reach the order screen.
            if (!ZalritixCodeManager.getInstance().isLogin()) {
                ZalritixLoginActivity.start(this);
            } else if (checkBuyable(jumpBean)) {
                Intent starter = new Intent(this, ZalritixOrderActivity.class);
                Bundle bundle = new Bundle();
                // The order screen reads the jump bean under the same key that start uses.
                bundle.putParcelable(ZalritixJumpProgramBean.TAG, jumpBean);
                starter.putExtras(bundle);
                startActivity(starter);
            }
        }
    }

    /**
     * Allows ordering only with a real program set id and both price strings present. For example,
     * an id of 0 or -1, or an empty price, shows a toast and returns false, while id 42 with price
     * "99" and market price "120" returns true.
     */
    private boolean checkBuyable(ZalritixJumpProgramBean bean) {
        long id = bean.getProgramset_id();
        String price = bean.getPrice();
        String marketPrice = bean.getMarketprice();
        if (id != 0 && id != -1 && !TextUtils.isEmpty(price) && !TextUtils.isEmpty(marketPrice)) {
            return true;
        } else {
            ZalritixToastUtil.showMessage(this, getResources().getString(R.string.string_not_jump_order));
            return false;
        }
    }

    @Override
    public void showCourseDetail(ZalritixCourseDetailBean bean) {
        // A null bean is ignored, and the previous display stays.
        if (bean != null) {
            this.courseDetail = bean;
            adapter.setCourseDetail(courseDetail);

            titleText.setText(courseDetail.getName());
            ZalritixImageLoader.getInstance().showImageRound(this, courseDetail.getMob_poster(), 10, R.drawable.ic_image_error, posterImage);
            programTitleText.setText(courseDetail.getName());
            String durationFormat = getResources().getString(R.string.string_course_duration_text);
            // Formats the lesson count and the duration into the duration string, both as decimal
            // text.
            watchNumText.setText(String.format(durationFormat,
                    String.valueOf(bean.getLesson_num()), String.valueOf(bean.getDuration())));
            introduceText.setText(courseDetail.getTarget());

            String priceFormatText = getResources().getString(R.string.string_pay_num);
            String price = courseDetail.getPrice();
            String activityPrice = courseDetail.getActivity_price();
            // The same format string shows the activity price in the pay area and the regular
            // price in the header.
            payNumText.setText(String.format(priceFormatText, activityPrice));
            priceText.setText(String.format(priceFormatText, price));
            // Copying the server values into jumpBean is what lets checkBuyable pass and gives the
            // order screen current data; loadProgram only requests details when jumpBean is set.
            jumpBean.setProgramset_id(courseDetail.getId());
            jumpBean.setProgramset_name(courseDetail.getName());
            jumpBean.setTimestamp(courseDetail.getTimestamp());
            jumpBean.setLesson_num(courseDetail.getLesson_num());
            jumpBean.setDuration(courseDetail.getDuration());
            jumpBean.setPoster(courseDetail.getMob_poster());
            jumpBean.setPrice(price);
            // The market-price field receives the activity price, so checkBuyable's market-price
            // test checks the activity price.
            jumpBean.setMarketprice(activityPrice);
        }
    }

    @Override
    public void showError(String error) {
        // Errors are only logged, and the screen keeps whatever it showed before.
        Log.e(TAG, "getProgramFail: " + error);
    }


    /**
     * Delivered on the main thread; events of any other type are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccess(ZalritixMessageEventBean bean) {
        if (bean != null) {
            // ZALRITIX_LOGIN_IN is the event type posted after a successful login
            if (ZalritixMessageContant.ZALRITIX_LOGIN_IN == bean.getType()) {
                // Reloading after login fetches the details with the newly logged-in user's phone.
                loadProgram();
            }
        }
    }
}
