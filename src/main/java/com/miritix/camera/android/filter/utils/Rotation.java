package com.miritix.camera.android.filter.utils;

/**
 * Same names as GPUImage's Rotation, which DisplayUtils.TextureCoords maps to by name.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270
}
