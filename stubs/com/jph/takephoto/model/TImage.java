// Stand-in for the TakePhoto library's com.jph.takephoto.model.TImage: one result image, by the
// path of its compressed copy (of the original when compression is off).
package com.jph.takephoto.model;

public class TImage {

    private final String compressPath;

    private TImage(String compressPath) {
        this.compressPath = compressPath;
    }

    public static TImage of(String compressPath) {
        return new TImage(compressPath);
    }

    public String getCompressPath() {
        return compressPath;
    }
}
