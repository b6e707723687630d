import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Links the app's res with the res of every unpacked AAR in one aapt run, so that R.java (for the
 * app and for each library package) and the binary resource APK share their ids.
 * Usage: java AaptTool.java AAPT FRAMEWORK_RES MANIFEST APP_RES ASSETS UNPACK_DIR R_DIR RES_APK
 */
public class AaptTool {
    public static void main(String[] args) throws IOException, InterruptedException {
        Path unpack = Paths.get(args[5]);
        Files.createDirectories(Paths.get(args[6]));
        List<String> res = new ArrayList<>();
        List<String> packages = new ArrayList<>();
        if (Files.isDirectory(unpack)) {
            try (DirectoryStream<Path> ds = Files.newDirectoryStream(unpack)) {
                for (Path lib : ds) {
                    Path manifest = lib.resolve("AndroidManifest.xml");
                    Path libRes = lib.resolve("res");
                    // apklibs (sources) and AARs without res add nothing to link
                    if (Files.isDirectory(lib.resolve("src")) || !Files.isDirectory(libRes) || !Files.exists(manifest)) continue;
                    try (java.util.stream.Stream<Path> files = Files.walk(libRes)) {
                        if (files.noneMatch(Files::isRegularFile)) continue;
                    }
                    Matcher m = Pattern.compile("package=\"([^\"]+)\"")
                            .matcher(new String(Files.readAllBytes(manifest), StandardCharsets.UTF_8));
                    if (!m.find()) continue;
                    res.add(libRes.toString());
                    packages.add(m.group(1));
                }
            }
        }
        List<String> cmd = new ArrayList<>();
        cmd.add(args[0]);
        cmd.add("package");
        cmd.add("-f");
        cmd.add("-m");
        cmd.add("-J");
        cmd.add(args[6]);
        cmd.add("-M");
        cmd.add(args[2]);
        cmd.add("--auto-add-overlay");
        if (!packages.isEmpty()) {
            cmd.add("--extra-packages");
            cmd.add(String.join(":", packages));
        }
        cmd.add("-S");
        cmd.add(args[3]);
        for (String r : res) {
            cmd.add("-S");
            cmd.add(r);
        }
        if (new File(args[4]).isDirectory()) {
            cmd.add("-A");
            cmd.add(args[4]);
        }
        cmd.add("-I");
        cmd.add(args[1]);
        cmd.add("-F");
        cmd.add(args[7]);
        System.out.println("AaptTool: " + packages.size() + " library packages: " + packages);
        int rc = new ProcessBuilder(cmd).inheritIO().start().waitFor();
        if (rc != 0) throw new IllegalStateException("aapt failed: " + rc);
    }
}
