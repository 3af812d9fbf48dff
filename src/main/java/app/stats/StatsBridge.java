/*
 * Defines the analytics entry points: setup with the application, push and test options, a test
 * device id and a custom map; numbered custom dimensions; and a session id. The nested defaults
 * holder supplies an AnalyticsManager as the implementation, exposed through DEFAULT.
 */
package app.stats;

import android.app.Application;

import app.analytics.AnalyticsManager;

import java.util.Map;

public interface StatsBridge {
    void initialize(Application application, boolean usePushService, boolean testMode, String testDeviceId, Map<String, String> customMap);

    void setDimension(int index, int dimensionValue);

    void setSessionId(String sessionId);

    public final class StatsBridgeDefaults {
        public static final StatsBridgeDefaults INSTANCE = new StatsBridgeDefaults();
        public static final StatsBridge IMPL = new AnalyticsManager();
    }
    public static final StatsBridgeDefaults DEFAULT = StatsBridgeDefaults.INSTANCE;
}
