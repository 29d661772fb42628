// Stand-in for FML's mod loader: finds the mod from META-INF/neoforge.mods.toml, constructs it and posts the registration events, so it can run here.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.JarURLConnection;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.fml.common.asm.enumextension.EnumProxy;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RegisterParticleProvidersEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class StandInLoader {
    private StandInLoader() {}

    public static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final String MOD_DESCRIPTOR = "Lnet/neoforged/fml/common/Mod;";
    private static final Pattern MOD_ID = Pattern.compile("^\\s*modId\\s*=\\s*[\"']([^\"']+)[\"']");

    /** Registries filled in this order; each one's RegisterEvent is posted once. */
    public static final List<ResourceKey<? extends Registry<?>>> REGISTRY_ORDER = List.of(
            Registries.DATA_COMPONENT_TYPE,
            Registries.SOUND_EVENT,
            Registries.PARTICLE_TYPE,
            Registries.ARMOR_MATERIAL,
            Registries.ITEM,
            Registries.ENTITY_TYPE,
            Registries.CREATIVE_MODE_TAB);

    // Loaded state, kept for the host.
    public static String modId;
    public static ModContainer container;
    public static Object modInstance;

    /**
     * Loads a single mod and throws on a second call once one is constructed, while FML loads
     * every mod it finds.
     */
    public static synchronized void load(Dist dist) {
        if (modInstance != null) throw new IllegalStateException("Mod " + modId + " is already loaded");
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null) cl = StandInLoader.class.getClassLoader();
        URL toml = cl.getResource(MODS_TOML);
        if (toml == null) throw new IllegalStateException(MODS_TOML + " not found on the classpath");

        String id = readModId(toml);
        Class<?> cls = findModClass(toml, id, cl);

        FMLEnvironment.dist = dist;
        IEventBus bus = BusBuilder.builder().markerType(IModBusEvent.class).allowPerPhasePost().build();
        ModContainer modContainer = new ModContainer(id, bus);
        modId = id;
        container = modContainer;
        modInstance = construct(cls, bus, modContainer);

        // Only these seven registries get a RegisterEvent, in this fixed order, while NeoForge
        // posts one for each registry.
        for (ResourceKey<? extends Registry<?>> key : REGISTRY_ORDER) bus.post(new RegisterEvent(key));
        bus.post(new RegisterPayloadHandlersEvent());
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB)
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters());
        // Each config is read once from config/FILE relative to the working directory, by
        // loadConfig's line split rather than a TOML parser.
        for (ModConfig config : modContainer.getConfigs()) loadConfig(config, Path.of("config", config.getFileName()));
        // Enum extensions and all client registration events run only for Dist.CLIENT; NeoForge
        // applies enum extensions on either side, as the enum class loads.
        if (dist == Dist.CLIENT) {
            applyEnumExtensions(cl);
            Minecraft mc = Minecraft.getInstance();
            RegisterKeyMappingsEvent keys = new RegisterKeyMappingsEvent();
            bus.post(keys);
            mc.options.keyMappings.addAll(keys.keyMappings);
            EntityRenderersEvent.RegisterLayerDefinitions layers = new EntityRenderersEvent.RegisterLayerDefinitions();
            bus.post(layers);
            layers.layerDefinitions.forEach((loc, def) -> mc.getEntityModels().register(loc, def.get()));
            EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
            bus.post(renderers);
            mc.getEntityRenderDispatcher().createRenderers(renderers.renderers, mc.getItemRenderer());
            bus.post(new RegisterParticleProvidersEvent(mc.particleEngine));
            bus.post(clientExtensions = new RegisterClientExtensionsEvent());
        }
    }

    /** The item extensions registered on the client. */
    public static RegisterClientExtensionsEvent clientExtensions = new RegisterClientExtensionsEvent();

    /** Loads a config from its file's {@code key = value} lines, or its defaults when there is no file. */
    public static void loadConfig(ModConfig config, Path file) {
        Map<String, Object> values = new HashMap<>();
        if (Files.exists(file)) {
            try {
                for (String line : Files.readAllLines(file)) {
                    String[] kv = line.split("=", 2);
                    // Keys are not prefixed by their [section], since header lines hold no = and
                    // are skipped, and values keep quotes and trailing comments, so name = "x"
                    // gives the string "x" with its quotes, unlike a TOML parser.
                    if (kv.length == 2 && !line.trim().startsWith("#")) values.put(kv[0].trim(), kv[1].trim());
                }
            } catch (IOException e) {
                throw new UncheckedIOException("Cannot read " + file, e);
            }
        }
        config.getSpec().acceptValues(values);
    }

    /** Makes each enum constant of META-INF/enumextensions.json from its EnumProxy's arguments. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void applyEnumExtensions(ClassLoader cl) {
        URL json = cl.getResource("META-INF/enumextensions.json");
        if (json == null) return;
        try (InputStream in = json.openStream()) {
            JsonObject root = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            for (JsonElement el : root.getAsJsonArray("entries")) {
                JsonObject entry = el.getAsJsonObject();
                Class<? extends Enum> enumClass = (Class<? extends Enum>) Class.forName(entry.get("enum").getAsString().replace('/', '.'), true, cl);
                JsonObject params = entry.getAsJsonObject("parameters");
                EnumProxy proxy = (EnumProxy) Class.forName(params.get("class").getAsString().replace('/', '.'), true, cl)
                        .getField(params.get("field").getAsString()).get(null);
                // Enum.valueOf needs the constant to be in the enum already; each method named
                // initExtension is then called with the proxy's arguments, while NeoForge adds the
                // new constant to the enum itself.
                Enum constant = Enum.valueOf(enumClass, entry.get("name").getAsString());
                for (var m : enumClass.getMethods()) {
                    if (m.getName().equals("initExtension")) m.invoke(constant, proxy.getArgs().toArray());
                }
                proxy.setValue(constant);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + json, e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Bad enum extension in " + json, e);
        }
    }

    static String readModId(URL toml) {
        String text;
        try (InputStream in = toml.openStream()) {
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot read " + toml, e);
        }
        boolean inMods = false;
        for (String line : text.split("\\R")) {
            String t = line.trim();
            if (t.startsWith("[")) {
                // Only the first modId inside a [[mods]] table is taken, while FML reads every
                // [[mods]] entry.
                inMods = t.equals("[[mods]]");
                continue;
            }
            if (!inMods) continue;
            Matcher m = MOD_ID.matcher(line);
            if (m.find()) return m.group(1);
        }
        throw new IllegalStateException("No modId in a [[mods]] table of " + toml);
    }

    /** Scans the classpath entry holding the toml for the class annotated @Mod(modId). */
    static Class<?> findModClass(URL toml, String id, ClassLoader cl) {
        List<String> candidates = new ArrayList<>();
        try {
            if ("file".equals(toml.getProtocol())) {
                Path root = Paths.get(toml.toURI()).getParent().getParent();
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                        // The @Mod class is found by a raw byte search for the annotation
                        // descriptor in each class file and then checked by reflection, while FML
                        // reads annotations from its scan data.
                        if (mentionsMod(Files.readAllBytes(p))) {
                            String rel = root.relativize(p).toString().replace('\\', '/');
                            candidates.add(rel.substring(0, rel.length() - ".class".length()).replace('/', '.'));
                        }
                    }
                }
            } else if ("jar".equals(toml.getProtocol())) {
                URL jarUrl = ((JarURLConnection) toml.openConnection()).getJarFileURL();
                try (JarFile jar = new JarFile(Paths.get(new URI(jarUrl.toString())).toFile())) {
                    Enumeration<JarEntry> entries = jar.entries();
                    while (entries.hasMoreElements()) {
                        JarEntry e = entries.nextElement();
                        if (!e.getName().endsWith(".class")) continue;
                        try (InputStream in = jar.getInputStream(e)) {
                            if (mentionsMod(in.readAllBytes())) {
                                String n = e.getName();
                                candidates.add(n.substring(0, n.length() - ".class".length()).replace('/', '.'));
                            }
                        }
                    }
                }
            } else {
                throw new IllegalStateException("Cannot scan classpath entry of " + toml);
            }
        } catch (IOException e) {
            throw new UncheckedIOException("Cannot scan for the @Mod class of " + id, e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException("Bad classpath location " + toml, e);
        }

        for (String name : candidates) {
            try {
                Class<?> c = Class.forName(name, false, cl);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(id)) return c;
            } catch (ClassNotFoundException | LinkageError ignored) {
                // not loadable here; cannot be the mod class
            }
        }
        throw new IllegalStateException("No class annotated @Mod(\"" + id + "\") next to " + toml);
    }

    /** Quick filter: the class file names the @Mod annotation's descriptor. */
    private static boolean mentionsMod(byte[] classBytes) {
        byte[] needle = MOD_DESCRIPTOR.getBytes(StandardCharsets.UTF_8);
        outer:
        for (int i = 0; i <= classBytes.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (classBytes[i + j] != needle[j]) continue outer;
            }
            return true;
        }
        return false;
    }

    private static Object construct(Class<?> cls, IEventBus bus, ModContainer modContainer) {
        try {
            // Only a constructor taking exactly (IEventBus, ModContainer) is accepted, while FML
            // also accepts other mixes of IEventBus, ModContainer and Dist, or none.
            Constructor<?> ctor = cls.getDeclaredConstructor(IEventBus.class, ModContainer.class);
            ctor.setAccessible(true);
            return ctor.newInstance(bus, modContainer);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException re) throw re;
            if (cause instanceof Error err) throw err;
            throw new IllegalStateException("Constructing " + cls.getName() + " failed", cause);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(cls.getName() + " has no (IEventBus, ModContainer) constructor", e);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot construct " + cls.getName(), e);
        }
    }
}
