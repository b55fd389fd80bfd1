/*
 * Calls JuziExpend's static spending methods directly after MainActivity has started the SDK. A
 * zero amount with null user data, or a negative count, returns "lose" without sending anything;
 * otherwise the server's answer, "succ" or "Lackofbalance", is passed through.
 */
package com.dradalio.virtualgoods.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import adnetwork.AdNetworkStub;
import com.veltedor.dress_300.Host;
import com.veltedor.dress_300.MainActivity;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JuziExpendTest {
	private AdNetworkStub stub;

	@Before
	public void setUp() throws Exception {
		stub = Host.prepare();
		Robolectric.buildActivity(MainActivity.class).setup();
	}

	@After
	public void tearDown() {
		stub.stop();
	}

	@Test
	public void refusesNothingAndReturnsTheServersAnswer() throws Exception {
		assertEquals("lose", JuziExpend.toChangeMoney(0, null));
		assertEquals("lose", JuziExpend.SendExpend("51", -1));
		// Neither refused call may reach the stub.
		assertTrue(stub.received("changemoney").isEmpty() && stub.received("svgood").isEmpty());
		assertEquals("Lackofbalance", JuziExpend.toChangeMoney(5, "u"));
		stub.credit(Host.IMEI, 25);
		assertEquals("succ", JuziExpend.toChangeMoney(5, "u"));
		assertEquals("succ", JuziExpend.SendExpend("51", 2));
		assertEquals("Lackofbalance", JuziExpend.SendExpend("51", 1));
		// 25 credited: spending 5 leaves 20, two units of goods 51 take the rest, so one unit
		// costs 10 and a third unit finds a balance of 0.
		assertEquals(0, stub.balance(Host.IMEI));
	}
}
