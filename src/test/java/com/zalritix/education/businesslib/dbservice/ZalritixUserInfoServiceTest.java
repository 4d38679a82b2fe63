/*
 * Runs ZalritixUserInfoService on a Robolectric database prepared by EduTestRule, to check that
 * the service holds a single user across insert, read and update.
 */
package com.zalritix.education.businesslib.dbservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalritix.education.businesslib.bean.person.ZalritixUserInfoBean;
import com.zalritix.education.support.EduTestRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZalritixUserInfoServiceTest {

    @Rule
    public EduTestRule rule = new EduTestRule();

    @Test
    public void keepsOneUserInsertedReadAndUpdatedInTheDatabase() {
        ZalritixUserInfoService service = ZalritixUserInfoService.getInstance();
        // Nothing is stored before the first insert.
        assertNull(service.getUser());

        service.insertUser(new ZalritixUserInfoBean(7, 1, "2015-3-4", "Tom", "13800138000", "", false, 2));
        service.insertUser(new ZalritixUserInfoBean(8, 2, "2016-5-6", "Amy", "13900139000", "", true, 1));
        // Two inserts leave one row, and getUser returns the second. insertUser replaces the
        // stored user rather than adding another.
        assertEquals(1, service.loadAll().size());
        ZalritixUserInfoBean user = service.getUser();
        assertEquals("Amy", user.getUser_login());

        user.setUser_login("Lucy");
        service.updateUser(user);
        assertEquals("Lucy", service.loadAll().get(0).getUser_login());
        // The update keeps id 8 from the second insert.
        assertEquals(8, service.getUser().getId());
    }
}
