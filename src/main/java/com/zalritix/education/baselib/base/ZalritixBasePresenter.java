package com.zalritix.education.baselib.base;

/**
 * Marker of the contracts' presenters.
 */
public interface ZalritixBasePresenter {
}
