// Stand-in for the PictureSelector library's PictureConfig class.
package com.luck.picture.lib.config;

public final class PictureConfig {
    public static final int CHOOSE_REQUEST = 188;
    /** key of the selected ArrayList<LocalMedia> in the result intent */
    public static final String EXTRA_RESULT_SELECTION = "extra_result_media";
}
