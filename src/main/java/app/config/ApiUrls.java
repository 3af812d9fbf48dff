package app.config;

/**
 * Every endpoint uses the same host and "/api" prefix, so moving the host means changing each
 * constant.
 */
public final class ApiUrls {
    public static final String CHECKOUT_URL = "https://api.backend.example/api/payment/checkout";
    public static final String FEEDBACK_URL = "https://api.backend.example/api/feedback/send";
    public static final String PROMOTION_URL = "https://api.backend.example/api/config/promotion";
    public static final String STATISTIC_URL = "https://api.backend.example/api/statistic/log";
    public static final ApiUrls INSTANCE = new ApiUrls();
    public static final String CONFIG_URL = "https://api.backend.example/api/config/android";
}
