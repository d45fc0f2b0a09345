/*
 * Checks how DownloadMyApp handles a list of mini-apps against the backend: a dir name that would
 * escape the www directory is skipped, a missing archive fails only its own entry, and apps are
 * fetched one after another in list order. Progress is reported after each app, and success hands
 * back the whole list with each entry marked downloaded or not.
 */
package com.prirono.saas.react;

import com.prirono.saas.bean.MyAppInfoBean;
import com.prirono.saas.common.GlobeContext;
import com.prirono.saas.files.DirType;
import com.prirono.saas.react.module.DownloadMyApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.prirono.saas.TestSupport.backend;
import static com.prirono.saas.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rule the mini-app download rests on: DownloadMyApp's dir names and order.
 */
@RunWith(RobolectricTestRunner.class)
public class ModuleRulesTest {
    private static MyAppInfoBean app(String dirName, String url) {
        // Reuses dirName for several fields and takes url as the archive to fetch, so each app is
        // identified by its dir name alone.
        return new MyAppInfoBean(dirName, dirName, "1", "", url, "/" + dirName + "/index.html", dirName, "h5", false);
    }

    private static void write(File file, int bytes) throws IOException {
        file.getParentFile().mkdirs();
        // Creates parent folders first; the file holds the given count of zero bytes.
        Files.write(file.toPath(), new byte[bytes]);
    }

    @Test
    public void downloadMyApp_skipsUnsafeDirNames_runsInOrder_andGoesOnAfterAFailure() throws Exception {
        String files = backend() + "files/";
        File www = new File(GlobeContext.getDirectoryPath(DirType.www));
        // The parent of www is where "../x" would land if its name were not rejected.
        File root = www.getParentFile();
        // A leftover file in b shows whether unpacking replaces the old folder rather than adding
        // to it.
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

        // One step per app in list order, and b only unpacked by the third, so the apps run one
        // after another.
        assertEquals(Arrays.asList("1/3", "2/3", "3/3+b"), progress);
        assertEquals(3, done.size());
        // The skipped and the failed apps stay marked not downloaded, yet the list carries on to
        // b.
        assertFalse(done.get(0).isDownloaded());
        assertFalse(done.get(1).isDownloaded());
        assertTrue(done.get(2).isDownloaded());
        // Nothing, neither folder nor archive, was written outside www for "../x".
        assertFalse(new File(root, "x").exists());
        assertFalse(new File(root, "x.zip").exists());
        assertFalse(new File(www, "a").exists());
        assertFalse("old contents are replaced", new File(www, "b/stale.txt").exists());
    }
}
