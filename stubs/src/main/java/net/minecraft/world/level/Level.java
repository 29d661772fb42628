// Stand-in for Minecraft's Level: only what this mod calls, so it can run here.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A world: blocks by position (air elsewhere), entities by id, game time, rules and the sounds played. */
public abstract class Level implements BlockGetter {
    /**
     * Fixed to the overworld's height range; in Minecraft each dimension sets its own.
     */
    public static final int MIN_Y = -64;
    public static final int MAX_Y = 320;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    private final GameRules gameRules = new GameRules();
    private final DamageSources damageSources = new DamageSources();
    private long gameTime;
    /** Every sound played through {@link #playSound}, in order. */
    public final List<PlayedSound> playedSounds = new ArrayList<>();

    public record PlayedSound(SoundEvent sound, float volume) {}

    protected Level(boolean isClientSide) {
        this.isClientSide = isClientSide;
    }

    public long getGameTime() { return gameTime; }

    public void setGameTime(long time) { this.gameTime = time; }

    public GameRules getGameRules() { return gameRules; }

    public DamageSources damageSources() { return damageSources; }

    // --- blocks ---------------------------------------------------------------

    @Override
    public BlockState getBlockState(BlockPos pos) {
        return blocks.getOrDefault(pos.immutable(), Blocks.AIR.defaultBlockState());
    }

    @Override
    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Only height counts here; Minecraft also rejects positions more than 30,000,000 blocks out
     * horizontally.
     */
    public boolean isInWorldBounds(BlockPos pos) { return pos.getY() >= MIN_Y && pos.getY() < MAX_Y; }

    /**
     * The flags are ignored here, so there are no neighbour updates, block entities or client sync
     * as in Minecraft.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (!isInWorldBounds(pos)) return false;
        BlockPos key = pos.immutable();
        BlockState old = getBlockState(key);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(key);
        else blocks.put(key, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    /** Makes this world's blocks a copy of another's, as the chunks a client receives from its server. */
    public void copyBlocksFrom(Level other) {
        blocks.clear();
        blocks.putAll(other.blocks);
    }

    /** Replaces the block with air; false if there was nothing to break. */
    public boolean destroyBlock(BlockPos pos, boolean dropBlock, Entity breaker) {
        // Nothing drops and the breaker is unused, whatever dropBlock says; Minecraft spawns the
        // drops and the break effects.
        BlockState state = getBlockState(pos);
        if (state.isAir() || !state.getFluidState().isEmpty()) return false;
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    public boolean mayInteract(Player player, BlockPos pos) { return isInWorldBounds(pos); }

    /**
     * Walks the blocks along the ray and returns the first block (or picked fluid) shape it enters,
     * or a miss at the end point.
     */
    public BlockHitResult clip(ClipContext ctx) {
        Vec3 from = ctx.getFrom(), to = ctx.getTo();
        Vec3 d = to.subtract(from);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int ex = (int) Math.floor(to.x), ey = (int) Math.floor(to.y), ez = (int) Math.floor(to.z);
        int sx = (int) Math.signum(d.x), sy = (int) Math.signum(d.y), sz = (int) Math.signum(d.z);
        double tdx = sx == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.x);
        double tdy = sy == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.y);
        double tdz = sz == 0 ? Double.MAX_VALUE : Math.abs(1.0 / d.z);
        double tx = sx == 0 ? Double.MAX_VALUE : tdx * (sx > 0 ? 1 - (from.x - x) : from.x - x);
        double ty = sy == 0 ? Double.MAX_VALUE : tdy * (sy > 0 ? 1 - (from.y - y) : from.y - y);
        double tz = sz == 0 ? Double.MAX_VALUE : tdz * (sz > 0 ? 1 - (from.z - z) : from.z - z);
        int steps = Math.abs(ex - x) + Math.abs(ey - y) + Math.abs(ez - z) + 1;
        for (int i = 0; i <= steps; i++) {
            BlockHitResult hit = clipBlock(ctx, new BlockPos(x, y, z), from, to);
            if (hit != null) return hit;
            if (x == ex && y == ey && z == ez) break;
            if (tx < ty && tx < tz) {
                x += sx;
                tx += tdx;
            } else if (ty < tz) {
                y += sy;
                ty += tdy;
            } else {
                z += sz;
                tz += tdz;
            }
        }
        return BlockHitResult.miss(to, Direction.getNearest(d.x, d.y, d.z), BlockPos.containing(to));
    }

    private BlockHitResult clipBlock(ClipContext ctx, BlockPos pos, Vec3 from, Vec3 to) {
        BlockState state = getBlockState(pos);
        VoxelShape shape = ctx.getBlockShape(state, this, pos);
        BlockHitResult blockHit = shape.isEmpty() ? null : shape.clip(from, to, pos);
        FluidState fluid = state.getFluidState();
        BlockHitResult fluidHit = null;
        if (ctx.canPickFluid(fluid)) {
            fluidHit = Shapes.box(0, 0, 0, 1, fluid.getHeight(this, pos), 1).clip(from, to, pos);
        }
        if (blockHit == null) return fluidHit;
        if (fluidHit == null) return blockHit;
        return from.distanceToSqr(blockHit.getLocation()) <= from.distanceToSqr(fluidHit.getLocation()) ? blockHit : fluidHit;
    }

    // --- entities -------------------------------------------------------------

    public Entity getEntity(int id) { return entities.get(id); }

    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    public boolean addFreshEntity(Entity entity) {
        // An entity whose id is already stored replaces the earlier one; Minecraft instead refuses
        // an entity whose UUID is already in the level.
        if (entity.isRemoved()) return false;
        entities.put(entity.getId(), entity);
        return true;
    }

    /** Entities other than {@code except} whose boxes meet the area and pass the filter. */
    public List<Entity> getEntities(Entity except, AABB area, Predicate<? super Entity> filter) {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (e == except || e.isRemoved()) continue;
            if (e.getBoundingBox().intersects(area) && filter.test(e)) out.add(e);
        }
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB area, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : entities.values()) {
            if (!type.isInstance(e) || e.isRemoved()) continue;
            T t = type.cast(e);
            if (e.getBoundingBox().intersects(area) && filter.test(t)) out.add(t);
        }
        return out;
    }

    // --- sounds, particles, explosions ------------------------------------------

    /** Records a sound played at a point for everyone nearby except {@code except}. */
    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source,
                          float volume, float pitch) {
        // Every call is recorded on either side, with the excepted player, position, source and
        // pitch dropped; Minecraft's server instead sends the sound to nearby players.
        playedSounds.add(new PlayedSound(sound, volume));
    }

    /** A sound heard only on this client; nothing plays on a server level. */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source, float volume,
                               float pitch, boolean distanceDelay) {}

    /** Client particles; a server level has none. */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {}

    public void addParticle(ParticleOptions particle, boolean force, double x, double y, double z, double dx,
                            double dy, double dz) {
        addParticle(particle, x, y, z, dx, dy, dz);
    }

    public Explosion explode(Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator,
                             double x, double y, double z, float radius, boolean fire, ExplosionInteraction interaction) {
        // Fire and interaction are passed to Explosion, which ignores them, so unlike Minecraft no
        // block breaks or catches fire.
        Explosion explosion = new Explosion(this, source,
            damageSource != null ? damageSource : damageSources.explosion(source, null), calculator,
            x, y, z, radius, fire, interaction);
        if (!isClientSide) explosion.explode();
        return explosion;
    }

    public enum ExplosionInteraction {
        NONE
    }
}
