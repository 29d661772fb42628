// Stand-in for Minecraft's Zoglin: only what this mod calls, so it can run here.
package net.minecraft.world.entity.monster;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zoglin extends PathfinderMob {
    public Zoglin(EntityType<? extends Zoglin> type, Level level) {
        super(type, level);
    }
}
