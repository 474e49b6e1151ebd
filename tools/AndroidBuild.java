/*
 * Unpacking must run before the aapt call, because the main pass fills the two lists that become
 * the extra -S folders and the --extra-packages argument. The test pass passes null for both, so
 * its AARs only add classes and never reach aapt. Every step writes files in place, and any failed
 * step stops the build: an IO error from unpacking or deletion, or a nonzero aapt exit code.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Build step run by exec-maven-plugin (java tools/AndroidBuild.java BUILD_DIR SRC_MAIN FRAMEWORK_APK).
 * Unpacks the AARs that maven-dependency-plugin copied into BUILD_DIR/aars/{main,test}, merges their
 * classes.jar and libs/*.jar into BUILD_DIR/classes (test-only ones into BUILD_DIR/test-classes), then
 * runs Debian's aapt over SRC_MAIN/res and the AARs' res folders: R.java for the app and every AAR
 * package goes to BUILD_DIR/generated-sources/r (less the Manifest.java that aapt adds), the resource apk to BUILD_DIR/android/resources.ap_.
 */
public class AndroidBuild {

    public static void main(String[] args) throws Exception {
        File build = new File(args[0]);
        File srcMain = new File(args[1]);
        List<String> resDirs = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        unpack(new File(build, "aars/main"), new File(build, "classes"), resDirs, packages);
        unpack(new File(build, "aars/test"), new File(build, "test-classes"), null, null);

        File gen = new File(build, "generated-sources/r");
        File apk = new File(build, "android/resources.ap_");
        gen.mkdirs();
        apk.getParentFile().mkdirs();
        new File(build, "tmp").mkdirs();

        List<String> cmd = new ArrayList<>();
        cmd.add("aapt");
        cmd.add("package");
        cmd.add("-f");
        cmd.add("-m");
        // The app's own res is the first -S, so its resources win over AAR resources of the same
        // name, and auto-add-overlay lets resources that exist only in an AAR be added.
        cmd.add("--auto-add-overlay");
        cmd.add("-M");
        cmd.add(new File(srcMain, "AndroidManifest.xml").getPath());
        cmd.add("-I");
        cmd.add(args[2]);
        cmd.add("-S");
        cmd.add(new File(srcMain, "res").getPath());
        for (String res : resDirs) {
            cmd.add("-S");
            cmd.add(res);
        }
        if (new File(srcMain, "assets").isDirectory()) {
            cmd.add("-A");
            cmd.add(new File(srcMain, "assets").getPath());
        }
        // Packages are joined with colons, so "a.b" and "c.d" become "a.b:c.d". The flag is left
        // out when the list is empty, since it would otherwise get an empty argument.
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.add("-J");
        cmd.add(gen.getPath());
        cmd.add("-F");
        cmd.add(apk.getPath());
        // inheritIO sends aapt's output to the build log, and waitFor blocks until aapt exits.
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) {
            throw new IllegalStateException("aapt failed with exit code " + rc);
        }
        // The app keeps its own Manifest.java (the permission names) in src/main/java.
        try (java.util.stream.Stream<Path> files = Files.walk(gen.toPath())) {
            // Path.endsWith compares whole name elements, so only files named exactly
            // Manifest.java are deleted, not AndroidManifest.java. The cast turns the stream into
            // an Iterable so that an IOException from delete can propagate.
            for (Path p : (Iterable<Path>) files.filter(f -> f.endsWith("Manifest.java"))::iterator) {
                Files.delete(p);
            }
        }
    }

    /** Unpacks each AAR of dir beside it and merges its jars into classes. */
    private static void unpack(File dir, File classes, List<String> resDirs, List<String> packages) throws IOException {
        // listFiles returns null when the folder is missing, for example when there are no test
        // AARs, and that counts as nothing to unpack.
        File[] aars = dir.listFiles((d, name) -> name.endsWith(".aar"));
        if (aars == null) {
            return;
        }
        for (File aar : aars) {
            // Each AAR is unpacked beside itself, so "lib-1.0.aar" goes to "lib-1.0".
            File out = new File(dir, aar.getName().replaceAll("\\.aar$", ""));
            extract(aar, out);
            List<File> jars = new ArrayList<>();
            jars.add(new File(out, "classes.jar"));
            File[] libs = new File(out, "libs").listFiles((d, name) -> name.endsWith(".jar"));
            if (libs != null) {
                for (File lib : libs) {
                    jars.add(lib);
                }
            }
            // All jars go into the same classes folder, so a later jar overwrites entries of the
            // same name. The order comes from listFiles, and classes.jar may be absent, which the
            // isFile check skips.
            for (File jar : jars) {
                if (jar.isFile()) {
                    extract(jar, classes);
                }
            }
            if (resDirs == null) {
                continue;
            }
            File res = new File(out, "res");
            String[] resFiles = res.list();
            // A res folder that is missing or empty is not passed to aapt.
            if (resFiles != null && resFiles.length > 0) {
                resDirs.add(res.getPath());
            }
            File rTxt = new File(out, "R.txt");
            // A package is collected only when the AAR's R.txt is non-empty, and only once. A
            // manifest with no package attribute adds nothing.
            if (rTxt.isFile() && rTxt.length() > 0) {
                String manifest = new String(Files.readAllBytes(new File(out, "AndroidManifest.xml").toPath()), "UTF-8");
                Matcher m = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                if (m.find() && !packages.contains(m.group(1))) {
                    packages.add(m.group(1));
                }
            }
        }
    }

    private static void extract(File zip, File dest) throws IOException {
        try (ZipFile zf = new ZipFile(zip)) {
            for (ZipEntry entry : java.util.Collections.list(zf.entries())) {
                // META-INF entries are skipped so that the jars' manifests and signature files do
                // not pile up in the merged classes.
                if (entry.isDirectory() || entry.getName().startsWith("META-INF/")) {
                    continue;
                }
                Path target = dest.toPath().resolve(entry.getName());
                Files.createDirectories(target.getParent());
                try (InputStream in = zf.getInputStream(entry)) {
                    Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
    }
}
