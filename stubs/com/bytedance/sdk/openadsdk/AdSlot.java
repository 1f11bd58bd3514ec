// Stand-in for the pangle (bytedance) ad SDK, which no registry serves.
package com.bytedance.sdk.openadsdk;

/**
 * Unlike pangle's AdSlot, the orientation, image-size and deep-link setters here drop their
 * values.
 */
public class AdSlot {
    String codeId;
    int adCount = 1;
    float expressWidth;
    float expressHeight;

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) { slot.codeId = codeId; return this; }

        public Builder setAdCount(int count) { slot.adCount = count; return this; }

        public Builder setOrientation(int orientation) { return this; }

        public Builder setImageAcceptedSize(int width, int height) { return this; }

        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressWidth = width;
            slot.expressHeight = height;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) { return this; }

        public AdSlot build() { return slot; }
    }
}
