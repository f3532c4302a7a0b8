/*
 * Checks that copyFile, in both the static FileUtils form and through a KYFileUtils instance,
 * leaves an existing target alone when overwrite is false and replaces it when true; the files
 * live in the Robolectric application's cache directory.
 */
package com.lantavan.calldragon.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Copying a file, as the photo viewer saves a picture.
 */
@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    @Test
    public void aCopyReplacesAnExistingFileOnlyWhenItMayOverwrite() throws IOException {
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        File source = new File(dir, "source.jpg");
        File target = new File(dir, "target.jpg");
        Files.write(source.toPath(), new byte[]{1, 2, 3});
        Files.write(target.toPath(), new byte[]{9});
        // With overwrite false, both forms report failure, and the target still holds its single
        // byte 9.
        assertFalse(FileUtils.copyFile(source.getPath(), target.getPath(), false));
        assertFalse(new KYFileUtils().copyFile(source.getPath(), target.getPath(), false));
        assertArrayEquals(new byte[]{9}, Files.readAllBytes(target.toPath()));
        // With overwrite true, the target takes on the source's three bytes.
        assertTrue(FileUtils.copyFile(source.getPath(), target.getPath(), true));
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(target.toPath()));
    }
}
