/*
 * Two int identifiers named after XML resources, each assigned once in the static initializer
 * below.
 */
package com.prilarel.fvsdkbase;

public final class XmlResources {
	public static final int fv_config;
	public static final int filepaths;

	public XmlResources() {
	}

	static {
		fv_config = 2131951618;
		filepaths = 2131951617;
	}
}
