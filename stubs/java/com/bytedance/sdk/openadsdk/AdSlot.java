// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk), which no registry serves: the
// description of an ad request: the ad unit, and the user and extra a reward is verified for.
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    private final String codeId;
    private final String userId;
    private final String mediaExtra;

    private AdSlot(String codeId, String userId, String mediaExtra) {
        this.codeId = codeId;
        this.userId = userId;
        this.mediaExtra = mediaExtra;
    }

    public String getCodeId() {
        return codeId;
    }

    public String getUserID() {
        return userId;
    }

    public String getMediaExtra() {
        return mediaExtra;
    }

    public static class Builder {
        private String codeId;
        private String userId;
        private String mediaExtra;

        public Builder setCodeId(String codeId) {
            this.codeId = codeId;
            return this;
        }

        public Builder setUserID(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            this.mediaExtra = extra;
            return this;
        }

        public AdSlot build() {
            return new AdSlot(codeId, userId, mediaExtra);
        }
    }
}
