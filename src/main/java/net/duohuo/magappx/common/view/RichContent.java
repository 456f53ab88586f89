package net.duohuo.magappx.common.view;

public class RichContent {

    /** An uploaded medium of a post: the id and url the upload server gave it. */
    public static class Pic {
        /**
         * Both stay null until VideoUploadView's upload answers.
         */
        public String aid;
        public String url;
    }
}
