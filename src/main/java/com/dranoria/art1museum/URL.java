/*
 * Holds the server base address and path segments, and joins them into the image base URLs for
 * programs, artworks and exhibitions.
 */
package com.dranoria.art1museum;

public class URL {
    public static final String MAIN = "http://www.gallery-host.example";
    public static final String EXHIBTIONS = "exhibitions";
    public static final String PROGRAMS = "programs";
    public static final String ARTWORKS = "artworks";
    public static final String IMAGES = "images";
    public static final String UPLOADS = "uploads";

    /**
     * Resolves to MAIN followed by /uploads/images/programs, with no trailing slash; the two lines
     * below follow the same pattern.
     */
    public static final String PROGRAMS_IMAGE_URL = URL.MAIN + "/" + URL.UPLOADS + "/" + URL.IMAGES + "/" + URL.PROGRAMS;
    public static final String ARTWORKS_IMAGE_URL = URL.MAIN + "/" + URL.UPLOADS + "/" + URL.IMAGES + "/" + URL.ARTWORKS;
    public static final String EXHIBITIONS_IMAGE_URL = URL.MAIN + "/" + URL.UPLOADS + "/" + URL.IMAGES + "/" + URL.EXHIBTIONS;

    public static final String ART1_MUSEUM_FCID = "60000001";
}
