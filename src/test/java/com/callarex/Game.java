package com.callarex;

import com.callarex.item.Ammo;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

/** A fresh world per test, with the mod started once per JVM through the stand-in loader. */
public final class Game {
    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player = new ServerPlayer(level, "Tester");
    public final Minecraft mc = Minecraft.getInstance();

    public static synchronized void start() {
        if (StandInLoader.modInstance == null) StandInLoader.load(Dist.CLIENT);
    }

    /** A stone floor at y = -1, the player at the origin facing +Z, and the client joined. */
    public Game() {
        start();
        for (int x = -6; x <= 6; x++)
            for (int z = -6; z <= 20; z++)
                level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        player.moveTo(0.5, 0, 0.5, 0f, 0f);
        level.addNewPlayer(player);
        mc.join(level, player);
    }

    /** Puts a stack in the hotbar slot; slot 0 is the selected one. */
    public ItemStack give(int slot, ItemLike item, int count) {
        ItemStack stack = new ItemStack(item, count);
        player.getInventory().setItem(slot, stack);
        return stack;
    }

    /** A gun in the hotbar slot, loaded with the ammo (none: empty) and, above one, that many rounds. */
    public ItemStack gun(int slot, Item gun, Ammo ammo, int rounds) {
        ItemStack s = give(slot, gun, 1);
        if (ammo != null) s.set(ModRegistry.LOADED.get(), ammo.id);
        if (rounds > 1) s.set(ModRegistry.ROUNDS.get(), rounds);
        return s;
    }

    /** Presses attack, then ticks. */
    public void fire(int ticks) {
        mc.options.keyAttack.click();
        tick(ticks);
    }

    public Zombie zombie(double x, double z) {
        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(x, 0, z, 180f, 0f);
        level.addFreshEntity(zombie);
        mc.mirror();
        return zombie;
    }

    /** Client tick, then server tick, n times. */
    public void tick(int n) {
        for (int i = 0; i < n; i++) {
            mc.tick();
            level.tick();
        }
    }
}
