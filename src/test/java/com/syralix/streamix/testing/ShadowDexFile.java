package com.syralix.streamix.testing;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for the Android runtime's dex listing: any DexFile opened under Robolectric lists the
 * classes of the JVM test class path (as an app's dex would list the app's and libraries'
 * classes). Lets ARouter.init find its generated route indexes (ARouter$$Root$$*, $$Providers$$,
 * $$Interceptors$$ under com.alibaba.android.arouter.routes) exactly as on a device.
 */
@Implements(className = "dalvik.system.DexFile", isInAndroidSdk = false)
public class ShadowDexFile {
  private static List<String> classNames;

  @Implementation
  protected void __constructor__(String fileName) {}

  @Implementation
  protected void __constructor__(File file) {}

  @Implementation
  protected Enumeration<String> entries() {
    return Collections.enumeration(classNames());
  }

  @Implementation
  protected void close() {}

  static synchronized List<String> classNames() {
    if (classNames == null) {
      List<String> out = new ArrayList<>();
      // Surefire's fork sets java.class.path to the full test class path (even with its booter jar).
      for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
        scan(new File(entry), out);
      }
      classNames = Collections.unmodifiableList(out);
    }
    return classNames;
  }

  private static void scan(File f, List<String> out) {
    if (f.isDirectory()) {
      walk(f, "", out);
    } else if (f.isFile() && f.getName().endsWith(".jar") && !f.getName().startsWith("android-all")) {
      try (ZipFile z = new ZipFile(f)) {
        for (Enumeration<? extends ZipEntry> e = z.entries(); e.hasMoreElements(); ) {
          String n = e.nextElement().getName();
          if (n.endsWith(".class") && !n.startsWith("META-INF/")) out.add(toClassName(n));
        }
      } catch (IOException ignored) {
        // not a readable jar: nothing to list
      }
    }
  }

  private static void walk(File dir, String prefix, List<String> out) {
    File[] children = dir.listFiles();
    if (children == null) return;
    for (File c : children) {
      if (c.isDirectory()) walk(c, prefix + c.getName() + "/", out);
      else if (c.getName().endsWith(".class")) out.add(toClassName(prefix + c.getName()));
    }
  }

  private static String toClassName(String path) {
    return path.substring(0, path.length() - ".class".length()).replace('/', '.');
  }
}
