/*
 * Checks that Params attributes read from XML parse to ints, floats and float arrays, with the
 * caller's default for missing names.
 */
package com.mivarix.oge.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.PureJavaReflectionProvider;

import org.junit.Test;

public class ParametersTest {

	@Test
	public void paramsAttributesParseToTypedValuesOrDefaults() {
		XStream xstream = new XStream(new PureJavaReflectionProvider());
		xstream.processAnnotations(Parameters.class);
		// Spaces around and between the Center values must be trimmed for the float array to
		// parse.
		Parameters params = (Parameters) xstream.fromXML("<Params LifeTime=\"1500\" R=\"2.5\" Center=\" 1, -2.5,3 \"/>");

		assertEquals(1500, params.getInt("LifeTime", 0));
		assertEquals(2.5f, params.getFloat("R", 1f), 0);
		assertArrayEquals(new float[] { 1, -2.5f, 3 }, params.getFloatArray("Center", null), 0);
		assertEquals(7, params.getInt("Period", 7));
		// Asking for Period with a default returns 7 without storing it.
		assertNull(params.get("Period"));
		// A distinct String instance, so assertSame shows the stored value is the same object, not
		// an equal copy.
		String value = new String("touch");
		params.putString("ScrollTypes", value);
		assertSame(value, params.getString("ScrollTypes"));
	}
}
