/*
 * Common fragment base whose public no-argument constructor lets the framework re-create its pages
 * by reflection.
 */
package com.zalritix.education.baselib.base;

import android.support.v4.app.Fragment;

/**
 * Base of every page; pages are created through this public no-argument constructor.
 */
public class ZalritixBaseFragment extends Fragment {

    public ZalritixBaseFragment() {
    }
}
