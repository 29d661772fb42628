// Stand-in for Minecraft's Screen: only what this mod calls, so it can run here.
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    protected Screen(Component title) {
    }
}
