/*
 * Reads an MTL material stream line by line into Material objects and registers each one with the
 * Resources library under its name. A "newmtl" line stores the material built so far and starts a
 * new one, and the following attribute lines set fields on that current material. The last
 * material is stored once the stream ends. Texture lines load the named file from assets through
 * the library, with filesLocation put in front of the file name.
 */
package com.mivarix.oge.resources.materials;

import android.util.Log;

import com.mivarix.oge.resources.Resources;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class MtlFilelReader
{

    private static final String FCP_NEW_MATERIAL = "newmtl";
    private static final String FCP_AMBIENT_COLOR = "Ka";
    private static final String FCP_DIFFUSE_COLOR = "Kd";
    private static final String FCP_SPECULAR_COLOR = "Ks";
    private static final String FCP_SPECULAR_COEFFICIENT = "Ns";
    private static final String FCP_TRANSPARENCY = "Tr";
    private static final String FCP_OPACITY = "d";
    private static final String FCP_TEXTURE = "map_Ka ";
    private static final String FCP_TEXTURE_ALIAS = "map_Kd";
    private static final String FCP_BUMP_TEXTURE = "map_bump ";
    private static final String FCP_BUMP_TEXTURE_ALIAS = "bump ";

    public static void readMtl(Resources library, String filesLocation, InputStream stream) throws IOException
    {
        BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
        String line = null;
        Material mt = null;
        while ((line = reader.readLine()) != null)
        {
            line = line.trim();
            if(line.startsWith(FCP_NEW_MATERIAL)) {
                // mt stays null until the first newmtl line, so attribute lines must come after
                // one.
                if(mt != null) {
                    // The finished material is stored before mt is replaced; a later material with
                    // the same name goes to putMaterial again.
                    library.putMaterial(mt.getName(), mt);
                }
                mt = new Material();
                mt.setName(parseStringAttribute(line));

                Log.i("readMtl", "new Material: " + mt.getName());
            } else  if(line.startsWith(FCP_AMBIENT_COLOR)) {
                mt.setAmbientColor(parseFloats(line));
            } else  if(line.startsWith(FCP_DIFFUSE_COLOR)) {
                mt.setDiffuseColor(parseFloats(line));
            } else  if(line.startsWith(FCP_SPECULAR_COLOR)) {
                mt.setSpecularColor(parseFloats(line));
            } else  if(line.startsWith(FCP_SPECULAR_COEFFICIENT)) {
                mt.setSpecularCoefficient(parseFloatAttribute(line));
            } else  if(line.startsWith(FCP_TEXTURE) || line.startsWith(FCP_TEXTURE_ALIAS)) {
                // filesLocation and the file name are joined by plain concatenation, so
                // filesLocation must end with its own separator, e.g. "models/" + "wood.png".
                mt.setTexture(library.loadTextureFromAssets(filesLocation + getTexturePath(line)));
            } else  if(line.startsWith(FCP_BUMP_TEXTURE) || line.startsWith(FCP_BUMP_TEXTURE_ALIAS)) {
                mt.setBumpTexture(library.loadTextureFromAssets(filesLocation + getTexturePath(line)));
            } else  if(line.startsWith(FCP_TRANSPARENCY)) {
                // The material keeps the opacity that "d" gives; "Tr" is its opposite, 1 - d.
                mt.setTransparency(1f - parseFloatAttribute(line));
            } else  if(line.startsWith(FCP_OPACITY)) {
                mt.setTransparency(parseFloatAttribute(line));
            }
        }
        if(mt != null) {
            library.putMaterial(mt.getName(), mt);
        }
    }

    private static String getTexturePath(String line) {
        // Takes the last space-separated token, so options written before the file name are
        // skipped, e.g. "map_Kd -s 1 1 1 tex.png" gives "tex.png"; a path containing spaces yields
        // only its last piece.
        String[] data = line.split(" ");
        return data[data.length - 1];
    }

    private static float parseFloatAttribute(String str) {
        // Reads the token after the first single space; two spaces after the keyword leave an
        // empty token that Float.parseFloat rejects.
        return Float.parseFloat(str.split(" ")[1]);
    }

    private static String parseStringAttribute(String str) {
        return str.split(" ")[1];
    }

    private static float[] parseFloats(String str)
    {
        String[] parts = str.split(" ");
        // One float for each token after the keyword, e.g. "Kd 0.5 0.4 0.3" gives {0.5, 0.4, 0.3}.
        float[] data = new float[parts.length-1];
        for(int i = 1; i < parts.length; i++)
        {
            data[i-1] = Float.parseFloat(parts[i]);
        }
        return data;
    }
}
