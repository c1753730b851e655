/*
 * Checks that a size with the dp suffix converts to the same pixel count as the same size with
 * dip, using Robolectric's display metrics.
 */
package com.mivarix.oge.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SizeConverterTest {

	@Test
	public void dpIsTheSameUnitAsDip() {
		SizeConverter converter = new SizeConverter(RuntimeEnvironment.getApplication());

		assertEquals(converter.toPX("3dip"), converter.toPX("3dp"), 0);
	}
}
