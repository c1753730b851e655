/*
 * Turns a Wavefront OBJ stream into a Model. It collects positions, normals, texture coordinates
 * and triangulated faces, then expands them into flat per-vertex buffers with three vertices per
 * triangle. Materials named by usemtl are looked up in the Resources library, so the matching MTL
 * file must already be read into it. Each distinct colour or bump texture gets a slot number in
 * order of first use. The parsed lists and the texture map are fields that are never cleared, so a
 * second loadModel call on the same instance also emits the first stream's faces.
 */
package com.mivarix.oge.resources.models;

import android.content.Context;

import com.mivarix.oge.resources.Resources;
import com.mivarix.oge.resources.materials.Material;
import com.mivarix.oge.utils.GLESUitls;
import com.mivarix.oge.utils.Vec2;
import com.mivarix.oge.utils.Vec3;
import com.amaxsoftware.common.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ModelReaderObj extends ModelReader {

    private static final String FCP_VERTEX = "v";
    private static final String FCP_VERTEX_NORMAL = "vn";
    private static final String FCP_VERTEX_TEXTURE_COORD = "vt";
    private static final String FCP_USE_MATERIAL = "usemtl";
    private static final String FCP_FACE = "f";

    private List<Vec3> vertexes = new ArrayList<Vec3>();
    private List<Vec3> normals = new ArrayList<Vec3>();
    private List<Vec2> textureCoords = new ArrayList<Vec2>();

    /**
     * Starts as a blank Material, so faces read before any usemtl get black colours, no textures
     * and opacity 1.
     */
    private Material currentMaterial = new Material();
    private List<Face> faces = new ArrayList<Face>();
    
    /**
     * Maps a texture id to its slot number, given as 0, 1, 2 in order of first use across colour
     * and bump textures; colour texture 7 and then bump texture 9 give 7 to slot 0 and 9 to slot
     * 1.
     */
    private HashMap<Integer, Integer> usedTextures = new HashMap<Integer, Integer>();

    @Override
    public Model loadModel(Context context, Resources library, InputStream stream) {
        Model mdl = new Model();

        String line;

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            while ((line = reader.readLine()) != null) {
                line = line.trim();

                // "vn" and "vt" are tested before "v", because startsWith("v") would also match
                // them.
                if (line.startsWith(FCP_VERTEX_NORMAL)) {
                    tmp = parseFloats(line);
                    normals.add(new Vec3(tmp[0], tmp[1], tmp[2]));
                } else if (line.startsWith(FCP_VERTEX_TEXTURE_COORD)) {
                    tmp = parseFloats(line);
                    textureCoords.add(new Vec2(tmp[0], tmp[1]));
                } else if (line.startsWith(FCP_VERTEX)) {
                    tmp = parseFloats(line);
                    vertexes.add(new Vec3(tmp[0], tmp[1], tmp[2]));
                } else if (line.startsWith(FCP_USE_MATERIAL)) {
                    // The name must already be in the library, since the result is used without a
                    // null check.
                    currentMaterial = library.getMaterial(getStringAttribute(line));
                    
                    if(currentMaterial.getTexture() != Material.NO_TEXTURE) {
                        // Each later usemtl with a texture overwrites this, so the Model keeps the
                        // last one.
                        mdl.setTexture(currentMaterial.getTexture());
                    }
                    
                    if(currentMaterial.getBumpTexture() != Material.NO_TEXTURE) {
                        mdl.setBumpTexture(currentMaterial.getBumpTexture());
                    }

                    if(currentMaterial.getNormalTexture() != Material.NO_TEXTURE) {
                        mdl.setNormalTexture(currentMaterial.getNormalTexture());
                    }
                    
                    if(currentMaterial.getTexture() != Material.NO_TEXTURE &&  !usedTextures.containsKey(currentMaterial.getTexture())) {
                        usedTextures.put(currentMaterial.getTexture(), usedTextures.size());
                    }
                    if(currentMaterial.getBumpTexture() != Material.NO_TEXTURE && !usedTextures.containsKey(currentMaterial.getBumpTexture())) {
                        usedTextures.put(currentMaterial.getBumpTexture(), usedTextures.size());
                    }
                    
                } else if (line.startsWith(FCP_FACE)) {
                    parseFaces(line);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw new IllegalArgumentException();
        }

        // After fan splitting each Face is one triangle, so the face count is the triangle count.
        mdl.setTrianglesCount(faces.size());

        // Each size is 3 vertices per triangle times the floats per vertex: 3 for positions,
        // colours and normals, 2 for texture coordinates and 1 for the per-vertex values.
        FloatBuffer vertexBuffer = GLESUitls.createFloatBuffer(mdl.getTrianglesCount() * 3 * 3);
        FloatBuffer ambientColorBuffer = GLESUitls.createFloatBuffer(mdl.getTrianglesCount() * 3 * 3);
        FloatBuffer diffuseColorBuffer = GLESUitls.createFloatBuffer(mdl.getTrianglesCount() * 3 * 3);
        FloatBuffer specularColorBuffer = GLESUitls.createFloatBuffer(mdl.getTrianglesCount() * 3 * 3);
        FloatBuffer specularCoefficientBuffer = GLESUitls.createFloatBuffer(mdl.getTrianglesCount() * 3);
        FloatBuffer textureCoordsBuffer = GLESUitls.createFloatBuffer(mdl.getTrianglesCount() * 2 * 3);
        FloatBuffer textureBuffer = GLESUitls.createFloatBuffer(mdl.getTrianglesCount() * 3);
        FloatBuffer transparencyBuffer = GLESUitls.createFloatBuffer(mdl.getTrianglesCount() * 3);
        FloatBuffer bumpTtextureBuffer = GLESUitls.createFloatBuffer(mdl.getTrianglesCount() * 3);
        FloatBuffer normalsBuffer = GLESUitls.createFloatBuffer(mdl.getTrianglesCount() * 3 * 3);

        for (Face face : faces) {
            int usedTextureIndex = -1;
            int usedBumpTextureIndex = -1;

            if (face.material.getTexture() != Material.NO_TEXTURE) {
                // The id is in usedTextures because the usemtl line that made this material
                // current registered it.
                usedTextureIndex = usedTextures.get(face.material.getTexture());
            }

            if (face.material.getBumpTexture() != Material.NO_TEXTURE) {
                usedBumpTextureIndex = usedTextures.get(face.material.getBumpTexture());
            }

            for (int i = 0; i < 3; i++) {
                int currentTexCoord = face.texCoords[i];
                // Points without a texture index get (0, 0).
                if(currentTexCoord == -1) {
                    textureCoordsBuffer.put(new float[] {0, 0});
                } else  {
                    Vec2 tC = textureCoords.get(currentTexCoord);
                    // v is flipped, so (0.3, 0.25) is stored as (0.3, 0.75).
                    textureCoordsBuffer.put(new float[] {tC.getValue(0), 1.0f - tC.getValue(1)});
                }
                vertexBuffer.put(vertexes.get(face.points[i]).getData());
                ambientColorBuffer.put(face.material.getAmbientColor());
                diffuseColorBuffer.put(face.material.getDiffuseColor());
                specularColorBuffer.put(face.material.getSpecularColor());
                specularCoefficientBuffer.put(face.material.getSpecularCoefficient());
                // The slot number is written as a float, with -1 meaning no texture.
                textureBuffer.put(usedTextureIndex);
                bumpTtextureBuffer.put(usedBumpTextureIndex);
                // Every vertex of a face gets the normal of the face's first point, or the normal
                // of the face's plane when that point has none.
                normalsBuffer.put(face.normal == -1 ? planeNormal(face) : normals.get(face.normal).getData());
                transparencyBuffer.put(face.material.getTransparency());
            }
        }

        int[] usedTexturesIds = new int[usedTextures.size()];
        int index = 0;
        // Each texture goes to the slot number written for it into textureBuffer.
        for (Integer texture : usedTextures.keySet())
        {
            // index only counts keys for this log line; HashMap iteration order is unspecified, so
            // it need not equal the slot number used on the next line.
            Log.i("Model used texture", index + " => " + texture);
            usedTexturesIds[usedTextures.get(texture)] = texture.intValue();
            index++;
        }
        mdl.setUsedTextures(usedTexturesIds);

        // Each filled buffer is rewound so readers start at the first vertex instead of at the end
        // of the written data.
        vertexBuffer.position(0);
        mdl.setVertexBuffer(vertexBuffer);

        ambientColorBuffer.position(0);
        mdl.setAmbientColorBuffer(ambientColorBuffer);

        diffuseColorBuffer.position(0);
        mdl.setDiffuseColorBuffer(diffuseColorBuffer);

        specularColorBuffer.position(0);
        mdl.setSpecularColorBuffer(specularColorBuffer);

        specularCoefficientBuffer.position(0);
        mdl.setSpecularCoefficientBuffer(specularCoefficientBuffer);

        textureCoordsBuffer.position(0);
        mdl.setTextureCoordsBuffer(textureCoordsBuffer);

        textureBuffer.position(0);
        mdl.setTextureBuffer(textureBuffer);
        
        bumpTtextureBuffer.position(0);
        mdl.setBumpTextureBuffer(bumpTtextureBuffer);

        normalsBuffer.position(0);
        mdl.setNormalBuffer(normalsBuffer);

        transparencyBuffer.position(0);
        mdl.setTransparencyBuffer(transparencyBuffer);

        return mdl;
    }

    /**
     * Scratch array that holds the latest parseFloats result inside loadModel.
     */
    private float[] tmp;

    /**
     * Parses one f line into FacePoints, turns OBJ's 1-based indices into 0-based ones and leaves
     * -1 where a texture or normal index is absent, then adds one triangle for each point after
     * the second.
     */
    private void parseFaces(String line) {
        // Splits on any run of whitespace, like parseFloats.
        String[] parts = line.substring(FCP_FACE.length()).trim().split("[\\s]+");

        FacePoint[] fpoints = new FacePoint[parts.length];

        for (int i = 0; i < parts.length; i++)
        {
            FacePoint p = new FacePoint();

            String[] fpParts = parts[i].split("/");
            //  points can be v or v/u or v/u/n
            p.point = Integer.parseInt(fpParts[0]) - 1;

            if (fpParts.length > 1) {
                // An empty middle part, as in "5//2", leaves texCoord at -1 but still reads the
                // normal.
                if (fpParts[1].length() > 0) {
                    p.texCoord = Integer.parseInt(fpParts[1]) - 1;
                }

                if(fpParts.length > 2) {
                    p.normal = Integer.parseInt(fpParts[2]) - 1;
                }
            }

            fpoints[i] = p;
        }

        // The line must list at least three points, or this indexing throws
        // ArrayIndexOutOfBoundsException.
        addFace(fpoints[0], fpoints[1], fpoints[2]);

        for (int i = 3; i < fpoints.length; i++) {
            // A polygon is split into the triangles 0-1-2, 0-2-3, 0-3-4 and so on.
            addFace(fpoints[0], fpoints[i - 1], fpoints[i]);
        }
    }

    private void addFace(FacePoint p1, FacePoint p2, FacePoint p3) {
        Face face = new Face();

        face.points = new int[] {p1.point, p2.point, p3.point};
        face.material = currentMaterial;
        // The normal comes from p1 only; with fan splitting p1 is always the polygon's first
        // point, so all its triangles use that point's normal index.
        face.normal = p1.normal;
        face.texCoords = new int[] {p1.texCoord, p2.texCoord, p3.texCoord};

        faces.add(face);
    }

    private float[] planeNormal(Face face) {
        float[] a = vertexes.get(face.points[0]).getData();
        float[] b = vertexes.get(face.points[1]).getData();
        float[] c = vertexes.get(face.points[2]).getData();
        // Cross product of the edges a-b and a-c, so the normal faces the side the points run
        // counter-clockwise on.
        Vec3 n = new Vec3((b[1] - a[1]) * (c[2] - a[2]) - (b[2] - a[2]) * (c[1] - a[1]),
                (b[2] - a[2]) * (c[0] - a[0]) - (b[0] - a[0]) * (c[2] - a[2]),
                (b[0] - a[0]) * (c[1] - a[1]) - (b[1] - a[1]) * (c[0] - a[0]));
        // For a = (0,0,0), b = (1,0,0), c = (0,1,0) the cross product is (0,0,1), already of unit
        // length.
        n.normalize();
        return n.getData();
    }

    /**
     * One triangle: three position indices, three texture-coordinate indices (-1 for none), one
     * normal index (-1 for none) and the material that was current when it was read.
     */
    private class Face {
        public int[] points = new int[3];
        public int[] texCoords = new int[3];
        public int normal;

        public Material material;
    }

    private class FacePoint {
        public int point;
        public int texCoord = -1;
        public int normal = -1;
    }

    private static float[] parseFloats(String str) {
        // The keyword is the first token and is skipped, so "v 1 2 3" gives {1, 2, 3}.
        String[] parts = str.split("[\\s]+");
        float[] data = new float[parts.length - 1];

        for (int i = 1; i < parts.length; i++) {
            data[i - 1] = Float.parseFloat(parts[i]);
        }

        return data;
    }

    private static String getStringAttribute(String line) {
        // Keeps everything after the first space, so a name with spaces stays whole, while
        // MtlFilelReader stores only the token after newmtl; getMaterial finds a name only when
        // both give the same string.
        return line.split(" ", 2)[1].trim();
    }

}
