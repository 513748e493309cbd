/*
 * Checks that ZipUtils.extractZip keeps a file when the archive lists the file's folder entry
 * after the file itself, so creating the folder late does not lose what is already in it.
 */
package com.lanvetec.pro.provider.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ZipUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aFolderEntryListedAfterItsFilesKeepsThem() throws Exception {
        File zip = folder.newFile("chart.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            out.putNextEntry(new ZipEntry("static/app.js"));
            out.write("chart".getBytes(StandardCharsets.UTF_8));
            // The folder entry comes last and carries no data; extracting it over the existing
            // static folder must leave app.js in place.
            out.putNextEntry(new ZipEntry("static/"));
        }
        File into = folder.newFolder("Download");
        ZipUtils.extractZip(zip.getPath(), into.getPath());
        assertEquals("chart", new String(Files.readAllBytes(new File(into, "static/app.js").toPath()), StandardCharsets.UTF_8));
    }
}
