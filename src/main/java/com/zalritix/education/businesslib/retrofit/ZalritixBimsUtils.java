/*
 * Reads and writes string settings in shared preferences through the app context held by
 * ZalritixCodeManager. The service base URL is the one key with a built-in default.
 */
package com.zalritix.education.businesslib.retrofit;

import com.zalritix.education.baselib.utils.ZalritixSaveValueToShared;
import com.zalritix.education.businesslib.manager.ZalritixCodeManager;

public class ZalritixBimsUtils {
    public static final String BASE_URL="http://edu.example";
    public static final String NEW_SERVICE = "NEW_SERVICE";
    private static ZalritixBimsUtils instance = null;

    public static ZalritixBimsUtils getInstance() {
        if (instance == null) {
            instance = new ZalritixBimsUtils();
        }
        return instance;
    }

    /**
     * Needs ZalritixCodeManager.init to have run, because it reads through the stored app context.
     */
    public String getSpValue(String key, String defaultValue) {
        return ZalritixSaveValueToShared.getInstance().getStringFromSP(ZalritixCodeManager.getInstance().getAppContext(), key, defaultValue);
    }

    /**
     * Only NEW_SERVICE is mapped, returning the saved value or BASE_URL when none was saved. Any
     * other key yields an empty string, and a null key throws from the string switch.
     */
    public String getValue(String key) {
        String value = "";
        switch (key) {
            case NEW_SERVICE:
                value = getSpValue(NEW_SERVICE, BASE_URL);
                break;
        }
        return value;
    }

    /**
     * Saving under NEW_SERVICE changes what getValue returns for that key from then on.
     */
    public void saveValue(String key, String value) {
        ZalritixSaveValueToShared.getInstance().saveToSP(ZalritixCodeManager.getInstance().getAppContext(), key, value);
    }
}
