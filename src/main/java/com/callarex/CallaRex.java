package com.callarex;

import com.callarex.client.ClientSetup;
import com.callarex.entity.BloodEvents;
import com.callarex.item.BayonetCharge;
import com.callarex.network.Network;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Main mod class. Wires the registries, network payloads and event handlers together.
 * The client bootstrap runs only on the physical client.
 */
@Mod(CallaRex.MODID)
public final class CallaRex {

    public static final String MODID = "musket_empire";

    public CallaRex(IEventBus modBus, ModContainer container) {
        // Registers attach in the constructor because the mod bus fires registry events only after
        // mod construction.
        ModRegistry.register(modBus);

        // networking
        modBus.addListener(Network::register);

        // bayonet charge
        NeoForge.EVENT_BUS.addListener(BayonetCharge::tick);
        NeoForge.EVENT_BUS.addListener(BayonetCharge::logout);
        // blood effects on damage
        NeoForge.EVENT_BUS.addListener(BloodEvents::onDamage);

        // A CLIENT config is stored per client and never synced from a server, which fits these
        // purely visual toggles.
        container.registerConfig(ModConfig.Type.CLIENT, Config.SPEC);

        // client bootstrap
        if (FMLEnvironment.dist == Dist.CLIENT) {
            // ClientSetup is only reached inside this check, so client-only classes never load on
            // a dedicated server.
            ClientSetup.init(modBus, container);
        }
    }

    /**
     * This builds an id in the mod's namespace; rl("hit") gives musket_empire:hit.
     */
    public static ResourceLocation rl(String path) {
        return ResourceLocation.fromNamespaceAndPath(MODID, path);
    }
}
