/*
 * Turns raw reader replies into parsed results and sends each one either to a response cache or to
 * a device-event listener. pullCMD cuts one content string into a list of ResultBean objects by
 * calling DecryUtils.parseProtocolData again and again on whatever text is left over. dealCMD
 * takes one such result of type TO_CMD and matches its res03 text against CommandProt command
 * strings in a fixed order, and the first match wins. Replies to requests are stored in CacheData
 * under the command's ordinal by helpers that keep the text after "!" or "?", the whole reply, or
 * a hex payload. Key, battery, power, sleep and offline-transfer notices go to listeners or flags
 * on the ProtocolReaderManager singleton, and scan-key presses reach their listener on the main
 * thread through a Handler.
 */
package com.obrovik.usdk.io.packet;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.obrovik.usdk.io.bean.ResultBean;
import com.obrovik.usdk.io.queue.CacheData;
import com.obrovik.usdk.io.rfid.ByteUtil;
import com.obrovik.usdk.io.rfid.ProtocolReaderManager;
import com.obrovik.usdk.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class ToCMDType {

    /**
     * Parses content frame by frame: each call to parseProtocolData yields one result plus
     * remainingContent, and that remainder becomes the input for the next pass. The loop ends when
     * the parser returns null or leaves an empty remainder, so text of three back-to-back frames
     * gives a list of three. If the first parse fails, the list comes back empty rather than null.
     * isFindTag is passed through unchanged on every pass.
     */
    public static List<ResultBean> pullCMD(boolean isFindTag, String content) {
        ResultBean result;
        List<ResultBean> list = new ArrayList<>();
        // Starts true so the parser always runs at least once, even when content is empty.
        boolean isContinue = true;
        while (isContinue){
            // Each pass reparses only the text left by the previous pass, so a frame is never read
            // twice.
            result = DecryUtils.parseProtocolData(isFindTag, content);
            if( result != null){
                list.add(result);
                // TextUtils.isEmpty treats both null and "" as "no more frames", so either value
                // from the parser ends the loop.
                if(! TextUtils.isEmpty(result.remainingContent)){
                    isContinue = true;
                    content = result.remainingContent;
                    LogUtils.v("TAG","pullCMD()  isContinue  ");
                } else {
                    isContinue = false;
                    content = "";
                }
            } else {
                // A null result means the rest of the text could not be parsed, and that leftover
                // text is dropped rather than returned to the caller.
                isContinue = false;
                content = "";
            }
        }

        // Results are in the same order as their frames appeared in content, which dealCMD callers
        // can rely on when processing them one by one.
        return list;
    }

    /**
     * The what code for a scan-key event posted by the keyboard-scan branch of dealCMD. Its arg2
     * carries 1 for pressed and 0 for released.
     */
    private static final int MSG_KEYCODE = 0;
    private static final int MSG_BATTERY = 1;
    /**
     * Bound to the main Looper, so handleMessage runs on the UI thread whatever thread dealCMD was
     * called from. It is static, so one handler serves every call.
     */
    private static Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only MSG_KEYCODE triggers a listener call here. The listener is looked up again when
            // the message is handled, because it may have changed since the message was posted.
            if(msg.what == MSG_KEYCODE){
                if(ProtocolReaderManager.getInstance().getKeyEventListener() != null){
                    // The code 523 is passed as a literal, and arg2 == 1 turns the posted int back
                    // into the pressed flag, so arg2 = 0 reports a release.
                    ProtocolReaderManager.getInstance().getKeyEventListener().event(523, msg.arg2 == 1);
                }
            }else{
                switch (msg.what){
                    case MSG_BATTERY:

                        break;
                }
            }
        }
    };

    /**
     * Handles only results whose type equals EnumType.ToType.TO_CMD; other types and null results
     * are ignored. The branches test res.contains(...) in sequence and stop at the first hit, so
     * if one command string contains another, the branch listed first takes the reply. New
     * commands must be placed with that in mind. Any exception in a branch, such as a reply
     * missing its "!" or "?" separator, is caught at the end, and nothing is cached for that
     * reply.
     */
    public static void dealCMD(ResultBean result) {
        try {
            if(result != null){
                // result.type is dereferenced directly, so a result with a null type throws here,
                // and the catch block at the end absorbs it.
                if(result.type.equals(EnumType.ToType.TO_CMD)){
                    String res = result.res03;
                    // contains matches anywhere in res03, not only at the start, so the command
                    // text may sit behind any framing prefix.
                    if (res.contains(CommandProt.CONTROL_TEST_MODEL.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_TEST_MODEL,result);
                    } else if (res.contains(CommandProt.CONTROL_LED_POWER_GREEN.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_LED_POWER_GREEN,result);
                    } else if (res.contains(CommandProt.CONTROL_LED_POWER_RED.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_LED_POWER_RED,result);
                    } else if (res.contains(CommandProt.CONTROL_LED_MODEL_GREEN.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_LED_MODEL_GREEN,result);
                    } else if (res.contains(CommandProt.CONTROL_LED_MODEL_RED.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_LED_MODEL_RED,result);
                    } else if (res.contains(CommandProt.CONTROL_LED_DECODE_GREEN.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_LED_DECODE_GREEN,result);
                    } else if (res.contains(CommandProt.CONTROL_LED_DECODE_RED.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_LED_DECODE_RED,result);


                    } else if (res.contains(CommandProt.CONTROL_START_SCAN.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_START_SCAN,result);
                    } else if (res.contains(CommandProt.CONTROL_START_RFID.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_START_RFID,result);
                    } else if (res.contains(CommandProt.CONTROL_BEEP.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_BEEP,result);
                    } else if (res.contains(CommandProt.RESET_FACTORY.getCmd())) {
                        addCacheDataSet(CommandProt.RESET_FACTORY,result);
                    } else if (res.contains(CommandProt.CONTROL_POWER_OFF.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_POWER_OFF,result);
                    } else if (res.contains(CommandProt.CONTROL_VERSION_RFID.getCmd())) {
                        // Version and serial-number queries use the "?"-separated get helper,
                        // while control commands above use the "!"-separated set helper. The
                        // helper choice must follow the reply's separator, or values[1] will not
                        // exist.
                        addCacheDataGet(CommandProt.CONTROL_VERSION_RFID,result);
                    } else if (res.contains(CommandProt.CONTROL_VERSION_SYSTEM.getCmd())) {
                        addCacheDataGet(CommandProt.CONTROL_VERSION_SYSTEM,result);
                    }
                    else if (res.contains(CommandProt.CONTROL_VERSION_BLE.getCmd())) {
                        addCacheDataGet(CommandProt.CONTROL_VERSION_BLE,result);
                    }
                    else if (res.contains(CommandProt.CONTROL_GET_SN.getCmd())) {
                        addCacheDataGet(CommandProt.CONTROL_GET_SN,result);
                    }
                    else if (res.contains(CommandProt.CONTROL_GET_SCAN_VERSION.getCmd())) {
                        addCacheDataGet(CommandProt.CONTROL_GET_SCAN_VERSION,result);
                    } else if (res.contains(CommandProt.CONTROL_GET_SCAN_SN.getCmd())) {
                        addCacheDataGet(CommandProt.CONTROL_GET_SCAN_SN,result);
                    } else if (res.contains(CommandProt.CONTROL_GET_RFID_SN.getCmd())) {
                        addCacheDataGet(CommandProt.CONTROL_GET_RFID_SN, result);
                    }else if (res.contains(CommandProt.CONTROL_SCAN_OR_RFID_MODE.getCmd())) {
                        addCacheDataSet(CommandProt.CONTROL_SCAN_OR_RFID_MODE, result);
                    }
                    else if (res.contains(CommandProt.CONTROL_KEYBOARD_POWER.getCmd())) {
                        // The value is whatever follows the last "!". For a reply ending in
                        // "!OK1", valueStr is "OK1" and the listener gets event(530, true). For
                        // "!OK0" it gets event(530, false). Any other suffix produces no event.
                        int idx = res.lastIndexOf("!");
                        String valueStr = res.substring(idx + 1);
                        if(ProtocolReaderManager.getInstance().getKeyEventListener() != null){
                            if (valueStr.contains("OK1")) {
                                ProtocolReaderManager.getInstance().getKeyEventListener().event(530,true);
                            } else if (valueStr.contains("OK0")) {
                                ProtocolReaderManager.getInstance().getKeyEventListener().event(530,false);
                            }
                        }
                    }
                    else if (res.contains(CommandProt.CONTROL_KEYBOARD_MODEL.getCmd())) {
                        int idx = res.lastIndexOf("!");
                        String valueStr = res.substring(idx + 1);
                        if(ProtocolReaderManager.getInstance().getKeyEventListener() != null){
                            if (valueStr.contains("OK1")) {
                                ProtocolReaderManager.getInstance().getKeyEventListener().event(532,true);
                            } else if (valueStr.contains("OK0")) {
                                ProtocolReaderManager.getInstance().getKeyEventListener().event(532,false);
                            }
                        }
                    }
                    else if (res.contains(CommandProt.CONTROL_KEYBOARD_BLE.getCmd())) {
                        int idx = res.lastIndexOf("!");
                        String valueStr = res.substring(idx + 1);
                        if(ProtocolReaderManager.getInstance().getKeyEventListener() != null){
                            if (valueStr.contains("OK1")) {
                                ProtocolReaderManager.getInstance().getKeyEventListener().event(531,true);
                            } else if (valueStr.contains("OK0")) {
                                ProtocolReaderManager.getInstance().getKeyEventListener().event(531,false);
                            }
                        }
                    }
                    else if (res.contains(CommandProt.CONTROL_KEYBOARD_SCAN.getCmd())) {
                        int idx = res.lastIndexOf("!");
                        String valueStr = res.substring(idx + 1);
                        if(ProtocolReaderManager.getInstance().getKeyEventListener() != null){
                            // Starts as pressed, so a reply carrying neither "OK1" nor "OK0" is
                            // still reported as pressed, unlike the sibling key branches, which
                            // then report nothing.
                            int isDown = 1;
                            if (valueStr.contains("OK1")) {
                                isDown = 1;
                            } else if (valueStr.contains("OK0")) {
                                isDown = 0;
                            }

                            // Unlike the other key events, this one is posted to mHandler instead
                            // of calling the listener directly, so the listener sees it on the
                            // main thread. The listener checked just above is read again in
                            // handleMessage.
                            if(mHandler != null) {
                                // arg1 is set to 523, but handleMessage passes its own literal 523
                                // and reads only arg2.
                                Message message = mHandler.obtainMessage(MSG_KEYCODE);
                                message.arg1 = 523;
                                message.arg2 = isDown;
                                mHandler.sendMessage(message);
                            }
                        }
                    }
                    else if (res.contains(CommandProt.BATTERY_IS_CHANGE_CALLBACK.getCmd())) {
                        // The text after the last "!" with "OK1" becomes isChange(1) and with
                        // "OK0" becomes isChange(0). Otherwise the battery listener is not called.
                        int idx = res.lastIndexOf("!");
                        String valueStr = res.substring(idx + 1);
                        if(ProtocolReaderManager.getInstance().getBatteryGripListener() != null){
                            if (valueStr.contains("OK1")) {
                                ProtocolReaderManager.getInstance().getBatteryGripListener().isChange(1);
                            } else if (valueStr.contains("OK0")) {
                                ProtocolReaderManager.getInstance().getBatteryGripListener().isChange(0);
                            }
                        }
                    }
                    else if (res.contains(CommandProt.BATTERY_PERCENT_CALLBACK.getCmd())) {
                        // The percent is the text after the last "OK" in the part after the last
                        // "!". For example, "OK75" gives lastIndexOf 0, and substring(2) is "75",
                        // so level(75) is reported.
                        int idx = res.lastIndexOf("!");
                        String valueStr = res.substring(idx + 1);
                        if(ProtocolReaderManager.getInstance().getBatteryGripListener() != null){
                            if (valueStr.contains("OK")) {
                                int indexSplite = valueStr.lastIndexOf("OK");
                                String batteryPrecent = valueStr.substring(indexSplite + 2);

                                // Stays -50 when parsing fails, as for "OK" with no digits or
                                // "OK7x". The listener is still called with -50 in that case, so
                                // the listener must treat negative levels as unreadable.
                                int percent = -50;
                                try {
                                    percent = Integer.parseInt(batteryPrecent);
                                } catch (Exception e) {
                                    Log.e("TAG","Exception batteryPrecent : " + valueStr + "   Ex :" + e.getMessage());
                                }
                                ProtocolReaderManager.getInstance().getBatteryGripListener().level(percent);
                            }
                        }
                    }
                    else if (res.contains(CommandProt.CONTROL_MAUANL_POWER_OFF.getCmd())) {
                        // A manual power-off reports shutdown(1) and a manual power-on reports
                        // shutdown(0), provided a boot listener is set.
                        Log.v("TAG","turn off ");
                        if(ProtocolReaderManager.getInstance().getBootGripListener() != null){
                            ProtocolReaderManager.getInstance().getBootGripListener().shutdown(1);
                        }
                    } else if (res.contains(CommandProt.CONTROL_MAUANL_POWER_ON.getCmd())) {
                        Log.v("TAG","turn on ");
                        if(ProtocolReaderManager.getInstance().getBootGripListener() != null){
                            ProtocolReaderManager.getInstance().getBootGripListener().shutdown(0);
                        }
                        // Runs on every power-on notice, even without a boot listener, so the
                        // stored parameters are reapplied after the device comes back up.
                        ProtocolReaderManager.getInstance().setSharePreParameter();
                    } else if (res.contains(CommandProt.CONTROL_MAUANL_SLEEP.getCmd())) {
                        Log.v("TAG","sle");
                        // "OK0" is checked first across the whole res03, so a reply that somehow
                        // held both markers would switch sleep off. A reply with neither leaves
                        // the sleep flag unchanged.
                        if(res.contains("OK0")){
                            ProtocolReaderManager.getInstance().setSleepON(false);
                        }else if(res.contains("OK1")){
                            ProtocolReaderManager.getInstance().setSleepON(true);
                        }
                    }
                    else if (res.contains(CommandProt.BATTERY_ELECTRIC_QUANTITY.getCmd())) {
                        // Battery quantity, voltage, current, charge state, info and temperature
                        // are "?" replies, read through the get helper.
                        addCacheDataGet(CommandProt.BATTERY_ELECTRIC_QUANTITY,result);
                    } else if (res.contains(CommandProt.BATTERY_VOLTAGE.getCmd())) {
                        addCacheDataGet(CommandProt.BATTERY_VOLTAGE,result);
                    } else if (res.contains(CommandProt.BATTERY_ELECTRIC_CURRENT.getCmd())) {
                        addCacheDataGet(CommandProt.BATTERY_ELECTRIC_CURRENT,result);
                    } else if (res.contains(CommandProt.BATTERY_IS_CHANGE.getCmd())) {
                        addCacheDataGet(CommandProt.BATTERY_IS_CHANGE,result);
                    } else if (res.contains(CommandProt.BATTERY_INFO.getCmd())) {
                        addCacheDataGet(CommandProt.BATTERY_INFO,result);
                    } else if (res.contains(CommandProt.RFID_ENABLE.getCmd())) {
                        addCacheDataSet(CommandProt.RFID_ENABLE,result);
                    } else if (res.contains(CommandProt.BATTERY_TEMP.getCmd())) {
                        addCacheDataGet(CommandProt.BATTERY_TEMP,result);
                    } else if (res.contains(CommandProt.SET_POWER.getCmd())) {
                        addCacheDataSet(CommandProt.SET_POWER,result);
                    } else if (res.contains(CommandProt.GET_POWER.getCmd())) {
                        addCacheDataGet(CommandProt.GET_POWER,result);
                    } else if (res.contains(CommandProt.SET_FREQUENCY.getCmd())) {
                        addCacheDataSet(CommandProt.SET_FREQUENCY,result);
                    } else if (res.contains(CommandProt.GET_FREQUENCY.getCmd())) {
                        addCacheDataGet(CommandProt.GET_FREQUENCY,result);
                    } else if (res.contains(CommandProt.GET_INFO.getCmd())) {
                        // GET_INFO uses the hex-aware get helper, so its cached value is "OK" plus
                        // the payload as hex text, not the decoded string.
                        addCacheDataGet_Format(CommandProt.GET_INFO,result);
                    } else if (res.contains(CommandProt.GET_TEMP.getCmd())) {
                        addCacheDataGet(CommandProt.GET_TEMP,result);
                    } else if (res.contains(CommandProt.READ.getCmd())) {
                        // Read-type replies use the hex-aware set helper. The payload after the
                        // command and "OK" is kept as hex from res03Hex, so data bytes that are
                        // not printable text survive intact.
                        addCacheDataSet_Format(CommandProt.READ,result);
                    } else if (res.contains(CommandProt.WRITE.getCmd())) {
                        addCacheDataSet(CommandProt.WRITE,result);
                    } else if (res.contains(CommandProt.GET_PARAMTER.getCmd())) {
                        addCacheDataGet(CommandProt.GET_PARAMTER,result);
                    } else if (res.contains(CommandProt.SET_PARAMTER.getCmd())) {
                        addCacheDataSet(CommandProt.SET_PARAMTER,result);
                    } else if (res.contains(CommandProt.INVENTORY.getCmd())) {
                        addCacheDataSet(CommandProt.INVENTORY,result);
                    } else if (res.contains(CommandProt.STOP_INVENTORY.getCmd())) {
                        addCacheDataSet(CommandProt.STOP_INVENTORY,result);
                    } else if (res.contains(CommandProt.UPGRADES_MCU.getCmd())) {
                        // Firmware-upgrade replies are cached as the full res03 string, with no
                        // separator split, so the reader of this cache entry gets the whole reply
                        // text.
                        addCacheDataSet_org(CommandProt.UPGRADES_MCU,result);
                    } else if (res.contains(CommandProt.UPGRADES_RFID.getCmd())) {
                        addCacheDataSet_org(CommandProt.UPGRADES_RFID,result);
                    } else if (res.contains(CommandProt.KILL_TAG.getCmd())) {
                        addCacheDataSet(CommandProt.KILL_TAG,result);
                    } else if (res.contains(CommandProt.LOCK_TAG.getCmd())) {
                        addCacheDataSet(CommandProt.LOCK_TAG,result);
                    } else if (res.contains(CommandProt.WRITE_TAG_EXT.getCmd())) {
                        addCacheDataSet(CommandProt.WRITE_TAG_EXT,result);
                    } else if (res.contains(CommandProt.READ_TAG_EXT.getCmd())) {
                        addCacheDataSet_Format(CommandProt.READ_TAG_EXT,result);
                    } else if (res.contains(CommandProt.GET_READER_TYPE.getCmd())) {
                        addCacheDataGet(CommandProt.GET_READER_TYPE,result);
                    } else if (res.contains(CommandProt.WRITE_EPC_STRING.getCmd())) {
                        addCacheDataSet(CommandProt.WRITE_EPC_STRING,result);
                    } else if (res.contains(CommandProt.WRITE_TAG_BY_TID.getCmd())) {
                        addCacheDataSet(CommandProt.WRITE_TAG_BY_TID,result);
                    } else if (res.contains(CommandProt.SCAN_RFID.getCmd())) {
                        addCacheDataSet(CommandProt.SCAN_RFID,result);
                    } else if (res.contains(CommandProt.SET_CUSTOM_REGION.getCmd())) {
                        addCacheDataSet(CommandProt.SET_CUSTOM_REGION,result);
                    } else if (res.contains(CommandProt.GET_CUSTOM_REGION.getCmd())) {
                        addCacheDataGet(CommandProt.GET_CUSTOM_REGION,result);
                    } else if (res.contains(CommandProt.ADD_MASK.getCmd())) {
                        addCacheDataSet(CommandProt.ADD_MASK,result);
                    } else if (res.contains(CommandProt.CLEAR_MASK.getCmd())) {
                        addCacheDataSet(CommandProt.CLEAR_MASK,result);
                    } else if (res.contains(CommandProt.READ_DATA_BY_TID.getCmd())) {
                        addCacheDataSet_Format(CommandProt.READ_DATA_BY_TID,result);
                    } else if (res.contains(CommandProt.KILL_TAG_BY_TID.getCmd())) {
                        addCacheDataSet(CommandProt.KILL_TAG_BY_TID,result);
                    } else if (res.contains(CommandProt.LOCK_TAG_BY_TID.getCmd())) {
                        addCacheDataSet(CommandProt.LOCK_TAG_BY_TID,result);
                    } else if (res.contains(CommandProt.INVENTORY_SINGLE.getCmd())) {
                        addCacheDataSet(CommandProt.INVENTORY_SINGLE,result);
                    } else if (res.contains(CommandProt.START_INTENTORY_LED.getCmd())) {
                        addCacheDataSet(CommandProt.START_INTENTORY_LED,result);
                    } else if (res.contains(CommandProt.STOP_INTENTORY_LED.getCmd())) {
                        addCacheDataSet(CommandProt.STOP_INTENTORY_LED,result);
                    } else if (res.contains(CommandProt.MASK_READ_TAG.getCmd())) {
                        addCacheDataSet_Format(CommandProt.MASK_READ_TAG,result);
                    } else if (res.contains(CommandProt.MASK_WRITE_TAG.getCmd())) {
                        addCacheDataSet(CommandProt.MASK_WRITE_TAG,result);
                    } else if (res.contains(CommandProt.LIGHT_UP_LED_TAG.getCmd())) {
                        addCacheDataSet(CommandProt.LIGHT_UP_LED_TAG,result);
                    } else if (res.contains(CommandProt.FIND_EPC.getCmd())) {
                        // FIND_EPC, FIND_EPC2 and FIND_TID keep a hex payload, while their _MASK
                        // variants below store only the text after "!".
                        addCacheDataSet_Format(CommandProt.FIND_EPC, result);
                    }
                    else if (res.contains(CommandProt.FIND_EPC2.getCmd())) {
                        addCacheDataSet_Format(CommandProt.FIND_EPC2, result);
                    }
                    else if (res.contains(CommandProt.FIND_EPC_MASK.getCmd())) {
                        addCacheDataSet(CommandProt.FIND_EPC_MASK, result);
                    }
                    else if (res.contains(CommandProt.FIND_EPC2_MASK.getCmd())) {
                        addCacheDataSet(CommandProt.FIND_EPC2_MASK, result);
                    }
                    else if (res.contains(CommandProt.FIND_TID.getCmd())) {
                        addCacheDataSet_Format(CommandProt.FIND_TID, result);
                    }
                    else if (res.contains(CommandProt.SET_CHECK_ANT.getCmd())) {
                        addCacheDataSet(CommandProt.SET_CHECK_ANT, result);
                    }
                    else if (res.contains(CommandProt.GET_CHECK_ANT.getCmd())) {
                        addCacheDataGet(CommandProt.GET_CHECK_ANT, result);
                    }
                    else if (res.contains(CommandProt.PROTECTED_MODE.getCmd())) {
                        addCacheDataSet(CommandProt.PROTECTED_MODE, result);
                    }
                    else if (res.contains(CommandProt.SET_CFG_PARAMETER.getCmd())) {
                        addCacheDataSet(CommandProt.SET_CFG_PARAMETER, result);
                    }
                    else if (res.contains(CommandProt.GET_CFG_PARAMETER.getCmd())) {
                        // Parsed inline rather than through addCacheDataGet_Format: the reply is
                        // split on "?" as a get reply, but the hex payload is found using a fixed
                        // marker string instead of one built from getCmd() + "OK".
                        String[] values = res.split("\\?");
                        String valueStr = values[1];
                        // On failure the plain text after "?" is cached, so a consumer tells
                        // success from failure by the leading "OK".
                        if (valueStr.contains("OK")) {
                            String resHex03 = result.res03Hex;
                            // The payload is everything in the hex string after the marker. For a
                            // marker found at index 4, its 18 characters end at 22, so payload =
                            // resHex03.substring(22).
                            int index = resHex03.indexOf("5246444346503F4F4B");
                            String payload = resHex03.substring(index + "5246444346503F4F4B".length());
                            CacheData.add(CommandProt.GET_CFG_PARAMETER.ordinal(), "OK" + payload);
                        } else {
                            // A reply with a "?" but no "OK" is cached as-is, and one with no "?"
                            // at all throws on values[1] and is dropped by the outer catch.
                            CacheData.add(CommandProt.GET_CFG_PARAMETER.ordinal(), valueStr);
                        }
                    }

                    else if (res.contains(CommandProt.START_SCENE_MODE.getCmd())) {
                        addCacheDataSet(CommandProt.START_SCENE_MODE, result);
                    }
                    else if (res.contains(CommandProt.STOP_SCENE_MODE.getCmd())) {
                        addCacheDataSet(CommandProt.STOP_SCENE_MODE, result);
                    }
                    else if (res.contains(CommandProt.SET_WORK_REGION.getCmd())) {
                        addCacheDataSet(CommandProt.SET_WORK_REGION, result);
                    }
                    else if (res.contains(CommandProt.GET_WORK_REGION.getCmd())) {
                        addCacheDataGet(CommandProt.GET_WORK_REGION, result);
                    }
                    else if (res.contains(CommandProt.ERASE_TAG.getCmd())) {
                        addCacheDataSet(CommandProt.ERASE_TAG, result);
                    }
                    else if (res.contains(CommandProt.AUTH_TAG.getCmd())) {
                        // Like GET_CFG_PARAMETER, but split on "!" and searched for its own fixed
                        // hex marker. On success the cache holds "OK" followed by everything in
                        // res03Hex after that marker.
                        String[] values = res.split("!");
                        String valueStr = values[1];
                        if (valueStr.contains("OK")) {
                            String resHex03 = result.res03Hex;
                            int index = resHex03.indexOf("524644415554214F4B");
                            String payload = resHex03.substring(index + "524644415554214F4B".length());
                            CacheData.add(CommandProt.AUTH_TAG.ordinal(), "OK" + payload);
                        } else {
                            // The failure text after "!" is stored unchanged under AUTH_TAG's
                            // ordinal.
                            CacheData.add(CommandProt.AUTH_TAG.ordinal(), valueStr);
                        }
                    }
                    else if (res.contains(CommandProt.OFFLINE_QUERY_NUM.getCmd())) {
                        addCacheDataGet(CommandProt.OFFLINE_QUERY_NUM, result);
                    }
                    else if (res.contains(CommandProt.OFFLINE_QUERY_MEM.getCmd())) {
                        addCacheDataGet(CommandProt.OFFLINE_QUERY_MEM, result);
                    }
                    else if (res.contains(CommandProt.OFFLINE_MODE_OPEN.getCmd())) {
                        addCacheDataSet(CommandProt.OFFLINE_MODE_OPEN, result);
                    }
                    else if (res.contains(CommandProt.OFFLINE_TRANSFER_CLEAR_DATA.getCmd())) {
                        addCacheDataSet(CommandProt.OFFLINE_TRANSFER_CLEAR_DATA, result);
                    }
                    else if (res.contains(CommandProt.OFFLINE_TRANSFER_DELAY.getCmd())) {
                        addCacheDataSet(CommandProt.OFFLINE_TRANSFER_DELAY, result);
                    }
                    else if (res.contains(CommandProt.OFFLINE_MODE_OPEN_GET.getCmd())) {
                        addCacheDataGet(CommandProt.OFFLINE_MODE_OPEN_GET, result);
                    }
                    else if (res.contains(CommandProt.OFFLINE_TRANSFER_CLEAR_DATA_GET.getCmd())) {
                        addCacheDataGet(CommandProt.OFFLINE_TRANSFER_CLEAR_DATA_GET, result);
                    }
                    else if (res.contains(CommandProt.OFFLINE_TRANSFER_DELAY_GET.getCmd())) {
                        addCacheDataGet(CommandProt.OFFLINE_TRANSFER_DELAY_GET, result);
                    }
                    else if (res.contains(CommandProt.OFFLINE_START_TRANSFER_RFID.getCmd())) {
                        addCacheDataSet(CommandProt.OFFLINE_START_TRANSFER_RFID, result);
                    }
                    else if (res.contains(CommandProt.OFFLINE_START_TRANSFER_SCAN.getCmd())) {
                        addCacheDataSet(CommandProt.OFFLINE_START_TRANSFER_SCAN, result);
                    }
                    else if (res.contains(CommandProt.OFFLINE_HAND_CLEAR_SCAN_DATA.getCmd())) {
                        addCacheDataSet(CommandProt.OFFLINE_HAND_CLEAR_SCAN_DATA, result);
                    }
                    else if (res.contains(CommandProt.OFFLINE_START_OR_STOP_TRANS.getCmd())) {
                        // The character right after the command string picks the mode: "1" turns
                        // the offline flag on and "0" turns it off. This notice updates state only
                        // and caches nothing.
                        if(res.contains(CommandProt.OFFLINE_START_OR_STOP_TRANS.getCmd() + "1")){
                            ProtocolReaderManager.getInstance().setOfflineMode(true);
                        }else if(res.contains(CommandProt.OFFLINE_START_OR_STOP_TRANS.getCmd() + "0")){
                            ProtocolReaderManager.getInstance().setOfflineMode(false);
                        }
                    }
                    else if (res.contains(CommandProt.SET_SLEEP_TIME.getCmd())){
                        // Sleep time, power-off time and beep volume follow the same rule: set
                        // commands cache the text after "!", and get commands cache the text after
                        // "?".
                        addCacheDataSet(CommandProt.SET_SLEEP_TIME, result);
                    }
                    else if (res.contains(CommandProt.GET_SLEEP_TIME.getCmd())){
                        addCacheDataGet(CommandProt.GET_SLEEP_TIME, result);
                    }
                    else if (res.contains(CommandProt.SET_POWER_OFF_TIME.getCmd())){
                        addCacheDataSet(CommandProt.SET_POWER_OFF_TIME, result);
                    }
                    else if (res.contains(CommandProt.GET_POWER_OFF_TIME.getCmd())){
                        addCacheDataGet(CommandProt.GET_POWER_OFF_TIME, result);
                    }
                    else if (res.contains(CommandProt.SET_BEEP_VOLUME_RANGE.getCmd())){
                        addCacheDataSet(CommandProt.SET_BEEP_VOLUME_RANGE, result);
                    }
                    else if (res.contains(CommandProt.GET_BEEP_VOLUME_RANGE.getCmd())){
                        addCacheDataGet(CommandProt.GET_BEEP_VOLUME_RANGE, result);
                    }



                    else if (res.contains(CommandProt.GEN2X_PROTECTED_MODE_SET.getCmd())){
                        // The GEN2X commands are plain set/get pairs, each stored under its own
                        // ordinal.
                        addCacheDataSet(CommandProt.GEN2X_PROTECTED_MODE_SET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_PROFILE_SET.getCmd())){
                        addCacheDataSet(CommandProt.GEN2X_PROFILE_SET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_PROFILE_GET.getCmd())){
                        addCacheDataGet(CommandProt.GEN2X_PROFILE_GET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_POWER_BOOST_SET.getCmd())){
                        addCacheDataSet(CommandProt.GEN2X_POWER_BOOST_SET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_POWER_BOOST_GET.getCmd())){
                        addCacheDataGet(CommandProt.GEN2X_POWER_BOOST_GET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_TAG_FOCUS_SET.getCmd())){
                        addCacheDataSet(CommandProt.GEN2X_TAG_FOCUS_SET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_TAG_FOCUS_GET.getCmd())){
                        addCacheDataGet(CommandProt.GEN2X_TAG_FOCUS_GET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_READ_PROTECT_MODE_SET.getCmd())){
                        addCacheDataSet(CommandProt.GEN2X_READ_PROTECT_MODE_SET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_READ_PROTECT_MODE_GET.getCmd())){
                        addCacheDataGet(CommandProt.GEN2X_READ_PROTECT_MODE_GET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_IMPINJ_SCAN_PARAM_SET.getCmd())){
                        addCacheDataSet(CommandProt.GEN2X_IMPINJ_SCAN_PARAM_SET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_IMPINJ_SCAN_PARAM_GET.getCmd())){
                        addCacheDataGet(CommandProt.GEN2X_IMPINJ_SCAN_PARAM_GET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_IMPINJ_SCAN_ID_PARAM_SET.getCmd())){
                        addCacheDataSet(CommandProt.GEN2X_IMPINJ_SCAN_ID_PARAM_SET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_IMPINJ_SCAN_ID_PARAM_GET.getCmd())){
                        addCacheDataGet(CommandProt.GEN2X_IMPINJ_SCAN_ID_PARAM_GET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_SHORT_RANGE_FLAG_SET.getCmd())){
                        addCacheDataSet(CommandProt.GEN2X_SHORT_RANGE_FLAG_SET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_SHORT_RANGE_FLAG_GET.getCmd())){
                        addCacheDataGet(CommandProt.GEN2X_SHORT_RANGE_FLAG_GET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_MARGIN_READ_SET.getCmd())){
                        addCacheDataSet(CommandProt.GEN2X_MARGIN_READ_SET, result);
                    }
                    else if (res.contains(CommandProt.GEN2X_PROTECTED_MODE_SET.getCmd())){
                        addCacheDataSet(CommandProt.GEN2X_PROTECTED_MODE_SET, result);
                    }
                }
            }
        } catch (Exception e) {
            // Every parsing error in any branch ends here. The stack trace is printed and the
            // reply is dropped, so a caller waiting on CacheData for that command gets no entry
            // from this reply.
            e.printStackTrace();
        }
    }

    /**
     * Caches the second "!"-separated field of res03 under the command's ordinal. For example,
     * "CMD!OK" splits into ["CMD","OK"] and stores "OK". Text after a second "!" is not included,
     * since only values[1] is kept.
     */
    private static void addCacheDataSet(CommandProt commandProt,ResultBean resultBean){
        String valueStr;
        // With no "!" in res03, the split yields one element and values[1] throws
        // ArrayIndexOutOfBoundsException, which dealCMD's catch swallows.
        String[] values = resultBean.res03.split("!");
        valueStr = values[1];
        // The key is the constant's position in CommandProt, so anything reading this cache must
        // use the same ordinal() for the same command.
        CacheData.add(commandProt.ordinal(), valueStr);
    }

    /**
     * Stores the entire res03 with no splitting, for replies whose full text is needed.
     */
    private static void addCacheDataSet_org(CommandProt commandProt,ResultBean resultBean){
        CacheData.add(commandProt.ordinal(), resultBean.res03);
    }

    /**
     * For "!" replies whose payload may hold arbitrary bytes. On success it stores "OK" followed
     * by the rest of res03Hex after the hex-encoded command plus "OK". On failure it stores the
     * plain text after "!".
     */
    private static void addCacheDataSet_Format(CommandProt commandProt,ResultBean resultBean){
        String valueStr;
        // The key is built by hex-encoding the command string with "OK" appended, so it can be
        // located in res03Hex, the hex form of the reply.
        String format = ByteUtil.str2HexStr(commandProt.getCmd() + "OK");
        String[] values = resultBean.res03.split("!");
        valueStr = values[1];
        // The success test runs on the decoded text, while the payload itself is taken from the
        // hex string. Both views describe the same reply.
        if (valueStr.contains("OK")) {
            String resHex03 = resultBean.res03Hex;
            int index = resHex03.indexOf(format);
            // Keeps everything after the key in the hex string. With the key at index 10 and 20
            // characters long, payload starts at 30.
            String payload = resHex03.substring(index + format.length());
            CacheData.add(commandProt.ordinal(),  "OK" + payload);
        } else {
            // Failure replies keep their readable text, not hex, so the cache value's format
            // depends on whether it starts with "OK".
            CacheData.add(commandProt.ordinal(), valueStr);
        }
    }

    /**
     * The get-side counterpart of addCacheDataSet: caches the second "?"-separated field. For
     * example, "CMD?OK12" stores "OK12".
     */
    private static void addCacheDataGet(CommandProt commandProt,ResultBean resultBean){
        String valueStr;
        // String.split takes a regular expression, and "?" is a regex quantifier, so it must be
        // escaped as "\\?" to split on a literal question mark.
        String[] values = resultBean.res03.split("\\?");
        valueStr = values[1];
        CacheData.add(commandProt.ordinal(), valueStr);
    }

    /**
     * The get-side counterpart of addCacheDataSet_Format: it splits on "?" and, on success, caches
     * "OK" plus the hex text in res03Hex after the hex-encoded command and "OK".
     */
    private static void addCacheDataGet_Format(CommandProt commandProt,ResultBean resultBean){
        String valueStr;
        // The same key is built as in addCacheDataSet_Format, so both helpers locate the payload
        // the same way and differ only in the separator.
        String format = ByteUtil.str2HexStr(commandProt.getCmd() + "OK");
        String[] values = resultBean.res03.split("\\?");
        valueStr = values[1];
        if (valueStr.contains("OK")) {
            String resHex03 = resultBean.res03Hex;
            int index = resHex03.indexOf(format);
            // The payload is everything after the key. For a 16-character key found at index 6, it
            // starts at index 22 of res03Hex.
            String payload = resHex03.substring(index + format.length());
            CacheData.add(commandProt.ordinal(),  "OK" + payload);
        } else {
            CacheData.add(commandProt.ordinal(), valueStr);
        }
    }

}
