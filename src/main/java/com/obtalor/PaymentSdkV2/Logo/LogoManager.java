package com.obtalor.PaymentSdkV2.Logo;

import java.util.HashMap;
import java.util.Map;

/**
 * The logo objects built from the loaded LogoConfig, keyed by logo_name (e.g. "begin_logo").
 */
public class LogoManager {

    private static LogoManager mInstance = null;
    /**
     * Empty until initLogos runs, so getLogoMap never returns null before then.
     */
    private Map<String, AbsLogo> mLogoMap = new HashMap<String, AbsLogo>();

    private LogoManager() {
    }

    public static synchronized LogoManager getInstance() {
        if (mInstance == null) {
            mInstance = new LogoManager();
        }
        return mInstance;
    }

    // needs LogoConfig to have loaded its file first
    public static void initLogos() {
        // Replaces the whole map with whatever LogoConfig holds at this moment.
        getInstance().mLogoMap = LogoConfig.getInstance().getLogoMap();
    }

    public Map<String, AbsLogo> getLogoMap() {
        return mLogoMap;
    }
}
