// Stand-in for the remote configuration: no remote values here, so every lookup answers its default.
package com.jd.health.berlinlib.tool.serverconfig;

public class BerlinServerConfig {

    private static final BerlinServerConfig INSTANCE = new BerlinServerConfig();

    public static BerlinServerConfig getInstance() {
        return INSTANCE;
    }

    public int fetchServerIntConfig(String space, String config, String key, int defaultValue) {
        return defaultValue;
    }

    public String fetchServerStringConfig(String space, String config, String key) {
        return null;
    }
}
