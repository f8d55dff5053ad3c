/*
 * Turns an app's res, assets and manifest, plus a list of library AARs, into a packaged resource
 * archive and R sources whose ids agree with the R.java files kept in the sources. main fills
 * args. run resolves the paths and holds an exclusive lock on the output directory. build then
 * runs the steps in a fixed order: fingerprint, explode AARs, parse kept R files, copy and rewrite
 * res, merge the manifest, pin ids, run aapt, swap type ids, write R classes, verify. The instance
 * fields set by run and early in build are read by every later step, and most steps keep their own
 * stamp files so repeated builds redo only what changed.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.nio.file.attribute.FileTime;
import java.security.MessageDigest;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * The Android resource step of the Maven build: explodes the AARs, compiles app and library res with
 * Debian's aapt v1 into target/android/resources.ap_ with the ids of the kept R.java files, merges the
 * manifest and writes R classes for library packages. Arguments are key=value (see {@link #run}).
 */
public class AndroidRes {
    /**
     * Appended to the failure messages when the aapt binary or the framework apk cannot be found.
     */
    static final String INSTALL = "apt-get install aapt android-framework-res";
    /**
     * Android attribute namespace, written into the minimal app manifest and into the framework
     * extension manifest built here.
     */
    static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    /**
     * A values file goes through the slower DOM rewrite in rewriteValues only when its raw text
     * matches one of these; other values files keep their text. The %p?</dimen> branch catches
     * dimens written as percentages, such as 50%</dimen> or 10%p</dimen>.
     */
    static final Pattern VALUES_TRIGGER = Pattern.compile(
            "<id |<macro|@macro/|%p?</dimen>|declare-styleable|<public|<staging-public|<overlayable|<java-symbol");
    /**
     * Group 1 is the macro name; used both to resolve macros inside macro values and to substitute
     * them in copied res files.
     */
    static final Pattern MACRO_REF = Pattern.compile("@macro/([\\w.]+)");
    static final Pattern ID_REF = Pattern.compile("@\\+?id/([\\w.]+)");
    /**
     * Group 1 is the framework resource type and group 2 its name; the optional * also catches
     * private references such as @*android:string/x.
     */
    static final Pattern FW_REF = Pattern.compile("@\\*?android:([a-z]+)/([\\w.]+)");
    /**
     * Theme attribute references to the framework, with or without the attr/ part:
     * ?android:textColor and ?android:attr/textColor both yield attr/textColor.
     */
    static final Pattern FW_ATTR_REF = Pattern.compile("\\?\\*?android:(?:attr/)?([\\w.]+)");
    /**
     * Used on non-values XML only: each android:foo= attribute, which must follow whitespace as
     * attributes do inside a tag, names the framework attr foo.
     */
    static final Pattern FW_XML_ATTR = Pattern.compile("\\sandroid:(\\w+)\\s*=");
    /**
     * Used on values files: an item or attr named android:foo refers to the framework attr foo.
     */
    static final Pattern FW_VALUES_NAME = Pattern.compile("name=\"android:(\\w+)\"");
    /**
     * A style whose parent is android:Theme.X refers to the framework style Theme.X.
     */
    static final Pattern FW_PARENT = Pattern.compile("parent=\"android:([\\w.]+)\"");
    /**
     * Parses lines of aapt dump resources: group 1 is the eight-digit hex id, group 2 the type and
     * group 3 the resource name; the package before the colon is ignored.
     */
    static final Pattern SPEC = Pattern.compile("spec resource 0x(\\p{XDigit}{8}) [\\w.]+:(\\w+)/([^:\\s]+):");
    /**
     * Applied to raw manifest text, not parsed XML, so the first package="…" anywhere in the file
     * wins.
     */
    static final Pattern MANIFEST_PACKAGE = Pattern.compile("package=\"([^\"]+)\"");
    /**
     * Multiline so ^ can match the package declaration on any line of a comment-stripped Java
     * file.
     */
    static final Pattern JAVA_PACKAGE = Pattern.compile("(?m)^\\s*package\\s+([\\w.]+)\\s*;");
    static final Pattern CLASS_R = Pattern.compile("\\bclass\\s+R\\b");
    /**
     * Removes block and line comments before the Java regexes run, so commented-out fields or
     * package lines are not picked up.
     */
    static final Pattern JAVA_COMMENT = Pattern.compile("(?s)/\\*.*?\\*/|//[^\\n]*");
    /**
     * Three alternatives, matched in source order: group 1 is a nested class name such as attr;
     * groups 2 and 3 an int array and its brace contents, with or without new int[]; groups 4 and
     * 5 an int field and its initializer. Callers keep the last class name seen as the type of the
     * fields that follow it.
     */
    static final Pattern R_FIELD = Pattern.compile(
            "\\bclass\\s+(\\w+)|\\bint\\s*\\[\\]\\s*(\\w+)\\s*=\\s*(?:new\\s+int\\s*\\[\\s*\\]\\s*)?\\{([^}]*)\\}"
                    + "|\\bint\\s+(\\w+)\\s*=\\s*([^;]+);");
    /**
     * One R.txt line per match: group 1 is [] for array symbols, group 2 the type and group 3 the
     * name. For example, int[] styleable Foo { … } gives styleable and Foo with the array flag.
     */
    static final Pattern R_TXT = Pattern.compile("^int(\\[\\])?\\s+(\\w+)\\s+(\\w+)\\s", Pattern.MULTILINE);
    /**
     * Internal class names found in class file bytes; $ is included so inner classes compare
     * against the jar entry names they come from.
     */
    static final Pattern SUPPORT_REF = Pattern.compile("android/support/[\\w/$]+");
    /**
     * Values tags whose own name is the resource type, as opposed to item, the array tags and
     * declare-styleable, which scan handles separately.
     */
    static final Set<String> VALUE_TYPES = Set.of(
            "string", "color", "dimen", "style", "bool", "integer", "plurals", "fraction", "drawable", "attr");
    /**
     * Top-level values elements that rewriteValues deletes before aapt sees the file.
     */
    static final Set<String> DROPPED_VALUES = Set.of("macro", "public", "public-group", "staging-public-group",
            "staging-public-group-final", "overlayable", "java-symbol");
    /**
     * Manifest tags whose android:name, when it starts with a dot, is made absolute with the
     * library's package during merging.
     */
    static final Set<String> COMPONENTS = Set.of(
            "application", "activity", "activity-alias", "service", "receiver", "provider");

    /**
     * One exploded AAR. name is unique among all AARs of the build and names its directories under
     * out; pkg comes from its manifest and may be null; res, rTxt and assets are null when missing
     * or empty.
     */
    record Aar(String name, Path file, Path dir, boolean test, String pkg, Path res, Path rTxt, Path assets) {}

    /**
     * A kept id to impose on the packaged resources: name is the resource name as res spells it,
     * with dots and dashes kept, field the Java field name from the kept R file, and id the kept
     * value.
     */
    record Pin(String type, String name, String field, int id) {}

    /**
     * Unchecked so it can be thrown from lambdas; main prints only its message and exits with
     * status 1.
     */
    static final class Failure extends RuntimeException {
        Failure(String message) {
            super(message);
        }
    }

    /** Resources one res directory defines and refers to. */
    static final class ResInfo {
        /**
         * type/name of every resource the directory defines, in the order files were scanned;
         * choosePins keeps the first definition of each Java field name, so this order matters.
         */
        final Set<String> defined = new LinkedHashSet<>();
        final Set<String> ids = new TreeSet<>();
        /**
         * Ids declared in values files, including <id> tags renamed to items; for the app's res
         * these are left out of the generated id file.
         */
        final Set<String> valueIds = new TreeSet<>();
        /**
         * type/name of framework resources the files refer to, checked against the framework apk
         * by frameworkExtension.
         */
        final Set<String> framework = new TreeSet<>();

        /**
         * One line per entry, prefixed d, i, v or f and a space, so load can put each back into
         * its set; used to cache a library's ResInfo beside its res copy.
         */
        void save(Path file) throws IOException {
            StringBuilder sb = new StringBuilder();
            defined.forEach(s -> sb.append("d ").append(s).append('\n'));
            ids.forEach(s -> sb.append("i ").append(s).append('\n'));
            valueIds.forEach(s -> sb.append("v ").append(s).append('\n'));
            framework.forEach(s -> sb.append("f ").append(s).append('\n'));
            Files.writeString(file, sb);
        }

        /**
         * Expects lines as save writes them: the first character picks the set and the value
         * starts after the prefix and space. Any letter other than d, i or v goes to framework.
         */
        static ResInfo load(Path file) throws IOException {
            ResInfo info = new ResInfo();
            for (String line : Files.readAllLines(file)) {
                String v = line.substring(2);
                switch (line.charAt(0)) {
                    case 'd' -> info.defined.add(v);
                    case 'i' -> info.ids.add(v);
                    case 'v' -> info.valueIds.add(v);
                    default -> info.framework.add(v);
                }
            }
            return info;
        }
    }

    /** The fields of the R.java files kept in the sources. */
    static final class Kept {
        /**
         * Kept field type/name to its id, sorted by key so pins are chosen in a stable order.
         */
        final Map<String, Integer> ids = new TreeMap<>();
        /**
         * Reverse map used only to notice two different fields holding the same id.
         */
        final Map<Integer, String> names = new HashMap<>();
        /**
         * Package of the first kept R file that declared each key, used in the conflict messages.
         */
        final Map<String, String> origin = new HashMap<>();
        /**
         * Type name to the type byte (bits 16 to 23) of its first kept id; later ids of that type
         * must use the same byte, and attrType reads the one for attr.
         */
        final Map<String, Integer> typeBytes = new TreeMap<>();
        /**
         * Package to every type/field name its kept R file declares, including int arrays and
         * styleable fields; its keys tell which packages have a kept R.
         */
        final Map<String, Set<String>> fields = new TreeMap<>();
        /**
         * Collected by keep; parseKept throws once all files are read if any were found, so one
         * run reports all of them.
         */
        final List<String> conflicts = new ArrayList<>();
    }

    /** Fields of aapt's R.java: "type/name" to its literal, int arrays by name. */
    record RTable(Map<String, String> ints, Map<String, String> arrays) {}

    /**
     * A TreeMap so args.toString(), which the fingerprint starts with, does not depend on the
     * order the arguments were given in.
     */
    final Map<String, String> args = new TreeMap<>();
    /**
     * Resolved in run from args; later steps read these rather than args.
     */
    Path base, out, gen, framework, appRes, assets, appManifest, skin;
    String aapt;
    boolean verbose, strict;
    /**
     * Stamp of the tool's own source, set in build; it is part of each library res stamp, so a
     * changed tool recopies every library's res.
     */
    String toolStamp;
    /**
     * Jars of the jetifier; empty means no jetifying. build must fill it before explode, since
     * explode's stamp depends on it.
     */
    List<Path> jetifier = List.of();

    /**
     * Each argument is split at its first '=', so values may contain '='; a later duplicate key
     * replaces the earlier value. An argument with no '=' or an empty key exits with status 2, a
     * Failure exits with status 1, and any other exception propagates.
     */
    public static void main(String[] argv) throws Exception {
        AndroidRes tool = new AndroidRes();
        for (String a : argv) {
            int i = a.indexOf('=');
            if (i < 1) {
                System.err.println("[AndroidRes] expected key=value, got: " + a);
                System.exit(2);
            }
            tool.args.put(a.substring(0, i), a.substring(i + 1));
        }
        try {
            tool.run();
        } catch (Failure e) {
            System.err.println("[AndroidRes] ERROR: " + e.getMessage());
            System.exit(1);
        }
    }

    /**
     * Keys: basedir, aapt, framework, androidAll, srcRoots (comma-separated), gen, res, assets, manifest, skin,
     * package (of a generated manifest), out, classes, testClasses, mainAars, testAars, strict, verbose,
     * jetifier (a directory of the jetifier processor's jars: AARs whose classes use android.support get jetified);
     * other keys (sources) are ignored. Relative paths are taken from basedir.
     */
    void run() throws Exception {
        // Taken before the aapt lookup and the lock wait, so the logged time covers the whole
        // step.
        long start = System.nanoTime();
        base = Path.of(args.getOrDefault("basedir", ".")).toAbsolutePath().normalize();
        out = path("out", "target/android");
        gen = path("gen", "target/generated-sources/aapt");
        framework = path("framework", "/usr/share/android-framework-res/framework-res.apk");
        verbose = Boolean.parseBoolean(args.get("verbose"));
        strict = Boolean.parseBoolean(args.get("strict"));
        // Resolved before any file is touched, so a missing aapt fails before the output directory
        // is created.
        aapt = findAapt(args.getOrDefault("aapt", "aapt"));
        if (!Files.isRegularFile(framework)) {
            throw fail("framework apk %s not found: %s", framework, INSTALL);
        }
        appRes = path("res", "src/main/res");
        assets = path("assets", "src/main/assets");
        appManifest = path("manifest", "src/main/AndroidManifest.xml");
        skin = path("skin", "src/main/skin");
        Files.createDirectories(out);
        // The exclusive lock on out/.lock is held for the whole build, so two processes sharing
        // the output directory run one after the other instead of interleaving their writes.
        try (FileChannel channel = FileChannel.open(out.resolve(".lock"), StandardOpenOption.CREATE,
                StandardOpenOption.WRITE); FileLock lock = channel.lock()) {
            build(start);
        }
    }

    void build(long start) throws Exception {
        // The tool's source is an input: changing it invalidates the whole output.
        Path tool = base.resolve("tools/AndroidRes.java");
        toolStamp = stamp(tool);
        List<Path> mainAars = readAarList(path("mainAars", "target/android/main-aars.txt"));
        List<Path> testAars = readAarList(path("testAars", "target/android/test-aars.txt"));
        // An AAR on both lists is treated as main only, so it is exploded once and its res and
        // manifest are used.
        testAars.removeAll(mainAars);
        Map<Path, String> keptFiles = keptRFiles();
        // Set before explode because explode stamps each AAR with this list; changing it
        // re-explodes them.
        if (args.containsKey("jetifier")) {
            try (Stream<Path> s = Files.list(path("jetifier", "target/jetifier"))) {
                jetifier = s.filter(p -> p.toString().endsWith(".jar")).sorted().toList();
            }
        }

        // The fingerprint covers the arguments, these files' stamps and every entry under the res,
        // assets and skin trees; build returns early only if the stamp file repeats it and every
        // output it lists still exists.
        List<Path> inputs = new ArrayList<>(List.of(tool, appManifest, framework));
        inputs.addAll(jetifier);
        inputs.addAll(mainAars);
        inputs.addAll(testAars);
        inputs.addAll(keptFiles.keySet());
        String fingerprint = fingerprint(inputs, List.of(appRes, assets, skin));
        Path stampFile = out.resolve("build.stamp");
        if (upToDate(stampFile, fingerprint)) {
            log("resources up to date (%d ms)", ms(start));
            return;
        }
        // Removed before any work, so a build that fails partway is not taken as up to date next
        // time.
        Files.deleteIfExists(stampFile);
        List<String> outputs = new ArrayList<>();

        // Shared by both loops so test AARs get names distinct from main ones; main AARs go first
        // and keep the plain names.
        Set<String> names = new HashSet<>();
        List<Aar> aars = new ArrayList<>();
        for (Path f : mainAars) {
            aars.add(explode(f, false, names));
        }
        for (Path f : testAars) {
            aars.add(explode(f, true, names));
        }
        // Classes of main AARs go to the classes directory, those of test-only AARs to
        // test-classes. The sentinel, one extracted file, is listed as an output so deleting the
        // class directory forces a rebuild.
        for (Aar a : aars) {
            String sentinel = extractClasses(a, path(a.test() ? "testClasses" : "classes",
                    a.test() ? "target/test-classes" : "target/classes"));
            if (!sentinel.isEmpty()) {
                outputs.add(sentinel);
            }
        }
        // Test-only AARs contribute classes only; res, manifests, macros and R classes come from
        // main AARs.
        List<Aar> main = aars.stream().filter(a -> !a.test()).toList();

        // Kept ids are parsed and checked against library bytecode before any res is copied, so
        // conflicts stop the build early.
        Kept kept = parseKept(keptFiles);
        guardKeptLibraryR(main, kept);

        Map<String, String> macros = collectMacros(main);
        List<Path> libResDirs = new ArrayList<>();
        List<ResInfo> infos = new ArrayList<>();
        Path resApp = out.resolve("res-app");
        // The app's ResInfo goes first: choosePins lets its definitions win, and
        // writeGeneratedValues reads infos.get(0) as the app's.
        infos.add(copyRes(appRes, resApp, macros));
        copyLibraryRes(main, macros, libResDirs, infos);

        // The merged manifest must be written before frameworkExtension, which scans it for
        // framework references.
        String pkg = mergeManifest(appManifest, main, out.resolve("AndroidManifest.xml"));
        Path fwx = frameworkExtension(infos, out.resolve("AndroidManifest.xml"));

        // 1 means no swap; any other value is the type byte kept attr ids use, which aapt's
        // packaged output must be moved to.
        int swap = attrType(kept);
        List<Pin> pins = new ArrayList<>();
        List<String> skipped = new ArrayList<>();
        choosePins(kept, infos, pins, skipped);
        // The generated values land in the app's res copy, which copyRes rebuilds, so they are
        // rewritten on every build that gets this far.
        writeGeneratedValues(resApp.resolve("values"), infos, pins, swap);

        Path ap = out.resolve("resources.ap_"), rTmp = out.resolve("r-tmp");
        long aaptStart = System.nanoTime();
        // aaptMs isolates the aapt package time for the summary log.
        aaptPackage(resApp, libResDirs, main, fwx, ap, rTmp);
        long aaptMs = ms(aaptStart);

        // aapt -m writes R.java under directories named after the manifest package.
        Path rJava = rTmp.resolve(pkg.replace('.', '/')).resolve("R.java");
        // aapt assigned attr type 1; the apk and the R.java literals are rewritten so attr and the
        // kept attr type trade places. This must come before parseRTable and verify so both see
        // the final ids.
        if (swap != 1) {
            swapApk(ap, swap);
            Files.writeString(rJava, swapLiterals(Files.readString(rJava), swap));
        }
        RTable table = parseRTable(Files.readString(rJava));
        // Library R files take their values from the app's swapped R.java, so library fields share
        // the app's ids.
        outputs.addAll(writeLibraryR(main, kept, pkg, rJava, table));
        int verified = verify(ap, pins);

        outputs.add(ap.toString());
        outputs.add(out.resolve("AndroidManifest.xml").toString());
        // First line is the fingerprint, then one output path per line; upToDate checks both.
        Files.writeString(stampFile, fingerprint + "\n" + String.join("\n", outputs) + "\n");
        log("%d AARs (%d test-only), %d with res; aapt package %.1f s; verified %d kept ids%s; %.1f s",
                aars.size(), testAars.size(), libResDirs.size(), aaptMs / 1000.0, verified,
                skipped.isEmpty() ? "" : ", skipped " + skipped.size() + " not defined yet", ms(start) / 1000.0);
        if (verbose && !skipped.isEmpty()) {
            log("skipped (not defined in app or library res): %s", String.join(" ", skipped));
        }
    }

    /**
     * -m puts R.java under package directories, --auto-add-overlay lets later -S directories add
     * resources the first lacks, and the app's res copy comes first so aapt prefers its
     * definitions.
     */
    void aaptPackage(Path resApp, List<Path> libResDirs, List<Aar> aars, Path fwx, Path ap, Path rTmp)
            throws Exception {
        // R.java output and the archive are cleared first so nothing stale from a previous run
        // survives if aapt writes less.
        deleteTree(rTmp);
        Files.createDirectories(rTmp);
        Files.deleteIfExists(ap);
        List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "-m", "--auto-add-overlay",
                "-M", out.resolve("AndroidManifest.xml").toString(), "-S", resApp.toString()));
        libResDirs.forEach(d -> cmd.addAll(List.of("-S", d.toString())));
        if (Files.isDirectory(assets)) {
            cmd.addAll(List.of("-A", assets.toString()));
        }
        // Asset directories are passed in order: app assets, then each AAR's, then the skin
        // package's directory.
        aars.stream().filter(a -> a.assets() != null).forEach(a -> cmd.addAll(List.of("-A", a.assets().toString())));
        Path skinAssets = skinPackage();
        if (skinAssets != null) {
            cmd.addAll(List.of("-A", skinAssets.toString()));
        }
        // The framework apk is included first; the extension apk, when built, adds the newer
        // framework resources that res refers to.
        cmd.addAll(List.of("-I", framework.toString()));
        if (fwx != null) {
            cmd.addAll(List.of("-I", fwx.toString()));
        }
        cmd.addAll(List.of("-F", ap.toString(), "-J", rTmp.toString()));
        aaptOrFail(cmd, out.resolve("aapt.log"), "aapt package");
    }

    /**
     * The dark skin (SkinManager.DEEP): skin/AndroidManifest.xml and skin/res packed by aapt into a
     * resource-only APK, assets/skin_deep.zip of the app (SkinManager.init copies it out and loadSkin
     * opens it). Returns that assets directory, or null when the project has no skin.
     */
    Path skinPackage() throws Exception {
        Path manifest = skin.resolve("AndroidManifest.xml");
        if (!Files.isRegularFile(manifest)) {
            return null;
        }
        // The directory is cleared and rebuilt each time and holds only skin_deep.zip, so it can
        // be passed to aapt as an asset directory.
        Path dir = out.resolve("skin-assets");
        deleteTree(dir);
        Files.createDirectories(dir);
        // No -m or -J here: the skin package needs no R.java, only the compiled archive.
        aaptOrFail(List.of(aapt, "package", "-f", "-M", manifest.toString(), "-S", skin.resolve("res").toString(),
                "-I", framework.toString(), "-F", dir.resolve("skin_deep.zip").toString()),
                out.resolve("aapt-skin.log"), "aapt package (skin)");
        return dir;
    }

    // ---- inputs and incremental state

    Path path(String key, String def) {
        // Relative values are resolved against basedir; an absolute value stays as given, since
        // Path.resolve returns it unchanged.
        return base.resolve(args.getOrDefault(key, def)).normalize();
    }

    String findAapt(String name) {
        // A name containing a slash is tested as a path, relative ones against the working
        // directory rather than basedir; otherwise each non-empty PATH entry is tried in order and
        // the first executable match is returned. No match is a Failure.
        if (name.contains("/")) {
            if (Files.isExecutable(Path.of(name))) {
                return name;
            }
        } else {
            for (String dir : System.getenv().getOrDefault("PATH", "").split(":")) {
                if (!dir.isEmpty() && Files.isExecutable(Path.of(dir, name))) {
                    return Path.of(dir, name).toString();
                }
            }
        }
        throw fail("%s not found: %s", name, INSTALL);
    }

    List<Path> readAarList(Path list) throws IOException {
        if (!Files.isRegularFile(list)) {
            throw fail("%s is missing (written by maven-dependency-plugin build-classpath)", list);
        }
        // The list file holds a colon-separated path list; entries are trimmed, blanks dropped and
        // duplicates removed keeping first order. A mutable list is returned because build removes
        // main AARs from the test list.
        return Stream.of(Files.readString(list).trim().split(":")).map(String::trim).filter(s -> !s.isEmpty())
                .distinct().map(Path::of).collect(Collectors.toCollection(ArrayList::new));
    }

    Map<Path, String> keptRFiles() throws IOException {
        // Walks each comma-separated source root, skipping missing ones; an R.java counts only if
        // its comment-stripped text has a package line and a class R. The TreeMap orders files by
        // path, so parseKept reads them, and reports conflicts, in a stable order.
        Map<Path, String> kept = new TreeMap<>();
        for (String root : args.getOrDefault("srcRoots", "src/main/java").split(",")) {
            Path dir = base.resolve(root.trim());
            if (!Files.isDirectory(dir)) {
                continue;
            }
            try (Stream<Path> s = Files.walk(dir)) {
                for (Path f : s.filter(p -> p.getFileName().toString().equals("R.java")).toList()) {
                    String text = JAVA_COMMENT.matcher(Files.readString(f)).replaceAll("");
                    Matcher m = JAVA_PACKAGE.matcher(text);
                    if (m.find() && CLASS_R.matcher(text).find()) {
                        kept.put(f, m.group(1));
                    }
                }
            }
        }
        return kept;
    }

    static String stamp(Path f) throws IOException {
        // path|size|mtime, or path|- when the file is missing: a 2048-byte /x/lib.aar last
        // modified at 1000 ms gives /x/lib.aar|2048|1000. Any change in size or modification time
        // changes the stamp.
        return Files.exists(f) ? f + "|" + Files.size(f) + "|" + Files.getLastModifiedTime(f).toMillis() : f + "|-";
    }

    String fingerprint(List<Path> files, List<Path> trees) throws Exception {
        // Starts from the sorted argument map, adds each file's stamp, then each tree's path and
        // the stamps of all its entries in sorted order, directories included. The SHA-256 of that
        // text, as 64 hex digits, is what the stamp file's first line must match.
        StringBuilder sb = new StringBuilder(args.toString()).append('\n');
        for (Path f : files) {
            sb.append(stamp(f)).append('\n');
        }
        for (Path tree : trees) {
            sb.append(tree).append('\n');
            if (Files.isDirectory(tree)) {
                try (Stream<Path> s = Files.walk(tree)) {
                    for (Path f : s.sorted().toList()) {
                        sb.append(stamp(f)).append('\n');
                    }
                }
            }
        }
        MessageDigest md = MessageDigest.getInstance("SHA-256");
        return HexFormat.of().formatHex(md.digest(sb.toString().getBytes(StandardCharsets.UTF_8)));
    }

    static boolean upToDate(Path stampFile, String fingerprint) throws IOException {
        // A missing or empty stamp file is never up to date; otherwise the first line must equal
        // the fingerprint and every path on the following lines must still exist.
        if (!Files.isRegularFile(stampFile)) {
            return false;
        }
        List<String> lines = Files.readAllLines(stampFile);
        return !lines.isEmpty() && lines.get(0).equals(fingerprint)
                && lines.stream().skip(1).allMatch(p -> Files.exists(Path.of(p)));
    }

    // ---- AARs

    Aar explode(Path file, boolean test, Set<String> names) throws Exception {
        // The name is the file name without .aar; a name already taken gets underscores appended,
        // so two different core.aar files become core and core_.
        String name = file.getFileName().toString().replaceFirst("\\.aar$", "");
        while (!names.add(name)) {
            name += "_";
        }
        Path dir = out.resolve("aar").resolve(name), stampFile = dir.resolve(".stamp");
        // The stamp includes the jetifier jar list when jetifying is on, so enabling or changing
        // it re-explodes every AAR.
        String stamp = stamp(file) + (jetifier.isEmpty() ? "" : "\njetifier " + jetifier);
        if (!Files.isRegularFile(stampFile) || !Files.readString(stampFile).equals(stamp)) {
            deleteTree(dir);
            unzip(file, dir);
            // Only AARs whose classes refer to android.support types they do not define are
            // jetified; the jetified copy then replaces the original contents of dir.
            if (!jetifier.isEmpty() && usesSupportLibrary(classJars(dir))) {
                Path jetified = out.resolve("jetified").resolve(name + ".aar");
                jetify(file, jetified);
                deleteTree(dir);
                unzip(jetified, dir);
                log("jetified %s", file.getFileName());
            }
            // Written last, so an explode interrupted partway has no matching stamp and is redone.
            Files.writeString(stampFile, stamp);
        }
        Path manifest = dir.resolve("AndroidManifest.xml");
        String pkg = null;
        if (Files.isRegularFile(manifest)) {
            // A manifest without package="…" leaves pkg null, which excludes the AAR from the
            // kept-R check and from library R generation.
            Matcher m = MANIFEST_PACKAGE.matcher(Files.readString(manifest));
            pkg = m.find() ? m.group(1) : null;
        }
        Path rTxt = dir.resolve("R.txt");
        // res and assets count only if they hold at least one regular file; R.txt only if it is
        // non-empty.
        return new Aar(name, file, dir, test, pkg, nonEmptyDir(dir.resolve("res")),
                Files.isRegularFile(rTxt) && Files.size(rTxt) > 0 ? rTxt : null, nonEmptyDir(dir.resolve("assets")));
    }

    /** Whether the classes use android.support types they do not define (AndroidX keeps a few of its own there). */
    static boolean usesSupportLibrary(List<Path> jars) throws IOException {
        // Class bytes are decoded as ISO-8859-1 so each byte becomes one char and the regex can
        // find class names in the constant pool text. Names defined by any of the jars are removed
        // from the used set, so jars that ship their own android/support classes alone do not
        // trigger jetifying.
        Set<String> defined = new HashSet<>(), used = new HashSet<>();
        for (Path jar : jars) {
            try (ZipFile z = new ZipFile(jar.toFile())) {
                for (ZipEntry e : z.stream().filter(e -> e.getName().endsWith(".class")).toList()) {
                    defined.add(e.getName().replaceFirst("\\.class$", ""));
                    try (InputStream in = z.getInputStream(e)) {
                        find(SUPPORT_REF, new String(in.readAllBytes(), StandardCharsets.ISO_8859_1),
                                m -> used.add(m.group()));
                    }
                }
            }
        }
        used.removeAll(defined);
        return !used.isEmpty();
    }

    /** Rewrites the android.support references of an AAR to AndroidX with the jetifier, called reflectively. */
    void jetify(Path in, Path dst) throws Exception {
        Files.createDirectories(dst.getParent());
        // dst is deleted first so the check at the end shows that this run wrote it.
        Files.deleteIfExists(dst);
        URL[] urls = new URL[jetifier.size()];
        for (int i = 0; i < urls.length; i++) {
            urls[i] = jetifier.get(i).toUri().toURL();
        }
        // The jars get their own loader whose parent is the platform loader, so none of the tool's
        // classpath mixes with the jetifier's classes.
        try (URLClassLoader cl = new URLClassLoader(urls, ClassLoader.getPlatformClassLoader())) {
            String pkg = "com.android.tools.build.jetifier.";
            Class<?> parser = cl.loadClass(pkg + "core.config.ConfigParser");
            // loadDefaultConfig is invoked on the parser's INSTANCE singleton, and
            // createProcessor3 below on the Processor's Companion object.
            Object config = parser.getMethod("loadDefaultConfig").invoke(parser.getField("INSTANCE").get(null));
            Class<?> processor = cl.loadClass(pkg + "processor.Processor");
            Object companion = processor.getField("Companion").get(null);
            // (config, reversed, rewritingSupportLib, useFallbackIfTypeIsMissing, allowAmbiguousPackages,
            //  stripSignatures, dataBindingVersion)
            Object p = companion.getClass().getMethod("createProcessor3", cl.loadClass(pkg + "core.config.Config"),
                    boolean.class, boolean.class, boolean.class, boolean.class, boolean.class, String.class)
                    .invoke(companion, config, false, false, true, false, false, null);
            Object mapping = cl.loadClass(pkg + "processor.FileMapping").getConstructor(java.io.File.class,
                    java.io.File.class).newInstance(in.toFile(), dst.toFile());
            // Processes the single mapping from the original AAR to dst.
            processor.getMethod("transform2", Set.class, boolean.class, boolean.class).invoke(p, Set.of(mapping),
                    true, false);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Reflection wraps the jetifier's own exception; its cause goes into the message.
            throw fail("jetifier failed on %s: %s", in, e.getCause());
        }
        if (!Files.isRegularFile(dst)) {
            throw fail("jetifier wrote no %s", dst);
        }
    }

    /**
     * Null when dir is missing or holds only empty subdirectories; callers treat null as absent.
     */
    static Path nonEmptyDir(Path dir) throws IOException {
        if (!Files.isDirectory(dir)) {
            return null;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            return s.anyMatch(Files::isRegularFile) ? dir : null;
        }
    }

    static void unzip(Path zip, Path dir) throws IOException {
        try (ZipFile z = new ZipFile(zip.toFile())) {
            for (ZipEntry e : z.stream().toList()) {
                // Each entry's path is normalized and must stay under dir, so a name such as ../x
                // stops the unzip with a Failure instead of writing outside it.
                Path t = dir.resolve(e.getName()).normalize();
                if (!t.startsWith(dir)) {
                    throw fail("%s: entry %s leaves the target directory", zip, e.getName());
                }
                if (e.isDirectory()) {
                    Files.createDirectories(t);
                    continue;
                }
                Files.createDirectories(t.getParent());
                try (InputStream in = z.getInputStream(e)) {
                    Files.copy(in, t, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }

    /** Unzips classes.jar and libs/*.jar of an AAR into a class directory; returns one file it holds. */
    String extractClasses(Aar a, Path dst) throws IOException {
        // The .classes stamp has three lines: the AAR stamp, the destination and the sentinel. If
        // the first two match and the sentinel is empty or still exists, the previous extraction
        // is reused and its sentinel returned.
        Path stampFile = a.dir().resolve(".classes");
        String want = stamp(a.file()) + "\n" + dst;
        if (Files.isRegularFile(stampFile)) {
            List<String> old = Files.readAllLines(stampFile);
            if (old.size() == 3 && (old.get(0) + "\n" + old.get(1)).equals(want)
                    && (old.get(2).isEmpty() || Files.exists(Path.of(old.get(2))))) {
                return old.get(2);
            }
        }
        String sentinel = "";
        for (Path jar : classJars(a)) {
            try (ZipFile z = new ZipFile(jar.toFile())) {
                for (ZipEntry e : z.stream().toList()) {
                    String n = e.getName();
                    // module-info, the jar manifest and signature files are skipped, so only
                    // classes and resources from each jar reach the shared class directory.
                    if (e.isDirectory() || n.endsWith("module-info.class") || n.equals("META-INF/MANIFEST.MF")
                            || n.startsWith("META-INF/") && n.matches(".*\\.(SF|RSA|DSA|EC)")) {
                        continue;
                    }
                    Path t = dst.resolve(n).normalize();
                    if (!t.startsWith(dst)) {
                        throw fail("%s: entry %s leaves the target directory", jar, n);
                    }
                    // The sentinel is the first path extracted, whether or not it needed writing.
                    sentinel = sentinel.isEmpty() ? t.toString() : sentinel;
                    long time = e.getTime();
                    byte[] data;
                    try (InputStream in = z.getInputStream(e)) {
                        data = in.readAllBytes();
                    }
                    // same size and time is not enough: a jetified class can match its original in both
                    if (Files.isRegularFile(t) && Files.size(t) == data.length
                            && Files.getLastModifiedTime(t).toMillis() == time
                            && java.util.Arrays.equals(Files.readAllBytes(t), data)) {
                        // An identical file is left untouched, keeping its modification time so
                        // tools watching the class directory see no change.
                        continue;
                    }
                    Files.createDirectories(t.getParent());
                    Files.write(t, data);
                    // ZipEntry.getTime returns -1 when the entry has no time; the file then keeps
                    // the time of this write.
                    if (time >= 0) {
                        Files.setLastModifiedTime(t, FileTime.fromMillis(time));
                    }
                }
            }
        }
        // An AAR whose jars hold nothing to extract stores an empty sentinel, which the reuse
        // check above accepts.
        Files.writeString(stampFile, want + "\n" + sentinel + "\n");
        return sentinel;
    }

    static List<Path> classJars(Aar a) throws IOException {
        return classJars(a.dir());
    }

    static List<Path> classJars(Path dir) throws IOException {
        List<Path> jars = new ArrayList<>();
        if (Files.isRegularFile(dir.resolve("classes.jar"))) {
            jars.add(dir.resolve("classes.jar"));
        }
        if (Files.isDirectory(dir.resolve("libs"))) {
            try (Stream<Path> s = Files.list(dir.resolve("libs"))) {
                s.filter(p -> p.toString().endsWith(".jar")).sorted().forEach(jars::add);
            }
        }
        return jars;
    }

    // ---- kept R files

    Kept parseKept(Map<Path, String> files) throws IOException {
        // For each kept R file, the package's field set is created even if the file declares
        // nothing, so its package still counts as having a kept R.
        Kept kept = new Kept();
        for (Map.Entry<Path, String> f : files.entrySet()) {
            String pkg = f.getValue();
            Set<String> fields = kept.fields.computeIfAbsent(pkg, k -> new TreeSet<>());
            String cls = null;
            Matcher m = R_FIELD.matcher(JAVA_COMMENT.matcher(Files.readString(f.getKey())).replaceAll(""));
            while (m.find()) {
                // cls follows the last nested class header, so each field after it is filed as
                // cls/name; arrays are recorded by name only.
                if (m.group(1) != null) {
                    cls = m.group(1);
                } else if (m.group(2) != null) {
                    fields.add(cls + "/" + m.group(2));
                } else {
                    fields.add(cls + "/" + m.group(4));
                    // styleable ints are indexes into their arrays, not resource ids, so they are
                    // recorded as fields but not kept.
                    if (!"styleable".equals(cls)) {
                        String v = m.group(5).trim();
                        // parseUnsignedInt lets high-bit hex literals fit an int, so 0x7f010000
                        // and 0x80000000 both parse; decimal literals are parsed signed.
                        int id = v.startsWith("0x") ? Integer.parseUnsignedInt(v.substring(2), 16)
                                : Integer.parseInt(v);
                        keep(kept, cls, m.group(4), id, pkg);
                    }
                }
            }
        }
        // All files are read before failing, so every disagreement is reported at once.
        if (!kept.conflicts.isEmpty()) {
            throw fail("kept R files disagree:%n  %s", String.join("\n  ", kept.conflicts));
        }
        return kept;
    }

    /**
     * Three checks, each adding a message rather than throwing: a key with two ids across files,
     * an id claimed by two keys, and an id outside package 0x7f or with a type byte different from
     * the first kept id of that type. For example, attr/a = 0x7f040001 fixes attr at type byte
     * 0x04, so a later attr/b = 0x7f050002 is a conflict.
     */
    static void keep(Kept kept, String type, String name, int id, String pkg) {
        String key = type + "/" + name;
        Integer old = kept.ids.putIfAbsent(key, id);
        if (old != null && old != id) {
            kept.conflicts.add(String.format("%s is 0x%08x in %s.R and 0x%08x in %s.R",
                    key, id, pkg, old, kept.origin.get(key)));
        }
        // The first package stays the origin even when a later file repeats the key.
        kept.origin.putIfAbsent(key, pkg);
        String other = kept.names.putIfAbsent(id, key);
        if (other != null && !other.equals(key)) {
            kept.conflicts.add(String.format("0x%08x is %s in %s.R and %s in %s.R",
                    id, other, kept.origin.get(other), key, pkg));
        }
        Integer typeByte = kept.typeBytes.putIfAbsent(type, (id >>> 16) & 0xff);
        if (id >>> 24 != 0x7f || typeByte != null && typeByte != ((id >>> 16) & 0xff)) {
            kept.conflicts.add(String.format("%s = 0x%08x in %s.R is not in the app package's %s type",
                    key, id, pkg, type));
        }
    }

    /** The type byte kept attr ids use: aapt v1 builds attr at type 1, so that type and this one get swapped. */
    static int attrType(Kept kept) {
        Integer attr = kept.typeBytes.get("attr");
        // With no kept attr id, aapt's attr stays at type 1, so any kept type at byte 1 would
        // collide with it; that is a Failure.
        kept.typeBytes.forEach((type, b) -> {
            if (attr == null && b == 1) {
                throw fail("kept %s ids use type 0x01 and no kept attr id tells where attr goes", type);
            }
        });
        // Kept attr ids 0x7f04xxxx give 4, so aapt's types 1 and 4 are swapped later; no kept attr
        // gives 1, meaning no swap.
        return attr == null ? 1 : attr;
    }

    /** Stops when a kept library R lacks a field its library's bytecode reads. */
    static void guardKeptLibraryR(List<Aar> aars, Kept kept) throws IOException {
        // Only main AARs whose package has a kept R are checked. Every Fieldref whose owner starts
        // with pkg/R$ becomes type/name, so com/lib/R$attr.foo gives attr/foo; each name the kept
        // R lacks is listed as com.lib.R.attr.foo with the AAR name, all in one Failure.
        List<String> missing = new ArrayList<>();
        for (Aar a : aars) {
            Set<String> fields = a.pkg() == null ? null : kept.fields.get(a.pkg());
            if (fields == null) {
                continue;
            }
            String owner = a.pkg().replace('.', '/') + "/R$";
            Set<String> used = new TreeSet<>();
            for (Path jar : classJars(a)) {
                try (ZipFile z = new ZipFile(jar.toFile())) {
                    for (ZipEntry e : z.stream().filter(e -> e.getName().endsWith(".class")).toList()) {
                        try (InputStream in = z.getInputStream(e)) {
                            for (String[] ref : fieldRefs(in.readAllBytes())) {
                                if (ref[0].startsWith(owner)) {
                                    used.add(ref[0].substring(owner.length()) + "/" + ref[1]);
                                }
                            }
                        }
                    }
                }
            }
            used.stream().filter(f -> !fields.contains(f))
                    .forEach(f -> missing.add(a.pkg() + ".R." + f.replace('/', '.') + " (used by " + a.name() + ")"));
        }
        if (!missing.isEmpty()) {
            throw fail("kept library R classes lack fields their library reads: %s", String.join(", ", missing));
        }
    }

    /** Owner and name of each Fieldref in a class file's constant pool. */
    static List<String[]> fieldRefs(byte[] c) {
        // Anything without the class-file magic yields no refs. The constant pool count is the u2
        // at offset 8 and entries start at offset 10; slot 0 is unused.
        ByteBuffer b = ByteBuffer.wrap(c);
        if (c.length < 10 || b.getInt(0) != 0xCAFEBABE) {
            return List.of();
        }
        int n = b.getShort(8) & 0xffff, pos = 10;
        int[] tag = new int[n], off = new int[n];
        // First pass records each slot's tag and the offset just past it, stepping by the entry's
        // size: Utf8 is 2 plus its length, and long and double take 8 bytes and two slots, hence
        // the extra i++. An unknown tag stops with a Failure, since later offsets could not be
        // found.
        for (int i = 1; i < n; i++) {
            tag[i] = c[pos] & 0xff;
            off[i] = pos + 1;
            pos += 1 + switch (tag[i]) {
                case 1 -> 2 + (b.getShort(pos + 1) & 0xffff);
                case 3, 4, 9, 10, 11, 12, 17, 18 -> 4;
                case 5, 6 -> 8;
                case 7, 8, 16, 19, 20 -> 2;
                case 15 -> 3;
                default -> throw fail("unknown constant pool tag %d", tag[i]);
            };
            if (tag[i] == 5 || tag[i] == 6) {
                i++;
            }
        }
        List<String[]> refs = new ArrayList<>();
        // Second pass: a Fieldref (tag 9) holds a Class index and a NameAndType index; the first
        // u2 of each of those entries indexes the Utf8 holding the owner's internal name and the
        // field name respectively.
        for (int i = 1; i < n; i++) {
            if (tag[i] == 9) {
                int cls = b.getShort(off[i]) & 0xffff, nat = b.getShort(off[i] + 2) & 0xffff;
                refs.add(new String[] {utf8(c, b, b.getShort(off[cls]) & 0xffff, off),
                        utf8(c, b, b.getShort(off[nat]) & 0xffff, off)});
            }
        }
        return refs;
    }

    static String utf8(byte[] c, ByteBuffer b, int index, int[] off) {
        // off[index] points at the Utf8's u2 byte length; the bytes follow it.
        return new String(c, off[index] + 2, b.getShort(off[index]) & 0xffff, StandardCharsets.UTF_8);
    }

    // ---- res copies with the rewrites aapt v1 needs

    Map<String, String> collectMacros(List<Aar> aars) throws Exception {
        // Macros are read from main AARs' values files only, and only files containing <macro are
        // parsed; the first definition of a name in AAR order wins.
        Map<String, String> macros = new TreeMap<>();
        for (Aar a : aars) {
            if (a.res() == null) {
                continue;
            }
            for (Path f : valuesFiles(a.res())) {
                String text = Files.readString(f);
                if (!text.contains("<macro")) {
                    continue;
                }
                for (Element e : children(parse(text, f).getDocumentElement())) {
                    if (e.getTagName().equals("macro")) {
                        macros.putIfAbsent(e.getAttribute("name"), e.getTextContent().trim());
                    }
                }
            }
        }
        // Macro values may refer to other macros; each round substitutes known names and leaves
        // unknown ones as they are. a = @macro/b and b = 16dp gives a = 16dp after one round; a
        // chain still unresolved after 20 rounds, or any unknown name, ends in a Failure.
        for (int round = 0; macros.values().stream().anyMatch(v -> v.contains("@macro/")); round++) {
            if (round == 20) {
                throw fail("macros nest deeper than 20 levels or name unknown macros");
            }
            macros.replaceAll((k, v) -> MACRO_REF.matcher(v).replaceAll(r -> Matcher.quoteReplacement(
                    macros.getOrDefault(r.group(1), r.group()))));
        }
        return macros;
    }

    static List<Path> valuesFiles(Path res) throws IOException {
        // Only files exactly two levels below res, in a directory whose name starts with values
        // (values-v21 included), ending in .xml; sorted for a stable order.
        try (Stream<Path> s = Files.walk(res, 2)) {
            return s.filter(p -> p.getNameCount() - res.getNameCount() == 2
                    && p.getParent().getFileName().toString().startsWith("values")
                    && p.toString().endsWith(".xml")).sorted().toList();
        }
    }

    void copyLibraryRes(List<Aar> aars, Map<String, String> macros, List<Path> dirs, List<ResInfo> infos)
            throws Exception {
        // Each AAR with res gets a copy under out/res/<name> plus <name>.stamp and <name>.meta.
        // When the stamp matches and the meta exists, the saved ResInfo is loaded and the copy
        // reused; otherwise the res is recopied and both files rewritten. dirs and infos are
        // appended in AAR order, parallel to each other.
        Path root = out.resolve("res");
        Files.createDirectories(root);
        // A changed macro map normally changes this hash, which recopies every library's res.
        String macroStamp = Integer.toHexString(macros.hashCode());
        Set<String> used = new HashSet<>();
        for (Aar a : aars) {
            if (a.res() == null) {
                continue;
            }
            Path dst = root.resolve(a.name()), stampFile = root.resolve(a.name() + ".stamp");
            Path meta = root.resolve(a.name() + ".meta");
            String stamp = stamp(a.file()) + "\n" + macroStamp + "\n" + toolStamp;
            used.addAll(List.of(a.name(), a.name() + ".stamp", a.name() + ".meta"));
            ResInfo info;
            if (Files.isRegularFile(meta) && Files.isRegularFile(stampFile)
                    && Files.readString(stampFile).equals(stamp)) {
                info = ResInfo.load(meta);
            } else {
                info = copyRes(a.res(), dst, macros);
                info.save(meta);
                Files.writeString(stampFile, stamp);
            }
            dirs.add(dst);
            infos.add(info);
        }
        // Anything in out/res not named for a current AAR, such as the copy of a dropped library,
        // is deleted.
        try (Stream<Path> s = Files.list(root)) {
            for (Path stale : s.filter(p -> !used.contains(p.getFileName().toString())).toList()) {
                deleteTree(stale);
            }
        }
    }

    ResInfo copyRes(Path src, Path dst, Map<String, String> macros) throws Exception {
        // The destination is always rebuilt from scratch; a missing source yields an empty copy
        // and an empty ResInfo.
        deleteTree(dst);
        Files.createDirectories(dst);
        ResInfo info = new ResInfo();
        if (!Files.isDirectory(src)) {
            return info;
        }
        List<Path> files;
        try (Stream<Path> s = Files.walk(src, 2)) {
            // Only regular, non-hidden files directly inside a resource type directory are copied.
            files = s.filter(p -> p.getNameCount() - src.getNameCount() == 2 && Files.isRegularFile(p)
                    && !p.getFileName().toString().startsWith(".")).sorted().toList();
        }
        for (Path f : files) {
            String dir = f.getParent().getFileName().toString(), file = f.getFileName().toString();
            boolean values = dir.startsWith("values");
            Path t = dst.resolve(dir).resolve(file);
            Files.createDirectories(t.getParent());
            if (!values) {
                // Non-values files each define one resource: the directory name before its first
                // dash is the type, and the file name without extension (and .9) the name, so
                // drawable-xhdpi/btn.9.png defines drawable/btn.
                info.defined.add(dir.split("-")[0] + "/" + file.replaceFirst("(\\.9)?\\.[^.]*$", ""));
            }
            if (!file.endsWith(".xml")) {
                Files.copy(f, t);
                continue;
            }
            String text = new String(Files.readAllBytes(f), StandardCharsets.UTF_8), res = text;
            // Only values files matching the trigger pattern go through the DOM rewrite.
            if (values && VALUES_TRIGGER.matcher(res).find()) {
                res = rewriteValues(res, f);
            }
            if (res.contains("@macro/")) {
                // Macro values are XML-escaped because they are inserted into XML text; an
                // undefined macro stops with a Failure naming the source file.
                res = MACRO_REF.matcher(res).replaceAll(r -> {
                    String v = macros.get(r.group(1));
                    if (v == null) {
                        throw fail("%s: unknown macro %s", f, r.group());
                    }
                    return Matcher.quoteReplacement(escapeXml(v));
                });
            }
            // Unchanged files are copied byte for byte; changed text is written as UTF-8.
            if (res.equals(text)) {
                Files.copy(f, t);
            } else {
                Files.writeString(t, res);
            }
            // Scans the rewritten text, so renamed <id> elements are seen as items of type id.
            scan(res, values, info, f);
        }
        return info;
    }

    static String rewriteValues(String text, Path file) throws Exception {
        Document doc = parse(text, file);
        // Works only on direct children of the root element; children returns a copied list, so
        // nodes can be removed while looping.
        for (Element e : children(doc.getDocumentElement())) {
            String tag = e.getTagName();
            // Tags in DROPPED_VALUES are removed; <id name="x"/> becomes <item type="id"
            // name="x"/>.
            if (DROPPED_VALUES.contains(tag)) {
                e.getParentNode().removeChild(e);
            } else if (tag.equals("id")) {
                ((Element) doc.renameNode(e, null, "item")).setAttribute("type", "id");
            } else if (tag.equals("dimen") && e.getTextContent().trim().matches(".*%p?")) {
                Element item = (Element) doc.renameNode(e, null, "item");
                item.setAttribute("type", "dimen");
                item.setAttribute("format", "fraction");
            } else if (tag.equals("declare-styleable")) {
                // Within a styleable, a repeated attr name keeps only its first element; attrs
                // named android:… lose their format and any enum or flag children, leaving a plain
                // reference to the framework attr.
                Set<String> seen = new HashSet<>();
                for (Element attr : children(e)) {
                    String name = attr.getAttribute("name");
                    if (!attr.getTagName().equals("attr")) {
                        continue;
                    }
                    if (!seen.add(name)) {
                        e.removeChild(attr);
                    } else if (name.startsWith("android:")) {
                        attr.removeAttribute("format");
                        while (attr.getFirstChild() != null) {
                            attr.removeChild(attr.getFirstChild());
                        }
                    }
                }
            }
        }
        // Serialized with an identity transformer that declares utf-8.
        StringWriter w = new StringWriter();
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.ENCODING, "utf-8");
        t.transform(new DOMSource(doc), new StreamResult(w));
        return w.toString();
    }

    static void scan(String text, boolean values, ResInfo info, Path file) throws Exception {
        // The regex passes run on every XML file: ids referred to, and framework resources by
        // reference, theme attribute, parent style, and android: attribute in non-values files or
        // android:-named entry in values files.
        find(ID_REF, text, m -> info.ids.add(m.group(1)));
        find(FW_REF, text, m -> info.framework.add(m.group(1) + "/" + m.group(2)));
        find(FW_ATTR_REF, text, m -> info.framework.add("attr/" + m.group(1)));
        find(values ? FW_VALUES_NAME : FW_XML_ATTR, text, m -> info.framework.add("attr/" + m.group(1)));
        find(FW_PARENT, text, m -> info.framework.add("style/" + m.group(1)));
        // Only values files define resources beyond the one per file copyRes records; those are
        // found with SAX below.
        if (!values) {
            return;
        }
        // stack holds the open element tags: its size is 1 while reading direct children of the
        // root, and peek gives the parent tag.
        Deque<String> stack = new ArrayDeque<>();
        try {
            saxFactory().newSAXParser().parse(new InputSource(new StringReader(text)), new DefaultHandler() {
                @Override
                public void startElement(String uri, String local, String tag, Attributes at) {
                    String name = at.getValue("name"), parent = stack.peek();
                    // A top-level entry defines its type: item uses its type attribute (none means
                    // nothing defined), array tags give array, declare-styleable gives styleable,
                    // and value tags their own name. Entries named android:… are framework
                    // references, not definitions.
                    if (name != null && stack.size() == 1 && !name.startsWith("android:")) {
                        String type = switch (tag) {
                            case "item" -> at.getValue("type");
                            case "string-array", "integer-array", "array" -> "array";
                            case "declare-styleable" -> "styleable";
                            case "id" -> "id";
                            default -> VALUE_TYPES.contains(tag) ? tag : null;
                        };
                        if (type != null) {
                            info.defined.add(type + "/" + name);
                        }
                        if ("id".equals(type)) {
                            info.valueIds.add(name);
                        }
                    } else if (name != null && tag.equals("attr") && "declare-styleable".equals(parent)
                            && !name.startsWith("android:")) {
                        // An attr first declared inside a declare-styleable still defines
                        // attr/name.
                        info.defined.add("attr/" + name);
                    } else if (name != null && (tag.equals("enum") || tag.equals("flag")) && "attr".equals(parent)) {
                        // enum and flag values of an attr each define an id of that name, so <enum
                        // name="wrap"> gives id/wrap.
                        info.defined.add("id/" + name);
                    }
                    stack.push(tag);
                }

                @Override
                public void endElement(String uri, String local, String tag) {
                    stack.pop();
                }
            });
        } catch (SAXException e) {
            // Malformed XML stops with a Failure naming the source file, not the copy.
            throw fail("%s: %s", file, e.getMessage());
        }
    }

    static void find(Pattern p, String text, Consumer<Matcher> action) {
        // Runs action on each match in order; the Matcher is reused, so actions read its groups
        // immediately.
        Matcher m = p.matcher(text);
        while (m.find()) {
            action.accept(m);
        }
    }

    // ---- ids, pins, framework extension

    void choosePins(Kept kept, List<ResInfo> infos, List<Pin> pins, List<String> skipped) {
        // byField maps type/javaName to the name as res spells it, such as style/Theme_App to
        // Theme.App; the first definition wins, and the app's ResInfo comes first.
        Map<String, String> byField = new HashMap<>();
        for (ResInfo info : infos) {
            for (String d : info.defined) {
                int slash = d.indexOf('/');
                String name = d.substring(slash + 1);
                byField.putIfAbsent(d.substring(0, slash + 1) + javaName(name), name);
            }
        }
        // For ids, a kept field defined nowhere falls back to the field name itself, since
        // writeGeneratedValues declares every pinned id. Other types with no definition are
        // skipped, and in strict mode any skip is a Failure.
        kept.ids.forEach((key, id) -> {
            String type = key.substring(0, key.indexOf('/')), field = key.substring(type.length() + 1);
            String name = type.equals("id") ? byField.getOrDefault(key, field) : byField.get(key);
            if (name == null) {
                skipped.add(key);
            } else {
                pins.add(new Pin(type, name, field, id));
            }
        });
        if (strict && !skipped.isEmpty()) {
            throw fail("strict: %d kept resources are not defined in app or library res: %s",
                    skipped.size(), String.join(" ", skipped));
        }
    }

    static String javaName(String name) {
        // Maps a resource name to its R field name: Theme.App and abc-def become Theme_App and
        // abc_def.
        return name.replace('.', '_').replace('-', '_');
    }

    static void writeGeneratedValues(Path values, List<ResInfo> infos, List<Pin> pins, int swap)
            throws IOException {
        Files.createDirectories(values);
        // Every id referred to in any res plus every pinned id name, minus ids the app's own
        // values already declare (infos.get(0) is the app), so none is declared twice in the app
        // copy.
        Set<String> ids = new TreeSet<>();
        infos.forEach(i -> ids.addAll(i.ids));
        pins.stream().filter(p -> p.type().equals("id")).forEach(p -> ids.add(p.name()));
        ids.removeAll(infos.get(0).valueIds);
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        ids.forEach(id -> sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n"));
        Files.writeString(values.resolve("zz_ids_generated.xml"), sb.append("</resources>\n"));
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // Public ids pass through swapId because aapt still builds attr at type 1: with swap 4, a
        // kept attr 0x7f040003 is declared as 0x7f010003 and swapApk later moves it back to
        // 0x7f040003.
        for (Pin p : pins) {
            pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n",
                    p.type(), p.name(), swapId(p.id(), swap)));
        }
        Files.writeString(values.resolve("zz_public_generated.xml"), pub.append("</resources>\n"));
    }

    /** Builds fwx.apk declaring the API 35 framework resources that res uses and API 29 lacks, or null. */
    Path frameworkExtension(List<ResInfo> infos, Path manifest) throws Exception {
        // Framework references come from every res copy plus the merged manifest, scanned as
        // non-values XML; those the framework apk does not define are the needed ones.
        ResInfo refs = new ResInfo();
        infos.forEach(i -> refs.framework.addAll(i.framework));
        scan(Files.readString(manifest), false, refs, manifest);
        Set<String> known = frameworkNames();
        Set<String> needed = new TreeSet<>(refs.framework);
        needed.removeAll(known);
        Path dir = out.resolve("fwx");
        // With nothing needed, the old extension directory is removed and no extra -I is passed.
        if (needed.isEmpty()) {
            deleteTree(dir);
            return null;
        }
        // The default "-" resolves to a path under basedir; unless such a file exists, needing an
        // extension stops the build with the needed resources listed.
        Path androidAll = path("androidAll", "-");
        if (!Files.isRegularFile(androidAll)) {
            throw fail("res uses framework resources newer than %s (%s) and androidAll=%s is not a file",
                    framework, String.join(" ", needed), androidAll);
        }
        Map<String, Integer> ids = new TreeMap<>();
        List<String> unknown = new ArrayList<>();
        // A null parent keeps the tool's own classpath out; each name is looked up without
        // initializing classes, first in android.R and then in com.android.internal.R.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {androidAll.toUri().toURL()}, null)) {
            for (String r : needed) {
                String type = r.substring(0, r.indexOf('/')), name = r.substring(type.length() + 1);
                Integer id = staticInt(loader, "android.R$" + type, javaName(name));
                id = id != null ? id : staticInt(loader, "com.android.internal.R$" + type, javaName(name));
                if (id == null) {
                    unknown.add(r);
                } else {
                    ids.put(r, id);
                }
            }
        }
        if (!unknown.isEmpty()) {
            throw fail("framework resources used by res exist neither in %s nor in %s: %s",
                    framework, androidAll, String.join(" ", unknown));
        }
        // public.xml gives each needed resource its real framework id, and values.xml a
        // placeholder definition of the right kind so aapt accepts the declaration. Attrs accept
        // every listed format, except lStar, which is declared float.
        StringBuilder pub = new StringBuilder("<resources>\n"), vals = new StringBuilder("<resources>\n");
        ids.forEach((r, id) -> {
            String type = r.substring(0, r.indexOf('/')), name = r.substring(type.length() + 1);
            pub.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", type, name, id));
            vals.append("    ").append(switch (type) {
                case "attr" -> String.format("<attr name=\"%s\" format=\"%s\"/>", name, name.equals("lStar")
                        ? "float" : "reference|string|integer|boolean|color|float|dimension|fraction");
                case "color", "drawable" -> String.format("<%s name=\"%s\">#ff000000</%1$s>", type, name);
                case "dimen" -> String.format("<dimen name=\"%s\">0dp</dimen>", name);
                case "string" -> String.format("<string name=\"%s\">x</string>", name);
                case "bool" -> String.format("<bool name=\"%s\">false</bool>", name);
                case "integer" -> String.format("<integer name=\"%s\">0</integer>", name);
                case "style" -> String.format("<style name=\"%s\" parent=\"\"/>", name);
                case "id" -> String.format("<item type=\"id\" name=\"%s\"/>", name);
                default -> String.format("<item type=\"%s\" name=\"%s\">@null</item>", type, name);
            }).append('\n');
        });
        Path apk = dir.resolve("fwx.apk");
        // The manifest names package android, and -x below asks aapt for extending,
        // non-application resource ids. The apk is rebuilt only when one of the three source files
        // changed or it is missing.
        boolean changed = writeIfChanged(dir.resolve("AndroidManifest.xml"),
                "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"android\"/>\n");
        changed |= writeIfChanged(dir.resolve("res/values/public.xml"), pub.append("</resources>\n").toString());
        changed |= writeIfChanged(dir.resolve("res/values/values.xml"), vals.append("</resources>\n").toString());
        if (changed || !Files.isRegularFile(apk)) {
            Files.deleteIfExists(apk);
            aaptOrFail(List.of(aapt, "package", "-f", "-x", "-M", dir.resolve("AndroidManifest.xml").toString(),
                    "-S", dir.resolve("res").toString(), "-I", framework.toString(), "-F", apk.toString()),
                    dir.resolve("aapt.log"), "aapt package (framework extension)");
        }
        if (verbose) {
            log("framework extension: %s", String.join(" ", ids.keySet()));
        }
        return apk;
    }

    /**
     * Loads without initializing; a missing class or field, or a linkage error, gives null so the
     * caller can try the next class.
     */
    static Integer staticInt(ClassLoader loader, String cls, String field) {
        try {
            return Class.forName(cls, false, loader).getField(field).getInt(null);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    Set<String> frameworkNames() throws Exception {
        // framework-names.txt caches the names: first line the framework apk's stamp, then one
        // type/name per line. A stale or missing cache reruns aapt dump resources, keeps the spec
        // lines' type/name pairs and deletes the dump file.
        Path cache = out.resolve("framework-names.txt");
        String stamp = stamp(framework);
        if (Files.isRegularFile(cache)) {
            List<String> lines = Files.readAllLines(cache);
            if (!lines.isEmpty() && lines.get(0).equals(stamp)) {
                return new HashSet<>(lines.subList(1, lines.size()));
            }
        }
        Set<String> names = new TreeSet<>();
        Path dump = out.resolve("framework-dump.txt");
        aaptOrFail(List.of(aapt, "dump", "resources", framework.toString()), dump, "aapt dump resources");
        find(SPEC, Files.readString(dump), m -> names.add(m.group(2) + "/" + m.group(3)));
        Files.delete(dump);
        Files.writeString(cache, stamp + "\n" + String.join("\n", names) + "\n");
        return names;
    }

    // ---- manifest

    /** Writes the app manifest merged with the AAR manifests; returns the package. */
    String mergeManifest(Path appManifest, List<Aar> aars, Path target) throws Exception {
        String text;
        // A missing app manifest is replaced by a minimal one for the package argument, with only
        // uses-sdk and an empty application.
        if (Files.isRegularFile(appManifest)) {
            text = Files.readString(appManifest);
        } else {
            String pkg = args.getOrDefault("package", "com.drarivel.quotation.dictionary");
            log("note: %s is missing; using a minimal manifest for package %s", appManifest, pkg);
            text = "<manifest xmlns:android=\"" + ANDROID_NS + "\" package=\"" + pkg + "\">\n"
                    + "  <uses-sdk android:minSdkVersion=\"24\" android:targetSdkVersion=\"34\"/>\n"
                    + "  <application/>\n</manifest>\n";
        }
        Document doc = parse(text, appManifest);
        Element root = doc.getDocumentElement();
        String pkg = root.getAttribute("package");
        // Empty when the root has no package attribute.
        if (pkg.isEmpty()) {
            throw fail("%s has no package=\"…\" (aapt v1 needs it)", appManifest);
        }
        // Elements the app marks tools:node="remove" are removed and their keys recorded, so
        // library elements with the same key are never merged in.
        Set<String> removed = new HashSet<>();
        removeMarked(root, removed);
        // The app's first application element receives library components; one is appended when
        // the app has none.
        Element app = children(root).stream().filter(e -> e.getTagName().equals("application")).findFirst()
                .orElseGet(() -> (Element) root.appendChild(doc.createElement("application")));
        for (Aar a : aars) {
            Path f = a.dir().resolve("AndroidManifest.xml");
            if (!Files.isRegularFile(f)) {
                continue;
            }
            // The library's ${applicationId} placeholders are replaced with the app package before
            // parsing, and its relative component names are made absolute with the library's own
            // package.
            Element lib = parse(Files.readString(f).replace("${applicationId}", pkg), f).getDocumentElement();
            qualifyNames(lib, lib.getAttribute("package"));
            for (Element e : children(lib)) {
                if (e.getTagName().equals("application")) {
                    // Library application attributes fill only those the app's application lacks,
                    // so the app's values win.
                    NamedNodeMap attrs = e.getAttributes();
                    for (int i = 0; i < attrs.getLength(); i++) {
                        Attr at = (Attr) attrs.item(i);
                        if (!app.hasAttribute(at.getName())) {
                            app.setAttribute(at.getName(), at.getValue());
                        }
                    }
                    children(e).forEach(c -> mergeElement(app, c, null, removed));
                } else if (!e.getTagName().equals("uses-sdk")) {
                    // Top-level library elements other than application and uses-sdk are inserted
                    // before the app's application element, or merged into an existing one with
                    // the same key.
                    mergeElement(root, e, app, removed);
                }
            }
        }
        // tools: attributes are stripped only after merging, since removeMarked reads tools:node.
        stripTools(root);
        replacePlaceholder(root, pkg);
        StringWriter w = new StringWriter();
        var t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.INDENT, "yes");
        t.transform(new DOMSource(doc), new StreamResult(w));
        // Whitespace-only lines are dropped from the indented output; writeIfChanged keeps the
        // file's time when the result is the same.
        writeIfChanged(target, w.toString().replaceAll("(?m)^\\s+$\\n", ""));
        return pkg;
    }

    static String key(Element e) {
        // Identity used for merging: tag|android:name when present, such as activity|com.lib.Main;
        // otherwise the tag, its sorted non-tools attributes and the keys of its children, so two
        // unnamed elements match only when all of these agree.
        if (e.hasAttribute("android:name")) {
            return e.getTagName() + "|" + e.getAttribute("android:name");
        }
        Set<String> attrs = new TreeSet<>();
        NamedNodeMap map = e.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            if (!map.item(i).getNodeName().startsWith("tools:")) {
                attrs.add(map.item(i).getNodeName() + "=" + map.item(i).getNodeValue());
            }
        }
        StringBuilder sb = new StringBuilder(e.getTagName()).append(attrs);
        children(e).forEach(c -> sb.append(key(c)));
        return sb.toString();
    }

    static void removeMarked(Element parent, Set<String> removed) {
        for (Element e : children(parent)) {
            if (e.getAttribute("tools:node").equals("remove")) {
                removed.add(key(e));
                parent.removeChild(e);
            } else {
                removeMarked(e, removed);
            }
        }
    }

    static void mergeElement(Element parent, Element lib, Element before, Set<String> removed) {
        // A library element whose key the app removed is dropped; one matching an existing child
        // is merged child by child; otherwise a deep copy is inserted before before, or appended
        // when before is null.
        String key = key(lib);
        if (removed.contains(key)) {
            return;
        }
        Element same = children(parent).stream().filter(e -> key(e).equals(key)).findFirst().orElse(null);
        if (same == null) {
            parent.insertBefore(parent.getOwnerDocument().importNode(lib, true), before);
        } else {
            children(lib).forEach(c -> mergeElement(same, c, null, removed));
        }
    }

    static void qualifyNames(Element e, String pkg) {
        // Only component tags are qualified: with package com.lib, android:name=".Svc" becomes
        // com.lib.Svc; names without a leading dot stay.
        if (COMPONENTS.contains(e.getTagName()) && e.getAttribute("android:name").startsWith(".")) {
            e.setAttribute("android:name", pkg + e.getAttribute("android:name"));
        }
        children(e).forEach(c -> qualifyNames(c, pkg));
    }

    static void stripTools(Element e) {
        NamedNodeMap attrs = e.getAttributes();
        // Walks the attributes backwards because removing one shifts the indexes of those after
        // it.
        for (int i = attrs.getLength() - 1; i >= 0; i--) {
            String n = attrs.item(i).getNodeName();
            if (n.startsWith("tools:") || n.equals("xmlns:tools")) {
                e.removeAttribute(n);
            }
        }
        children(e).forEach(AndroidRes::stripTools);
    }

    static void replacePlaceholder(Element e, String pkg) {
        NamedNodeMap attrs = e.getAttributes();
        // Replaces ${applicationId} in every attribute value of the tree, including the app's own.
        for (int i = 0; i < attrs.getLength(); i++) {
            attrs.item(i).setNodeValue(attrs.item(i).getNodeValue().replace("${applicationId}", pkg));
        }
        children(e).forEach(c -> replacePlaceholder(c, pkg));
    }

    // ---- type id swap in the packaged resources

    static int swapId(int id, int swap) {
        // Only app-package (0x7f) ids move; type bytes 1 and swap trade places and others stay.
        // With swap 4, 0x7f010002 becomes 0x7f040002, 0x7f040002 becomes 0x7f010002, and
        // 0x7f030001 or 0x01010000 stay.
        if (swap == 1 || id >>> 24 != 0x7f) {
            return id;
        }
        int type = (id >>> 16) & 0xff;
        return type == 1 ? (id & 0xff00ffff) | swap << 16 : type == swap ? (id & 0xff00ffff) | 1 << 16 : id;
    }

    static String swapLiterals(String java, int swap) {
        // Swaps the 0x7f01 and 0x7fNN prefixes of eight-digit hex literals in a single pass,
        // ignoring case, so nothing is swapped twice. The lookahead needs exactly four more hex
        // digits then a word end; with swap 4, 0x7f010000 becomes 0x7f040000 and the reverse.
        String a = "0x7f01", b = String.format("0x7f%02x", swap);
        return Pattern.compile("(?i)\\b(?:" + a + "|" + b + ")(?=\\p{XDigit}{4}\\b)").matcher(java)
                .replaceAll(m -> m.group().equalsIgnoreCase(a) ? b : a);
    }

    static void swapApk(Path apk, int swap) throws IOException {
        // Entries are copied in order to a temporary zip that then replaces the apk;
        // resources.arsc and binary XML are patched in place on the way.
        Path tmp = apk.resolveSibling(apk.getFileName() + ".tmp");
        try (ZipFile in = new ZipFile(apk.toFile());
                ZipOutputStream zos = new ZipOutputStream(Files.newOutputStream(tmp))) {
            zos.setLevel(Deflater.BEST_SPEED);
            for (ZipEntry e : in.stream().toList()) {
                byte[] data;
                try (InputStream is = in.getInputStream(e)) {
                    data = is.readAllBytes();
                }
                if (e.getName().equals("resources.arsc")) {
                    swapTable(data, swap);
                } else if (e.getName().endsWith(".xml")) {
                    swapXml(data, swap);
                }
                ZipEntry n = new ZipEntry(e.getName());
                n.setTime(e.getTime());
                n.setMethod(e.getMethod());
                // A STORED entry needs its size, compressed size and CRC set before putNextEntry;
                // deflated ones are recompressed at the fastest level.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    n.setSize(data.length);
                    n.setCompressedSize(data.length);
                    n.setCrc(crc.getValue());
                }
                zos.putNextEntry(n);
                zos.write(data);
                zos.closeEntry();
            }
        }
        Files.move(tmp, apk, StandardCopyOption.REPLACE_EXISTING);
    }

    /** Swaps type ids 1 and {@code swap} of package 0x7f in a resources.arsc, in place. */
    static void swapTable(byte[] data, int swap) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Chunk walk: the table header's size (u16 at offset 2) gives the first chunk and each
        // chunk's u32 size at +4 the next. Only package chunks (type 0x0200) with id 0x7f are
        // changed.
        for (int p = b.getShort(2) & 0xffff; p < data.length; p += b.getInt(p + 4)) {
            if ((b.getShort(p) & 0xffff) != 0x0200 || b.getInt(p + 8) != 0x7f) {
                continue;
            }
            // The type strings offset sits at +268 in the package header, after the 8-byte chunk
            // header, the 4-byte id and the 256-byte name.
            int typeStrings = p + b.getInt(p + 268);
            int count = b.getInt(typeStrings + 8), offsets = typeStrings + (b.getShort(typeStrings + 2) & 0xffff);
            // The swap needs attr as type name 0 and at least swap type names; otherwise it stops.
            if (count < swap || !poolString(b, typeStrings, 0).equals("attr")) {
                throw fail("resources.arsc: type 1 is not attr or fewer than %d types; cannot swap", swap);
            }
            // Swapping the string offsets of entries 0 and swap-1 makes type names follow their
            // swapped ids; the pool's sorted flag (bit 0 of its flags) is cleared because the
            // order changed.
            int first = b.getInt(offsets);
            b.putInt(offsets, b.getInt(offsets + 4 * (swap - 1)));
            b.putInt(offsets + 4 * (swap - 1), first);
            b.putInt(typeStrings + 16, b.getInt(typeStrings + 16) & ~1);
            int end = p + b.getInt(p + 4);
            // Within the package, type spec (0x0202) and type (0x0201) chunks carry their type id
            // at +8; that byte is swapped, and type chunks also have the references in their
            // entries rewritten.
            for (int c = p + (b.getShort(p + 2) & 0xffff); c < end; c += b.getInt(c + 4)) {
                int type = b.getShort(c) & 0xffff;
                if (type == 0x0202 || type == 0x0201) {
                    b.put(c + 8, (byte) swapType(b.get(c + 8) & 0xff, swap));
                }
                if (type == 0x0201) {
                    swapEntries(b, c, swap);
                }
            }
        }
    }

    static int swapType(int type, int swap) {
        return type == 1 ? swap : type == swap ? 1 : type;
    }

    static void swapEntries(ByteBuffer b, int c, int swap) {
        // Only plain dense type chunks are handled; any flag at +9 stops the build.
        if (b.get(c + 9) != 0) {
            throw fail("resources.arsc: type chunk flags 0x%x not supported", b.get(c + 9));
        }
        // entryCount sits at +12, entriesStart at +16, and the u32 offset array right after the
        // chunk header; an offset of -1 marks an absent entry.
        int count = b.getInt(c + 12), entries = c + b.getInt(c + 16), offsets = c + (b.getShort(c + 2) & 0xffff);
        for (int i = 0; i < count; i++) {
            int off = b.getInt(offsets + 4 * i);
            if (off == -1) {
                continue;
            }
            int e = entries + off, size = b.getShort(e) & 0xffff;
            // Without the complex flag (bit 0 of the entry flags) the entry is one value after its
            // header; with it, the parent id at +8 and map count at +12 are followed by 12-byte
            // maps, each an attr id then a value.
            if ((b.getShort(e + 2) & 1) == 0) {
                swapValue(b, e + size, swap);
                continue;
            }
            b.putInt(e + 8, swapId(b.getInt(e + 8), swap));
            int maps = b.getInt(e + 12);
            for (int m = 0, at = e + size; m < maps; m++, at += 12) {
                b.putInt(at, swapId(b.getInt(at), swap));
                swapValue(b, at + 4, swap);
            }
        }
    }

    static void swapValue(ByteBuffer b, int v, int swap) {
        // dataType is the byte at +3 of a value; reference, attribute and their dynamic forms
        // (0x01, 0x02, 0x07, 0x08) hold an id at +4, which is swapped, while other values hold
        // plain data.
        int dataType = b.get(v + 3) & 0xff;
        if (dataType == 0x01 || dataType == 0x02 || dataType == 0x07 || dataType == 0x08) {
            b.putInt(v + 4, swapId(b.getInt(v + 4), swap));
        }
    }

    static String poolString(ByteBuffer b, int pool, int index) {
        // With the UTF-8 flag (0x100), the UTF-16 length (1 or 2 bytes) is skipped and then the
        // byte length read, two bytes when its high bit is set. Otherwise the UTF-16 length is one
        // u16, or two when the high bit is set, and the chars follow.
        int flags = b.getInt(pool + 16), start = pool + b.getInt(pool + 20);
        int s = start + b.getInt(pool + (b.getShort(pool + 2) & 0xffff) + 4 * index);
        if ((flags & 0x100) != 0) {
            s += (b.get(s) & 0x80) != 0 ? 2 : 1;
            int len = b.get(s) & 0xff;
            if ((len & 0x80) != 0) {
                len = (len & 0x7f) << 8 | b.get(++s) & 0xff;
            }
            return new String(b.array(), s + 1, len, StandardCharsets.UTF_8);
        }
        int len = b.getShort(s) & 0xffff;
        if ((len & 0x8000) != 0) {
            len = (len & 0x7fff) << 16 | b.getShort(s += 2) & 0xffff;
        }
        return new String(b.array(), s + 2, 2 * len, StandardCharsets.UTF_16LE);
    }

    /** Swaps type ids in a binary XML file's resource map and typed values, in place; text XML stays. */
    static void swapXml(byte[] data, int swap) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Data not starting with an XML chunk (type 0x0003), such as text XML, is left alone.
        if (data.length < 8 || b.getShort(0) != 0x0003) {
            return;
        }
        for (int c = b.getShort(2) & 0xffff; c < data.length; c += b.getInt(c + 4)) {
            int type = b.getShort(c) & 0xffff, body = c + (b.getShort(c + 2) & 0xffff);
            // The resource map chunk (0x0180) is an array of attribute ids after its header, each
            // passed through swapId.
            if (type == 0x0180) {
                for (int at = body; at < c + b.getInt(c + 4); at += 4) {
                    b.putInt(at, swapId(b.getInt(at), swap));
                }
            } else if (type == 0x0102) {
                // For a start element (0x0102), attributeStart, attributeSize and attributeCount
                // are u16s at +8, +10 and +12 of its body; each attribute's typed value sits 12
                // bytes in, after namespace, name and raw value.
                int start = b.getShort(body + 8) & 0xffff, size = b.getShort(body + 10) & 0xffff;
                int count = b.getShort(body + 12) & 0xffff;
                for (int i = 0; i < count; i++) {
                    swapValue(b, body + start + i * size + 12, swap);
                }
            } else if (type == 0x0104) {
                // A CDATA chunk (0x0104) holds its typed value after the 4-byte data string index.
                swapValue(b, body + 4, swap);
            }
        }
    }

    // ---- R classes

    static RTable parseRTable(String java) {
        // ints keyed type/name keep their literal text; arrays are keyed by name only and
        // normalized, so {0x7f040001,0x7f040002} becomes { 0x7f040001, 0x7f040002 }.
        Map<String, String> ints = new HashMap<>(), arrays = new HashMap<>();
        String cls = null;
        Matcher m = R_FIELD.matcher(JAVA_COMMENT.matcher(java).replaceAll(""));
        while (m.find()) {
            if (m.group(1) != null) {
                cls = m.group(1);
            } else if (m.group(2) != null) {
                arrays.put(m.group(2), "{ " + String.join(", ", m.group(3).trim().split("[\\s,]+")) + " }");
            } else {
                ints.put(cls + "/" + m.group(4), m.group(5).trim());
            }
        }
        return new RTable(ints, arrays);
    }

    /** Writes R.java for each AAR package with symbols and no kept R; returns the files written. */
    List<String> writeLibraryR(List<Aar> aars, Kept kept, String pkg, Path appR, RTable table) throws IOException {
        Map<String, Map<String, Set<String>>> symbols = new TreeMap<>();
        for (Aar a : aars) {
            // Only main AARs with a package, a non-empty R.txt and no kept R qualify; AARs sharing
            // a package merge into one class, with names sorted per type and arrays marked by a
            // trailing [].
            if (a.pkg() != null && a.rTxt() != null && !kept.fields.containsKey(a.pkg())) {
                Map<String, Set<String>> types = symbols.computeIfAbsent(a.pkg(), k -> new TreeMap<>());
                find(R_TXT, Files.readString(a.rTxt()), m -> types.computeIfAbsent(m.group(2), k -> new TreeSet<>())
                        .add(m.group(1) != null ? m.group(3) + "[]" : m.group(3)));
            }
        }
        List<String> written = new ArrayList<>();
        Map<String, Integer> missing = new TreeMap<>();
        List<String> missingNames = new ArrayList<>();
        int fields = 0;
        for (var p : symbols.entrySet()) {
            StringBuilder sb = new StringBuilder("package " + p.getKey() + ";\n\npublic final class R {\n"
                    + "    private R() {}\n");
            for (var t : p.getValue().entrySet()) {
                sb.append("\n    public static final class ").append(t.getKey()).append(" {\n        private ")
                        .append(t.getKey()).append("() {}\n");
                for (String name : t.getValue()) {
                    boolean array = name.endsWith("[]");
                    String field = array ? name.substring(0, name.length() - 2) : name;
                    // Values come from the app's table, so a library's field equals the app's id
                    // for that resource; a symbol the table lacks is counted and left out instead
                    // of failing.
                    String value = array ? table.arrays().get(field) : table.ints().get(t.getKey() + "/" + field);
                    if (value == null) {
                        missing.merge(p.getKey(), 1, Integer::sum);
                        missingNames.add(p.getKey() + ".R." + t.getKey() + "." + field);
                        continue;
                    }
                    sb.append("        public static final int").append(array ? "[] " : " ").append(field)
                            .append(" = ").append(value).append(";\n");
                    fields++;
                }
                sb.append("    }\n");
            }
            Path f = gen.resolve(p.getKey().replace('.', '/')).resolve("R.java");
            writeIfChanged(f, sb.append("}\n").toString());
            written.add(f.toString());
        }
        // The app's R.java is copied to gen only when the app package has no kept R.
        if (!kept.fields.containsKey(pkg)) {
            Path f = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
            writeIfChanged(f, Files.readString(appR));
            written.add(f.toString());
        }
        // generated-r.txt lists the files this run wrote; any listed by the previous run but not
        // this one is deleted, so a dropped library's R disappears.
        Path list = out.resolve("generated-r.txt");
        if (Files.isRegularFile(list)) {
            for (String old : Files.readAllLines(list)) {
                if (!written.contains(old)) {
                    Files.deleteIfExists(Path.of(old));
                }
            }
        }
        Files.writeString(list, String.join("\n", written) + "\n");
        log("library R: %d packages, %d fields%s", symbols.size(), fields, missing.isEmpty() ? ""
                : "; warning: skipped symbols their R.txt names but the table lacks: " + missing);
        if (verbose && !missingNames.isEmpty()) {
            log("skipped: %s", String.join(" ", missingNames));
        }
        return written;
    }

    // ---- verification

    int verify(Path ap, List<Pin> pins) throws Exception {
        // Dumps the final packaged table; package 0x7f ids are keyed by type and Java field name,
        // and each pin's id must match exactly. All mismatches, including pins with no resource,
        // go into one Failure; otherwise the pin count is returned.
        Path dump = out.resolve("resources-dump.txt");
        aaptOrFail(List.of(aapt, "dump", "resources", ap.toString()), dump, "aapt dump resources");
        Map<String, Integer> ids = new HashMap<>();
        find(SPEC, Files.readString(dump), m -> {
            int id = Integer.parseUnsignedInt(m.group(1), 16);
            if (id >>> 24 == 0x7f) {
                ids.put(m.group(2) + "/" + javaName(m.group(3)), id);
            }
        });
        List<String> bad = new ArrayList<>();
        for (Pin p : pins) {
            Integer got = ids.get(p.type() + "/" + p.field());
            if (got == null || got != p.id()) {
                bad.add(String.format("%s/%s want 0x%08x got %s", p.type(), p.name(), p.id(),
                        got == null ? "none" : String.format("0x%08x", got)));
            }
        }
        if (!bad.isEmpty()) {
            throw fail("kept ids not kept in %s:%n  %s", ap, String.join("\n  ", bad));
        }
        return pins.size();
    }

    // ---- helpers

    void aaptOrFail(List<String> cmd, Path log, String what) throws Exception {
        // Output and errors both go to the log file. On failure the log is echoed without the two
        // noisy line kinds, with paths into the res-app copy mapped back to the app's res
        // directory so messages point at the sources.
        if (verbose) {
            log("%s", String.join(" ", cmd));
        }
        Files.createDirectories(log.getParent());
        int rc = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(log.toFile()).start().waitFor();
        if (rc != 0) {
            String copy = out.resolve("res-app") + "/";
            Files.readAllLines(log).stream()
                    .filter(l -> !l.contains("ResourceType W") && !l.contains("Package not found"))
                    .map(l -> l.replace(copy, appRes + "/")).forEach(System.err::println);
            throw fail("%s failed (exit %d); full log: %s", what, rc, log);
        }
    }

    static Document parse(String text, Path file) throws Exception {
        // The factory is not namespace-aware, so attributes are looked up by prefixed names such
        // as android:name. Loading external DTDs is turned off, and a parse error becomes a
        // Failure naming the file.
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        try {
            return f.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
        } catch (SAXException e) {
            throw fail("%s: %s", file, e.getMessage());
        }
    }

    static SAXParserFactory saxFactory() throws Exception {
        SAXParserFactory f = SAXParserFactory.newInstance();
        f.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        return f;
    }

    static List<Element> children(Element e) {
        // Only element children, copied into a list so callers can remove or insert nodes while
        // iterating.
        List<Element> list = new ArrayList<>();
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element c) {
                list.add(c);
            }
        }
        return list;
    }

    static String escapeXml(String s) {
        // & is escaped first so the entities added afterwards are not escaped again.
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    static boolean writeIfChanged(Path f, String text) throws IOException {
        // Leaves an identical file untouched, keeping its time; returns whether it wrote.
        if (Files.isRegularFile(f) && Files.readString(f).equals(text)) {
            return false;
        }
        Files.createDirectories(f.getParent());
        Files.writeString(f, text);
        return true;
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) {
            return;
        }
        try (Stream<Path> s = Files.walk(dir)) {
            // Reverse order puts children before their directory, so each directory is empty when
            // deleted.
            for (Path p : s.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(p);
            }
        }
    }

    static long ms(long startNanos) {
        return (System.nanoTime() - startNanos) / 1_000_000;
    }

    static void log(String fmt, Object... a) {
        System.out.println("[AndroidRes] " + String.format(fmt, a));
    }

    /**
     * Returns rather than throws, so call sites read throw fail(...) and the compiler sees the
     * path end.
     */
    static Failure fail(String fmt, Object... a) {
        return new Failure(String.format(fmt, a));
    }
}
