/*
 * Maps three-letter country codes to a region code, a language code and a display name for that
 * language. codeOf scans the constants in declaration order, matching the code without regard to
 * case. When nothing matches it falls back to All, so callers always get a non-null constant.
 */
package com.soltalix.chat.yame.bean.country;

public enum CountryEnum {


    All("ALL", "all", "all","English"),
    India("IND", "in", "hi","हिंदी"),
    Saudi("SAU", "ar", "ar","العربية"),
    Kuwait("KWT", "ar", "ar","العربية"),
    Qatar("QAT", "ar", "ar","العربية"),
    Uae("ARE", "ar", "ar","العربية"),
    Oman("OMN", "ar", "ar","العربية"),
    Bahrain("BHR", "ar", "ar","العربية"),
    Lebanon("LBN", "ar", "ar","العربية"),
    Jordan("JOR", "ar", "ar","العربية"),
    Iraq("IRQ", "ar", "ar","العربية"),
    Egypt("EGY", "ar", "ar","العربية"),
    Tunisia("TUN", "ar", "ar","العربية"),
    Algeria("DZA", "ar", "ar","العربية"),
    Syrian("SYR", "ar", "ar","العربية"),
    Morocco("MAR", "ar", "ar","العربية"),
    Palestine("PSE", "ar", "ar","العربية"),
    Turkey("TUR", "tr", "tr","Türkçe"),
    /**
     * region and lang are kept separately. For Indonesia and Malaysia they differ, and Malaysia
     * reuses the Indonesia display name.
     */
    Indonesia("IDN", "id", "in","Indonesia"),
    Malaysia("MYS", "id", "ms","Indonesia"),
    Vietnam("VNM", "vi", "vi","English"),;

    /**
     * Example: codeOf("sau") returns Saudi. codeOf("XYZ") and codeOf(null) both return All,
     * because equalsIgnoreCase is false for null.
     */
    public static CountryEnum codeOf(String code) {
        for (CountryEnum nationEnum : values()) {
            if (nationEnum.code.equalsIgnoreCase(code)) {
                return nationEnum;
            }
        }
        return All;
    }

    private final String code;

    private final String region;

    private final String lang;

    private final String langName;

    public String getCode() {
        return this.code;
    }

    CountryEnum(String code, String region, String lang, String langName) {
        this.code = code;
        this.region = region;
        this.lang = lang;
        this.langName = langName;
    }


    public String getLang() {
        return this.lang;
    }


    public String getLangName() {
        return this.langName;
    }

    public String getRegion() {
        return this.region;
    }

}
