package ads.config;

public class AdConfig {

    public static String slotTag = "电量充充冲";

	public static String appKey = "";
	public static String appSecret = "";
	/**
	 * An empty appId makes KwadAdManager skip SDK init and fail every load early.
	 */
	public static String appId = "";

	public static String adSlotId = "YOUR_AD_SLOT_ID";

	public static String sdkKey = "YOUR_SDK_KEY";


}
