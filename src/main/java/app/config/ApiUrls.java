package app.config;

/**
 * Every endpoint uses the same host and "/api" prefix. The system property backend.url, when set
 * (e.g. "http://127.0.0.1:8080"), takes the place of the scheme and host of every endpoint when a
 * request is made; unset, the hosts below stay.
 */
public final class ApiUrls {
    public static final String CHECKOUT_URL = "https://api.backend.example/api/payment/checkout";
    public static final String FEEDBACK_URL = "https://api.backend.example/api/feedback/send";
    public static final String PROMOTION_URL = "https://api.backend.example/api/config/promotion";
    public static final String STATISTIC_URL = "https://api.backend.example/api/statistic/log";
    public static final ApiUrls INSTANCE = new ApiUrls();
    public static final String CONFIG_URL = "https://api.backend.example/api/config/android";

    public static String resolve(String url) {
        String base = System.getProperty("backend.url");
        int path = url.indexOf("/api/");
        return base == null || base.isEmpty() || path < 0 ? url : base + url.substring(path);
    }
}
