/*
 * Checks three things: that starting the mod leaves everything it registers in place, that its
 * creative tabs list their items in a fixed order, and that the client config follows its file.
 * Each test calls Game.start, which loads the mod at most once per JVM. Because of that, the tests
 * can run in any order but share the same registries, client and config. The config test changes
 * that shared state, so it reloads from an unwritten file in a finally block.
 */
package com.callarex;

import static org.junit.jupiter.api.Assertions.*;

import com.callarex.client.ClientHooks;
import com.callarex.client.ClientSetup;
import com.callarex.entity.BombEntity;
import com.callarex.entity.BulletEntity;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.StandInLoader;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Load, creative tabs, client config. */
class LoadTest {

    @Test
    void loaderFindsTheModAndEverythingItSetsUpIsThere() {
        Game.start();
        // The id is passed as the assertion message, so a failure names the missing entry instead
        // of just reporting null.
        for (String item : List.of("musket", "musketwithabayonetknife", "pistol", "blunderbuss", "revolver", "boom",
                "blue_armor_helmet", "hat_moragan_helmet", "bullets", "revolver_bullet", "asda", "handle"))
            assertNotNull(BuiltInRegistries.ITEM.get(CallaRex.rl(item)), item);
        for (String type : List.of("projectile_bullet", "projectile_poison_bullet", "projectile_drob", "projectile_bomb"))
            assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(CallaRex.rl(type)), type);
        for (String c : List.of("loaded", "misfire", "reload", "rounds"))
            assertNotNull(BuiltInRegistries.DATA_COMPONENT_TYPE.get(CallaRex.rl(c)), c);
        assertNotNull(BuiltInRegistries.SOUND_EVENT.get(CallaRex.rl("revolver_shot")));
        assertNotNull(BuiltInRegistries.ARMOR_MATERIAL.get(CallaRex.rl("hat_moragan")));
        // These are exact counts within the mod's namespace: 15 particle types and 10 payload
        // registrations. Adding or removing one anywhere in the mod changes them.
        assertEquals(15, BuiltInRegistries.PARTICLE_TYPE.keySet().stream().filter(k -> k.getNamespace().equals(CallaRex.MODID)).count());
        assertEquals(10, PayloadRegistrar.REGISTRATIONS.keySet().stream().filter(k -> k.getNamespace().equals(CallaRex.MODID)).count());
        // The container's first config is expected to be the client one, and
        // clientConfigIsReadFromItsFile relies on the same index.
        assertEquals(ModConfig.Type.CLIENT, StandInLoader.container.getConfigs().get(0).getType());

        Minecraft mc = Minecraft.getInstance();
        // The mod's three key mappings must have been added to the client's options list.
        assertTrue(mc.options.keyMappings.containsAll(List.of(ClientSetup.RELOAD_KEY, ClientSetup.MELEE_KEY, ClientSetup.FAN_KEY)));
        // These two counts have no namespace filter, so they cover everything registered on the
        // client, not only the mod's entries.
        assertEquals(4, mc.getEntityModels().roots().size());
        assertEquals(4, mc.getEntityRenderDispatcher().getRenderers().size());
        // Each particle type in the mod's namespace needs a provider on the particle engine; other
        // namespaces are skipped.
        BuiltInRegistries.PARTICLE_TYPE.forEach(t -> {
            if (BuiltInRegistries.PARTICLE_TYPE.getKey(t).getNamespace().equals(CallaRex.MODID))
                assertTrue(mc.particleEngine.hasProvider(t));
        });
        // Exactly eight items carry client extensions, the hooks that ClientEffectsTest later uses
        // for hand transforms.
        assertEquals(8, StandInLoader.clientExtensions.items.size());
        assertTrue(StandInLoader.container.getCustomExtension(IConfigScreenFactory.class).isPresent());
        // Loading for Dist.CLIENT is expected to install ClientHooks as the client side, along
        // with the static hooks on the bullet and bomb entities.
        assertInstanceOf(ClientHooks.class, Sides.client);
        assertNotNull(BulletEntity.trailHook);
        assertNotNull(BombEntity.fuseHook);
    }

    @Test
    void creativeTabsListTheirItemsInOrder() {
        Game.start();
        CreativeModeTab tools = ModRegistry.TAB_TOOLS.get();
        assertEquals("item_group.musket_empire.me_tools", tools.getDisplayName().getString());
        assertSame(ModRegistry.MUSKET.get(), tools.getIconItem().getItem());
        // The list is compared element by element, so changing the order in which items enter the
        // tools tab breaks this.
        assertEquals(List.of(ModRegistry.MUSKET.get(), ModRegistry.MUSKETWITHABAYONETKNIFE.get(), ModRegistry.PISTOL.get(),
                ModRegistry.BLUNDERBUSS.get(), ModRegistry.REVOLVER.get(), ModRegistry.BOOM.get(), ModRegistry.BUCKSHOT.get(),
                ModRegistry.BULLETSFIRE.get(), ModRegistry.THEPOISONBULLET.get(), ModRegistry.BULLETS.get(),
                ModRegistry.REVOLVER_BULLET.get()),
                tools.getDisplayItems().stream().map(ItemStack::getItem).toList());
        assertEquals(List.of(ModRegistry.BLUE_ARMOR_HELMET.get(), ModRegistry.HAT_MORAGAN_HELMET.get()),
                ModRegistry.TAB_ME.get().getDisplayItems().stream().map(ItemStack::getItem).toList());
        CreativeModeTab ingredients = ModRegistry.TAB_INGREDIENTS.get();
        assertEquals("item_group.musket_empire.m_eingredients", ingredients.getDisplayName().getString());
        // For the ingredients tab only the item count and the icon are checked, not which items or
        // in what order.
        assertEquals(6, ingredients.getDisplayItems().size());
        assertSame(ModRegistry.SIELITRA.get(), ingredients.getIconItem().getItem());
    }

    @Test
    void clientConfigIsReadFromItsFile(@TempDir Path dir) throws Exception {
        Game.start();
        ModConfig config = StandInLoader.container.getConfigs().get(0);
        ModConfigSpec spec = (ModConfigSpec) config.getSpec();
        // Both options are expected to read true before the test file is loaded.
        assertTrue(Config.get(Config.DEAFNESS) && Config.get(Config.BLOOD));
        Path file = dir.resolve(config.getFileName());
        Files.writeString(file, "blood = true\ndeafness = false\n");
        try {
            // Loading the written file turns DEAFNESS off, while BLOOD stays true.
            StandInLoader.loadConfig(config, file);
            assertFalse(Config.get(Config.DEAFNESS));
            spec.unload();
            assertTrue(Config.get(Config.DEAFNESS)); // the default while not loaded
        } finally {
            // Reloading from a path in the temp dir that was never written keeps the config from
            // staying on deafness = false for later tests that share it.
            StandInLoader.loadConfig(config, dir.resolve("missing.toml"));
        }
    }
}
