package com.lantavan.calldragon.utils;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The search history and drafts live in ACache files, so they outlast the screen that wrote them.
 */
@RunWith(RobolectricTestRunner.class)
public class ACacheTest {

    private final Context mContext = RuntimeEnvironment.getApplication();

    @Test
    public void valuesAreReadBackThroughANewCacheUntilRemoved() {
        ArrayList<String> history = new ArrayList<>(Arrays.asList("机油", "轮胎"));
        ACache.get(mContext).put("articleSearch", history);
        ACache.get(mContext).put("app_version", "2.1.0");

        assertEquals(history, ACache.get(mContext).getAsObject("articleSearch"));
        assertEquals("2.1.0", ACache.get(mContext).getAsString("app_version"));

        ACache.get(mContext).remove("articleSearch");
        assertNull(ACache.get(mContext).getAsObject("articleSearch"));
    }

    @Test
    public void eachNamedCacheKeepsItsOwnValues() {
        ACache.get(mContext, "draft").put("draft", "mine");
        ACache.get(mContext).put("draft", "other");

        assertEquals("mine", ACache.get(mContext, "draft").getAsString("draft"));
        assertNull(ACache.get(mContext, "another").getAsString("draft"));
    }
}
