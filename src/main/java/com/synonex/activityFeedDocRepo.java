package com.synonex;

/**
 * The current project's documents (appBean.feedProjectId): Repository over the workspace requests
 * and screens.
 */
public class activityFeedDocRepo extends Repository {

    /** The document last chosen, read by Copy_Move's project requests. */
    public static String clickedFileId = "";

    @Override
    boolean team() {
        return true;
    }
}
