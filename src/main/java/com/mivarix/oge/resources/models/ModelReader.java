/*
 * Loads a model from an app asset: readFromAssetsFile opens the named file through the Context's
 * AssetManager and hands the stream to the subclass's loadModel. An IOException from opening the
 * file becomes an IllegalArgumentException that names the file.
 */
package com.mivarix.oge.resources.models;

import android.content.Context;

import com.mivarix.oge.resources.Resources;

import java.io.IOException;
import java.io.InputStream;

public abstract class ModelReader
{

    public Model readFromAssetsFile(Context context, Resources library, String fileName) {
        try
        {
            return loadModel(context, library, context.getAssets().open(fileName));
        } catch (IOException e)
        {
            e.printStackTrace();
            throw new IllegalArgumentException("Read from assets file: " + fileName);
        }
    }

    public abstract Model loadModel(Context context, Resources library, InputStream stream);

}
