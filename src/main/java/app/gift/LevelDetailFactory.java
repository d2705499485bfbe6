/*
 * Builds the fixed data for a 21-level screen (levels 0 to 20) and fills its progress views from a
 * coin total. buildLevelBeans lists each level with an icon and the coin total where it starts,
 * and updateLevelProgress uses the same starts to place a coin total between the current level and
 * the next, writing labels, a remaining-coin tip and a percentage into the given TextViews. The
 * two privilege builders map a level to privilege codes 11, 12 and 14 over the same level bands.
 * buildChooseList and chooseBeanForLevel use the same twelve index and label pairs, so a change to
 * one needs the same change to the other. Every method is static and keeps no state, but
 * updateLevelProgress reads strings through MyApplication.appContext, which must be non-null when
 * it runs.
 */
package app.gift;

import android.widget.TextView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanEnd;
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanMid;
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanTips;
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanTitle;
import com.soltalix.chat.yame.bean.level.WylLevelDetailChooseBean;
import com.soltalix.chat.yame.bean.level.WylLevelDetailPrivilegeBean;
import com.soltalix.chat.yame.bean.level.WylLevelDetailPrivilegeDlgBanner;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class LevelDetailFactory {

    /**
     * Returns 23 rows in display order: a title row, a tips row, one mid row for each of levels 0
     * to 19 and an end row for level 20. The long argument is the coin total where the level
     * starts, and it matches what updateLevelProgress subtracts: level 5 starts at 40000, and case
     * 5 there uses coin - 40000. The gap to the next start is 1000 for level 0 and 3000 for levels
     * 1 to 3, and it grows tenfold every three levels after that. These gaps are the complete
     * values in updateLevelProgress.
     */
    public static List<Object> buildLevelBeans() {
        List<Object> beans = new ArrayList<>();
        beans.add(new WylLevelDetailBeanTitle());
        beans.add(new WylLevelDetailBeanTips());
        beans.add(new WylLevelDetailBeanMid(0, R.mipmap.wyl_ic_level_0, 0L));
        beans.add(new WylLevelDetailBeanMid(1, R.mipmap.wyl_ic_level_1, 1000L));
        beans.add(new WylLevelDetailBeanMid(2, R.mipmap.wyl_ic_level_2, 4000L));
        beans.add(new WylLevelDetailBeanMid(3, R.mipmap.wyl_ic_level_3, 7000L));
        beans.add(new WylLevelDetailBeanMid(4, R.mipmap.wyl_ic_level_4, 10000L));
        beans.add(new WylLevelDetailBeanMid(5, R.mipmap.wyl_ic_level_5, 40000L));
        beans.add(new WylLevelDetailBeanMid(6, R.mipmap.wyl_ic_level_6, 70000L));
        beans.add(new WylLevelDetailBeanMid(7, R.mipmap.wyl_ic_level_7, 100000L));
        beans.add(new WylLevelDetailBeanMid(8, R.mipmap.wyl_ic_level_8, 400000L));
        beans.add(new WylLevelDetailBeanMid(9, R.mipmap.wyl_ic_level_9, 700000L));
        beans.add(new WylLevelDetailBeanMid(10, R.mipmap.wyl_ic_level_10, 1000000L));
        beans.add(new WylLevelDetailBeanMid(11, R.mipmap.wyl_ic_level_11, 4000000L));
        beans.add(new WylLevelDetailBeanMid(12, R.mipmap.wyl_ic_level_12, 7000000L));
        beans.add(new WylLevelDetailBeanMid(13, R.mipmap.wyl_ic_level_13, 10000000L));
        beans.add(new WylLevelDetailBeanMid(14, R.mipmap.wyl_ic_level_14, 40000000L));
        beans.add(new WylLevelDetailBeanMid(15, R.mipmap.wyl_ic_level_15, 70000000L));
        beans.add(new WylLevelDetailBeanMid(16, R.mipmap.wyl_ic_level_16, 100000000L));
        beans.add(new WylLevelDetailBeanMid(17, R.mipmap.wyl_ic_level_17, 400000000L));
        beans.add(new WylLevelDetailBeanMid(18, R.mipmap.wyl_ic_level_18, 700000000L));
        beans.add(new WylLevelDetailBeanMid(19, R.mipmap.wyl_ic_level_19, 1000000000L));
        // Level 20's start of 4000000000 exceeds Integer.MAX_VALUE, so it can only be written as a
        // long literal.
        beans.add(new WylLevelDetailBeanEnd(20, R.mipmap.wyl_ic_level_20, 4000000000L));
        return beans;
    }

    /**
     * Returns the privileges to show for a level. isMe picks the _on icon for each entry and the
     * _off icon otherwise, while the title string and code stay the same. Levels 1 to 5 get codes
     * 11 and 12, and levels 6 to 11 add 14. Any other value, including 0, 12 to 20 and negatives,
     * falls to default and gets only 11. The codes and bands line up with
     * buildPrivilegeDlgBanners, so a change here needs the same change there.
     */
    public static List<WylLevelDetailPrivilegeBean> buildPrivilegeBeans(int curLevel, boolean isMe) {
        List<WylLevelDetailPrivilegeBean> beans = new ArrayList<>();
        switch (curLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                beans.add(new WylLevelDetailPrivilegeBean(isMe ? R.mipmap.wyl_iic_level_detail_privilege_icon_on
                        : R.mipmap.wyl_iic_level_detail_privilege_icon_off, R.string.wyl_string_level_detail_privilege_title_icon, 11));
                beans.add(new WylLevelDetailPrivilegeBean(isMe ? R.mipmap.wyl_iic_level_detail_privilege_frame_on
                        : R.mipmap.wyl_iic_level_detail_privilege_frame_off, R.string.wyl_string_level_detail_privilege_title_frame, 12));
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                beans.add(new WylLevelDetailPrivilegeBean(isMe ? R.mipmap.wyl_iic_level_detail_privilege_icon_on
                        : R.mipmap.wyl_iic_level_detail_privilege_icon_off, R.string.wyl_string_level_detail_privilege_title_icon, 11));
                beans.add(new WylLevelDetailPrivilegeBean(isMe ? R.mipmap.wyl_iic_level_detail_privilege_frame_on
                        : R.mipmap.wyl_iic_level_detail_privilege_frame_off, R.string.wyl_string_level_detail_privilege_title_frame, 12));
                beans.add(new WylLevelDetailPrivilegeBean(isMe ? R.mipmap.wyl_iic_level_detail_privilege_enter_on
                        : R.mipmap.wyl_iic_level_detail_privilege_enter_off, R.string.wyl_string_level_detail_privilege_title_enter, 14));
                break;
            default:
                beans.add(new WylLevelDetailPrivilegeBean(isMe ? R.mipmap.wyl_iic_level_detail_privilege_icon_on
                        : R.mipmap.wyl_iic_level_detail_privilege_icon_off, R.string.wyl_string_level_detail_privilege_title_icon, 11));
                break;
        }
        return beans;
    }

    /**
     * Gives one banner per privilege code, using the same level bands and order as
     * buildPrivilegeBeans, and passes isHorizonal unchanged to each banner. For example, level 8
     * yields banners 11, 12 and 14, and level 15 yields only 11.
     */
    public static List<WylLevelDetailPrivilegeDlgBanner> buildPrivilegeDlgBanners(int curLevel, int isHorizonal) {
        List<WylLevelDetailPrivilegeDlgBanner> beans = new ArrayList<>();

        switch (curLevel) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
                beans.add(new WylLevelDetailPrivilegeDlgBanner(11, isHorizonal));
                beans.add(new WylLevelDetailPrivilegeDlgBanner(12, isHorizonal));
                break;
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
                beans.add(new WylLevelDetailPrivilegeDlgBanner(11, isHorizonal));
                beans.add(new WylLevelDetailPrivilegeDlgBanner(12, isHorizonal));
                beans.add(new WylLevelDetailPrivilegeDlgBanner(14, isHorizonal));
                break;
            default:
                beans.add(new WylLevelDetailPrivilegeDlgBanner(11, isHorizonal));
                break;
        }
        return beans;
    }

    /**
     * Places coin within the current level and writes four views. levelCur and levelNext get the
     * "LvN" labels, and levelTips gets the next_tips string with the coins still needed and the
     * next level number. levelPercent gets the percentage. property is the coin total past this
     * level's start, and complete is the gap to the next level's start. The return value is the
     * percentage in tenths: level 1 with coin 2500 gives property 1500 of 3000, shows "50%" and
     * returns 500.
     */
    public static int updateLevelProgress(int curLevel, long coin, TextView levelPercent, TextView levelCur, TextView levelNext, TextView levelTips) {
        long property;
        long complete;
        switch (curLevel) {
            case 1:
                // Long.max keeps property at 0 when coin is below this level's start, so the
                // percent shows 0 and the tip asks for the full 3000.
                property = Long.max(0L, (coin - 1000L));
                complete = 3000L;
                levelCur.setText("Lv1");
                levelNext.setText("Lv2");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "2"));
                break;
            case 2:
                property = Long.max(0L, (coin - 4000L));
                complete = 3000L;
                levelCur.setText("Lv2");
                levelNext.setText("Lv3");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "3"));
                break;
            case 3:
                property = Long.max(0L, (coin - 7000L));
                complete = 3000L;
                levelCur.setText("Lv3");
                levelNext.setText("Lv4");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "4"));
                break;
            case 4:
                property = Long.max(0L, (coin - 10000L));
                complete = 30000L;
                levelCur.setText("Lv4");
                levelNext.setText("Lv5");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "5"));
                break;
            case 5:
                property = Long.max(0L, (coin - 40000L));
                complete = 30000L;
                levelCur.setText("Lv5");
                levelNext.setText("Lv6");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "6"));
                break;
            case 6:
                property = Long.max(0L, (coin - 70000L));
                complete = 30000L;
                levelCur.setText("Lv6");
                levelNext.setText("Lv7");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "7"));
                break;
            case 7:
                property = Long.max(0L, coin - 100000L);
                complete = 300000L;
                levelCur.setText("Lv7");
                levelNext.setText("Lv8");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "8"));
                break;
            case 8:
                property = Long.max(0L, coin - 400000L);
                complete = 300000L;
                levelCur.setText("Lv8");
                levelNext.setText("Lv9");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "9"));
                break;
            case 9:
                property = Long.max(0L, coin - 700000L);
                complete = 300000L;
                levelCur.setText("Lv9");
                levelNext.setText("Lv10");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "10"));
                break;
            case 10:
                property = Long.max(0L, coin - 1000000L);
                complete = 3000000L;
                levelCur.setText("Lv10");
                levelNext.setText("Lv11");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "11"));
                break;
            case 11:
                property = Long.max(0L, coin - 4000000L);
                complete = 3000000L;
                levelCur.setText("Lv11");
                levelNext.setText("Lv12");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "12"));
                break;
            case 12:
                property = Long.max(0L, coin - 7000000L);
                complete = 3000000L;
                levelCur.setText("Lv12");
                levelNext.setText("Lv13");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "13"));
                break;
            case 13:
                property = Long.max(0L, coin - 10000000L);
                complete = 30000000L;
                levelCur.setText("Lv13");
                levelNext.setText("Lv14");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "14"));
                break;
            case 14:
                property = Long.max(0L, coin - 40000000L);
                complete = 30000000L;
                levelCur.setText("Lv14");
                levelNext.setText("Lv15");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "15"));
                break;
            case 15:
                property = Long.max(0L, coin - 70000000L);
                complete = 30000000L;
                levelCur.setText("Lv15");
                levelNext.setText("Lv16");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "16"));
                break;
            case 16:
                property = Long.max(0L, coin - 100000000L);
                complete = 300000000L;
                levelCur.setText("Lv16");
                levelNext.setText("Lv17");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "17"));
                break;
            case 17:
                property = Long.max(0L, coin - 400000000L);
                complete = 300000000L;
                levelCur.setText("Lv17");
                levelNext.setText("Lv18");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "18"));
                break;
            case 18:
                property = Long.max(0L, coin - 700000000L);
                complete = 300000000L;
                levelCur.setText("Lv18");
                levelNext.setText("Lv19");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "19"));
                break;
            case 19:
                property = Long.max(0L, coin - 1000000000L);
                // complete here is 3000000000, the level-20 start minus the level-19 start, which
                // is past int range like the start itself.
                complete = 3000000000L;
                levelCur.setText("Lv19");
                levelNext.setText("Lv20");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "20"));
                break;
            case 20:
                // Level 20 has no next level. Setting property and complete equal forces 100% and
                // a return of 1000, the next label is blanked, and the tip shows 0 coins with 20
                // as its level.
                property = 100L;
                complete = 100L;
                levelCur.setText("Lv20");
                levelNext.setText("");
                levelTips.setText(MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, "0", "20"));
                break;
            default:
                // default covers level 0 and any value outside 1 to 20. Progress counts from 0
                // toward level 1's start of 1000, so coin 250 shows "25%" with a tip of 750.
                property = Long.max(0L, coin);
                complete = 1000L;
                levelCur.setText("Lv0");
                levelNext.setText("Lv1");
                levelTips.setText(
                        MyApplication.appContext.getString(R.string.wyl_string_level_detail_next_tips, String.valueOf(complete - property), "1"));
                break;
        }


        // property * 100 is divided by complete as a BigDecimal to one decimal with half-up
        // rounding. For example, level 4 with coin 10100 gives 10000 / 30000 = 0.333, rounded to
        // 0.3. Nothing limits property to complete, so a coin total past the next level's start
        // yields more than 100% here and a negative count in the tip.
        BigDecimal percent = new BigDecimal(property * 100L).divide(new BigDecimal(complete), 1, BigDecimal.ROUND_HALF_UP);
        // stripTrailingZeros turns 50.0 into 5E+1, so toPlainString is what prints "50%" instead
        // of "5E+1%". A value such as 7.8 stays "7.8%".
        levelPercent.setText(percent.stripTrailingZeros().toPlainString() + "%");

        // Multiplying by 10 turns the one-decimal percent into an int in tenths: 7.8% returns 78
        // and 100% returns 1000. The cast truncates toward zero.
        return (int) (percent.stripTrailingZeros().floatValue() * 10);
    }

    /**
     * Builds twelve selectable entries with indices 0 to 11. Levels 0 to 5 and level 20 stand
     * alone with their own level as the value, and levels 6 to 19 are grouped into five bands, the
     * last spanning 14 to 19.
     */
    public static List<WylLevelDetailChooseBean> buildChooseList(int curLevel) {
        List<WylLevelDetailChooseBean> beans = new ArrayList<>();
        beans.add(new WylLevelDetailChooseBean(0, "Lv0", 0));
        beans.add(new WylLevelDetailChooseBean(1, "Lv1", 1));
        beans.add(new WylLevelDetailChooseBean(2, "Lv2", 2));
        beans.add(new WylLevelDetailChooseBean(3, "Lv3", 3));
        beans.add(new WylLevelDetailChooseBean(4, "Lv4", 4));
        beans.add(new WylLevelDetailChooseBean(5, "Lv5", 5));
        // A band carries curLevel when curLevel lies within the band, the first level when below
        // it, and the last level when above it. Example: curLevel 7 gives 7 for "Lv6—Lv7" and 8 for "Lv8—Lv9".
        beans.add(new WylLevelDetailChooseBean(6, "Lv6—Lv7", Math.min(7, Math.max(6, curLevel))));
        beans.add(new WylLevelDetailChooseBean(7, "Lv8—Lv9", Math.min(9, Math.max(8, curLevel))));
        beans.add(new WylLevelDetailChooseBean(8, "Lv10—Lv11", Math.min(11, Math.max(10, curLevel))));
        beans.add(new WylLevelDetailChooseBean(9, "Lv12—Lv13", Math.min(13, Math.max(12, curLevel))));
        beans.add(new WylLevelDetailChooseBean(10, "Lv14—Lv19", Math.min(19, Math.max(14, curLevel))));
        beans.add(new WylLevelDetailChooseBean(11, "Lv20", 20));
        return beans;
    }

    /**
     * Returns a new entry with the same index and label that buildChooseList gives to the band
     * containing curLevel, and carries curLevel itself as the value. For example, 16 gives index
     * 10, "Lv14—Lv19", 16. Level 0, negatives and anything above 20 all map to index 0, "Lv0", 0,
     * so the result is never null.
     */
    public static WylLevelDetailChooseBean chooseBeanForLevel(int curLevel) {
        WylLevelDetailChooseBean retBean = null;
        switch (curLevel) {
            case 1:
                retBean = new WylLevelDetailChooseBean(1, "Lv1", curLevel);
                break;
            case 2:
                retBean = new WylLevelDetailChooseBean(2, "Lv2", curLevel);
                break;
            case 3:
                retBean = new WylLevelDetailChooseBean(3, "Lv3", curLevel);
                break;
            case 4:
                retBean = new WylLevelDetailChooseBean(4, "Lv4", curLevel);
                break;
            case 5:
                retBean = new WylLevelDetailChooseBean(5, "Lv5", curLevel);
                break;
            case 6:
            case 7:
                retBean = new WylLevelDetailChooseBean(6, "Lv6—Lv7", curLevel);
                break;
            case 8:
            case 9:
                retBean = new WylLevelDetailChooseBean(7, "Lv8—Lv9", curLevel);
                break;
            case 10:
            case 11:
                retBean = new WylLevelDetailChooseBean(8, "Lv10—Lv11", curLevel);
                break;
            case 12:
            case 13:
                retBean = new WylLevelDetailChooseBean(9, "Lv12—Lv13", curLevel);
                break;
            case 14:
            case 15:
            case 16:
            case 17:
            case 18:
            case 19:
                retBean = new WylLevelDetailChooseBean(10, "Lv14—Lv19", curLevel);
                break;
            case 20:
                retBean = new WylLevelDetailChooseBean(11, "Lv20", curLevel);
                break;
            default:
                retBean = new WylLevelDetailChooseBean(0, "Lv0", 0);
                break;
        }

        return retBean;
    }
}
