// Stand-in for Minecraft's Vex: only what this mod calls, so it can run here.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Vex extends PathfinderMob {
    public Vex(EntityType<? extends Vex> type, Level level) {
        super(type, level);
    }
}
