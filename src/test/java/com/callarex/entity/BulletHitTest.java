/*
 * Checks musket bullets against creatures and blocks: each test fires through the attack key,
 * ticks the level, then checks health, hit markers, bullet-hole packets and broken glass.
 */
package com.callarex.entity;

import static org.junit.jupiter.api.Assertions.*;

import com.callarex.Game;
import com.callarex.ModRegistry;
import com.callarex.item.Ammo;
import com.callarex.item.Gun;
import com.callarex.network.BulletHolePayload;
import com.callarex.network.HitMarkerPayload;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Bullet hits a creature, bullet hits a block. */
class BulletHitTest {

    /**
     * Equips a musket loaded with the given ammo in slot 0, clicks attack, runs one client tick
     * and returns the spawned bullet, failing the test if none appears.
     */
    private static BulletEntity fire(Game g, Ammo a) {
        g.gun(0, ModRegistry.MUSKET.get(), a, 1);
        g.mc.options.keyAttack.click();
        g.mc.tick();
        for (var e : g.level.getAllEntities()) if (e instanceof BulletEntity b) return b;
        throw new AssertionError("no bullet");
    }

    @Test
    void aFarBodyShotLosesDamageWithRange() {
        Game g = new Game();
        // Stone floor at y -1 from z 21 to 50 under the bullet's long path.
        for (int z = 21; z <= 50; z++) g.level.setBlockAndUpdate(new BlockPos(0, -1, z), Blocks.STONE.defaultBlockState());
        Zombie z = g.zombie(0.5, 44.5);
        BulletEntity b = fire(g, Ammo.BULLET);
        Vec3 origin = b.position(), at = origin;
        // Ticks up to 10 times until the zombie's health drops, keeping the bullet position from
        // before each tick, so at is where the hitting tick began.
        for (int i = 0; i < 10 && z.getHealth() == 20; i++) {
            at = b.position();
            g.level.tick();
        }
        // Expected damage is base 14 scaled by the musket's falloff over the flown distance; it
        // must be under 13, and health falls by its ceiling, so 12.3 would leave 7.
        double want = 14 * Gun.MUSKET.falloff(at.distanceTo(origin));
        assertTrue(want < 13);
        assertEquals(20 - Math.ceil(want), z.getHealth(), 1e-6);
        // A far body hit sends a marker with both flags false; the headshot kill below sends both
        // true.
        assertTrue(g.player.sent.contains(new HitMarkerPayload(false, false)));
    }

    @Test
    void aHeadshotDoesHalfAgainAndMarksTheKill() {
        Game g = new Game();
        // A zombie 5 blocks straight ahead dies from one tick of flight.
        Zombie z = g.zombie(0.5, 5.5);
        fire(g, Ammo.BULLET);
        g.level.tick();
        assertTrue(z.isDeadOrDying());
        assertTrue(g.player.sent.contains(new HitMarkerPayload(true, true)));
    }

    @Test
    void poisonAmmoPoisons() {
        Game g = new Game();
        ServerPlayer t = new ServerPlayer(g.level, "Target");
        // The target faces back toward the shooter at yaw 180.
        t.moveTo(0.5, 0, 5.5, 180, 0);
        g.level.addNewPlayer(t);
        fire(g, Ammo.POISON);
        g.level.tick();
        // Health drops by 8 times HEADSHOT_MULT, and the poison effect is applied.
        assertEquals(20 - 8 * BulletEntity.HEADSHOT_MULT, t.getHealth(), 1e-6);
        assertTrue(t.hasEffect(MobEffects.POISON));
    }

    @Test
    void aWallGetsAHoleAndGlassBreaksOnTheWay() {
        Game g = new Game();
        // Glass pane at z 3 and stone at z 9, both at y 1 in the bullet's path.
        g.level.setBlockAndUpdate(new BlockPos(0, 1, 3), Blocks.GLASS_PANE.defaultBlockState());
        g.level.setBlockAndUpdate(new BlockPos(0, 1, 9), Blocks.STONE.defaultBlockState());
        fire(g, Ammo.POISON);
        g.tick(3);
        assertTrue(g.level.getBlockState(new BlockPos(0, 1, 3)).isAir());
        var hole = g.player.sent.stream().filter(p -> p instanceof BulletHolePayload).map(p -> (BulletHolePayload) p).toList();
        assertEquals(1, hole.size());
        // The single hole is on the stone's north face at z 9.0, the side facing the shooter,
        // tagged with the poison ammo id.
        assertEquals(9.0, hole.get(0).z(), 1e-6);
        assertEquals(Direction.NORTH.get3DDataValue(), hole.get(0).face());
        assertEquals(Ammo.POISON.id, hole.get(0).ammo());

        Game g2 = new Game();
        g2.level.setBlockAndUpdate(new BlockPos(0, 1, 3), Blocks.GLASS_PANE.defaultBlockState());
        // A player who may not build leaves the pane unbroken.
        g2.player.getAbilities().mayBuild = false;
        fire(g2, Ammo.BULLET);
        g2.tick(3);
        assertSame(Blocks.GLASS_PANE, g2.level.getBlockState(new BlockPos(0, 1, 3)).getBlock());
    }
}
