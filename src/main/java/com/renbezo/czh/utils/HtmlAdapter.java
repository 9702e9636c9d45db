/*
 * A single static helper that turns a server HTML fragment into a complete page string.
 */
package com.renbezo.czh.utils;

/**
 * Turns an HTML fragment from the server into a page for WebView.loadData.
 */
public class HtmlAdapter {

	/**
	 * Wraps bodyHtml in a full page that fits the screen width (images included), with '%', '#',
	 * '\' and '?' escaped as loadData without base64 requires.
	 */
	public static String getHtml(String bodyHtml) {
		String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
				+ "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1.0, user-scalable=no\">"
				+ "<style>body{margin:0;padding:8px;word-wrap:break-word;}"
				+ "img{max-width:100%;height:auto;}</style></head><body>" + bodyHtml + "</body></html>";
		// '%' must be escaped first, or the '%' produced by later steps would be escaped again:
		// '#' would become '%23' and then '%2523'.
		return html.replace("%", "%25").replace("#", "%23").replace("\\", "%5C").replace("?", "%3F");
	}
}
