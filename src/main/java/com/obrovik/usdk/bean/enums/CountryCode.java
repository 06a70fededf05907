/*
 * Lists countries by three-letter code, pairing each constant with a display name. The code is the
 * constant's own name, and fromCode turns a code string back into a constant or null.
 */
package com.obrovik.usdk.bean.enums;

public enum CountryCode {
    ALB("Albania"),
    ARG("Argentina"),
    ARM("Armenia"),
    AUT("Austria"),
    AZE("Azerbaijan"),
    BLR("Belarus"),
    BEL("Belgium"),
    BIH("Bosnia and Herzegovina"),
    BRA("Brazil"),
    BUL("Bulgaria"),
    CAN("Canada"),
    CHI("Chile"),
    COL("Colombia"),
    CRC("Costa Rica"),
    CRO("Croatia"),
    CYP("Cyprus"),
    CZE("Czech Republic"),
    DEN("Denmark"),
    DOM("Dominican Republic"),
    EST("Estonia"),
    FIN("Finland"),
    FRA("France"),
    GER("Germany"),
    GRE("Greece"),
    HUN("Hungary"),
    ISL("Iceland"),
    IRI("Iran, Islamic Rep."),
    ITA("Italy"),
    KOR("Korea, Rep."),
    LIE("Liechtenstein"),
    LTU("Lithuania"),
    LUX("Luxembourg"),
    MKD("Macedonia, FYR"),
    MLT("Malta"),
    MEX("Mexico"),
    MDA("Moldova"),
    NED("Netherlands"),
    NZL("New Zealand"),
    NGR("Nigeria"),
    NOR("Norway"),
    CHN("China"),
    PAN("Panama"),
    PER("Peru"),
    POL("Poland"),
    POR("Portugal"),
    ROM("Romania"),
    RUS("Russian Federation"),
    KSA("Saudi Arabia"),
    SVK("Slovak Republic"),
    SLO("Slovenia"),
    RSA("South Africa"),
    ESP("Spain"),
    SWE("Sweden"),
    SUI("Switzerland"),
    HKG("Hong Kong"),
    THA("Thailand"),
    TUN("Tunisia"),
    TUR("Turkey"),
    UAE("United Arab Emirates"),
    GBR("United Kingdom"),
    USA("United States"),
    URU("Uruguay"),
    VEN("Venezuela, RB"),
    UKR("Ukraine"),
    MAS("Malaysia"),
    SIN("Singapore"),
    AUS("Australia"),
    IND("India"),
    VIE("Vietnam"),
    ISR("Israel"),
    INA("Indonesia"),
    JPN("Japan"),
    PHI("Philippines");

    /**
     * Display name only; lookups use the constant name, not this text.
     */
    private final String countryName;

    CountryCode(String countryName) {
        this.countryName = countryName;
    }

    /**
     * 获取国家名称
     * @return 国家名称
     */
    public String getCountryName() {
        return countryName;
    }

    /**
     * 获取国家代码
     * @return 国家代码
     */
    public String getCode() {
        // Returns name(), so renaming a constant changes the code callers see and what fromCode
        // accepts.
        return this.name();
    }

    /**
     * 根据国家代码获取枚举值
     * @param code 国家代码
     * @return 对应的枚举值，如果不存在则返回null
     */
    public static CountryCode fromCode(String code) {
        try {
            // valueOf matches the exact, case-sensitive constant name, so "USA" gives USA. "usa",
            // "" or an unknown code throws IllegalArgumentException, and null throws
            // NullPointerException; the catch below turns each of these into null.
            return CountryCode.valueOf(code);
        } catch (Exception e) {
            return null;
        }
    }

}
