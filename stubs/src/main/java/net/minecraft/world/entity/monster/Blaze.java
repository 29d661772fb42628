// Stand-in for Minecraft's Blaze: only what this mod calls, so it can run here.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Blaze extends PathfinderMob {
    public Blaze(EntityType<? extends Blaze> type, Level level) {
        super(type, level);
    }
}
