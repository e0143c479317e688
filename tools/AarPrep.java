/*
 * Turns the resolved AAR lists into inputs a plain javac and Robolectric build can use: it unpacks
 * each AAR (jetifying support-library ones first), copies their jar classes into the class output
 * directories, patches value resources, merges manifests, runs aapt, derives per-library R classes
 * from the app's symbol table and writes Robolectric's test config. prepare drives these steps
 * once, in that order, from key=value arguments kept in the shared opt map, while the helpers
 * below hold no state. A SHA-256 fingerprint of the inputs, stored both in the aar work directory
 * and inside the classes directory, lets an unchanged rerun return early. Files unzipped into the
 * class directories are recorded so the next run deletes them before extracting again.
 */
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;

import java.io.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.security.MessageDigest;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import org.w3c.dom.*;

/**
 * AAR wiring for a Maven build without the Android Gradle plugin. Run by maven-antrun-plugin
 * (generate-sources) as a Java single-file program, after maven-dependency-plugin wrote the
 * resolved AAR lists target/aar/main.txt (compile+runtime) and target/aar/all.txt (+test).
 *
 *  1. jetifies support-library AARs (android/support/* refs) with jetifier-processor;
 *  2. unzips each AAR's classes.jar and libs/*.jar into target/classes (test-only AARs
 *     into target/test-classes), so javac and surefire see them;
 *  3. rewrites aapt2-only syntax in AAR res (&lt;id name=.../&gt;) for aapt 1;
 *  4. merges the AAR manifests' components/permissions into the app manifest (a small subset of
 *     AGP's manifest merger), then runs aapt: app R.java + R.txt + resources.ap_ from
 *     src/main/res and every AAR res;
 *  5. writes each library's R class (its own R.txt symbols, app's values), like AGP;
 *  6. writes com/android/tools/test_config.properties for Robolectric (binary resources).
 */
public class AarPrep {
  /**
   * Filled by prepare from the command-line arguments and read only there; keys used are basedir,
   * target, classes, testClasses, frameworkRes and the optional aapt and extraPackages.
   */
  static final Map<String, String> opt = new HashMap<>();

  /**
   * One unpacked AAR: name is its file name without .aar, dir its extraction folder, res and rtxt
   * stay null when the AAR has no res folder or no non-empty R.txt, and main is false for
   * test-only AARs.
   */
  static final class Lib {
    String name, pkg; Path dir, res, rtxt; boolean main;
  }

  /**
   * Any failure ends the JVM with status 1 after printing just the message, or the exception
   * itself when it has none.
   */
  public static void main(String[] args) {
    try {
      prepare(args);
    } catch (Exception e) { // stderr becomes the Maven error message (see the antrun <fail> in pom.xml)
      System.err.println(e.getMessage() != null ? e.getMessage() : e.toString());
      System.exit(1);
    }
  }

  @SuppressWarnings("deprecation") // silences the source launcher's deprecation note
  static void prepare(String[] args) throws Exception {
    // Only the first '=' splits, so frameworkRes=a=b gives key frameworkRes and value a=b; every
    // argument must contain an '='.
    for (String a : args) { int i = a.indexOf('='); opt.put(a.substring(0, i), a.substring(i + 1)); }
    Path base = Paths.get(opt.get("basedir")), target = Paths.get(opt.get("target"));
    Path work = target.resolve("aar"), classes = Paths.get(opt.get("classes"));
    Path testClasses = Paths.get(opt.get("testClasses")), genR = target.resolve("generated-sources/r");
    Path manifest = base.resolve("src/main/AndroidManifest.xml"), appRes = base.resolve("src/main/res");
    Path apk = work.resolve("resources.ap_");
    String aapt = opt.getOrDefault("aapt", "aapt");
    // Test-only AARs are those in all.txt but not in main.txt.
    List<Path> main = readList(work.resolve("main.txt")), all = readList(work.resolve("all.txt"));
    Set<Path> mainSet = new HashSet<>(main);
    // Makes sure every main AAR is processed even if all.txt lacks it; the order of all is the
    // extraction order, and a later jar overwrites class files an earlier one wrote.
    for (Path p : main) if (!all.contains(p)) all.add(p);

    // ---- up-to-date check (inputs: AAR list, app res/manifest, this file, options)
    StringBuilder fp = new StringBuilder(opt.toString()).append(main).append(all);
    // Each file's path, size and modification time feed the fingerprint, sorted so walk order
    // cannot change the hash; touching one resource file forces a full rerun.
    for (Path p : Stream.of(manifest, appRes, base.resolve("tools/AarPrep.java")).collect(Collectors.toList()))
      if (Files.exists(p)) try (Stream<Path> s = Files.walk(p)) {
        s.sorted().forEach(f -> fp.append(f).append(f.toFile().length()).append(f.toFile().lastModified()));
      }
    String stamp = sha(fp.toString());
    Path stampFile = work.resolve("stamp"), marker = classes.resolve("META-INF/aar-prep.stamp");
    // Both stamp copies must match, so losing either the work directory or the classes output
    // forces a rebuild.
    if (Files.exists(apk) && Files.exists(marker) && stamp.equals(read(stampFile)) && stamp.equals(read(marker))) {
      System.out.println("[aar-prep] up to date");
      return;
    }

    // ---- 1-3: explode, jetify, copy classes, fix res
    deleteTree(work.resolve("x")); deleteTree(genR);
    Path extracted = work.resolve("extracted.txt"); // files unzipped into target/classes last time
    // Removing last run's extracted files first keeps classes of an AAR dropped from the list from
    // lingering in the output.
    if (Files.exists(extracted)) for (String f : Files.readAllLines(extracted)) Files.deleteIfExists(Paths.get(f));
    List<String> written = new ArrayList<>();
    // Built only when the first AAR needing it turns up, then reused for the rest.
    Processor jetifier = null;
    List<Lib> libs = new ArrayList<>();
    for (Path aar : all) {
      Lib lib = new Lib();
      lib.name = aar.getFileName().toString().replaceAll("\\.aar$", "");
      lib.main = mainSet.contains(aar);
      Path src = aar;
      if (needsJetifier(aar)) {
        if (jetifier == null)
          jetifier = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
              false /*reversed*/, false /*rewritingSupportLib*/, true /*useFallbackIfTypeIsMissing*/,
              false /*allowAmbiguousPackages*/, true /*stripSignatures*/, null /*dataBindingVersion*/);
        // The jetified copy replaces the original as the source to extract; a stale copy is
        // deleted before jetifier writes it.
        src = work.resolve("jetified/" + lib.name + ".aar");
        Files.createDirectories(src.getParent());
        Files.deleteIfExists(src);
        jetifier.transform2(Set.of(new FileMapping(aar.toFile(), src.toFile())), true, false);
        System.out.println("[aar-prep] jetified " + lib.name);
      }
      lib.dir = work.resolve("x/" + lib.name);
      // The whole AAR is expanded under work/x, which is wiped at the start of each run rather
      // than tracked file by file.
      unzip(Files.newInputStream(src), lib.dir);
      // Classes of test-only AARs go to test-classes so they are on the test classpath only.
      Path dest = lib.main ? classes : testClasses;
      List<Path> jars = new ArrayList<>();
      if (Files.exists(lib.dir.resolve("classes.jar"))) jars.add(lib.dir.resolve("classes.jar"));
      if (Files.isDirectory(lib.dir.resolve("libs")))
        try (Stream<Path> s = Files.list(lib.dir.resolve("libs"))) { s.filter(p -> p.toString().endsWith(".jar")).forEach(jars::add); }
      for (Path jar : jars) written.addAll(unzip(Files.newInputStream(jar), dest));
      // Read with the regex helper from raw manifest text; null when the manifest or its package
      // attribute is missing.
      lib.pkg = attr(read(lib.dir.resolve("AndroidManifest.xml")), "package");
      if (Files.isDirectory(lib.dir.resolve("res"))) { lib.res = lib.dir.resolve("res"); fixRes(lib.res); }
      // An empty R.txt counts as none, so that library gets no R class.
      if (Files.exists(lib.dir.resolve("R.txt")) && Files.size(lib.dir.resolve("R.txt")) > 0) lib.rtxt = lib.dir.resolve("R.txt");
      libs.add(lib);
    }
    Files.write(extracted, written);
    // Every jar's META-INF/MANIFEST.MF unzips to the same path, leaving whichever jar came last;
    // it is removed from both outputs.
    Files.deleteIfExists(classes.resolve("META-INF/MANIFEST.MF"));
    Files.deleteIfExists(testClasses.resolve("META-INF/MANIFEST.MF"));

    List<Path> resDirs = new ArrayList<>();
    if (Files.isDirectory(appRes)) resDirs.add(appRes);
    // Resources of test-only AARs are not packaged; app res comes first, and aapt 1 lets the first
    // -S directory with a resource take precedence.
    for (Lib l : libs) if (l.main && l.res != null) resDirs.add(l.res);

    // ---- 4: merged manifest, then aapt
    String appPkg = attr(read(manifest), "package");
    // aapt reads this merged file through -M, and Robolectric later reads it too.
    Path merged = mergeManifest(manifest, libs, appPkg, work.resolve("AndroidManifest.xml"));
    Files.createDirectories(genR);
    // --auto-add-overlay lets library res directories add resources the app's own res does not
    // define.
    List<String> cmd = new ArrayList<>(List.of(aapt, "package", "-f", "--auto-add-overlay",
        "-M", merged.toString(), "-I", opt.get("frameworkRes")));
    // the app's own helper library (com.syralix.hollylib) keeps its resources in src/main/res
    if (opt.containsKey("extraPackages")) cmd.addAll(List.of("--extra-packages", opt.get("extraPackages")));
    for (Path r : resDirs) cmd.addAll(List.of("-S", r.toString()));
    // -m places R.java in package folders under genR, and --output-text-symbols writes the R.txt
    // read in step 5 into the work directory.
    cmd.addAll(List.of("-m", "-J", genR.toString(), "--output-text-symbols", work.toString(), "-F", apk.toString()));
    // A non-zero aapt exit throws here, ending the run before any stamp is written.
    run(cmd);

    // ---- 5: library R classes (symbols of each library's R.txt, values of the app's R.txt)
    Map<String, String> appSyms = new LinkedHashMap<>();
    for (String line : Files.readAllLines(work.resolve("R.txt"))) {
      // R.txt lines look like "int id title 0x7f080001"; a limit of 4 keeps a styleable value such
      // as "{ 0x1, 0x2 }" whole.
      String[] t = line.split(" ", 4);
      if (t.length == 4) appSyms.put(t[1] + " " + t[2], line);
    }
    Map<String, Set<String>> byPkg = new TreeMap<>();
    for (Lib l : libs) {
      // Libraries sharing the app package are skipped because aapt already wrote that R class into
      // genR.
      if (!l.main || l.rtxt == null || l.pkg == null || l.pkg.equals(appPkg)) continue;
      // Two AARs with one package share a single R class holding the union of their symbols,
      // sorted.
      Set<String> keys = byPkg.computeIfAbsent(l.pkg, k -> new TreeSet<>());
      int skipped = 0;
      for (String line : Files.readAllLines(l.rtxt)) {
        String[] t = line.split(" ", 4);
        if (t.length < 4) continue;
        // Only symbols the merged resources define are emitted, and always with the app's values,
        // so ids match what aapt compiled.
        if (appSyms.containsKey(t[1] + " " + t[2])) keys.add(t[1] + " " + t[2]); else skipped++;
      }
      // old support-lib AARs list their dependencies' symbols too; a skipped one that the library's
      // code uses would show up as NoSuchFieldError at run time
      if (skipped > 0) System.out.println("[aar-prep] " + l.name + ": " + skipped + " R.txt symbols not in merged res");
    }
    for (Map.Entry<String, Set<String>> e : byPkg.entrySet()) writeR(genR, e.getKey(), e.getValue(), appSyms);

    // ---- 6: Robolectric test_config.properties (binary resources mode)
    Properties tc = new Properties();
    // Robolectric 4.18 reads only these three keys (android_merged_resources/_assets are ignored)
    tc.setProperty("android_merged_manifest", merged.toString());
    tc.setProperty("android_resource_apk", apk.toString());
    tc.setProperty("android_custom_package", appPkg);
    // Placed at the classpath path Robolectric looks up, inside test-classes.
    Path tcFile = testClasses.resolve("com/android/tools/test_config.properties");
    Files.createDirectories(tcFile.getParent());
    try (Writer w = Files.newBufferedWriter(tcFile)) { tc.store(w, "written by tools/AarPrep.java"); }

    // Stamps are written last, so a run failing midway leaves no matching stamp and the next run
    // redoes everything.
    Files.writeString(stampFile, stamp);
    Files.createDirectories(marker.getParent());
    Files.writeString(marker, stamp);
    System.out.println("[aar-prep] " + libs.size() + " AARs, " + byPkg.size() + " library R classes, apk=" + apk);
  }

  /** A support-library AAR (not androidx itself) whose classes or res name android.support types. */
  static boolean needsJetifier(Path aar) throws IOException {
    try (ZipInputStream z = new ZipInputStream(Files.newInputStream(aar))) {
      // The manifest may follow the jars in the zip, so the decision waits until every entry has
      // been scanned.
      String pkg = null; boolean refs = false;
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        String n = e.getName();
        if (n.equals("AndroidManifest.xml")) pkg = attr(new String(z.readAllBytes(), StandardCharsets.UTF_8), "package");
        else if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
          // Wraps the outer stream without closing it, so reading the nested jar consumes just the
          // current entry.
          ZipInputStream inner = new ZipInputStream(z);
          for (ZipEntry c; !refs && (c = inner.getNextEntry()) != null; )
            if (c.getName().endsWith(".class") && contains(inner.readAllBytes(), "android/support/")) refs = true;
        } else if (n.startsWith("res/") && n.endsWith(".xml") && contains(z.readAllBytes(), "android.support.")) refs = true;
      }
      // androidx and material AARs are never jetified, even when their bytes mention
      // android.support.
      return refs && pkg != null && !pkg.startsWith("androidx.") && !pkg.startsWith("com.google.android.material");
    }
  }

  /**
   * Self-closing form, e.g. <id name="a"/>; the second pattern covers the empty pair <id
   * name="a"></id>.
   */
  static final Pattern ID_TAG = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*/>");
  static final Pattern ID_TAG2 = Pattern.compile("<id\\s+name=\"([^\"]+)\"\\s*>\\s*</id>");

  /** aapt 1 knows no &lt;id name="x"/&gt; element (aapt2 syntax); use &lt;item type="id"&gt;. */
  static void fixRes(Path res) throws IOException {
    try (Stream<Path> s = Files.walk(res)) {
      // Only XML files directly inside values folders (values, values-v21 and so on) are
      // rewritten.
      for (Path f : s.filter(p -> p.getParent().getFileName().toString().startsWith("values")
          && p.toString().endsWith(".xml")).collect(Collectors.toList())) {
        String t = read(f);
        String u = ID_TAG2.matcher(ID_TAG.matcher(t).replaceAll("<item type=\"id\" name=\"$1\"/>"))
            .replaceAll("<item type=\"id\" name=\"$1\"/>");
        // Unchanged files are not rewritten, so their modification times stay.
        if (!u.equals(t)) Files.writeString(f, u);
      }
    }
  }

  static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
  static final Set<String> COMPONENTS = Set.of("activity", "activity-alias", "service", "receiver", "provider");

  /**
   * Minimal manifest merge: library &lt;uses-permission&gt;/&lt;permission&gt; and &lt;application&gt; children
   * (components, meta-data) are added to the app manifest; same-named elements merge their
   * children (e.g. the androidx.startup InitializationProvider's meta-data); relative class names
   * are resolved against the library package; ${applicationId} becomes the app package.
   */
  static Path mergeManifest(Path appManifest, List<Lib> libs, String appPkg, Path out) throws Exception {
    // Namespace awareness is required for the getAttributeNS lookups of android:name.
    DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
    f.setNamespaceAware(true);
    Document doc = f.newDocumentBuilder().parse(appManifest.toFile());
    Element root = doc.getDocumentElement();
    Element app = (Element) root.getElementsByTagName("application").item(0);
    // Seeded with the app's own elements, so an app declaration always wins; a library duplicate
    // can only add missing children.
    Map<String, Element> seen = new HashMap<>();
    for (Element e : children(root)) seen.put(key(e, appPkg), e);
    for (Element e : children(app)) seen.put(key(e, appPkg), e);
    for (Lib l : libs) {
      if (!l.main) continue;
      // Parsed with the same namespace-aware factory so android:name resolves in library elements
      // too.
      Element libRoot = f.newDocumentBuilder().parse(l.dir.resolve("AndroidManifest.xml").toFile()).getDocumentElement();
      for (Element e : children(libRoot)) {
        if (e.getTagName().equals("application")) {
          for (Element c : children(e)) merge(doc, app, c, l.pkg, appPkg, seen);
        } else if (e.getTagName().equals("uses-permission") || e.getTagName().equals("permission")) {
          merge(doc, root, e, l.pkg, appPkg, seen);
        }
      }
    }
    StringWriter w = new StringWriter();
    var t = TransformerFactory.newInstance().newTransformer();
    t.setOutputProperty(OutputKeys.INDENT, "no");
    t.transform(new DOMSource(doc), new StreamResult(w));
    // The placeholder is replaced in the serialized text, so every attribute is covered, not only
    // names used as keys.
    Files.writeString(out, w.toString().replace("${applicationId}", appPkg));
    return out;
  }

  static void merge(Document doc, Element parent, Element libEl, String libPkg, String appPkg,
      Map<String, Element> seen) {
    if (COMPONENTS.contains(libEl.getTagName())) {
      // With library package com.x, ".Foo" and "Foo" both become com.x.Foo, while "a.b.Foo" stays
      // as it is.
      String n = libEl.getAttributeNS(ANDROID_NS, "name");
      if (n.startsWith(".")) libEl.setAttributeNS(ANDROID_NS, "android:name", libPkg + n);
      else if (!n.contains(".")) libEl.setAttributeNS(ANDROID_NS, "android:name", libPkg + "." + n);
    }
    String k = key(libEl, appPkg);
    Element existing = seen.get(k);
    if (existing == null) {
      // importNode is needed because libEl belongs to another Document; the copy is deep.
      Element copy = (Element) doc.importNode(libEl, true);
      parent.appendChild(copy);
      seen.put(k, copy);
    } else {
      // have.add is false for a key already present, so only new children are appended; attributes
      // of the library element are not merged.
      Set<String> have = new HashSet<>();
      for (Element c : children(existing)) have.add(key(c, appPkg));
      for (Element c : children(libEl))
        if (have.add(key(c, appPkg))) existing.appendChild(doc.importNode(c, true));
    }
  }

  /**
   * An element without android:name gets the key "tag|", so nameless elements of one tag count as
   * one.
   */
  static String key(Element e, String appPkg) {
    return e.getTagName() + "|" + e.getAttributeNS(ANDROID_NS, "name").replace("${applicationId}", appPkg);
  }

  /**
   * Skips text and comment nodes, returning element children in document order.
   */
  static List<Element> children(Element e) {
    List<Element> out = new ArrayList<>();
    for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) out.add((Element) n);
    return out;
  }

  static void writeR(Path genR, String pkg, Set<String> keys, Map<String, String> appSyms) throws IOException {
    Map<String, StringBuilder> types = new TreeMap<>();
    for (String k : keys) {
      // Never null, as prepare keeps only keys found in appSyms; e.g. "int[] styleable Foo { 0x1,
      // 0x2 }" becomes "public static final int[] Foo = {0x1, 0x2};".
      String[] t = appSyms.get(k).split(" ", 4); // int|int[] type name value
      StringBuilder b = types.computeIfAbsent(t[1], x -> new StringBuilder());
      b.append("    public static final ").append(t[0]).append(' ').append(t[2]).append(" = ")
          .append(t[0].equals("int[]") ? t[3].replace("{ ", "{").replace(" }", "}") : t[3]).append(";\n");
    }
    StringBuilder src = new StringBuilder("/* generated by tools/AarPrep.java */\npackage ").append(pkg)
        .append(";\n\npublic final class R {\n  private R() {}\n");
    // One nested class per resource type, in sorted order, each with a private constructor.
    for (Map.Entry<String, StringBuilder> e : types.entrySet())
      src.append("  public static final class ").append(e.getKey()).append(" {\n    private ").append(e.getKey())
          .append("() {}\n").append(e.getValue()).append("  }\n");
    Path f = genR.resolve(pkg.replace('.', '/') + "/R.java");
    Files.createDirectories(f.getParent());
    Files.writeString(f, src.append("}\n"));
  }

  // ---------------------------------------------------------------- small helpers
  static void run(List<String> cmd) throws Exception {
    // Merging stderr into stdout lets one reader drain both, so aapt cannot block on a full error
    // pipe.
    Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
    StringBuilder out = new StringBuilder();
    try (BufferedReader r = new BufferedReader(new InputStreamReader(p.getInputStream()))) {
      for (String line; (line = r.readLine()) != null; )
        if (!line.contains("ResourceType W")) out.append("[aapt] ").append(line).append('\n'); // ext-package noise
    }
    System.out.print(out);
    // The message carries the command and its output, which main prints as the build error.
    if (p.waitFor() != 0) throw new IllegalStateException(String.join(" ", cmd) + " failed:\n" + out);
  }

  static List<Path> readList(Path f) throws IOException {
    // A missing list file yields an empty list.
    String s = Files.exists(f) ? read(f).trim() : "";
    List<Path> out = new ArrayList<>();
    if (!s.isEmpty()) for (String p : s.split(File.pathSeparator)) out.add(Paths.get(p.trim()));
    return out;
  }

  static List<String> unzip(InputStream in, Path dest) throws IOException {
    List<String> files = new ArrayList<>();
    try (ZipInputStream z = new ZipInputStream(in)) {
      for (ZipEntry e; (e = z.getNextEntry()) != null; ) {
        // Normalizing, then requiring the result to stay under dest, makes an entry such as "../x"
        // throw instead of being written.
        Path out = dest.resolve(e.getName()).normalize();
        if (!out.startsWith(dest)) throw new IOException("bad entry " + e.getName());
        if (e.isDirectory()) { Files.createDirectories(out); continue; }
        Files.createDirectories(out.getParent());
        Files.copy(z, out, StandardCopyOption.REPLACE_EXISTING);
        // Only files are recorded; created directories are left for the next run.
        files.add(out.toString());
      }
    }
    return files;
  }

  static boolean contains(byte[] hay, String needle) {
    // ISO_8859_1 maps every byte to one char, so an ASCII needle is found in binary class bytes
    // without decoding errors.
    return new String(hay, StandardCharsets.ISO_8859_1).contains(needle);
  }

  static String attr(String xml, String name) {
    // The leading whitespace keeps "package" from matching inside a longer attribute name; the
    // first match wins, e.g. package="com.x" gives com.x.
    Matcher m = Pattern.compile("\\s" + name + "\\s*=\\s*\"([^\"]*)\"").matcher(xml);
    return m.find() ? m.group(1) : null;
  }

  static String read(Path f) throws IOException {
    // Null for a missing file, which the stamp comparison in prepare treats as a mismatch.
    return Files.exists(f) ? new String(Files.readAllBytes(f), StandardCharsets.UTF_8) : null;
  }

  static String sha(String s) throws Exception {
    byte[] d = MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8));
    StringBuilder b = new StringBuilder();
    // Two lowercase hex digits per byte, 64 characters in all.
    for (byte x : d) b.append(String.format("%02x", x));
    return b.toString();
  }

  static void deleteTree(Path p) throws IOException {
    if (!Files.exists(p)) return;
    try (Stream<Path> s = Files.walk(p)) {
      // Reverse order deletes children before their parent directories.
      for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
    }
  }
}
