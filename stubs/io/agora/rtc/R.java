// Stand-in for the RTC library's generated R class: its string.app_name is the app's own app_name resource.
package io.agora.rtc;

public final class R {
    public static final class string {
        public static final int app_name = com.soltalix.chat.yame.R.string.app_name;
    }
}
