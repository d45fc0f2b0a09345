package com.prirono.saas.react;

import com.prirono.saas.bean.MyAppInfoBean;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.files.FileUtils;
import com.prirono.saas.react.module.DownloadMyApp;
import com.prirono.saas.utils.ZipFileUtil;
import com.prirono.saas.utils.ZipUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static com.prirono.saas.TestSupport.backend;
import static com.prirono.saas.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The rules the file jobs rest on: DownloadMyApp's dir names and order, FileUtils' sizes and deletes,
 * and the zip unpacking.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleRulesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static MyAppInfoBean app(String dirName, String url) {
        return new MyAppInfoBean(dirName, dirName, "1", "", url, "/" + dirName + "/index.html", dirName, "h5", false);
    }

    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), new byte[bytes]);
    }

    private File zip(String... entries) throws IOException {
        File zip = tmp.newFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : entries) {
                out.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) out.write(name.getBytes());
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    public void downloadMyApp_skipsUnsafeDirNames_runsInOrder_andGoesOnAfterAFailure() throws Exception {
        String files = backend() + "files/";
        File www = new File(GlobeContext.getDirectoryPath(DirType.www));
        File root = www.getParentFile();
        write(new File(www, "b/stale.txt"), 1);
        ArrayList<MyAppInfoBean> apps = new ArrayList<>(Arrays.asList(
                app("../x", files + "demo.zip"), app("a", files + "missing.zip"), app("b", files + "demo.zip")));
        List<String> progress = new ArrayList<>();
        List<MyAppInfoBean> done = new ArrayList<>();
        new DownloadMyApp(apps, new DownloadMyApp.ResultListener() {
            @Override
            public void success(ArrayList<MyAppInfoBean> appInfoBeans) {
                done.addAll(appInfoBeans);
            }

            @Override
            public void onAppProgress(int index, int total) {
                // Whether the last app is unpacked yet, at each step.
                progress.add(index + "/" + total + (new File(www, "b/index.html").exists() ? "+b" : ""));
            }
        }).startDownload();
        waitFor(() -> !done.isEmpty());

        assertEquals(Arrays.asList("1/3", "2/3", "3/3+b"), progress);
        assertEquals(3, done.size());
        assertFalse(done.get(0).isDownloaded());
        assertFalse(done.get(1).isDownloaded());
        assertTrue(done.get(2).isDownloaded());
        assertFalse(new File(root, "x").exists());
        assertFalse(new File(root, "x.zip").exists());
        assertFalse(new File(www, "a").exists());
        assertFalse("old contents are replaced", new File(www, "b/stale.txt").exists());
    }

    @Test
    public void fileUtils_sizesAreRecursive_formatsUnits_deleteKeepsTheFolderWhenAsked() throws Exception {
        File dir = tmp.newFolder();
        write(new File(dir, "a"), 100);
        write(new File(dir, "sub/b"), 1000);
        write(new File(dir, "sub/deeper/c"), 24);
        assertEquals(1124, FileUtils.getFolderSize(dir));
        assertEquals(0, FileUtils.getFolderSize(new File(dir, "missing")));

        assertEquals("0B", FileUtils.getFormatSize(0));
        assertEquals("1023B", FileUtils.getFormatSize(1023));
        assertEquals("1KB", FileUtils.getFormatSize(1024));
        assertEquals("1.5MB", FileUtils.getFormatSize(1.5 * 1024 * 1024));
        assertEquals("2GB", FileUtils.getFormatSize(2.0 * 1024 * 1024 * 1024));

        FileUtils.deleteFolderFile(dir.getPath(), false);
        assertTrue(dir.isDirectory());
        assertEquals(0, dir.list().length);
        write(new File(dir, "sub/b"), 1);
        FileUtils.deleteFolderFile(dir.getPath(), true);
        assertFalse(dir.exists());
    }

    @Test
    public void zip_keepsInnerFolders_refusesAnEscapingEntry_wrapperDoesNotThrow() throws Exception {
        File out = new File(tmp.getRoot(), "out");
        ZipUtils.unzip(zip("index.html", "css/", "js/lib/main.js").getPath(), out.getPath());
        assertTrue(new File(out, "index.html").isFile());
        assertTrue(new File(out, "css").isDirectory());
        assertEquals("js/lib/main.js", new String(Files.readAllBytes(new File(out, "js/lib/main.js").toPath())));

        File evil = zip("../evil.txt");
        File target = new File(tmp.getRoot(), "target");
        try {
            ZipUtils.unzip(evil.getPath(), target.getPath());
            fail("an entry escaping the folder was unpacked");
        } catch (IOException expected) {
            assertFalse(new File(tmp.getRoot(), "evil.txt").exists());
        }
        assertFalse(ZipFileUtil.unzip(evil.getPath(), target.getPath()));
        assertFalse(ZipFileUtil.unzip(new File(tmp.getRoot(), "none.zip").getPath(), target.getPath()));
        assertTrue(ZipFileUtil.unzip(zip("a.txt").getPath(), target.getPath()));
    }
}
