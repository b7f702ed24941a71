// Stand-in host runtime (not Minecraft's code): loads the mod the way Forge would: mods.toml, @Mod, subscribers, registries, setup events.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.FluidType;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

/** Loads the one mod on the class path once per JVM and keeps what its client setup registered. */
public final class Loader {
    public static final Map<EntityType<?>, EntityRendererProvider<?>> RENDERERS = new LinkedHashMap<>();
    public static final List<KeyMapping> KEYS = new ArrayList<>();
    /** Draw order: bottom first. */
    public static final LinkedHashMap<String, IGuiOverlay> OVERLAYS = new LinkedHashMap<>();
    public static final Map<Item, ItemColor> ITEM_COLORS = new LinkedHashMap<>();
    /** Registries in the order Forge fires them. */
    public static final List<IForgeRegistry<?>> ORDER = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS,
            ForgeRegistries.FLUID_TYPES, ForgeRegistries.FLUIDS, ForgeRegistries.SOUND_EVENTS,
            ForgeRegistries.ENTITY_TYPES, ForgeRegistries.MENU_TYPES);
    private static final String[] HOST_PACKAGES = { "net/minecraft/", "net/minecraftforge/", "com/mojang/", "standin/" };

    public static String modId;
    public static Object mod;
    public static IEventBus modBus;

    private Loader() {}

    public static synchronized void load() {
        if (mod != null) return;
        try {
            URL toml = resource("META-INF/mods.toml");
            modId = readModId(new String(toml.openStream().readAllBytes(), StandardCharsets.UTF_8));
            Component.LANG = lang("minecraft", modId);
            List<Class<?>> classes = scan(root(toml));
            Class<?> main = classes.stream().filter(c -> c.isAnnotationPresent(Mod.class)
                    && c.getAnnotation(Mod.class).value().equals(modId)).findFirst()
                    .orElseThrow(() -> new IllegalStateException("No @Mod(\"" + modId + "\") class on the class path"));
            // Vanilla content registers itself when these classes initialise.
            for (String c : new String[] { "net.minecraft.world.level.block.Blocks", "net.minecraft.world.level.material.Fluids",
                    "net.minecraft.world.item.Items" }) Class.forName(c, true, Loader.class.getClassLoader());

            modBus = new EventBus();
            FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
            Object instance = main.getDeclaredConstructor().newInstance();
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                if (sub == null || !List.of(sub.value()).contains(Dist.CLIENT)) continue;
                if (!sub.modid().isEmpty() && !sub.modid().equals(modId)) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            // RegisterEvent fires for these seven registries only, while Forge fires it for every
            // registry, vanilla and modded, so listeners for any other registry never run here.
            for (IForgeRegistry<?> r : ORDER) modBus.post(new RegisterEvent(r));

            FMLCommonSetupEvent common = new FMLCommonSetupEvent();
            modBus.post(common);
            common.runEnqueuedWork();

            for (FluidType t : ForgeRegistries.FLUID_TYPES.getValues()) t.clientExtensions();
            modBus.post(new EntityRenderersEvent.RegisterRenderers(RENDERERS));
            modBus.post(new RegisterKeyMappingsEvent(KEYS));
            RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent(modId);
            modBus.post(overlays);
            overlays.drawOrder(OVERLAYS);
            modBus.post(new RegisterColorHandlersEvent.Item(ITEM_COLORS));
            FMLClientSetupEvent client = new FMLClientSetupEvent();
            modBus.post(client);
            client.runEnqueuedWork();
            mod = instance;
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Loading the mod failed", e);
        }
    }

    private static URL resource(String path) {
        URL url = Loader.class.getClassLoader().getResource(path);
        if (url == null) throw new IllegalStateException(path + " is not on the class path");
        return url;
    }

    /** The modId of the first [[mods]] entry. */
    static String readModId(String toml) {
        boolean inMods = false;
        // Only a double-quoted modId matches; a single-quoted TOML literal string, which Forge's
        // TOML parser accepts, is not found here.
        Pattern id = Pattern.compile("^\\s*modId\\s*=\\s*\"([^\"]+)\"");
        for (String line : toml.split("\\R")) {
            String t = line.trim();
            if (t.startsWith("[[")) inMods = t.equals("[[mods]]");
            Matcher m = id.matcher(line);
            if (inMods && m.find()) return m.group(1);
        }
        throw new IllegalStateException("mods.toml names no modId under [[mods]]");
    }

    /** Reads the flat string maps of assets/<ns>/lang/en_us.json for each namespace; unknown keys print as themselves. */
    static Function<String, String> lang(String... namespaces) throws IOException {
        Map<String, String> map = new HashMap<>();
        for (String namespace : namespaces) {
            URL url = resource("assets/" + namespace + "/lang/en_us.json");
            try (InputStream in = url.openStream()) {
                String json = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                // A regex picks out string-to-string pairs from en_us alone, while the game parses
                // the JSON and layers the chosen language over en_us from every resource pack.
                Matcher m = Pattern.compile("\"((?:[^\"\\\\]|\\\\.)*)\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
                while (m.find()) map.put(unescape(m.group(1)), unescape(m.group(2)));
            }
        }
        return key -> map.getOrDefault(key, key);
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c != '\\' || i + 1 == s.length()) { sb.append(c); continue; }
            char n = s.charAt(++i);
            // The escapes \b, \f and \r come out as the letters b, f and r, unlike a JSON parser,
            // which decodes them to control characters.
            switch (n) {
                case 'n' -> sb.append('\n');
                case 't' -> sb.append('\t');
                case 'u' -> { sb.append((char) Integer.parseInt(s.substring(i + 1, i + 5), 16)); i += 4; }
                default -> sb.append(n);
            }
        }
        return sb.toString();
    }

    /** The class path root (directory or jar) holding mods.toml. */
    private static Path root(URL toml) throws IOException {
        try {
            URI uri = toml.toURI();
            if (uri.getScheme().equals("jar")) {
                try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) {}
            }
            return Path.of(uri).getParent().getParent();
        } catch (java.net.URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** Every class of the mod under root (the host's own packages skipped), loaded without running static init. */
    private static List<Class<?>> scan(Path root) throws IOException {
        List<Class<?>> out = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            // Each class file is loaded, without static init, to read its annotations, while Forge
            // reads annotations from scanned bytecode without loading the classes.
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).sorted().collect(Collectors.toList())) {
                String rel = root.relativize(p).toString().replace('\\', '/');
                if (rel.endsWith("module-info.class") || Stream.of(HOST_PACKAGES).anyMatch(rel::startsWith)) continue;
                try {
                    out.add(Class.forName(rel.substring(0, rel.length() - 6).replace('/', '.'), false, Loader.class.getClassLoader()));
                } catch (ClassNotFoundException | LinkageError e) {
                    // not loadable here: not part of the mod's runtime
                }
            }
        }
        return out;
    }

    /** What the mod registered, as the launcher prints it at start. */
    public static String describe() {
        StringBuilder sb = new StringBuilder("mod " + modId + " (" + mod.getClass().getName() + ")\n");
        String[] names = { "blocks", "items", "fluid types", "fluids", "sounds", "entity types", "menus" };
        for (int i = 0; i < names.length; i++) line(sb, names[i], ids(ORDER.get(i).getKeys().stream()));
        line(sb, "channels", NetworkRegistry.channels().stream().map(Object::toString));
        line(sb, "renderers", RENDERERS.keySet().stream().map(t -> key(ForgeRegistries.ENTITY_TYPES, t)));
        line(sb, "key mappings", KEYS.stream().map(KeyMapping::getName));
        line(sb, "overlays", OVERLAYS.keySet().stream());
        line(sb, "screens", MenuScreens.SCREENS.keySet().stream().map(t -> key(ForgeRegistries.MENU_TYPES, t)));
        line(sb, "item colours", ITEM_COLORS.keySet().stream().map(i -> key(ForgeRegistries.ITEMS, i)));
        return sb.toString();
    }

    private static Stream<String> ids(Stream<ResourceLocation> keys) {
        return keys.filter(k -> k.getNamespace().equals(modId)).map(ResourceLocation::toString);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static String key(IForgeRegistry registry, Object value) {
        ResourceLocation k = registry.getKey(value);
        return k == null ? String.valueOf(value) : k.toString();
    }

    private static void line(StringBuilder sb, String name, Stream<String> items) {
        List<String> list = items.collect(Collectors.toList());
        sb.append(name).append(" (").append(list.size()).append("): ").append(String.join(", ", list)).append('\n');
    }
}
