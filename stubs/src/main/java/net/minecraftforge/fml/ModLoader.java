// Stand-in for Forge's mod loading (FML's ModLoader), the host's: finds each mod through
// META-INF/mods.toml on the class path, constructs it, subscribes its classes, runs its registers,
// loads its configs and posts the setup events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Constructor;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.core.file.FileNotFoundAction;
import com.electronwill.nightconfig.toml.TomlFormat;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.fml.loading.FMLPaths;

public final class ModLoader {
    private static final List<FMLJavaModLoadingContext> MODS = new ArrayList<>();
    private static boolean loaded;

    private ModLoader() {}

    /**
     * Loads every mod on the class path, once per JVM; serverDir is FMLPaths.GAMEDIR. Each later server
     * on another directory points FMLPaths there and reads the COMMON and CLIENT configs from it again.
     */
    public static void load(Path serverDir) {
        FMLPaths.setup(serverDir);
        if (loaded) {
            MODS.forEach(ModLoader::loadLocalConfigs);
            return;
        }
        loaded = true;
        // The other mods ordu runs on: Lightman's Currency's coins, then Recruits and Workers.
        lightmanscurrency.Coins.register();
        com.talhanation.recruits.RecruitEvents.register();
        try {
            ClassLoader loader = ModLoader.class.getClassLoader();
            for (Path toml : resources("META-INF/mods.toml")) {
                Path root = toml.getParent().getParent();
                List<Class<?>> classes = scan(root, "net/minecraftforge/fml/common/Mod", loader);
                List<Config> entries = TomlFormat.instance().createParser()
                        .parse(toml, FileNotFoundAction.THROW_ERROR).get("mods");
                for (Config entry : entries) construct(entry.get("modId"), root, classes);
            }
        } catch (Exception e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
        MODS.forEach(m -> m.getModEventBus().post(new FMLCommonSetupEvent()));
        MODS.forEach(m -> m.getModEventBus().post(new FMLClientSetupEvent()));
        Minecraft.m_91087_().init();
    }

    /**
     * Host: each class-path root's copy of that resource (a jar's is opened as a file system); for data/..., then
     * the copy in each pack of the running server's <world>/datapacks/<pack>/ (a folder with pack.mcmeta), by name.
     */
    public static List<Path> resources(String name) {
        List<Path> out = new ArrayList<>();
        try {
            for (URL url : Collections.list(ModLoader.class.getClassLoader().getResources(name))) {
                URI uri = url.toURI();
                if (uri.getScheme().equals("jar")) try { FileSystems.newFileSystem(uri, Map.of()); } catch (FileSystemAlreadyExistsException ignored) {}
                out.add(Path.of(uri));
            }
            Path packs = MinecraftServer.current() == null ? null : MinecraftServer.current().m_129843_(LevelResource.f_78182_).resolve("datapacks");
            if (name.startsWith("data") && packs != null && Files.isDirectory(packs)) try (Stream<Path> list = Files.list(packs)) {
                for (Path pack : list.sorted().toList())
                    if (Files.exists(pack.resolve("pack.mcmeta")) && Files.exists(pack.resolve(name))) out.add(pack.resolve(name));
            }
        } catch (IOException | URISyntaxException e) {
            throw new IllegalStateException("Reading the resources failed", e);
        }
        return out;
    }

    /** Host: the files data/<ns>/<dir>/<path>.json of resources("data"), by id ns:path (a later copy wins). */
    public static Map<ResourceLocation, Path> dataFiles(String dir) {
        Map<ResourceLocation, Path> out = new LinkedHashMap<>();
        for (Path data : resources("data")) {
            try (Stream<Path> files = Files.walk(data)) {
                for (Path f : files.filter(p -> p.toString().endsWith(".json")).toList()) {
                    Path rel = data.relativize(f);
                    if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals(dir)) continue;
                    String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
                    out.put(ResourceLocation.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5)), f);
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return out;
    }

    /**
     * Host: the classes of the loaded mods whose class file names the marker (an annotation's
     * internal name such as "mezz/jei/api/JeiPlugin"), loaded without being initialised.
     */
    public static List<Class<?>> modClasses(String marker) throws ReflectiveOperationException {
        List<Class<?>> found = new ArrayList<>();
        for (Path root : new HashSet<>(ModList.get().mods.values()))
            if (root != null) found.addAll(scan(root, marker, ModLoader.class.getClassLoader()));
        return found;
    }

    private static List<Class<?>> scan(Path root, String marker, ClassLoader loader) throws ReflectiveOperationException {
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path p : files.filter(f -> f.toString().endsWith(".class")).sorted().toList()) {
                if (!new String(Files.readAllBytes(p), StandardCharsets.ISO_8859_1).contains(marker)) continue;
                String name = root.relativize(p).toString().replace('\\', '/');
                found.add(Class.forName(name.substring(0, name.length() - 6).replace('/', '.'), false, loader));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return found;
    }

    private static void construct(String id, Path root, List<Class<?>> classes) throws Exception {
        Class<?> main = classes.stream()
                .filter(c -> c.isAnnotationPresent(Mod.class) && c.getAnnotation(Mod.class).value().equals(id))
                .findFirst().orElseThrow(() -> new IllegalStateException("No @Mod class for " + id));
        ModList.get().mods.put(id, root);
        FMLJavaModLoadingContext context = new FMLJavaModLoadingContext(id);
        Constructor<?> k = main.getDeclaredConstructor(FMLJavaModLoadingContext.class);
        k.setAccessible(true);
        k.newInstance(context);
        for (Class<?> c : classes) {
            Mod.EventBusSubscriber s = c.getAnnotation(Mod.EventBusSubscriber.class);
            if (s == null || !s.modid().isEmpty() && !s.modid().equals(id)) continue;
            (s.bus() == Mod.EventBusSubscriber.Bus.MOD ? context.getModEventBus() : MinecraftForge.EVENT_BUS).register(c);
        }
        context.getModEventBus().runRegistrations();
        loadLocalConfigs(context);
        MODS.add(context);
    }

    private static void loadLocalConfigs(FMLJavaModLoadingContext context) {
        for (ModConfig c : context.configs)
            if (c.type() != ModConfig.Type.SERVER) c.spec().load(FMLPaths.CONFIGDIR.get().resolve(c.fileName()));
    }

    /** Loads the SERVER configs from {@code <world>/serverconfig}, writing missing files with their defaults. */
    public static void loadServerConfigs(MinecraftServer server) {
        Path dir = server.m_129843_(LevelResource.f_78182_).resolve("serverconfig");
        for (FMLJavaModLoadingContext m : MODS)
            for (ModConfig c : m.configs)
                if (c.type() == ModConfig.Type.SERVER) c.spec().load(dir.resolve(c.fileName()));
    }

    /** The SERVER configs go back to their defaults when the server stops. */
    public static void unloadServerConfigs() {
        for (FMLJavaModLoadingContext m : MODS)
            for (ModConfig c : m.configs)
                if (c.type() == ModConfig.Type.SERVER) c.spec().unload();
    }
}
