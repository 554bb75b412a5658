package com.bradalin.pack;

/**
 * In-memory state of the privacy gate (read by PrivacyInstrumentation and WDPrivacyActivity) and
 * the agreement and privacy URLs a server config may give, which SdkConfig prefers to its own (none
 * in this app gives them).
 */
public final class SdkState {
    private static final SdkState INSTANCE = new SdkState();

    /** The activity a launch asked for while the privacy page was shown instead. */
    public static String pendingActivityName;
    /** True once a launch has been sent to the privacy page. */
    public static boolean privacyRedirected;

    private static boolean privacyActivityStarted;

    private final boolean needsPrivacyConfirm = false;
    private final String agreementUrl = null;
    private final String privacyUrl = null;

    private SdkState() {
    }

    public static SdkState getInstance() {
        return INSTANCE;
    }

    /**
     * Set when the privacy page itself is launched by name: that launch goes through unchecked.
     * The page clears it once created, so later launches are checked again.
     */
    public static void setPrivacyActivityStarted(boolean started) {
        privacyActivityStarted = started;
    }

    public static boolean canLaunchDirectly() {
        return privacyActivityStarted;
    }

    /** True to show the privacy page again even after the user has agreed. */
    public boolean needsPrivacyConfirm() {
        return needsPrivacyConfirm;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public String getPrivacyUrl() {
        return privacyUrl;
    }
}
