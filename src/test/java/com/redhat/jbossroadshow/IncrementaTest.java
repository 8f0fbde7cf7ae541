/*
 * Starts an embedded Jetty server for the webapp on a localhost port picked at start, then checks
 * that /Incrementa counts requests per cookie session: the count goes 0 then 1 under one cookie
 * store, and back to 0 under a fresh one.
 */
package com.redhat.jbossroadshow;

import static org.junit.Assert.assertEquals;

import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.URL;
import java.util.Scanner;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Test;

public class IncrementaTest {

	@Test
	public void countsPerSession() throws Exception {
		Server server = new Server();
		ServerConnector connector = new ServerConnector(server);
		connector.setHost("127.0.0.1");
		server.addConnector(connector);
		server.setHandler(new WebAppContext("src/main/webapp", "/"));
		server.start();
		String url = "http://127.0.0.1:" + connector.getLocalPort() + "/Incrementa";
		// Every expected body is the count followed by this suffix.
		String rest = ";127.0.0.1;127.0.0.1:" + connector.getLocalPort();
		// A global CookieManager lets URL connections resend the session cookie, and replacing it
		// drops that cookie.
		CookieHandler.setDefault(new CookieManager());
		assertEquals("0" + rest, get(url));
		assertEquals("1" + rest, get(url));
		CookieHandler.setDefault(new CookieManager());
		assertEquals("0" + rest, get(url));
		server.stop();
	}

	private String get(String url) throws Exception {
		// The delimiter "\\A" matches only at input start, so next() returns the whole body.
		return new Scanner(new URL(url).openStream()).useDelimiter("\\A").next();
	}
}
