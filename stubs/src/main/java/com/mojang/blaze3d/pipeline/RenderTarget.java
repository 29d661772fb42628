// Stand-in for Mojang's blaze3d RenderTarget: only what this mod calls, so it can run here.
package com.mojang.blaze3d.pipeline;

/** A framebuffer; binding it only needs to be accepted here. */
public class RenderTarget {
    private int bindCount;

    public void bindWrite(boolean setViewport) {
        bindCount++;
    }
}
