// Stand-in for FML's IConfigSpec: a config definition the host can fill with loaded values, so the mod can run here.
package net.neoforged.fml.config;

import java.util.Map;

public interface IConfigSpec {
    /** Loads the values by key; missing keys take their defaults. */
    void acceptValues(Map<String, Object> values);
}
