/*
 * Runs the gun items through the Game harness and the client key bindings, checking results on
 * both server and client. Covered are aiming, firing, dry fire, reloading, melee, bayonet charge,
 * revolver fanning and tooltips, read from spawned bullets, stack data via GunItem, cooldowns,
 * played sounds, shown messages and sent packets. Reload, melee and fan are driven by clicking or
 * holding static keys in ClientSetup, so a key left down would carry into later tests.
 */
package com.callarex.item;

import static org.junit.jupiter.api.Assertions.*;

import com.callarex.Game;
import com.callarex.ModRegistry;
import com.callarex.client.ClientSetup;
import com.callarex.entity.BulletEntity;
import com.callarex.network.EchoPayload;
import com.callarex.network.ShotFxPayload;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;
import software.bernie.geckolib.animatable.GeoItem;

/** Aim, fire, dry fire, reload, melee, bayonet charge, fanning, tooltips. */
class GunJobsTest {

    /**
     * Gathers every BulletEntity in the level, pellets included, since they share that class.
     */
    private static List<BulletEntity> bullets(Game g) {
        List<BulletEntity> l = new ArrayList<>();
        g.level.getAllEntities().forEach(e -> { if (e instanceof BulletEntity b) l.add(b); });
        return l;
    }

    /**
     * True if the level played the sound event at any point in the game.
     */
    private static boolean played(Game g, SoundEvent s) {
        return g.level.playedSounds.stream().anyMatch(p -> p.sound() == s);
    }

    /**
     * Translation key of the newest message shown to the player; it must be a MutableComponent.
     */
    private static String msg(Game g) {
        var m = g.player.shownMessages;
        return ((MutableComponent) m.get(m.size() - 1).message()).getKey();
    }

    @Test
    void aimingHoldsTheMainHandGunAndAimedShotsFlyStraight() {
        Game g = new Game();
        ItemStack off = new ItemStack(ModRegistry.PISTOL.get());
        g.player.setItemInHand(InteractionHand.OFF_HAND, off);
        // Using an off-hand pistol does not start aiming.
        g.mc.useItem(InteractionHand.OFF_HAND);
        assertFalse(g.player.isUsingItem());
        ItemStack s = g.gun(0, ModRegistry.MUSKET.get(), Ammo.BULLET, 1);
        // A musket partway through a reload also refuses to aim; once the reload state is removed,
        // aiming works.
        s.set(ModRegistry.RELOAD.get(), new ReloadState(0, 106, 1));
        g.mc.useItem(InteractionHand.MAIN_HAND);
        assertFalse(g.player.isUsingItem());
        s.remove(ModRegistry.RELOAD.get());
        g.player.setYRot(30);
        g.player.setXRot(-10);
        g.mc.useItem(InteractionHand.MAIN_HAND);
        // Aiming must be reported on both the server and the client player.
        assertTrue(GunItem.aiming(g.player, s) && GunItem.aiming(g.mc.player, s));
        Vec3 look = g.player.getLookAngle();
        g.mc.options.keyAttack.click();
        g.mc.tick();
        BulletEntity b = bullets(g).get(0);
        // An aimed shot flies exactly along the look vector with no spread, at speed 7.
        assertEquals(0, b.getDeltaMovement().normalize().distanceTo(look), 1e-9);
        assertEquals(7.0, b.getDeltaMovement().length(), 1e-6);
    }

    @Test
    void aLoadedGunFiresItsBulletsAndTellsThePlayersAround() {
        Game g = new Game();
        // near at x 10.5 and far at x 100.5 test who receives shot effects and who only hears the
        // echo.
        ServerPlayer near = new ServerPlayer(g.level, "Near"), far = new ServerPlayer(g.level, "Far");
        near.moveTo(10.5, 0, 0.5, 0, 0);
        far.moveTo(100.5, 0, 0.5, 0, 0);
        g.level.addNewPlayer(near);
        g.level.addNewPlayer(far);
        ItemStack s = g.gun(0, ModRegistry.MUSKET.get(), Ammo.FIRE, 1);
        g.fire(1);
        List<BulletEntity> b = bullets(g);
        assertEquals(1, b.size());
        // Fire ammo gives base damage 11, a burning bullet and pierce 1, empties the gun and
        // starts the cooldown on both sides.
        assertEquals(11, b.get(0).getBaseDamage());
        assertEquals(Ammo.FIRE, b.get(0).kind());
        assertTrue(b.get(0).isOnFire());
        assertEquals(1, b.get(0).getPierceLevel());
        assertNull(GunItem.loaded(s));
        assertTrue(g.player.getCooldowns().isOnCooldown(s.getItem()) && g.mc.player.getCooldowns().isOnCooldown(s.getItem()));
        assertTrue(played(g, ModRegistry.SHOT.get()));
        // near receives the shot effect with shooter id, gun ordinal, ammo id and false; only far
        // gets an echo, and durability drops by the ammo's wear.
        assertTrue(near.sent.contains(new ShotFxPayload(g.player.getId(), Gun.MUSKET.ordinal(), Ammo.FIRE.id, false)));
        assertTrue(far.sent.stream().anyMatch(p -> p instanceof EchoPayload));
        assertFalse(near.sent.stream().anyMatch(p -> p instanceof EchoPayload));
        assertEquals(Ammo.FIRE.wear, s.getDamageValue());

        Game g2 = new Game();
        g2.gun(0, ModRegistry.BLUNDERBUSS.get(), Ammo.BUCKSHOT, 1);
        g2.fire(1);
        // One buckshot load from the blunderbuss spawns 6 pellets of damage 3 each.
        assertEquals(6, bullets(g2).size());
        assertTrue(bullets(g2).stream().allMatch(x -> x.getType() == ModRegistry.PELLET.get() && x.getBaseDamage() == 3));

        Game g3 = new Game();
        // A revolver with 3 rounds has 2 after one shot, shows the rounds message and plays its
        // own shot sound.
        ItemStack r = g3.gun(0, ModRegistry.REVOLVER.get(), Ammo.REVOLVER, 3);
        g3.fire(1);
        assertEquals(2, GunItem.rounds(r));
        assertEquals("musket_empire.msg.rounds", msg(g3));
        assertTrue(played(g3, ModRegistry.REVOLVER_SHOT.get()));
    }

    @Test
    void anEmptyGunClicksAndHintsTheReloadKey() {
        Game g = new Game();
        // An unloaded pistol fires nothing, plays the cock sound and shows the empty message,
        // whose argument is the reload key's name.
        ItemStack s = g.give(0, ModRegistry.PISTOL.get(), 1);
        g.fire(1);
        assertTrue(bullets(g).isEmpty());
        assertTrue(played(g, ModRegistry.RELOAD_COCK.get()));
        var m = (MutableComponent) g.player.shownMessages.get(0).message();
        assertEquals("musket_empire.msg.empty", m.getKey());
        assertEquals("key.musket_empire.reload", ((MutableComponent) m.getArgs()[0]).getKey());
        // The dry-fire cooldown is still on after 6 ticks and gone after 7.
        g.tick(6);
        assertTrue(g.player.getCooldowns().isOnCooldown(s.getItem()));
        g.tick(1);
        assertFalse(g.player.getCooldowns().isOnCooldown(s.getItem()));
    }

    @Test
    void theReloadKeyLoadsTheGunOnTimeWithOneAmmoItem() {
        Game g = new Game();
        ItemStack s = g.give(0, ModRegistry.MUSKET.get(), 1);
        // Ammo in slot 5 and two rounds in the off hand: the reload takes one from the off hand
        // and leaves the slot alone.
        ItemStack inv = g.give(5, ModRegistry.BULLETS.get(), 3);
        ItemStack off = new ItemStack(ModRegistry.BULLETS.get(), 2);
        g.player.setItemInHand(InteractionHand.OFF_HAND, off);
        ClientSetup.RELOAD_KEY.click();
        // One tick before reloadTicks the reload is still pending and the ram sound has played; on
        // the next tick the bullet is loaded.
        g.tick(Gun.MUSKET.reloadTicks - 1);
        assertNotNull(GunItem.reload(s));
        assertTrue(played(g, ModRegistry.RELOAD_RAM.get()));
        g.tick(1);
        assertNull(GunItem.reload(s));
        assertEquals(Ammo.BULLET, GunItem.loaded(s));
        assertEquals(1, off.getCount());
        assertEquals(3, inv.getCount());
        // Reloading a gun that is already loaded only shows a message.
        ClientSetup.RELOAD_KEY.click();
        g.tick(1);
        assertEquals("musket_empire.msg.already_loaded", msg(g));

        Game g2 = new Game();
        // A revolver at 2 rounds refills to 6, using 4 of the 10 rounds in the inventory.
        ItemStack r = g2.gun(0, ModRegistry.REVOLVER.get(), Ammo.REVOLVER, 2);
        ItemStack ammo = g2.give(3, ModRegistry.REVOLVER_BULLET.get(), 10);
        ClientSetup.RELOAD_KEY.click();
        g2.tick(Gun.REVOLVER.reloadTicks);
        assertEquals(6, GunItem.rounds(r));
        assertEquals(6, ammo.getCount());

        Game g3 = new Game();
        // In creative mode the pistol loads a plain bullet with no ammo in the inventory.
        g3.player.setGameMode(GameType.CREATIVE);
        ItemStack p = g3.give(0, ModRegistry.PISTOL.get(), 1);
        ClientSetup.RELOAD_KEY.click();
        g3.tick(Gun.PISTOL.reloadTicks);
        assertEquals(Ammo.BULLET, GunItem.loaded(p));
    }

    @Test
    void reloadRefusesWithoutAmmoFailsWhenItIsGoneAndStopsWhenPutAway() {
        Game g = new Game();
        ItemStack s = g.give(0, ModRegistry.PISTOL.get(), 1);
        // With no ammo, the message lists the three accepted items joined by " / " and no reload
        // starts.
        ClientSetup.RELOAD_KEY.click();
        g.tick(1);
        var m = (MutableComponent) g.player.shownMessages.get(0).message();
        assertEquals("musket_empire.msg.no_ammo", m.getKey());
        assertEquals(Component.translatable(ModRegistry.BULLETS.get().getDescriptionId()).getString() + " / "
                + Component.translatable(ModRegistry.BULLETSFIRE.get().getDescriptionId()).getString() + " / "
                + Component.translatable(ModRegistry.THEPOISONBULLET.get().getDescriptionId()).getString(),
                ((Component) m.getArgs()[0]).getString());
        assertNull(GunItem.reload(s));
        // A single fire bullet starts a reload that records its ammo id; removing it before the
        // reload ends makes it fail and the gun stays empty.
        ItemStack ammo = g.give(4, ModRegistry.BULLETSFIRE.get(), 1);
        ClientSetup.RELOAD_KEY.click();
        g.tick(1);
        assertEquals(Ammo.FIRE.id, GunItem.reload(s).ammo());
        ammo.shrink(1);
        g.tick(Gun.PISTOL.reloadTicks);
        assertEquals("musket_empire.msg.reload_failed", msg(g));
        assertNull(GunItem.loaded(s));
        g.give(4, ModRegistry.BULLETS.get(), 1);
        ClientSetup.RELOAD_KEY.click();
        g.tick(2);
        // Looks up the gun's animation controller through the GeckoLib cache to check the
        // triggered animation.
        var c = ((GunItem) s.getItem()).getAnimatableInstanceCache().getManagerForId(GeoItem.getId(s)).getController(GunItem.CONTROLLER);
        assertEquals("reload", c.getTriggeredAnimationName());
        // Changing the selected slot cancels the reload and clears the animation on the next tick.
        g.player.getInventory().selected = 1;
        g.tick(1);
        assertNull(GunItem.reload(s));
        assertNull(c.getTriggeredAnimationName());
    }

    @Test
    void meleeStrikesTheCreatureUnderTheCrosshair() {
        Game g = new Game();
        ItemStack s = g.give(0, ModRegistry.MUSKETWITHABAYONETKNIFE.get(), 1);
        Zombie z = g.zombie(0.5, 2.0);
        ClientSetup.MELEE_KEY.click();
        g.tick(1);
        // A bayonet strike costs the zombie 1 plus the gun's attackDamage and plays the knife
        // sound.
        assertEquals(20 - 1 - Gun.BAYONET_MUSKET.attackDamage, z.getHealth());
        assertTrue(played(g, ModRegistry.KNIFE.get()));
        // The cooldown is still on meleeTicks - 1 ticks after the key press and ends one tick
        // later.
        g.tick(Gun.BAYONET_MUSKET.meleeTicks() - 2);
        assertTrue(g.player.getCooldowns().isOnCooldown(s.getItem()));
        g.tick(1);
        assertFalse(g.player.getCooldowns().isOnCooldown(s.getItem()));

        Game g2 = new Game();
        g2.give(0, ModRegistry.PISTOL.get(), 1);
        Zombie z2 = g2.zombie(0.5, 2.0);
        ClientSetup.MELEE_KEY.click();
        g2.tick(1);
        // A pistol strike does the same damage formula but plays the hit sound.
        assertEquals(20 - 1 - Gun.PISTOL.attackDamage, z2.getHealth());
        assertTrue(played(g2, ModRegistry.HIT.get()));
        Zombie out = g2.zombie(3.5, 6.5);
        g2.player.setYRot(-26.6f); // aimed at the creature out of reach, past the near one
        // Waiting meleeTicks clears the cooldown, so the next swing is refused only by range: it
        // plays the no-damage sound and the far zombie stays at 20.
        g2.tick(Gun.PISTOL.meleeTicks());
        ClientSetup.MELEE_KEY.click();
        g2.tick(1);
        assertTrue(played(g2, SoundEvents.PLAYER_ATTACK_NODAMAGE));
        assertEquals(20, out.getHealth());
    }

    @Test
    void aSprintingBayonetChargeStabsTheNearestCreatureOnce() {
        Game g = new Game();
        ItemStack s = g.give(0, ModRegistry.MUSKETWITHABAYONETKNIFE.get(), 1);
        // Two zombies 0.4 apart in the path of a player who has sprinted for 2 ticks.
        Zombie near = g.zombie(0.5, 2.2), far = g.zombie(0.5, 2.6);
        g.player.setSprinting(true);
        g.tick(2);
        ClientSetup.MELEE_KEY.click();
        g.tick(5);
        // The charge deals DAMAGE to the nearer zombie only, stops the sprint, plays the charge
        // sound and costs 2 durability.
        assertEquals(20 - BayonetCharge.DAMAGE, near.getHealth());
        assertEquals(20, far.getHealth());
        assertFalse(g.player.isSprinting());
        assertTrue(played(g, ModRegistry.CHARGE.get()));
        assertEquals(2, s.getDamageValue());
        // Counting from the key press, the cooldown is still active COOLDOWN - 2 ticks later.
        g.tick(BayonetCharge.COOLDOWN - 7);
        assertTrue(g.player.getCooldowns().isOnCooldown(s.getItem()));

        Game g2 = new Game();
        // A plain musket while sprinting gives an ordinary melee hit and no charge sound.
        g2.give(0, ModRegistry.MUSKET.get(), 1);
        Zombie z = g2.zombie(0.5, 2.2);
        g2.player.setSprinting(true);
        g2.tick(2);
        ClientSetup.MELEE_KEY.click();
        g2.tick(5);
        assertEquals(20 - 1 - Gun.MUSKET.attackDamage, z.getHealth());
        assertFalse(played(g2, ModRegistry.CHARGE.get()));
    }

    @Test
    void fanningTheRevolverFiresFastWithHeatSpread() {
        Game g = new Game();
        ItemStack r = g.gun(0, ModRegistry.REVOLVER.get(), Ammo.REVOLVER, 6);
        g.level.setGameTime(1 << 20); // heat is kept per player name across games
        // The fan key stays held for the whole test, and finally releases it because the key state
        // is static.
        ClientSetup.FAN_KEY.setDown(true);
        try {
            Vec3 look = g.player.getLookAngle();
            // Two fire calls in the same tick spend only one round; after a tick, another shot
            // brings it to 4.
            g.fire(1);
            g.fire(1);
            assertEquals(5, GunItem.rounds(r));
            g.tick(1);
            g.fire(1);
            assertEquals(4, GunItem.rounds(r));
            // Heat passes 1.5 after two fanned shots, and each bullet's angle off the look vector
            // is above zero and below twice spread(2).
            assertTrue(Fanning.heat(g.player) > 1.5f);
            assertEquals(2, bullets(g).size());
            for (BulletEntity b : bullets(g)) {
                double a = Math.toDegrees(Math.acos(b.getDeltaMovement().normalize().dot(look)));
                assertTrue(a > 0 && a < Fanning.spread(2) * 2, "angle " + a);
            }
            g.tick(3);
            // After 3 ticks, using the item to aim and then firing leaves the heat lower than
            // before the shot.
            g.mc.useItem(InteractionHand.MAIN_HAND);
            float heat = Fanning.heat(g.player);
            g.fire(1);
            assertEquals(3, GunItem.rounds(r));
            assertTrue(Fanning.heat(g.player) < heat);
            g.tick(3);
            // Three ticks later another fire call spends no round, leaving 3.
            g.fire(1);
            assertEquals(3, GunItem.rounds(r));
        } finally {
            ClientSetup.FAN_KEY.setDown(false);
        }
    }

    @Test
    void tooltipsShowTheLoadStateAndControls() {
        // Only starts the shared setup; tooltips need the registries but no game world.
        Game.start();
        ItemStack m = new ItemStack(ModRegistry.MUSKETWITHABAYONETKNIFE.get());
        // A fresh bayonet musket lists empty, controls, charge and off-hand lines after the item
        // name.
        assertEquals(List.of("musket_empire.tooltip.empty", "musket_empire.tooltip.controls", "musket_empire.tooltip.charge",
                "musket_empire.tooltip.offhand"), keys(m));
        m.set(ModRegistry.LOADED.get(), Ammo.POISON.id);
        var line = (MutableComponent) lines(m).get(1);
        assertEquals("musket_empire.tooltip.loaded", line.getKey());
        assertEquals(ModRegistry.THEPOISONBULLET.get().getDescriptionId(), ((MutableComponent) line.getArgs()[0]).getKey());
        // A reload state replaces the load line with the reloading line.
        m.set(ModRegistry.RELOAD.get(), new ReloadState(0, 106, 1));
        assertEquals("musket_empire.tooltip.reloading", keys(m).get(0));
        ItemStack r = new ItemStack(ModRegistry.REVOLVER.get());
        // The revolver shows a rounds line with arguments 0 and 6 and a fan line where the musket
        // has charge.
        assertEquals(List.of("musket_empire.tooltip.rounds", "musket_empire.tooltip.controls", "musket_empire.tooltip.fan",
                "musket_empire.tooltip.offhand"), keys(r));
        assertArrayEquals(new Object[] {0, 6}, ((MutableComponent) lines(r).get(1)).getArgs());
        ItemStack bomb = new ItemStack(ModRegistry.BOOM.get());
        assertEquals(List.of("musket_empire.tooltip.bomb", "musket_empire.tooltip.bomb_fuse"), keys(bomb));
        // The bomb's fuse line gives FUSE_TICKS in whole seconds, dividing by 20 ticks per second
        // with integer division.
        assertArrayEquals(new Object[] {BombItem.FUSE_TICKS / 20}, ((MutableComponent) lines(bomb).get(2)).getArgs());
    }

    /**
     * Builds tooltip lines with an empty context, no player and the normal flag.
     */
    private static List<Component> lines(ItemStack s) {
        return s.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
    }

    private static List<String> keys(ItemStack s) {
        List<Component> l = lines(s);
        return l.subList(1, l.size()).stream().map(c -> ((MutableComponent) c).getKey()).toList();
    }
}
