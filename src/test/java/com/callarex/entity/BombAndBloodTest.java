/*
 * Checks bombs and blood-splash impacts by building blocks, spawning bombs, mobs and extra
 * players, and ticking the Game harness. Each test then reads the resulting entities, block
 * states, played sounds and the packets recorded in each ServerPlayer's sent list. bomb, drop, got
 * and at are shared setup and lookup helpers, and last and shoot serve the impact tests. Several
 * assertions pin exact tick counts, so inserting or removing a tick call shifts every later check
 * in that test.
 */
package com.callarex.entity;

import static com.callarex.network.ImpactPayload.*;
import static org.junit.jupiter.api.Assertions.*;

import com.callarex.Game;
import com.callarex.ModRegistry;
import com.callarex.item.Gun;
import com.callarex.network.EchoPayload;
import com.callarex.network.ExplosionFxPayload;
import com.callarex.network.ImpactPayload;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import org.junit.jupiter.api.Test;

/** Bomb flight and blast, blood and impacts. */
class BombAndBloodTest {

    /**
     * Returns the first BombEntity in the level or null, so a null result after an explosion means
     * the bomb removed itself.
     */
    private static BombEntity bomb(Game g) {
        for (var e : g.level.getAllEntities()) if (e instanceof BombEntity b) return b;
        return null;
    }

    private static void set(Game g, int x, int y, int z, BlockState s) {
        g.level.setBlockAndUpdate(new BlockPos(x, y, z), s);
    }

    /**
     * Spawns a bomb owned by the main player with a chosen fuse, skipping the throw item so tests
     * control position and timer exactly.
     */
    private static BombEntity drop(Game g, double x, double y, double z, int fuse) {
        BombEntity b = new BombEntity(ModRegistry.BOMB.get(), g.level);
        b.setOwner(g.player);
        b.setFuse(fuse);
        b.moveTo(x, y, z, 0f, 0f);
        g.level.addFreshEntity(b);
        return b;
    }

    /**
     * Keeps only packets of the given type, in send order; last relies on that order to pick the
     * newest.
     */
    private static <T> List<T> got(ServerPlayer p, Class<T> c) {
        return p.sent.stream().filter(c::isInstance).map(c::cast).toList();
    }

    /**
     * Adds a second player at x 0.5 on the given z, named from z so each extra player gets a
     * distinct name.
     */
    private static ServerPlayer at(Game g, double z) {
        ServerPlayer p = new ServerPlayer(g.level, "P" + z);
        p.moveTo(0.5, 0, z, 0f, 0f);
        g.level.addNewPlayer(p);
        return p;
    }

    @Test
    void thrownBombBouncesRestsAndBlasts() {
        Game g = new Game();
        // Stone wall across x -6..6, four blocks high at z 6, for the thrown bomb to bounce back
        // from.
        for (int x = -6; x <= 6; x++) for (int y = 0; y < 4; y++) set(g, x, y, 6, Blocks.STONE.defaultBlockState());
        g.give(0, ModRegistry.BOOM.get(), 1);
        g.mc.options.keyAttack.click();
        g.mc.tick();
        BombEntity b = bomb(g);
        boolean wall = false, floor = false;
        // Over 30 ticks, wall records a backward z speed while the bomb is short of the wall, and
        // floor records a fall speed, sampled before the tick, turning into a rise after it,
        // meaning a bounce.
        for (int t = 0; t < 30; t++) {
            double vy = b.getDeltaMovement().y;
            g.tick(1);
            wall |= b.getDeltaMovement().z < 0 && b.getZ() < 6;
            floor |= vy < 0 && b.getDeltaMovement().y > 0;
        }
        assertTrue(wall && floor && b.onGround());
        // Once resting, horizontal speed must be exactly zero, not merely small.
        assertEquals(0, b.getDeltaMovement().horizontalDistance());
        assertTrue(g.level.playedSounds.stream().anyMatch(s -> s.sound() == ModRegistry.IMPACT_METAL.get() && s.volume() == 0.6f));
        assertEquals(19f, g.player.getHealth()); // bonked on the way back
        assertTrue(g.player.getLastDamageSource().is(DamageTypes.THROWN));

        // A zombie right beside the resting bomb, plus glass and stone placed within the blast.
        Zombie z = g.zombie(-1.5, b.getZ());
        set(g, 2, 0, 2, Blocks.GLASS.defaultBlockState());
        set(g, -1, 0, 1, Blocks.STONE.defaultBlockState());
        // near at z 100 receives both the explosion effect and an echo, far at 200 past the bomb
        // gets only the echo, and the thrower gets the effect but no echo.
        ServerPlayer near = at(g, 100), far = at(g, b.getZ() + 200);
        // The bomb must survive 49 more ticks and be gone after the next one, which pins the fuse
        // to an exact tick.
        g.tick(49);
        assertSame(b, bomb(g));
        g.tick(1);
        assertNull(bomb(g));
        assertTrue(z.getHealth() < z.getMaxHealth());
        // The glass is destroyed but the stone next to the bomb is not.
        assertTrue(g.level.getBlockState(new BlockPos(2, 0, 2)).isAir());
        assertFalse(g.level.getBlockState(new BlockPos(-1, 0, 1)).isAir());
        for (ServerPlayer p : List.of(g.player, near)) assertEquals(1, got(p, ExplosionFxPayload.class).size());
        assertEquals(List.of(), got(far, ExplosionFxPayload.class));
        assertEquals(EchoPayload.BOMB, got(far, EchoPayload.class).get(0).kind());
        assertEquals(1, got(near, EchoPayload.class).size());
        assertEquals(List.of(), got(g.player, EchoPayload.class));
    }

    @Test
    void deepWaterMufflesTheEchoAndLavaSetsItOff() {
        Game g = new Game();
        // Water pool x -2..2, z 2..6, six blocks deep, so a bomb at its centre is well under the
        // surface.
        for (int x = -2; x <= 2; x++) for (int z = 2; z <= 6; z++) for (int y = 0; y <= 5; y++)
            set(g, x, y, z, Blocks.WATER.defaultBlockState());
        ServerPlayer far = at(g, 100);
        drop(g, 0.5, 0, 4.5, 3);
        g.tick(3);
        ExplosionFxPayload fx = got(g.player, ExplosionFxPayload.class).get(0);
        assertTrue(fx.water());
        // Surface is the top water block at y 5 plus the 8/9 fluid height of a water source block.
        assertEquals(5 + 8 / 9.0, fx.surface(), 1e-5);
        // Underwater, no echo reaches the distant player.
        assertEquals(List.of(), got(far, EchoPayload.class));

        set(g, 4, 0, 10, Blocks.LAVA.defaultBlockState());
        // An 80-tick fuse in lava goes off after a single tick, and its echo is heard far away.
        drop(g, 4.5, 0, 10.5, 80);
        g.tick(1);
        assertNull(bomb(g));
        assertEquals(1, got(far, EchoPayload.class).size());
    }

    @Test
    void savedBombKeepsItsRemainingFuse() {
        Game g = new Game();
        BombEntity b = drop(g, 0.5, 0, 4.5, 30);
        // Mob griefing is off and glass sits beside the bomb.
        g.level.getGameRules().getRule(GameRules.RULE_MOBGRIEFING).set(false);
        set(g, 1, 0, 4, Blocks.GLASS.defaultBlockState());
        // After 10 of 30 fuse ticks the bomb is saved and discarded, and a tick passes so it
        // leaves the level.
        g.tick(10);
        CompoundTag t = new CompoundTag();
        b.addAdditionalSaveData(t);
        b.discard();
        g.tick(1);
        BombEntity c = new BombEntity(ModRegistry.BOMB.get(), g.level);
        // The copy must last 19 more ticks and explode on the 20th, proving the remaining fuse was
        // kept rather than reset.
        c.readAdditionalSaveData(t);
        c.moveTo(0.5, 0, 4.5, 0f, 0f);
        g.level.addFreshEntity(c);
        g.tick(19);
        assertSame(c, bomb(g));
        g.tick(1);
        assertNull(bomb(g));
        assertEquals(1, got(g.player, ExplosionFxPayload.class).size());
        assertTrue(g.level.getBlockState(new BlockPos(1, 0, 4)).isAir()); // the saved owner may build there
    }

    /**
     * Newest impact packet sent to the main player, or null when none arrived.
     */
    private static ImpactPayload last(Game g) {
        List<ImpactPayload> l = got(g.player, ImpactPayload.class);
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    /**
     * Clears old packets and the zombie's hit immunity, then fires a bullet from the player with
     * setGun(gun, 4), aimed slightly downward at speed 3, and returns the last impact after 3
     * ticks.
     */
    private static ImpactPayload shoot(Game g, Zombie z, Gun gun) {
        g.player.sent.clear();
        z.invulnerableTime = 0;
        BulletEntity b = new BulletEntity(ModRegistry.BULLET.get(), g.player, g.level, new ItemStack(ModRegistry.BULLETS.get()), null);
        b.setGun(gun, 4);
        b.shoot(0, -0.1, 1, 3f, 0f);
        g.level.addFreshEntity(b);
        g.tick(3);
        return last(g);
    }

    @Test
    void damageSendsImpactsFlaggedByCause() {
        Game g = new Game();
        Zombie z = g.zombie(0.5, 5.5);
        ImpactPayload p = shoot(g, z, Gun.MUSKET);
        // A musket hit on a zombie reports the ROTTEN kind with only F_BULLET set; a blunderbuss
        // adds F_PELLET.
        assertEquals(List.of(ROTTEN, F_BULLET), List.of(p.kind(), p.flags()));
        assertEquals(F_BULLET | F_PELLET, shoot(g, z, Gun.BLUNDERBUSS).flags());

        var ds = g.level.damageSources();
        // Fire damage and a 2-point fall send no impact, a 3-point fall sends one flagged F_FALL,
        // and a plain player attack sends flags 0.
        for (var src : List.of(ds.onFire(), ds.fall())) {
            g.player.sent.clear();
            z.invulnerableTime = 0;
            assertTrue(z.hurt(src, 2));
            assertNull(last(g));
        }
        z.invulnerableTime = 0;
        z.hurt(ds.fall(), 3);
        assertEquals(F_FALL, last(g).flags());
        z.invulnerableTime = 0;
        g.player.attack(z);
        assertEquals(0, last(g).flags());
    }

    @Test
    void blastImpactKindFollowsTheCreature() {
        Game g = new Game();
        // Skeleton, iron golem, magma cube and zombie stand at x -4, -1, 2 and 5, so a 1-tick bomb
        // hits all four.
        var ts = List.of(EntityType.SKELETON, EntityType.IRON_GOLEM, EntityType.MAGMA_CUBE, EntityType.ZOMBIE);
        for (int i = 0; i < 4; i++) {
            Mob m = (Mob) ts.get(i).create(g.level);
            m.moveTo(3 * i - 4, 0, 5.5, 0f, 0f);
            g.level.addFreshEntity(m);
        }
        drop(g, 0.5, 0, 6.5, 1);
        g.tick(1);
        List<ImpactPayload> l = got(g.player, ImpactPayload.class);
        // Impact kinds arrive in spawn order, each matching its creature, and every one carries
        // only F_BLAST.
        assertEquals(List.of(BONE, METAL, MAGMA, ROTTEN), l.stream().map(ImpactPayload::kind).toList());
        assertTrue(l.stream().allMatch(p -> p.flags() == F_BLAST));
    }
}
