/*
 * Classifies a path as image, video or audio by testing its ending against CleanViewModel's suffix
 * arrays; each test is a case-sensitive endsWith, so letter case must match a suffix as listed.
 */
package app.file;

import app.clean.viewmodel.CleanViewModel;

/**
 * Kinds of file by the suffixes CleanViewModel sorts media with.
 */
public class FileTypeChecker {

    public static boolean isImage(String path) {
        return endsWithAny(path, CleanViewModel.IMAGE_SUFFIX);
    }

    public static boolean isVideo(String path) {
        return endsWithAny(path, CleanViewModel.VIDEO_SUFFIX);
    }

    public static boolean isAudio(String path) {
        return endsWithAny(path, CleanViewModel.AUDIO_SUFFIX);
    }

    public static boolean endsWithAny(String path, String[] suffixes) {
        // A null path matches no kind and gives false.
        if (path != null) {
            for (String suffix : suffixes) {
                if (path.endsWith(suffix)) {
                    return true;
                }
            }
        }
        return false;
    }
}
