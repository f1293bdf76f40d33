package com.miritix.camera.android.filter.utils;

/**
 * GPUImage's OpenGlUtils under this package: loadTexture(Bitmap, int usedTexId, boolean recycle)
 * uploads a new texture when the id is -1, else replaces the pixels of that texture.
 */
public class OpenGlUtils extends jp.co.cyberagent.android.gpuimage.util.OpenGlUtils {
}
