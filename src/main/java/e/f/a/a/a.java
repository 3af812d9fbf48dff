/*
 * Holds a channel name and a map of extra string details, both set once.
 */
package e.f.a.a;

import java.util.Map;

/**
 * app渠道
 */
public class a {
    /**
     * 渠道名
     */
    final public String a;
    /**
     * 更多信息
     */
    final public Map<String,String> b;

    public a(String channel, Map<String, String> extras) {
        this.a = channel;
        this.b = extras;
    }
}
