package com.mivarix.oge.resources.models;

import static org.junit.Assert.assertEquals;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.resources.Resources;
import com.mivarix.oge.resources.materials.Material;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

@RunWith(RobolectricTestRunner.class)
public class ModelReaderObjTest {

	@Test
	public void usedTexturesFollowTheSlotsWrittenPerVertex() {
		Resources resources = new OGEContext(RuntimeEnvironment.getApplication()).getResources();
		Material first = new Material();
		first.setTexture(7);
		resources.putMaterial("first", first);
		Material second = new Material();
		second.setTexture(2);
		resources.putMaterial("second", second);
		String obj = "v 0 0 0\nv 1 0 0\nv 0 1 0\nvn 0 0 1\n"
				+ "usemtl first\nf 1//1 2//1 3//1\nusemtl second\nf 1//1 3//1 2//1\n";

		Model model = new ModelReaderObj().loadModel(RuntimeEnvironment.getApplication(), resources,
				new ByteArrayInputStream(obj.getBytes()));

		// The first face's vertices point at slot 0, the second face's at slot 1.
		assertEquals(0, model.getTextureBuffer().get(0), 0);
		assertEquals(7, model.getUsedTextures()[0]);
		assertEquals(1, model.getTextureBuffer().get(3), 0);
		assertEquals(2, model.getUsedTextures()[1]);
	}
}
