// Stand-in for Minecraft's MultiBufferSource: one vertex sink per render type, so the mod can run here.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /** A source whose sinks count the vertices drawn per render type. */
    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, CountingConsumer> buffers = new LinkedHashMap<>();

        @Override
        public VertexConsumer getBuffer(RenderType type) {
            return buffers.computeIfAbsent(type, t -> new CountingConsumer());
        }

        public int vertexCount(RenderType type) {
            CountingConsumer c = buffers.get(type);
            return c == null ? 0 : c.vertices;
        }

        public Map<RenderType, Integer> vertexCounts() {
            Map<RenderType, Integer> out = new LinkedHashMap<>();
            buffers.forEach((t, c) -> out.put(t, c.vertices));
            return out;
        }
    }

    /** Counts vertices and keeps the colour of the last one. */
    class CountingConsumer implements VertexConsumer {
        public int vertices;
        public int lastColor;
        /** The position of the last vertex. */
        public float x, y, z;

        @Override
        public VertexConsumer addVertex(float x, float y, float z) {
            vertices++;
            this.x = x;
            this.y = y;
            this.z = z;
            return this;
        }

        @Override
        public VertexConsumer setColor(int r, int g, int b, int a) {
            lastColor = (a & 255) << 24 | (r & 255) << 16 | (g & 255) << 8 | (b & 255);
            return this;
        }

        @Override
        public VertexConsumer setUv(float u, float v) { return this; }

        @Override
        public VertexConsumer setUv1(int u, int v) { return this; }

        @Override
        public VertexConsumer setUv2(int u, int v) { return this; }

        @Override
        public VertexConsumer setNormal(float x, float y, float z) { return this; }
    }
}
