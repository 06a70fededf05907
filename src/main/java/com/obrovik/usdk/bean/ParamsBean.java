/*
 * Holds one set of scan settings as a mutable bean. Each field starts with a default and is read
 * and written only through its getter and setter, with no checks, conversion or synchronization.
 * Nothing in the class ties fields together, so any combination of values can be stored and the
 * caller decides what they mean. The prefix and suffix fields are exposed as
 * getPrefixData/setPrefixData and getSuffixData/setSuffixData, so tools that map bean properties
 * by accessor name see prefixData and suffixData rather than prefix and suffix.
 */
package com.obrovik.usdk.bean;

public class ParamsBean {
    /**
     * Boxed Long, so it stays null until setId is called; callers must check for null before
     * unboxing it.
     */
    private Long id; // 数据库 id
    private int beepMode = 2;
    private boolean shock = false; // 震动
    private int scanArea = 0; // 扫描区域
    private int session = 1;    // 会话
    private int status = 0; // 状态
    private int repeat = 1;
    private int trigger = 0; // 触发方式
    private int filterMode = 4; // 过滤模式

    /**
     * Kept as a String and replaced verbatim by setFilterData; nothing here parses or validates
     * it.
     */
    private String filterData = "00 06";
    /**
     * focusMode and intentMode both default to true, while shock defaults to false.
     */
    private boolean focusMode = true;
    private boolean intentMode = true;
    private String action = ""; // 意图动作

    private String extra = "";

    private int formatMode = 2;
    /**
     * Prefix and suffix both default to a single newline character, so an unchanged bean yields
     * "\n" from getPrefixData and getSuffixData.
     */
    private String prefix = "\n";

    private String suffix = "\n";

    /**
     * The replacement pair defaults to the one-character strings "0" and "1"; both are plain
     * Strings, not numbers.
     */
    private String replaceBefore = "0";
    private String replaceAfter = "1";

    /**
     * specialKey and keyboard both start at 0 and accept any int; no range is enforced here.
     */
    private int specialKey = 0; //RFID扫描触发按键

    private int keyboard = 0; //虚拟键盘

    /**
     * These three fields have no initializer, so a new bean has configName and packageNames null
     * and enable false until they are set.
     */
    private String configName; // 显示信息
    private boolean enable; // 是否启用
    private String packageNames; // 配置对应的包名

    private int startAddr = 0;

    public int getBeepMode() {
        return beepMode;
    }

    public void setBeepMode(int beepMode) {
        this.beepMode = beepMode;
    }

    public boolean isShock() {
        return shock;
    }

    public void setShock(boolean shock) {
        this.shock = shock;
    }

    public int getScanArea() {
        return scanArea;
    }

    public void setScanArea(int scanArea) {
        this.scanArea = scanArea;
    }

    public int getSession() {
        return session;
    }

    public void setSession(int session) {
        this.session = session;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getRepeat() {
        return repeat;
    }

    public void setRepeat(int repeat) {
        this.repeat = repeat;
    }

    public int getTrigger() {
        return trigger;
    }

    public void setTrigger(int trigger) {
        this.trigger = trigger;
    }

    public int getFilterMode() {
        return filterMode;
    }

    public void setFilterMode(int filterMode) {
        this.filterMode = filterMode;
    }

    public int getStartAddr() {
        return startAddr;
    }

    public void setStartAddr(int startAddr) {
        this.startAddr = startAddr;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getConfigName() {
        return configName;
    }

    public void setConfigName(String configName) {
        this.configName = configName;
    }

    public String getPackageNames() {
        return packageNames;
    }

    public void setPackageNames(String packageNames) {
        this.packageNames = packageNames;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public String getFilterData() {
        return filterData;
    }

    public void setFilterData(String filterData) {
        this.filterData = filterData;
    }

    public boolean isFocusMode() {
        return focusMode;
    }

    public void setFocusMode(boolean focusMode) {
        this.focusMode = focusMode;
    }

    public boolean isIntentMode() {
        return intentMode;
    }

    public void setIntentMode(boolean intentMode) {
        this.intentMode = intentMode;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public int getFormatMode() {
        return formatMode;
    }

    public void setFormatMode(int formatMode) {
        this.formatMode = formatMode;
    }

    public String getPrefixData() {
        return prefix;
    }

    public void setPrefixData(String prefixData) {
        this.prefix = prefixData;
    }

    public String getSuffixData() {
        return suffix;
    }

    public void setSuffixData(String suffixData) {
        this.suffix = suffixData;
    }

    public String getReplaceBefore() {
        return replaceBefore;
    }

    public void setReplaceBefore(String replaceBefore) {
        this.replaceBefore = replaceBefore;
    }

    public String getReplaceAfter() {
        return replaceAfter;
    }

    public void setReplaceAfter(String replaceAfter) {
        this.replaceAfter = replaceAfter;
    }

    public int getSpecialKey() {
        return specialKey;
    }

    public void setSpecialKey(int specialKey) {
        this.specialKey = specialKey;
    }

    public int getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(int keyboard) {
        this.keyboard = keyboard;
    }
}
