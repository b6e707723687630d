import java.io.IOException;
import java.io.InputStream;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * Unpacks Android AARs for a plain Maven build (run with the JDK's source launcher:
 * java AarTool.java AARS_DIR UNPACK_DIR CLASSES_DIR).
 *
 * An apklib (AARS_DIR/NAME.apklib, the old Maven Android library format) holds sources, not
 * classes: its src/** and res/** go to UNPACK_DIR/NAME/ to be compiled and linked with the app.
 *
 * For each AARS_DIR/NAME.aar it writes UNPACK_DIR/NAME/{classes.jar, libs/*.jar, res/**,
 * assets/**, R.txt, AndroidManifest.xml} and expands the classes of classes.jar and libs/*.jar
 * into CLASSES_DIR, so that javac and the test class path see them. JNI libraries (jni/) are
 * skipped: they are built for Android, not for the JVM.
 */
public class AarTool {
    public static void main(String[] args) throws IOException {
        Path aars = Paths.get(args[0]);
        Path unpack = Paths.get(args[1]);
        Path classes = Paths.get(args[2]);
        Files.createDirectories(classes);
        if (!Files.isDirectory(aars)) {
            System.out.println("AarTool: no " + aars);
            return;
        }
        int n = 0;
        try (DirectoryStream<Path> ds = Files.newDirectoryStream(aars, "*.{aar,apklib}")) {
            for (Path aar : ds) {
                boolean apklib = aar.getFileName().toString().endsWith(".apklib");
                String name = aar.getFileName().toString().replaceFirst("\\.(aar|apklib)$", "");
                Path out = unpack.resolve(name);
                Path stamp = out.resolve(".stamp");
                if (Files.exists(stamp)
                        && Files.getLastModifiedTime(stamp).compareTo(Files.getLastModifiedTime(aar)) >= 0
                        && Files.exists(classes.resolve(".aar-" + name))) {
                    continue; // up to date
                }
                try (ZipFile zf = new ZipFile(aar.toFile())) {
                    Enumeration<? extends ZipEntry> en = zf.entries();
                    while (en.hasMoreElements()) {
                        ZipEntry e = en.nextElement();
                        String p = e.getName();
                        if (e.isDirectory() || p.startsWith("jni/") || p.contains("..")) continue;
                        boolean keep = p.equals("classes.jar") || p.equals("R.txt")
                                || p.equals("AndroidManifest.xml") || p.startsWith("res/")
                                || p.startsWith("assets/") || (p.startsWith("libs/") && p.endsWith(".jar"))
                                || (apklib && p.startsWith("src/"));
                        if (!keep) continue;
                        Path target = out.resolve(p);
                        Files.createDirectories(target.getParent());
                        try (InputStream in = zf.getInputStream(e)) {
                            Files.copy(in, target, StandardCopyOption.REPLACE_EXISTING);
                        }
                        if (p.endsWith(".jar") && !apklib) expandClasses(target, classes);
                    }
                }
                Files.createDirectories(out);
                Files.write(stamp, new byte[0]);
                Files.write(classes.resolve(".aar-" + name), new byte[0]);
                n++;
            }
        }
        System.out.println("AarTool: unpacked " + n + " AAR/apklib(s) from " + aars + " into " + unpack + " and " + classes);
    }

    private static void expandClasses(Path jar, Path classes) throws IOException {
        try (ZipInputStream zin = new ZipInputStream(Files.newInputStream(jar))) {
            ZipEntry e;
            while ((e = zin.getNextEntry()) != null) {
                String p = e.getName();
                if (e.isDirectory() || p.startsWith("META-INF/") || p.contains("..")) continue;
                Path target = classes.resolve(p);
                Files.createDirectories(target.getParent());
                Files.copy(zin, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }
}
