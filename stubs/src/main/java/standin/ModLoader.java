// Stand-in for the game's mod loader: finds the mods on the classpath and hooks them up as the loader does.
package standin;

import java.io.IOException;
import java.io.InputStream;
import java.lang.invoke.MethodHandles;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ServiceLoader;
import java.util.function.Consumer;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import cpw.mods.modlauncher.api.ITransformer;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforgespi.coremod.ICoreMod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.tree.ClassNode;

/** Scans the classpath for @Mod and @EventBusSubscriber classes, builds each mod's container and bus, and wires them. */
public final class ModLoader {
    private static final String MODS_TOML = "META-INF/neoforge.mods.toml";
    private static final byte[] MOD = "Lnet/neoforged/fml/common/Mod;".getBytes(StandardCharsets.UTF_8);
    private static final byte[] SUBSCRIBER = "Lnet/neoforged/fml/common/EventBusSubscriber;".getBytes(StandardCharsets.UTF_8);
    private static final List<String> HOST_PACKAGES = List.of("net/minecraft/", "net/neoforged/", "com/mojang/", "standin/",
            "org/", "com/google/", "io/netty/", "javax/", "net/jodah/", "META-INF/");

    private final Dist dist;
    private final Map<String, ModContainer> containers = new LinkedHashMap<>();

    public ModLoader(Dist dist) {
        this.dist = dist;
    }

    public Map<String, ModContainer> containers() {
        return containers;
    }

    /** Finds, constructs and subscribes every mod on the classpath for this side. */
    public void load() {
        runCoreMods();
        List<Class<?>> mods = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        for (String name : scanClassNames()) {
            Class<?> type = classFor(name);
            Mod mod = type.getAnnotation(Mod.class);
            if (mod != null && onThisSide(mod.dist())) {
                mods.add(type);
            }
            EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
            if (subscriber != null && onThisSide(subscriber.value())) {
                subscribers.add(type);
            }
        }
        // Common entry points first, then the side-only ones, as the loader runs them.
        mods.sort((a, b) -> Integer.compare(a.getAnnotation(Mod.class).dist().length == 1 ? 1 : 0,
                b.getAnnotation(Mod.class).dist().length == 1 ? 1 : 0));
        for (Class<?> type : mods) {
            String modId = type.getAnnotation(Mod.class).value();
            ModContainer container = containers.computeIfAbsent(modId,
                    id -> new ModContainer(id, BusBuilder.builder().markerType(IModBusEvent.class).build()));
            construct(type, container);
        }
        for (Class<?> type : subscribers) {
            String modId = type.getAnnotation(EventBusSubscriber.class).modid();
            // An empty modid goes to the first container in load order (common mods first).
            // NeoForge instead resolves an empty modid to the mod declared in the same mod file as
            // the subscriber class.
            ModContainer container = modId.isEmpty() ? containers.values().iterator().next() : containers.get(modId);
            subscribe(type, container.getEventBus());
        }
    }

    /** Posts a mod-bus event on every mod's bus (each bus refuses an event that is not an IModBusEvent). */
    public <T extends Event> T postModBus(T event) {
        for (ModContainer container : containers.values()) {
            container.getEventBus().post(event);
        }
        return event;
    }

    /**
     * The mods' coremods (ICoreMod services) run first, before any game class loads: each class their transformers
     * name is read from its class file, passed through those transformers, and defined from the result in its own
     * package (through a lookup in a class beside it), so that the game loads the transformed class.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void runCoreMods() {
        Map<String, List<ITransformer>> transformers = new LinkedHashMap<>();
        for (ICoreMod coreMod : ServiceLoader.load(ICoreMod.class, classLoader())) {
            for (ITransformer<?> transformer : coreMod.getTransformers()) {
                for (ITransformer.Target<?> target : transformer.targets()) {
                    transformers.computeIfAbsent(target.className(), name -> new ArrayList<>()).add(transformer);
                }
            }
        }
        transformers.forEach((name, forClass) -> {
            String path = name.replace('.', '/') + ".class";
            try (InputStream in = classLoader().getResourceAsStream(path)) {
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, 0);
                for (ITransformer transformer : forClass) {
                    node = (ClassNode) transformer.transform(node);
                }
                ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_MAXS);
                node.accept(writer);
                // Coremod transformers run once, up front, and each target class is defined
                // already transformed. Every target kind is keyed only by its class name. In
                // NeoForge, coremod transformers instead run inside the ModLauncher class-loading
                // pipeline as each class is loaded.
                MethodHandles.privateLookupIn(besides(path), MethodHandles.lookup()).defineClass(writer.toByteArray());
            } catch (IOException | IllegalAccessException e) {
                throw new IllegalStateException("Cannot transform " + name, e);
            }
        });
    }

    /** A class beside the class file at path in its package, loaded (not initialised). */
    private static Class<?> besides(String path) {
        String dir = path.substring(0, path.lastIndexOf('/') + 1);
        List<String> found = new ArrayList<>();
        forEachResource(List.of(root(classLoader().getResource(path), path)), (rel, bytes) -> {
            if (rel.startsWith(dir) && rel.indexOf('/', dir.length()) < 0 && rel.endsWith(".class") && !rel.equals(path)) {
                found.add(rel);
            }
        });
        return classFor(className(found.getFirst()));
    }

    private boolean onThisSide(Dist[] dists) {
        return Arrays.asList(dists).contains(dist);
    }

    private Object construct(Class<?> type, ModContainer container) {
        try {
            Constructor<?> constructor = type.getConstructors()[0];
            Object[] args = Arrays.stream(constructor.getParameterTypes()).map(p -> {
                if (p == IEventBus.class) return container.getEventBus();
                if (p == ModContainer.class) return container;
                if (p == Dist.class) return dist;
                throw new IllegalStateException("Mod constructor parameter not supplied by the loader: " + p);
            }).toArray();
            return constructor.newInstance(args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Failed to construct mod " + type.getName(), e.getCause() != null ? e.getCause() : e);
        }
    }

    /** Each static @SubscribeEvent method goes on the mod bus when its event is a mod-bus event, else on the game bus. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void subscribe(Class<?> type, IEventBus modBus) {
        for (Method method : type.getDeclaredMethods()) {
            SubscribeEvent annotation = method.getAnnotation(SubscribeEvent.class);
            if (annotation == null || !Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1) {
                continue;
            }
            Class eventType = method.getParameterTypes()[0];
            method.setAccessible(true);
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            Consumer<Event> listener = event -> {
                try {
                    method.invoke(null, event);
                } catch (ReflectiveOperationException e) {
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    if (cause instanceof RuntimeException runtime) throw runtime;
                    if (cause instanceof Error error) throw error;
                    throw new IllegalStateException(cause);
                }
            };
            bus.addListener(annotation.priority(), annotation.receiveCanceled(), eventType, listener);
        }
    }

    private static Class<?> classFor(String name) {
        try {
            return Class.forName(name, false, classLoader());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static List<String> scanClassNames() {
        List<String> names = new ArrayList<>();
        forEachResource(modRoots(), (rel, bytes) -> {
            // Mods and subscribers are found by searching each class file's raw bytes for the
            // annotation's type descriptor, skipping the host packages. NeoForge reads the
            // annotations from its mod-file scan data instead.
            if (isCandidate(rel) && marked(bytes.get())) {
                names.add(className(rel));
            }
        });
        return names;
    }

    /** Every resource path in the mod files (directories and jars) that starts with the prefix and ends with the suffix. */
    public static List<String> listResources(String prefix, String suffix) {
        List<String> found = new ArrayList<>();
        forEachResource(modRoots(), (rel, bytes) -> {
            if (rel.startsWith(prefix) && rel.endsWith(suffix)) {
                found.add(rel);
            }
        });
        return found;
    }

    private interface ResourceVisitor {
        void visit(String path, IoSupplier bytes) throws IOException;
    }

    private interface IoSupplier {
        byte[] get() throws IOException;
    }

    /** The mod files: each classpath root that holds a META-INF/neoforge.mods.toml, as the loader finds them. */
    private static List<Path> modRoots() {
        List<Path> roots = new ArrayList<>();
        try {
            Enumeration<URL> found = classLoader().getResources(MODS_TOML);
            while (found.hasMoreElements()) {
                roots.add(root(found.nextElement(), MODS_TOML));
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot find the mods", e);
        }
        return roots;
    }

    /** The classpath root (directory or jar) the resource at this URL was found in. */
    private static Path root(URL resource, String path) {
        String url = resource.toString();
        return Path.of(URI.create(url.startsWith("jar:") ? url.substring("jar:".length(), url.indexOf("!/"))
                : url.substring(0, url.length() - path.length())));
    }

    static ClassLoader classLoader() {
        ClassLoader context = Thread.currentThread().getContextClassLoader();
        return context != null ? context : ModLoader.class.getClassLoader();
    }

    private static void forEachResource(List<Path> roots, ResourceVisitor visitor) {
        for (Path path : roots) {
            try {
                if (Files.isDirectory(path)) {
                    try (Stream<Path> files = Files.walk(path)) {
                        for (Path file : (Iterable<Path>) files::iterator) {
                            if (Files.isRegularFile(file)) {
                                visitor.visit(path.relativize(file).toString().replace('\\', '/'), () -> Files.readAllBytes(file));
                            }
                        }
                    }
                } else {
                    try (JarFile jar = new JarFile(path.toFile())) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            JarEntry jarEntry = entries.nextElement();
                            if (!jarEntry.isDirectory()) {
                                visitor.visit(jarEntry.getName(), () -> {
                                    try (InputStream in = jar.getInputStream(jarEntry)) {
                                        return in.readAllBytes();
                                    }
                                });
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot scan " + path, e);
            }
        }
    }

    private static boolean isCandidate(String rel) {
        return rel.endsWith(".class") && !rel.endsWith("module-info.class") && HOST_PACKAGES.stream().noneMatch(rel::startsWith);
    }

    private static String className(String rel) {
        return rel.substring(0, rel.length() - ".class".length()).replace('/', '.');
    }

    private static boolean marked(byte[] bytes) {
        return contains(bytes, MOD) || contains(bytes, SUBSCRIBER);
    }

    private static boolean contains(byte[] bytes, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= bytes.length; i++) {
            for (int j = 0; j < part.length; j++) {
                if (bytes[i + j] != part[j]) continue outer;
            }
            return true;
        }
        return false;
    }
}
