/*
 * Checks the JSON helpers against a paged report reply and a grouped-rows reply. Nested objects
 * come back as maps and arrays as lists of one-level maps. Keyed groups keep the order of their
 * keys in the source text.
 */
package com.obdenix.brokermarkclient.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obdenix.brokermarkclient.data.model.statistics.RankByindustry;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class JsonConvertorTest {

    /**
     * A reply shaped like a paged report search: a paging object, a report array whose first row
     * has a nested quote object and whose second row has only DOCID, and an attachment map keyed
     * by the report id as a string.
     */
    private static final String REPORTS = "{\"pagedresult\":{\"totalResults\":123,\"page\":1},"
            + "\"reports\":[{\"DOCID\":7,\"TITLE\":\"银行业周报\",\"quote\":{\"price\":10.5}},{\"DOCID\":8}],"
            + "\"reportAttachMap\":{\"7\":[{\"ATTACHID\":70,\"NAME\":\"a.pdf\"}]}}";

    @Test
    public void reportListsBecomeOneLevelMapsWithWholeNumbersAsInteger() throws Exception {
        // The cast through Integer makes the test fail if the whole number 123 arrives as a Long
        // or a Double instead of an Integer.
        assertEquals(123, (int) (Integer) JsonConvertor.getMapInMap(REPORTS, "pagedresult").get("totalResults"));

        List<Map<String, Object>> reports = JsonConvertor.getList(REPORTS, "reports");
        assertEquals(2, reports.size());
        assertEquals(7, reports.get(0).get("DOCID"));
        assertEquals("银行业周报", reports.get(0).get("TITLE"));
        // Only the top level of a row is converted, so the nested quote stays a JSONObject and
        // must be parsed again from its text, where 10.5 comes back as a Double.
        Object quote = reports.get(0).get("quote");
        assertTrue(quote instanceof JSONObject);
        assertEquals(10.5, (Double) JsonConvertor.getMap(quote.toString()).get("price"), 0);

        Map<String, List<Map<String, Object>>> attachments = JsonConvertor.searchJsonConvertor(REPORTS, "reportAttachMap");
        assertEquals("a.pdf", attachments.get("7").get(0).get("NAME"));

        // A missing key and a body that is not JSON both give an empty list rather than null.
        assertTrue(JsonConvertor.getList(REPORTS, "news").isEmpty());
        assertTrue(JsonConvertor.getList("<html>", "reports").isEmpty());
    }

    @Test
    public void groupedRowsKeepTheOrderOfTheirKeys() {
        String json = "{\"证券\":[{\"NUM\":3,\"LEVEL\":\"A\"}],\"基金\":[{\"NUM\":1},{\"NUM\":2}]}";

        Map<String, List<RankByindustry>> groups = JsonConvertor.groupJsonConvertor(json, RankByindustry.class);

        // Both the key list and the map's key set must keep the order of the source text, so the
        // second group stays after the first.
        assertEquals(Arrays.asList("证券", "基金"), JsonConvertor.getKeyString(json));
        assertEquals(Arrays.asList("证券", "基金"), Arrays.asList(groups.keySet().toArray()));
        assertEquals(3, groups.get("证券").get(0).NUM);
        assertEquals(2, groups.get("基金").get(1).NUM);
    }
}
