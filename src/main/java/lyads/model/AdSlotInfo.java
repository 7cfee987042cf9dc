/*
 * Plain data for one ad slot entry, filled in by JSON parsing in AdSlotManager.
 */
package lyads.model;

/**
 * 广告位：平台、平台广告位 id、比例(0..100，按表中顺序作为累计阈值)
 */
public class AdSlotInfo {
    public String platform;
    public String id;
    public int ratio;
}
