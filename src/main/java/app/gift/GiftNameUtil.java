/*
 * Maps a gift id string to a display name taken from Android string resources, and writes those
 * names onto a list of GiftResource objects. localizeGiftNames calls getGiftName once per gift, so
 * both depend on MyApplication.appContext being assigned before use. GiftSelectAdapter and
 * LiveGiftAdapter later read the stored value back through getLocalizedName.
 */
package app.gift;

import android.content.Context;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import java.util.List;

public class GiftNameUtil {

  /**
   * Each id from "30001" to "30023" has its own string resource. Any other id falls to the default
   * branch and gets the generic gift string, so the result is never null for a non-null id. A null
   * id throws NullPointerException, because a switch on a String dereferences it.
   */
  public static String getGiftName(String id) {
    String tip;
    // The static application context must already be set; if it is null, the first getString call
    // fails.
    Context context = MyApplication.appContext;
    switch (id) {
      case "30001":
        tip = context.getString(R.string.wyl_string_gift_name_rose);
        break;
      case "30002":
        tip = context.getString(R.string.wyl_string_gift_name_bill_gun);
        break;
      case "30003":
        tip = context.getString(R.string.wyl_string_gift_name_cake);
        break;
      case "30004":
        tip = context.getString(R.string.wyl_string_gift_name_bag);
        break;
      case "30005":
        tip = context.getString(R.string.wyl_string_gift_name_super_car);
        break;
      case "30006":
        tip = context.getString(R.string.wyl_string_gift_name_ring);
        break;
      case "30007":
        tip = context.getString(R.string.wyl_string_gift_name_yacht);
        break;
      case "30008":
        tip = context.getString(R.string.wyl_string_gift_name_mic);
        break;
      case "30009":
        tip = context.getString(R.string.wyl_string_gift_name_carriage);
        break;
      case "30010":
        tip = context.getString(R.string.wyl_string_gift_name_pearl_shell);
        break;
      case "30011":
        tip = context.getString(R.string.wyl_string_gift_name_luxurious_car);
        break;
      case "30012":
        tip = context.getString(R.string.wyl_string_gift_name_rocket);
        break;
      case "30013":
        tip = context.getString(R.string.wyl_string_gift_name_villa);
        break;
      case "30014":
        tip = context.getString(R.string.wyl_string_gift_name_concert);
        break;
      case "30015":
        tip = context.getString(R.string.wyl_string_gift_name_castle);
        break;
      case "30016":
        tip = context.getString(R.string.wyl_string_gift_name_lucky_clover);
        break;
      case "30017":
        tip = context.getString(R.string.wyl_string_gift_name_lucky_mic);
        break;
      case "30018":
        tip = context.getString(R.string.wyl_string_gift_name_lucky_hourglass);
        break;
      case "30019":
        tip = context.getString(R.string.wyl_string_gift_name_lucky_plane);
        break;
      case "30020":
        tip = context.getString(R.string.wyl_string_gift_name_lip);
        break;
      case "30021":
        tip = context.getString(R.string.wyl_string_gift_name_heels);
        break;
      case "30022":
        tip = context.getString(R.string.wyl_string_gift_name_crystal);
        break;
      case "30023":
        tip = context.getString(R.string.wyl_string_gift_name_perfume);
        break;
      // Example: "30024" and "" both land here and get the same generic label.
      default:
        tip = context.getString(R.string.wyl_string_diamond_detail_gift);

    }

    return tip;
  }

  /**
   * Updates each gift object in place and returns the same list, so callers may ignore the return
   * value. Input that CommonUtil.isEmpty reports as empty is handed back untouched, with no name
   * lookups.
   */
  public static List<GiftResource> localizeGiftNames(List<GiftResource> gifts) {
    if (CommonUtil.isEmpty(gifts)) {
      return gifts;
    }
    for (GiftResource gift : gifts) {
      gift.setLocalizedName(getGiftName(gift.getGiftId()));
    }
    return gifts;
  }

}
