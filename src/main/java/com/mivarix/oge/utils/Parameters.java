package com.mivarix.oge.utils;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.HashMap;
import java.util.Map;

/**
 * Key to string store. In XML every attribute of a Params element is one entry:
 * <Params LifeTime="1000" p1="0, 0, 0"/>. The typed getters parse the stored string on each call
 * and return the given default when the key is missing.
 */
@XStreamAlias("Params")
@XStreamConverter(Parameters.ParametersConverter.class)
public class Parameters {

	/**
	 * A HashMap keeps no order, so attributes are written back in any order, not the order they
	 * were read.
	 */
	private final HashMap<String, String> values = new HashMap<String, String>();

	/**
	 * Null when the key is missing.
	 */
	public String get(String key) {
		return values.get(key);
	}

	/**
	 * Returns the stored instance itself, so callers may compare it with the one they put.
	 */
	public String getString(String key) {
		return values.get(key);
	}

	public void putString(String key, String value) {
		values.put(key, value);
	}

	public int getInt(String key, int defaultValue) {
		String value = get(key);
		// trim allows " 5 ". A stored value that is not a number throws NumberFormatException
		// instead of returning the default.
		return value != null ? Integer.parseInt(value.trim()) : defaultValue;
	}

	public float getFloat(String key, float defaultValue) {
		String value = get(key);
		return value != null ? Float.parseFloat(value.trim()) : defaultValue;
	}

	public float[] getFloatArray(String key, float[] defaultValue) {
		String value = get(key);
		return value != null ? parseFloatArray(value) : defaultValue;
	}

	/**
	 * Comma separated numbers, spaces allowed: "0, -9.8,0" gives {0, -9.8, 0}.
	 */
	public static float[] parseFloatArray(String value) {
		// Trailing empty parts are dropped, so "1,2," gives two values, while "1,,2" throws
		// NumberFormatException. The array length follows the string; nothing checks it against an
		// expected size.
		String[] parts = value.split(",");
		float[] result = new float[parts.length];
		for (int i = 0; i < parts.length; i++) {
			result[i] = Float.parseFloat(parts[i].trim());
		}
		return result;
	}

	/**
	 * Reads every attribute of the element as an entry and writes the entries back as attributes.
	 */
	public static class ParametersConverter implements Converter {

		@Override
		@SuppressWarnings("rawtypes")
		public boolean canConvert(Class type) {
			return type == Parameters.class;
		}

		@Override
		public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
			for (Map.Entry<String, String> entry : ((Parameters) source).values.entrySet()) {
				writer.addAttribute(entry.getKey(), entry.getValue());
			}
		}

		@Override
		public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
			Parameters params = new Parameters();
			for (int i = 0; i < reader.getAttributeCount(); i++) {
				// Only attributes are read. Child elements and text inside Params are ignored.
				params.putString(reader.getAttributeName(i), reader.getAttribute(i));
			}
			return params;
		}
	}
}
