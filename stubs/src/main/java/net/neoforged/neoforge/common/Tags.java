// Stand-in for NeoForge's Tags: the common ("c") tags this mod checks, so it can run here.
package net.neoforged.neoforge.common;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;

public final class Tags {
    private Tags() {}

    // Same key as the block registry's; Registries has no BLOCK constant here.
    private static final ResourceKey<Registry<Block>> BLOCK_REGISTRY =
            ResourceKey.createRegistryKey(ResourceLocation.withDefaultNamespace("block"));

    public static final class Blocks {
        private Blocks() {}

        public static final TagKey<Block> GLASS_BLOCKS = tag("glass_blocks");
        public static final TagKey<Block> GLASS_PANES = tag("glass_panes");

        private static TagKey<Block> tag(String name) {
            return TagKey.create(BLOCK_REGISTRY, ResourceLocation.fromNamespaceAndPath("c", name));
        }
    }
}
