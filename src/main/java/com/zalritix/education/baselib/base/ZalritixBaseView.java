package com.zalritix.education.baselib.base;

/**
 * Marker of the contracts' views, typed by their presenter.
 */
public interface ZalritixBaseView<P> {
}
