/*
 * Declares one custom permission name as a string constant.
 */
package com.ixleto.recorder;

public final class Manifest {
    public static final class permission {
        public static final String TT_PANGOLIN = "com.ixleto.recorder.openadsdk.permission.TT_PANGOLIN";
    }
}
