package com.callarex.item;

/** The definition of each gun: rules, balance and geometry. The per-ammo arrays are parallel and
 *  ordered the same (accepted ammo, damage). */
public enum Gun {
    /**
     * Constructor arguments are, in order: geo, texture, meleeAnim, reloadTicks, velocity,
     * knockback, attackDamage, spreads, ammo, damage, flashSize, sparks, smoke, shake, recoil,
     * crosshair, bayonet.
     */
    MUSKET("musket", "425", "hit", 106, 7.0f, 1, 3,
            new float[] {0f},
            new Ammo[] {Ammo.BULLET, Ammo.FIRE, Ammo.POISON},
            new double[] {14, 11, 8}, 0.5f, 10, 18, 0.55f, 6.0f, 3, false),
    BAYONET_MUSKET("musketkf", "425", "knife", 106, 7.0f, 1, 4,
            new float[] {0f},
            new Ammo[] {Ammo.BULLET, Ammo.FIRE, Ammo.POISON},
            new double[] {14, 11, 8}, 0.5f, 10, 18, 0.55f, 6.0f, 3, true),
    PISTOL("pisatol666", "45", "hit", 95, 5.5f, 1, 2,
            new float[] {0f},
            new Ammo[] {Ammo.BULLET, Ammo.FIRE, Ammo.POISON},
            new double[] {9, 7, 5}, 0.35f, 7, 10, 0.38f, 4.0f, 2, false),
    BLUNDERBUSS("musketon", "4235", "muzzle", 106, 3.0f, 2, 2,
            new float[] {2, 3, 4, 5, 7, 8},
            new Ammo[] {Ammo.BUCKSHOT},
            new double[] {3.0}, 0.7f, 16, 26, 0.8f, 9.0f, 7, false),
    REVOLVER("revolver", "revolver", "hit", 41, 5.5f, 1, 2,
            new float[] {0.6f},
            new Ammo[] {Ammo.REVOLVER},
            new double[] {6.5}, 0.3f, 6, 8, 0.3f, 3.0f, 2, false);

    public final String geo, texture, meleeAnim;
    public final int reloadTicks, attackDamage;
    public final float velocity;
    public final int knockback;
    public final float[] spreads;
    public final Ammo[] ammo;
    /** Per-accepted-ammo base damage, parallel to {@link #ammo}. */
    public final double[] damage;
    public final float flashSize;
    public final int sparks, smoke;
    public final float shake, recoil;
    public final int crosshair;
    /** Whether a bayonet is fixed. */
    public final boolean bayonet;

    /**
     * Knockback is taken before attackDamage here, which differs from the field declaration order.
     */
    Gun(String geo, String texture, String meleeAnim, int reloadTicks, float velocity,
        int knockback, int attackDamage, float[] spreads, Ammo[] ammo, double[] damage,
        float flashSize, int sparks, int smoke, float shake, float recoil, int crosshair,
        boolean bayonet) {
        this.geo = geo;
        this.texture = texture;
        this.meleeAnim = meleeAnim;
        this.reloadTicks = reloadTicks;
        this.velocity = velocity;
        this.knockback = knockback;
        this.attackDamage = attackDamage;
        this.spreads = spreads;
        this.ammo = ammo;
        this.damage = damage;
        this.flashSize = flashSize;
        this.sparks = sparks;
        this.smoke = smoke;
        this.shake = shake;
        this.recoil = recoil;
        this.crosshair = crosshair;
        this.bayonet = bayonet;
    }

    /** Rounds held before a reload is needed. */
    public int capacity() {
        return this == REVOLVER ? 6 : 1;
    }

    /** Cooldown between shots. */
    public int fireCooldown() {
        return this == REVOLVER ? 11 : 10;
    }

    /** Handgun-class weapons. */
    public boolean isPistol() {
        return this == PISTOL || this == REVOLVER;
    }

    /** Name of the reload animation. */
    public String reloadAnim() {
        // These strings are returned verbatim as animation names, and the two differ in spelling.
        return this == REVOLVER ? "reload" : "reoald";
    }

    public boolean accepts(Ammo a) {
        for (Ammo x : ammo) if (x == a) return true;
        return false;
    }

    public double damageFor(Ammo a) {
        for (int i = 0; i < ammo.length; i++) if (ammo[i] == a) return damage[i];
        // Ammo the gun does not accept gets the damage of its first listed ammo.
        return damage[0];
    }

    /** Falloff multiplier at a given range (1 = full). Each weapon lists the distance where it starts
     *  losing damage and the distance where it bottoms out (then it stays constant). */
    public double falloff(double distance) {
        double start, end, min;
        switch (this) {
            // Any gun not listed here falls to the default range values.
            case PISTOL, REVOLVER -> { start = 16; end = 48; min = 0.55; }
            case BLUNDERBUSS -> { start = 6; end = 28; min = 0.35; }
            default -> { start = 24; end = 64; min = 0.6; }
        }
        if (distance <= start) return 1.0;
        if (distance >= end) return min;
        // This is a linear ramp between start and end. For example, a musket at 44 blocks gives 1
        // - 0.4 × 20/40 = 0.8, and a blunderbuss at 17 gives 0.675.
        return 1.0 - (1.0 - min) * (distance - start) / (end - start);
    }

    /** Pierce level: 1 for the muskets, 0 for the rest. */
    public byte pierce() {
        return (byte) (this == MUSKET || this == BAYONET_MUSKET ? 1 : 0);
    }

    /** Melee swing duration in ticks, per gun. */
    public int meleeTicks() {
        // This switch has no default, so adding a constant without a case here fails to compile.
        return switch (this) {
            case MUSKET -> 28;
            case BAYONET_MUSKET -> 26;
            case PISTOL -> 25;
            case BLUNDERBUSS -> 31;
            case REVOLVER -> 20;
        };
    }

    public static Gun byOrdinal(int i) {
        Gun[] v = values();
        // An out-of-range ordinal yields MUSKET. Ordinals follow declaration order, so reordering
        // constants changes what stored ordinals map to.
        return i >= 0 && i < v.length ? v[i] : MUSKET;
    }
}
