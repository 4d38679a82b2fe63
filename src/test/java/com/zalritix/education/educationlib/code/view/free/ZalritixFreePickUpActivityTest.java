/*
 * Tests the free-trial form: the signed-in user's stored data fills the fields, submitting saves
 * them and claims the trial, and a second claim is refused with a different toast. open signs the
 * phone in before building the screen from its own start(...) Intent, so the session exists when
 * the screen loads. The second open builds a fresh activity, so the level it shows must come back
 * from the data source rather than from the earlier form.
 */
package com.zalritix.education.educationlib.code.view.free;

import static com.zalritix.education.support.EduTestRule.signIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.zalritix.education.educationlib.R;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZalritixFreePickUpActivityTest {
    @Rule
    public EduTestRule rule = new EduTestRule();

    /** Signs in the phone and opens the screen the way the app does, from a screen. */
    private static ZalritixFreePickUpActivity open(String phone) {
        // A plain Activity is the caller; shadowOf(caller) later hands back the Intent that
        // start(caller) fired.
        Activity caller = Robolectric.setupActivity(Activity.class);
        // signIn has to come before the screen is created, because the screen loads the form data
        // for the stored user as it starts.
        signIn(phone, null);
        ZalritixFreePickUpActivity.start(caller);
        return Robolectric.buildActivity(ZalritixFreePickUpActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup().get();
    }

    /**
     * Casts to EditText, so it works only for the form's input fields.
     */
    private static String text(Activity activity, int id) {
        return ((EditText) activity.findViewById(id)).getText().toString();
    }

    /** The sample user's data fills the form; saving it places the trial, which is given once. */
    @Test
    public void loadsSavesAndPlacesTheTrialOnce() {
        final ZalritixFreePickUpActivity activity = open("13800138000");
        EduTestRule.waitFor(() -> "Tom".equals(text(activity, R.id.et_english_name)));
        // The stored gender shows up as the checked radio button of the group.
        assertEquals(R.id.rb_gender_man, ((RadioGroup) activity.findViewById(R.id.rg_gender)).getCheckedRadioButtonId());
        assertEquals("2015-6-1", text(activity, R.id.et_birthday));
        assertEquals("2", text(activity, R.id.et_en_level));

        ((EditText) activity.findViewById(R.id.et_en_level)).setText("3");
        activity.findViewById(R.id.bt_submit).performClick();
        EduTestRule.waitFor(() -> "试听课领取成功".equals(EduTestRule.toast()));

        final ZalritixFreePickUpActivity again = open("13800138000");
        EduTestRule.waitFor(() -> "3".equals(text(again, R.id.et_en_level)));
        // The same user submitting again gets the toast for a trial that was already claimed, not
        // the success toast.
        again.findViewById(R.id.bt_submit).performClick();
        EduTestRule.waitFor(() -> "已领取过试听课".equals(EduTestRule.toast()));
    }

    @Test
    public void unknownPhoneShowsTheLoadError() {
        // A phone with no user record makes the load fail, and the screen shows the server's error
        // text as a toast.
        open("13900000000");
        EduTestRule.waitFor(() -> "用户不存在".equals(EduTestRule.toast()));
    }
}
