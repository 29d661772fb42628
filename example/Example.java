// The example: plays the host's part for one shot, from the mod's start to a hurt zombie.

import com.callarex.ModRegistry;
import com.callarex.client.ClientSetup;
import com.callarex.item.GunItem;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLoader;

/**
 * Runs one complete musket shot in a small self-built world and prints what changed. The mod is
 * loaded for the client side, a 9-by-15 stone floor is laid at y = -1, and a player holding a
 * musket and four bullets faces a zombie eight blocks down +Z. The reload key is clicked, and
 * client and server tick in pairs until the musket reports a loaded round. Attack is then clicked
 * and ten more paired ticks let the shot land. Zombie health, load state, bullets left, durability
 * used and any messages shown to the player are printed so the result can be read off.
 */
public class Example {
    public static void main(String[] args) {
        StandInLoader.load(Dist.CLIENT);

        ServerLevel level = new ServerLevel();
        for (int x = -4; x <= 4; x++)
            for (int z = -2; z <= 12; z++)
                level.setBlockAndUpdate(new BlockPos(x, -1, z), Blocks.STONE.defaultBlockState());
        ServerPlayer player = new ServerPlayer(level, "Musketeer");
        player.moveTo(0.5, 0, 0.5, 0f, 0f); // facing +Z
        level.addNewPlayer(player);
        ItemStack musket = new ItemStack(ModRegistry.MUSKET.get());
        player.getInventory().setItem(0, musket);
        player.getInventory().setItem(1, new ItemStack(ModRegistry.BULLETS.get(), 4));
        Zombie zombie = EntityType.ZOMBIE.create(level);
        // Yaw 180 turns the zombie to face -Z, back toward the player standing at z 0.5.
        zombie.moveTo(0.5, 0, 8.5, 180f, 0f);
        level.addFreshEntity(zombie);

        Minecraft mc = Minecraft.getInstance();
        mc.join(level, player);
        System.out.println("zombie health before: " + zombie.getHealth());

        ClientSetup.RELOAD_KEY.click();
        int ticks = 0;
        // The load check runs first and short-circuits, so a load after k passes leaves ticks at
        // k. If loading never finishes, the post-increment makes the last check 400 < 400 and
        // ticks ends at 401.
        while (GunItem.loaded(musket) == null && ticks++ < 400) {
            mc.tick();
            level.tick();
        }
        System.out.println("loaded after " + ticks + " ticks: " + GunItem.loaded(musket)
                + ", bullets left: " + player.getInventory().getItem(1).getCount());

        // The musket was left selected in slot 0, so this attack fires it at the zombie straight
        // ahead.
        mc.options.keyAttack.click();
        for (int i = 0; i < 10; i++) {
            mc.tick();
            level.tick();
        }
        System.out.println("zombie health after: " + zombie.getHealth());
        System.out.println("gun loaded: " + GunItem.loaded(musket) + ", durability used: " + musket.getDamageValue());
        for (var m : player.shownMessages) System.out.println("message: " + m.message().getString());
    }
}
