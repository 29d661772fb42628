// Stand-in for NeoForge's ConfigurationScreen: only what this mod calls, so it can run here.
package net.neoforged.neoforge.client.gui;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

public class ConfigurationScreen extends Screen {
    public ConfigurationScreen(ModContainer mod, Screen parent) {
        super(Component.literal(mod.getModId()));
    }
}
