/*
 * Checks GMConfigParser's lookups against the bundled hykbConfigs.json and its strictness about
 * required ad keys. The parser keeps its parsed config in the static jsonValue, so setUp clears it
 * before each test and the tests set it when they need an edited config.
 */
package com.prilevio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GMConfigParserTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Clears the cached config so that each test reads the asset again instead of a config
        // left by another test.
        GMConfigParser.jsonValue = null;
    }

    @Test
    public void lookupReadsChannelConfig() throws JSONException {
        assertEquals("5000001", GMConfigParser.getChannelId(context, "csj_id"));
        // A missing key yields an empty string, not null.
        assertEquals("", GMConfigParser.getChannelId(context, "no_such_key"));
        assertEquals(5, GMConfigParser.getConfigAds(context).size());
        // A missing asset file gives null rather than an exception.
        assertNull(GMConfigParser.getLocalConfigs(context, "noSuchConfigs.json"));
    }

    @Test
    public void adsEntryLackingRequiredKeyThrows() throws JSONException {
        JSONObject config = GMConfigParser.getLocalConfigs(context, "hykbConfigs.json");
        config.getJSONObject("ads").getJSONObject("csj_video").remove("priority");
        // Putting the edited config in the cache makes getConfigAds parse it, and an entry without
        // priority fails with JSONException.
        GMConfigParser.jsonValue = config;
        assertThrows(JSONException.class, () -> GMConfigParser.getConfigAds(context));
    }
}
