/*
 * Robolectric checks of the course screen and the textbook preview it opens, run against the data
 * that EduTestRule seeds. Every screen is built from the Intent that its own static start(...)
 * produces, so the extras are exactly what the app would send. open waits until the course has
 * loaded before it returns, page looks up a tab by its fragment type, and bind fills one lesson
 * row straight from the adapter. Navigation is checked by reading the next Intent that was started
 * on the application: after a tap, after a refused buy, and after a lesson's preview button.
 */
package com.zalritix.education.educationlib.code.view.category;

import static com.zalritix.education.support.EduTestRule.signIn;
import static com.zalritix.education.support.EduTestRule.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalritix.education.businesslib.eventbus.bean.ZalritixMessageEventBean;
import com.zalritix.education.educationlib.R;
import com.zalritix.education.educationlib.code.bean.category.ZalritixJumpProgramBean;
import com.zalritix.education.educationlib.code.view.login.ZalritixLoginActivity;
import com.zalritix.education.educationlib.code.view.order.ZalritixOrderActivity;
import com.zalritix.education.educationlib.code.view.project.activity.ZalritixTextbookPreviewActivity;
import com.zalritix.education.support.EduTestRule;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class ProgramActivityTest {
    /**
     * The rule wraps every test, and its static helpers (signIn, waitFor, text, toast, server)
     * supply the session, the polling and the data source that these tests rely on.
     */
    @Rule
    public EduTestRule rule = new EduTestRule();

    /** The course screen from the Intent its own start(...) builds. */
    private ZalritixProgramActivity open(long courseId, final String name) {
        // A plain Activity is the caller, so start(...) has a context and shadowOf(from) can hand
        // back the Intent it launched.
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ZalritixJumpProgramBean bean = new ZalritixJumpProgramBean();
        bean.setProgramset_id(courseId);
        ZalritixProgramActivity.start(from, bean);
        // getNextStartedActivity consumes that Intent, so the screen is built with exactly the
        // extras start put into it.
        final ZalritixProgramActivity a = Robolectric.buildActivity(ZalritixProgramActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        // The title shows the course name only after the course data has been applied, so every
        // assertion after open sees a loaded screen and not the empty layout.
        EduTestRule.waitFor(() -> name.equals(text(a, R.id.title_text)));
        return a;
    }

    /**
     * Returns the first fragment of the asked type from the activity's fragment manager; the cast
     * rests on the isInstance check. If no tab of that type exists, the AssertionError carries the
     * class name, so a missing tab fails with a readable message instead of a NullPointerException
     * later on.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(FragmentActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type.getSimpleName());
    }

    /**
     * Consumes and returns the next Intent started on the application, or null when nothing was
     * started; the refused-buy test relies on that null.
     */
    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void courseScreenShowsTheCourseAndItsThreeTabs() {
        final ZalritixProgramActivity a = open(1, "Kids English Starter");
        // Header values of seeded course 1: the lesson count and duration label, the list price
        // and the price to pay.
        assertEquals("6课时/25分钟", text(a, R.id.tv_program_watch_num));
        assertEquals("¥1300.00", text(a, R.id.tv_program_price));
        assertEquals("¥1099.00", text(a, R.id.tv_pay_num));
        assertEquals(3, ((TabLayout) a.findViewById(R.id.tl_program)).getTabCount());

        ZalritixCourseDetailsFragment details = page(a, ZalritixCourseDetailsFragment.class);
        View web = details.getView().findViewById(R.id.wv_course_detail);
        ShadowWebView shadowWeb = shadowOf((android.webkit.WebView) web);
        assertTrue(shadowWeb.getLastLoadDataWithBaseURL().data.startsWith("<h3>Kids English Starter</h3>"));
        assertSame(details, shadowWeb.getJavascriptInterface("ShiJiaEducation"));
        // resize takes a height in dp, so the expected pixel height is 120 × density truncated to
        // an int, for example 180 px at density 1.5.
        details.resize(120f);
        assertEquals((int) (120 * a.getResources().getDisplayMetrics().density), web.getLayoutParams().height);

        final RecyclerView lessons = page(a, ZalritixCourseContentFragment.class).getView().findViewById(R.id.course_content_recycleview);
        // The lesson list fills in asynchronously; course 1 has six lessons.
        EduTestRule.waitFor(() -> lessons.getAdapter().getItemCount() == 6);
        RecyclerView.ViewHolder first = bind(lessons, 0);
        assertEquals("1 Hello", text(first.itemView, R.id.lesson_name));
        // Row index 2 is the lesson without a preview, so its preview button is hidden, while row
        // 0 keeps a working one.
        assertEquals(View.GONE, bind(lessons, 2).itemView.findViewById(R.id.course_text_preview).getVisibility());
        first.itemView.findViewById(R.id.course_text_preview).performClick();
        Intent preview = started();
        assertEquals(ZalritixTextbookPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The default of -1 makes a missing "lesson_id" extra fail here; 101 is the first lesson's
        // id.
        assertEquals(101, preview.getLongExtra("lesson_id", -1));

        // course 1 has no notice of its own: it is fetched
        final TextView notice = page(a, ZalritixPurchaseNoticeFragment.class).getView().findViewById(R.id.tv_notice);
        EduTestRule.waitFor(() -> notice.getText().toString().startsWith("1. Lessons are booked in the app"));
    }

    /**
     * Creates a holder with view type 0 and binds it directly, with no layout pass, so any
     * position can be inspected whether or not it is on screen. Each call makes a new holder.
     */
    private static RecyclerView.ViewHolder bind(RecyclerView list, int position) {
        RecyclerView.ViewHolder holder = list.getAdapter().onCreateViewHolder((ViewGroup) list, 0);
        list.getAdapter().onBindViewHolder(holder, position);
        return holder;
    }

    @Test
    public void aCourseWithItsOwnNoticeAndNoDetailsShowsTheNoticeAndThePlaceholder() {
        // Course 12 carries its own notice and no detail HTML, so the details tab shows its
        // placeholder and the notice tab shows the course's text unchanged.
        ZalritixProgramActivity a = open(12, "Phonics A to Z");
        View details = page(a, ZalritixCourseDetailsFragment.class).getView();
        assertEquals(View.VISIBLE, details.findViewById(R.id.placeholder_view).getVisibility());
        assertEquals("Phonics books are sent by post within 7 days.", text(page(a, ZalritixPurchaseNoticeFragment.class).getView(), R.id.tv_notice));
    }

    @Test
    public void buyAsksForLoginFirstThenOpensTheOrderWithTheCourse() {
        final ZalritixProgramActivity a = open(1, "Kids English Starter");
        // With no session, the buy button opens the login screen instead of the order.
        a.findViewById(R.id.bt_buy).performClick();
        assertEquals(ZalritixLoginActivity.class.getName(), started().getComponent().getClassName());

        // a login elsewhere reloads the course with the stored phone
        signIn("13800138000", null);
        // The log is cleared first, so the match below can only come from the request that the
        // event triggers.
        ShadowLog.clear();
        // The event with code 1003 stands for a login made elsewhere; the screen has to react by
        // requesting the course again with the stored phone.
        EventBus.getDefault().post(new ZalritixMessageEventBean(1003));
        EduTestRule.waitFor(() -> ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("courseDetail?course_id=1&phone_no=13800138000")));

        a.findViewById(R.id.bt_buy).performClick();
        Intent order = started();
        assertEquals(ZalritixOrderActivity.class.getName(), order.getComponent().getClassName());
        ZalritixJumpProgramBean bean = order.getParcelableExtra(ZalritixJumpProgramBean.TAG);
        assertEquals(1, bean.getProgramset_id());
        assertEquals("Kids English Starter", bean.getProgramset_name());
        // The order carries "price" as the list price shown in tv_program_price and "marketprice"
        // as the amount shown in tv_pay_num (1300.00 and 1099.00 here).
        assertEquals("1300.00", bean.getPrice());
        assertEquals("1099.00", bean.getMarketprice());
        assertEquals(6, bean.getLesson_num());
        assertEquals(25, bean.getDuration());
    }

    @Test
    public void aCourseWithoutAnActivityPriceCannotBeBought() {
        // The user is signed in first, so the refusal below can only come from course 13 having no
        // activity price, not from the login check.
        signIn("13800138000", null);
        ZalritixProgramActivity a = open(13, "Phonics Blends");
        a.findViewById(R.id.bt_buy).performClick();
        // Null proves that no screen was started at all; the refusal shows only a toast.
        assertNull(started());
        assertEquals(a.getString(R.string.string_not_jump_order), EduTestRule.toast());
    }

    /**
     * Opens the preview of one lesson through its start(...) and waits until the page list has
     * laid out count children. That is the number of child views, not the adapter's item count.
     */
    private ViewGroup previewPages(long lessonId, final int count) {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ZalritixTextbookPreviewActivity.start(from, lessonId);
        Activity a = Robolectric.buildActivity(ZalritixTextbookPreviewActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        final ViewGroup pages = a.findViewById(R.id.rv_text_book_preview);
        EduTestRule.waitFor(() -> pages.getChildCount() == count);
        return pages;
    }

    @Test
    public void textbookPreviewLabelsEachPage() {
        ViewGroup pages = previewPages(101, 3);
        // Page labels read position/total, counting from 1: the first of three pages is 1/3 and
        // the last is 3/3.
        assertEquals("1/3", text(pages.getChildAt(0), R.id.tv_page_no));
        assertEquals("3/3", text(pages.getChildAt(2), R.id.tv_page_no));
    }

    @Test
    public void aRecreatedTextbookPreviewHoldsOnePreview() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        ZalritixTextbookPreviewActivity.start(from, 101);
        ActivityController<ZalritixTextbookPreviewActivity> preview = Robolectric.buildActivity(
                ZalritixTextbookPreviewActivity.class, shadowOf(from).getNextStartedActivity()).setup();
        // recreate destroys the activity and builds it again from saved state; the content
        // container must then hold exactly one child, so a restored preview and a newly added one
        // never sit side by side.
        preview.recreate();
        assertEquals(1, ((ViewGroup) preview.get().findViewById(R.id.fl_content_text_book)).getChildCount());
    }

    @Test
    public void aLessonWithoutPagesOrAFailedLoadShowsOneBlankItem() {
        // lesson 3 of course 1 has no preview; lesson 99 does not exist (an error answer)
        for (long lesson : new long[]{103, 199}) {
            // Both the lesson without pages and the failed load end in one blank item, whose page
            // label has no background.
            ViewGroup pages = previewPages(lesson, 1);
            assertNull(pages.getChildAt(0).findViewById(R.id.tv_page_no).getBackground());
        }
    }
}
