// Stand-in for Minecraft's PostChain (post-processing shader chain): keeps its uniforms and passes, so the mod can run here.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

public class PostChain {
    private final Map<String, Float> uniforms = new LinkedHashMap<>();
    private int processed;

    public PostChain(String name) {
    }

    public void setUniform(String uniform, float value) {
        uniforms.put(uniform, value);
    }

    public Float getUniform(String uniform) { return uniforms.get(uniform); }

    public void process(float partialTick) {
        processed++;
    }

    public int processCount() { return processed; }
}
