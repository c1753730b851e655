/*
 * Tests the OBJ and MTL readers on inline text. The checks cover per-vertex texture slots taken
 * from usemtl, polygon triangulation and computed normals, MTL transparency, and copies of models
 * and materials.
 */
package com.mivarix.oge.resources.models;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.mivarix.oge.OGEContext;
import com.mivarix.oge.resources.Resources;
import com.mivarix.oge.resources.materials.Material;
import com.mivarix.oge.resources.materials.MtlFilelReader;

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
		// Faces use v//vn, with a normal but no texture coordinate. The material switches between
		// the two faces.
		String obj = "v 0 0 0\nv 1 0 0\nv 0 1 0\nvn 0 0 1\n"
				+ "usemtl first\nf 1//1 2//1 3//1\nusemtl second\nf 1//1 3//1 2//1\n";

		Model model = new ModelReaderObj().loadModel(RuntimeEnvironment.getApplication(), resources,
				new ByteArrayInputStream(obj.getBytes()));

		// The first face's vertices point at slot 0, the second face's at slot 1.
		assertEquals(0, model.getTextureBuffer().get(0), 0);
		assertEquals(7, model.getUsedTextures()[0]);
		assertEquals(1, model.getTextureBuffer().get(3), 0);
		assertEquals(2, model.getUsedTextures()[1]);
		// A copy keeps the main texture that the last textured material gave.
		assertEquals(2, model.dublicate().getTexture());
	}

	@Test
	public void polygonWithoutNormalsLoadsAsATriangleFan() {
		// The double space inside the face line must be skipped as an empty token, not read as a
		// vertex.
		String obj = "v 0 0 0\nv 1 0 0\nv 1 1 0\nv 0 1 0\nv -1 1 0\nf 1  2 3 4 5\n";

		// Null resources work here because the text names no material.
		Model model = new ModelReaderObj().loadModel(RuntimeEnvironment.getApplication(), null,
				new ByteArrayInputStream(obj.getBytes()));

		// A five-vertex fan gives 5 - 2 = 3 triangles.
		assertEquals(3, model.getTrianglesCount());
		float[] normal = new float[3];
		model.getNormalBuffer().get(normal);
		// The first triangle goes (0,0,0) to (1,0,0) to (1,1,0). The cross of its edges (1,0,0) x
		// (1,1,0) = (0,0,1), so counter-clockwise winding faces +z.
		assertArrayEquals(new float[] { 0, 0, 1 }, normal, 0);
	}

	@Test
	public void mtlTrReadsAsTheOppositeOfOpacity() throws Exception {
		Resources resources = new OGEContext(RuntimeEnvironment.getApplication()).getResources();
		MtlFilelReader.readMtl(resources, "", new ByteArrayInputStream("newmtl a\nTr 0\nnewmtl b\nd 0.25\n".getBytes()));

		// Tr 0 reads as 1 - 0 = 1, the same scale as d, so getTransparency works like an opacity.
		assertEquals(1, resources.getMaterial("a").getTransparency(), 0);
		assertEquals(0.25f, resources.getMaterial("b").getTransparency(), 0);
		// A fresh material has no name, and neither does its clone.
		assertNull(new Material().clone().getName());
	}
}
