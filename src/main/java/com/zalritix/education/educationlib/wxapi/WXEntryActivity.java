/*
 * Adds nothing of its own; all behaviour comes from ZalritixBaseWXEntryActivity.
 */
package com.zalritix.education.educationlib.wxapi;

import com.zalritix.education.educationlib.ZalritixBaseWXEntryActivity;

public class WXEntryActivity extends ZalritixBaseWXEntryActivity {}
