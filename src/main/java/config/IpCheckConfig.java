/*
 * Global settings held in volatile static fields, so a write on one thread is seen by readers on
 * other threads. There is no locking, so a reader can see one field updated before another. The
 * tests change sdkKey here directly to switch the key the SDK sends.
 */
package config;

/**
 * SDK-wide settings. appId is the backend base URL given to PlaySDk.init, and sdkKey its key; the
 * other fields configure the IP-check overlay of the offer wall.
 */
public class IpCheckConfig {

    public static volatile String sdkKey;
    public static volatile String appId;

    public static volatile String novelDomainName;

    public static volatile int switchType;
    public static volatile int countdownTime;

    public static volatile int iconRes;
    public static volatile int buttonBackgroundRes;
    /** The overlay's button text and message: setIpCheckDialogData's bottomInfo and title. */
    public static volatile String buttonText;
    public static volatile String messageText;
}
