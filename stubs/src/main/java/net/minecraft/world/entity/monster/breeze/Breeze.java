// Stand-in for Minecraft's Breeze: only what this mod calls, so it can run here.
package net.minecraft.world.entity.monster.breeze;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Breeze extends PathfinderMob {
    public Breeze(EntityType<? extends Breeze> type, Level level) {
        super(type, level);
    }
}
