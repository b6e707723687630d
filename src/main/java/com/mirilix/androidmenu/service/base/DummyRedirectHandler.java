package com.mirilix.androidmenu.service.base;

import java.net.URI;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolException;
import org.apache.http.client.RedirectHandler;
import org.apache.http.protocol.HttpContext;

/**
 * Follows no redirect, so a 3xx response comes back to the caller as it is.
 */
public class DummyRedirectHandler implements RedirectHandler {

	@Override
	public boolean isRedirectRequested(HttpResponse response, HttpContext context) {
		return false;
	}

	@Override
	public URI getLocationURI(HttpResponse response, HttpContext context) throws ProtocolException {
		return null;
	}
}
