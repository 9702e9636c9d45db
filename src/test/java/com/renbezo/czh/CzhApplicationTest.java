/*
 * Checks that the application object built from the manifest is the generated CzhApplication_,
 * that it is the instance getInstance returns, and that it has read its plate-province, letter and
 * category data and its version name.
 */
package com.renbezo.czh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The application starts from the manifest and loads its assets. */
@RunWith(RobolectricTestRunner.class)
public class CzhApplicationTest {

	@Test
	public void startsFromManifestWithPlateProvinces() {
		CzhApplication app = (CzhApplication) RuntimeEnvironment.getApplication();
		assertTrue(app instanceof CzhApplication_);
		assertEquals(app, CzhApplication.getInstance());
		assertEquals("京", app.getProvinceList().get(0));
		assertTrue(app.getAlphaList("粤").contains("Z"));
		assertNotNull(app.getCategory().get("保养"));
		assertEquals("1.0", app.getVersionName());
	}
}
