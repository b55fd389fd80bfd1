/*
 * Checks that Base64 round-trips UTF-8 JSON holding Chinese and URL-reserved characters, adds no
 * line breaks, and encodes with the standard alphabet.
 */
package com.dradalio.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.json.JSONObject;
import org.junit.Test;

public class Base64Test {
	@Test
	public void sdkJsonRoundTripsWithoutLineBreaks() throws Exception {
		JSONObject data = new JSONObject().put("data",
				new JSONObject().put("app_list_id", "app-1").put("imei", "860000000000001").put("usrdata", "桔子 ?&/"));
		String encoded = Base64.encode(data.toString().getBytes("UTF-8"));
		assertFalse(encoded.contains("\n"));
		assertEquals(data.toString(), new String(Base64.decode(encoded), "UTF-8"));
		assertEquals("MDAw", Base64.encode("000".getBytes()));
	}
}
