/*
 * Covers the bomb item's throw modes: a held use that charges the throw and burns fuse, holding
 * until it explodes in hand, and an instant throw from the attack key. Fuse is read back through
 * the bomb's save data, and each test also checks stack count and the item cooldown.
 */
package com.callarex.item;

import static org.junit.jupiter.api.Assertions.*;

import com.callarex.Game;
import com.callarex.ModRegistry;
import com.callarex.entity.BombEntity;
import com.callarex.network.ExplosionFxPayload;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import org.junit.jupiter.api.Test;

/** Bomb throw. */
class BombJobsTest {

    private static BombEntity bomb(Game g) {
        for (var e : g.level.getAllEntities()) if (e instanceof BombEntity b) return b;
        return null;
    }

    /**
     * Reads the remaining fuse through the "Fuse" entry of the saved data.
     */
    private static int fuse(BombEntity b) {
        CompoundTag t = new CompoundTag();
        b.addAdditionalSaveData(t);
        return t.getInt("Fuse");
    }

    @Test
    void heldUseChargesTheThrowAndShortensTheFuse() {
        Game g = new Game();
        ItemStack s = g.give(0, ModRegistry.BOOM.get(), 3);
        // Holding use for 10 ticks, then releasing, throws at speed 0.5 + 2.1 * charge(10) with 70
        // fuse left: the 80 full fuse less the 10 held ticks.
        g.mc.useItem(InteractionHand.MAIN_HAND);
        g.tick(10);
        assertTrue(g.player.isUsingItem());
        g.mc.releaseUse();
        BombEntity b = bomb(g);
        assertEquals(0.5 + 2.1 * BombItem.charge(10), b.getDeltaMovement().length(), 1e-5);
        assertEquals(70, fuse(b));
        assertSame(g.player, b.getOwner());
        // One of three bombs is used and a cooldown starts; using again during it does not begin a
        // new hold, and 15 ticks later it has ended.
        assertEquals(2, s.getCount());
        assertTrue(g.player.getCooldowns().isOnCooldown(s.getItem()));
        g.mc.useItem(InteractionHand.MAIN_HAND);
        assertFalse(g.player.isUsingItem());
        g.tick(15);
        assertFalse(g.player.getCooldowns().isOnCooldown(s.getItem()));
    }

    @Test
    void heldForTheWholeFuseItExplodesInHand() {
        Game g = new Game();
        ItemStack s = g.give(0, ModRegistry.BOOM.get(), 2);
        g.mc.useItem(InteractionHand.MAIN_HAND);
        // After 80 held ticks the player is still holding; on the 81st the bomb goes off in hand.
        g.tick(80);
        assertTrue(g.player.isUsingItem());
        g.tick(1);
        assertFalse(g.player.isUsingItem());
        // The cooked bomb consumes one item, shows the cooked message, sends the explosion effect,
        // hurts the holder and starts the cooldown; releasing afterwards throws nothing.
        assertEquals(1, s.getCount());
        assertEquals("musket_empire.msg.cooked", g.player.shownMessages.get(0).message().getString());
        assertTrue(g.player.sent.stream().anyMatch(p -> p instanceof ExplosionFxPayload));
        assertTrue(g.player.getHealth() < g.player.getMaxHealth());
        assertTrue(g.player.getCooldowns().isOnCooldown(s.getItem()));
        g.mc.releaseUse();
        assertNull(bomb(g));
    }

    @Test
    void attackKeyThrowsAtOnceWithAFullFuse() {
        Game g = new Game();
        ItemStack s = g.give(0, ModRegistry.BOOM.get(), 2);
        g.mc.options.keyAttack.click();
        g.mc.tick();
        BombEntity b = bomb(g);
        // The attack key throws at once along +z at speed 2.0 with the full 80-tick fuse.
        assertEquals(2.0, b.getDeltaMovement().z, 1e-6);
        assertEquals(80, fuse(b));
        assertEquals(1, s.getCount());
        assertTrue(g.mc.player.getCooldowns().isOnCooldown(s.getItem()));
        // A second click one tick later throws nothing, since the cooldown is still running and
        // the count stays 1.
        g.level.tick();
        g.mc.options.keyAttack.click();
        g.tick(1);
        assertEquals(1, s.getCount());
    }
}
