// Stand-in for the RTC watermark options: where the watermark image goes in a portrait frame, and whether the
// local preview shows it.
package io.agora.rtc.video;

public class WatermarkOptions {
    public boolean visibleInPreview;
    public Rectangle positionInPortraitMode;

    public static class Rectangle {
        public int x;
        public int y;
        public int width;
        public int height;

        public Rectangle(int x, int y, int width, int height) {
            this.x = x;
            this.y = y;
            this.width = width;
            this.height = height;
        }
    }
}
