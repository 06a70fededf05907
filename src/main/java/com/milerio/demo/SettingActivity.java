/*
 * Settings screen for an RFID reader: each Set/Get button pair writes one reader parameter from a
 * spinner or reads it back into that spinner, and the outcome is shown in a result text view.
 * onCreate reads the module type before building the UI, because the profile list that initView
 * fills depends on it. The band spinner, ReadInformation and the frequency Set button share one
 * band-position-to-region-code table, while SetFre rebuilds the min/max channel spinners and
 * records the region they show in shownRegion. Spinner positions are sent to the SDK as values and
 * SDK results are used as positions, so every list's order must match the codes the SDK uses.
 */
package com.milerio.demo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.milerio.demo.utils.MsgShow;
import com.obrovik.usdk.RFIDSDKManager;
import com.obrovik.usdk.bean.enums.FrequencyRegion;
import com.obrovik.usdk.bean.enums.InventorySceneMode;
import com.obrovik.usdk.bean.enums.QueryMemBank;
import com.obrovik.usdk.bean.enums.RfidProfile;
import com.obrovik.usdk.bean.enums.Target;
import com.obrovik.usdk.util.LogUtils;

public class SettingActivity extends Activity implements View.OnClickListener {

    /**
     * Log tag used by every Log call in this activity.
     */
    private static final String TAG = "SacnView";

    /**
     * Nine band labels; their order is the position order used by the band-to-region code tables
     * in the listener, ReadInformation and onClick.
     */
    private final String[] strBand = new String[9];
    /**
     * Channel label arrays stay null until SetFre builds them for a region; their positions are
     * channel indexes.
     */
    private String[] strmaxFrm = null;
    private String[] strminFrm = null;
    /**
     * Replaced in initView with a 5-, 9- or 12-entry list when ModuleType is 0x3, 0x5 or 0x7; each
     * longer list keeps the earlier entries in the same order, so a position maps to the same
     * profile code in ReadProfile and in the Set handler.
     */
    private String[] strProfile = new String[12];
    /**
     * Labels "0" to "100", so a spinner position equals the RSSI limit value it shows.
     */
    private final String[] strRange = new String[101];
    private int ReaderType = -1;
    private int ModuleType = -1;
    /**
     * Region whose channels the min/max spinners currently list; the band listener compares
     * against it to avoid rebuilding the lists and discarding selections made from a device read.
     */
    private FrequencyRegion shownRegion;
    private ArrayAdapter<String> spada_Band, spada_maxFrm, spada_minFrm,
            spada_profile, spada_range;
    private Button btnTimeout;

    // UI
    private Button bSetting, bRead;

    Spinner spBand, spmaxFrm, spminFrm, spRange;

    private EditText tvRun;
    private TextView tvResult;
    private Spinner spPower;
    private Button setRange, getRange;
    Spinner spTarget, spsession, spqvalue;
    Spinner sptidaddr, sptidlen;
    private Button btSetPro, btGetPro, btSetQV, btGetQV, btSetSS, btGetSS, btSetEnergyMode, btGetEnergyMode;
    Spinner spProfile;
    private Spinner spinnerQueryMode, spInvMode;
    Button btSetTarget, btGetTarget, btSetPower, btGetPower;

    Button btSetArea, btGetArea;

    private LinearLayout lineprofile;
    private LinearLayout linerange;
    private LinearLayout llInventoryParameters;


    /**
     * The module type is fetched before initView because initView picks the profile list and shows
     * either the profile row or the range row from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        Log.i(TAG, "onCreate");
        ModuleType = RFIDSDKManager.getInstance().getRfidManager().getEx10Version().type;

        Log.i(TAG, "ModuleType : " + ModuleType);

        // Any failure while building the UI is only printed, so the activity still opens, but
        // views set up after the failing step keep their layout defaults.
        try {
            initView(); // init UI
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        super.onResume();
    }

    /**
     * Binds every widget, registers this activity as the click listener, fills each spinner's list
     * and default, and hooks the band and query-mode listeners.
     */
    @SuppressLint("DefaultLocale")
    private void initView() throws Throwable {
        Log.i(TAG, "initView");

        tvRun = (EditText) findViewById(R.id.tv_runtime);

        // 初始化消息
        tvResult = (TextView) findViewById(R.id.param_result);

        spPower = (Spinner) findViewById(R.id.power_spinner);

        // The power list has maxPower + 1 entries labelled 0 to maxPower, so position i means i
        // dBm; e.g. a maximum of 33 gives 34 entries, and position 30 sends 30 to setOutputPower.
        int maxPower = RFIDSDKManager.getInstance().getRfidManager().getSupportMaxOutputPower();

        String pwArray[] = new String[maxPower + 1]; // dbm

        for (int i = 0; i <= maxPower; i++)
            pwArray[i] = String.valueOf(i);

        ArrayAdapter<CharSequence> powerAdapter = new ArrayAdapter(this,
                android.R.layout.simple_spinner_item, pwArray);
        powerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spPower.setAdapter(powerAdapter);
        // Modules reporting less than 30 dBm default to position 24, or to their maximum if that is
        // lower. Otherwise the default is the maximum itself.
        spPower.setSelection(maxPower < 30 ? Math.min(maxPower, 24) : maxPower, true);

        bSetting = (Button) findViewById(R.id.pro_setting);
        bRead = (Button) findViewById(R.id.pro_read);

        btSetPro = (Button) findViewById(R.id.bt_SetProfile);
        btGetPro = (Button) findViewById(R.id.bt_GetProfile);
        getRange = (Button) findViewById(R.id.bt_GetRange);
        setRange = (Button) findViewById(R.id.bt_SetDelay);

        btSetTarget = (Button) findViewById(R.id.bt_SetAB);
        btGetTarget = (Button) findViewById(R.id.bt_GetAB);

        btSetTarget.setOnClickListener(this);
        btGetTarget.setOnClickListener(this);

        btSetPower = (Button) findViewById(R.id.bt_SetPower);
        btGetPower = (Button) findViewById(R.id.bt_GetPower);

        btSetPower.setOnClickListener(this);
        btGetPower.setOnClickListener(this);

        btSetArea = (Button) findViewById(R.id.area_setting);
        btGetArea = (Button) findViewById(R.id.area_read);

        btSetArea.setOnClickListener(this);
        btGetArea.setOnClickListener(this);

        btSetQV = (Button) findViewById(R.id.bt_SetQV);
        btGetQV = (Button) findViewById(R.id.bt_GetQV);

        btSetSS = (Button) findViewById(R.id.bt_SetSS);
        btGetSS = (Button) findViewById(R.id.bt_GetSS);

        btSetQV.setOnClickListener(this);
        btGetQV.setOnClickListener(this);
        btSetSS.setOnClickListener(this);
        btGetSS.setOnClickListener(this);

        // 加监听
        bSetting.setOnClickListener(this);
        bRead.setOnClickListener(this);
        getRange.setOnClickListener(this);
        setRange.setOnClickListener(this);
        btSetPro.setOnClickListener(this);
        btGetPro.setOnClickListener(this);

        btSetEnergyMode = (Button) findViewById(R.id.bt_set_energy_mode);
        btSetEnergyMode.setOnClickListener(this);

        btGetEnergyMode = (Button) findViewById(R.id.bt_get_energy_mode);
        btGetEnergyMode.setOnClickListener(this);

        btnTimeout = (Button) findViewById(R.id.btn_timeout);
        btnTimeout.setOnClickListener(this);

        lineprofile = (LinearLayout) findViewById(R.id.line_profile);
        linerange = (LinearLayout) findViewById(R.id.line_range);

        llInventoryParameters = (LinearLayout) findViewById(R.id.ll_inventory_parameters);

        // 频带
        strBand[0] = "Chinese band2";
        strBand[1] = "US band";
        strBand[2] = "Korean band";
        strBand[3] = "EU band";
        strBand[4] = "Chinese band1";
        strBand[5] = "Ukraine";
        strBand[6] = "Peru";
        strBand[7] = "US3";
        strBand[8] = "Taiwan";

        // Band positions 0 to 8 correspond to region codes 1, 2, 3, 9, 8, 6, 7, 12 and 10 in that
        // order.
        spBand = (Spinner) findViewById(R.id.band_spinner);
        spada_Band = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, strBand);
        spada_Band.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spBand.setAdapter(spada_Band);
        // Position 1 is "US band", selected without animation so it agrees with the US channel
        // lists built on the next line.
        spBand.setSelection(1, false);

        // Builds the channel spinners for the default band before the band listener exists, so
        // both spinners already hold the full US span.
        SetFre(FrequencyRegion.US);

        spBand.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    Log.i(TAG, "onItemSelected spBand position:" + position);
                    parent.setVisibility(View.VISIBLE);
                    // Every position from 0 to 8 is matched below, so the initial 0 is replaced
                    // for all nine entries.
                    int setBand = 0;

                    if (position == 0)
                        setBand = 1;
                    if (position == 1)
                        setBand = 2;
                    if (position == 2)
                        setBand = 3;
                    if (position == 3)
                        setBand = 9;
                    if (position == 4)
                        setBand = 8;
                    if (position == 5)
                        setBand = 6;
                    if (position == 6)
                        setBand = 7;
                    if (position == 7)
                        setBand = 12;
                    if (position == 8)
                        setBand = 10;

                    // Position 3 ("EU band") gives region code 9, for example, which fromRegion
                    // turns into the FrequencyRegion whose channels SetFre lists.
                    FrequencyRegion mFrequencyRegion = FrequencyRegion.fromRegion(setBand);

                    // Changing the band rebuilds both channel lists and resets the range to the
                    // region's full span. The band whose channels are shown (e.g. just read from
                    // the device) keeps its range.
                    if (mFrequencyRegion != shownRegion)
                        SetFre(mFrequencyRegion);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Q value, target, session and TID spinners take their lists from string-array resources,
        // and their positions are sent to the SDK as the values.
        spqvalue = (Spinner) findViewById(R.id.qvalue_spinner);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.men_q, android.R.layout.simple_spinner_item);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spqvalue.setAdapter(adapter);
        spqvalue.setSelection(6, true);

        spTarget = (Spinner) findViewById(R.id.ab_spinner);
        ArrayAdapter<CharSequence> targetAdapter = ArrayAdapter.createFromResource(this, R.array.ab_target, android.R.layout.simple_spinner_item);
        targetAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spTarget.setAdapter(targetAdapter);
        // Target.TARGET_AB is used directly as the spinner position, so the ab_target list order
        // must follow the Target constants.
        spTarget.setSelection(Target.TARGET_AB, true);

        spsession = (Spinner) findViewById(R.id.session_spinner);
        ArrayAdapter<CharSequence> sessionAdapter = ArrayAdapter.createFromResource(this, R.array.men_s, android.R.layout.simple_spinner_item);
        sessionAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spsession.setAdapter(sessionAdapter);
        spsession.setSelection(1, true);

        sptidaddr = (Spinner) findViewById(R.id.tidptr_spinner);
        sptidlen = (Spinner) findViewById(R.id.tidlen_spinner);
        ArrayAdapter<CharSequence> tidAdapter = ArrayAdapter.createFromResource(this, R.array.men_tid, android.R.layout.simple_spinner_item);
        tidAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sptidaddr.setAdapter(tidAdapter);
        sptidaddr.setSelection(0, true);
        // Both TID spinners share one adapter, so the start address and the length are picked from
        // the same list; length defaults to position 6.
        sptidlen.setAdapter(tidAdapter);
        sptidlen.setSelection(6, true);

        // Set spinnerQuery Mode
        spinnerQueryMode = (Spinner) findViewById(R.id.spinner_inventory_mode);
        // The query-mode spinner gets no adapter here; its positions are read as QueryMemBank
        // ordinals both here and in the area Set/Get handlers.
        spinnerQueryMode.setSelection(0, false);
        spinnerQueryMode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "onItemSelected spinnerQueryMode position:" + position);

                // EPC and FASTTID modes take no TID address or length, so those spinners are
                // disabled; any other mode enables them.
                QueryMemBank queryMemBank = QueryMemBank.fromOrdinal(position);
                if (queryMemBank == QueryMemBank.EPC || queryMemBank == QueryMemBank.FASTTID) {
                    sptidaddr.setEnabled(false);
                    sptidlen.setEnabled(false);
                } else {
                    sptidaddr.setEnabled(true);
                    sptidlen.setEnabled(true);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // The TID spinners start disabled; the listener enables them when a mode other than EPC or
        // FASTTID is selected.
        sptidaddr.setEnabled(false);
        sptidlen.setEnabled(false);

        ReaderType = RFIDSDKManager.getInstance().getRfidManager().getReaderType();

        // The current scene mode is read from the device so the spinner and the visibility of the
        // custom parameters match it when the screen opens.
        InventorySceneMode inventorySceneMode = RFIDSDKManager.getInstance().getRfidManager().getInventorySceneMode();

        // Set the Energy Mode Spinner
        spInvMode = (Spinner) findViewById(R.id.inventory_mode_spinner);
        ArrayAdapter<CharSequence> spada_invMode = ArrayAdapter.createFromResource(this, R.array.en_sp_inv_mode, android.R.layout.simple_spinner_item);
        spada_invMode.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spInvMode.setAdapter(spada_invMode);
        // The scene-mode value is used as the spinner position, so en_sp_inv_mode must list modes
        // in value order.
        spInvMode.setSelection(inventorySceneMode.getValue(), false);

        // The inventory parameter block is only shown while the reader is in CUSTOM_MODE.
        setVisibilityParamterUI(inventorySceneMode == InventorySceneMode.CUSTOM_MODE);

        // Each listed string begins with the profile code that the Set handler sends for that
        // position, e.g. position 3 sends 12.
        if (ModuleType == 0x3) {
            strProfile = new String[5];
            strProfile[0] = " 3:  PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 320, M: 2";
            strProfile[1] = " 5:  PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 320, M: 4";
            strProfile[2] = " 7:  PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 250, M: 4";
            strProfile[3] = "12: PR_ASK, pie: 2.0, tari_us: 15.0,blf_khz: 320, M: 2";
            strProfile[4] = "13: PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 160, M: 8";
            lineprofile.setVisibility(View.VISIBLE); // show
        } else if (ModuleType == 0x5) {

            // Same first five entries as the 0x3 list, then four more, so positions 0 to 4 keep
            // their codes.
            strProfile = new String[9];
            strProfile[0] = " 3:  PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 320, M: 2";
            strProfile[1] = " 5:  PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 320, M: 4";
            strProfile[2] = " 7:  PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 250, M: 4";
            strProfile[3] = "12: PR_ASK, pie: 2.0, tari_us: 15.0,blf_khz: 320, M: 2";
            strProfile[4] = "13: PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 160, M: 8";
            strProfile[5] = "1:  PR_ASK, pie: 2.0, tari_us: 7.5, blf_khz: 640, M: 2";
            strProfile[6] = "15: PR_ASK, pie: 2.0, tari_us: 7.5, blf_khz: 640, M: 4";
            strProfile[7] = "51:DSB,    pie: 1.5, tari_us: 6.25,blf_khz: 640, M: 2";
            strProfile[8] = "53:PR_ASK, pie: 1.5, tari_us: 7.5, blf_khz: 640, M: 4";

            lineprofile.setVisibility(View.VISIBLE);
        } else if (ModuleType == 0x7) {

            // Extends the 0x5 list with three more entries; positions 9 to 11 map to codes 11, 50
            // and 52.
            strProfile = new String[12];
            strProfile[0] = " 3:  PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 320, M: 2";
            strProfile[1] = " 5:  PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 320, M: 4";
            strProfile[2] = " 7:  PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 250, M: 4";
            strProfile[3] = "12: PR_ASK, pie: 2.0, tari_us: 15.0,blf_khz: 320, M: 2";
            strProfile[4] = "13: PR_ASK, pie: 2.0, tari_us: 20.0,blf_khz: 160, M: 8";
            strProfile[5] = "1:  PR_ASK, pie: 2.0, tari_us: 7.5, blf_khz: 640, M: 2";
            strProfile[6] = "15: PR_ASK, pie: 2.0, tari_us: 7.5, blf_khz: 640, M: 4";
            strProfile[7] = "51:DSB,    pie: 1.5, tari_us: 6.25,blf_khz: 640, M: 2";
            strProfile[8] = "53:PR_ASK, pie: 1.5, tari_us: 7.5, blf_khz: 640, M: 4";
            strProfile[9] = "11: PR_ASK, pie: 2.0, tari_us: 7.5, blf_khz: 640, M: 1";
            strProfile[10] = "50:DSB,    pie: 1.5, tari_us: 6.25,blf_khz: 640, M: 1";
            strProfile[11] = "52:PR_ASK, pie: 2.0, tari_us: 15.0,blf_khz: 426, M: 1";

            lineprofile.setVisibility(View.VISIBLE);
        } else {
            // Module types other than 0x3, 0x5 and 0x7 show the RSSI range row and hide the
            // profile row.
            linerange.setVisibility(View.VISIBLE);
            lineprofile.setVisibility(View.GONE);
        }

        // With ModuleType -1 the profile spinner is left without an adapter; for any other type it
        // lists strProfile.
        if (ModuleType != -1) {
            spProfile = (Spinner) findViewById(R.id.prof_spinner);
            spada_profile = new ArrayAdapter<>(this,
                    android.R.layout.simple_spinner_item, strProfile);
            spada_profile
                    .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spProfile.setAdapter(spada_profile);
            // Position 1 selects code 5 in every profile list.
            spProfile.setSelection(1, false);
        }

        // Fills labels 0 to 100 so the RSSI spinner position is the limit itself.
        for (int i = 0; i <= 100; ++i) {
            strRange[i] = String.valueOf(i);
        }

        spRange = (Spinner) findViewById(R.id.range_spinner);
        spada_range = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, strRange);
        spada_range
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spRange.setAdapter(spada_range);
        spRange.setSelection(0, false);

        // Shows the inventory timeout held in ScanActivity's static field; setInvTimeOut writes it
        // back there.
        tvRun.setText(String.format("%d", ScanActivity.timeout));
    }

    /**
     * Shows or hides the custom inventory parameter block; callers pass whether the scene mode is
     * CUSTOM_MODE.
     */
    private void setVisibilityParamterUI(boolean isVisibility) {
        if (isVisibility) {
            llInventoryParameters.setVisibility(View.VISIBLE);
        } else {
            llInventoryParameters.setVisibility(View.GONE);
        }
    }

    // 读频率
    private void ReadInformation() throws Throwable {
        // Reads region and channel range from the reader and moves the band and channel spinners
        // to them; a region code outside the nine known ones reports a failed read.
        Log.i(TAG, "ReadInformation");
        int region;

        // A null region is reported as a failed read and leaves every spinner untouched.
        FrequencyRegion frequencyRegion = RFIDSDKManager.getInstance().getRfidManager().getFrequencyRegion();

        if (frequencyRegion != null) {
            int band = 0;
            LogUtils.v(TAG, "frequencyRegion : " + frequencyRegion.getRegion() + "   " + frequencyRegion.getMinChannelIndex() + "   " + frequencyRegion.getMaxChannelIndex());

            region = frequencyRegion.getRegion();

            // Channel lists are rebuilt before the band and channel positions are set, so the
            // min/max indexes are applied to this region's lists and shownRegion already matches
            // when the band listener runs.
            SetFre(frequencyRegion);

            // Inverse of the band listener's table, e.g. region 12 selects position 7 ("US3").
            if (region == 1)
                band = 0;
            else if (region == 2)
                band = 1;
            else if (region == 3)
                band = 2;
            else if (region == 9)
                band = 3;
            else if (region == 8)
                band = 4;
            else if (region == 6)
                band = 5;
            else if (region == 7)
                band = 6;
            else if (region == 12)
                band = 7;
            else if (region == 10)
                band = 8;
            else {
                MsgShow.writelogErr(getString(R.string.get_failed), tvResult);
                return;
            }

            // Channel indexes from the device are used directly as spinner positions; any
            // exception while selecting is only printed, so no success message is shown.
            try {
                spBand.setSelection(band, true);
                spminFrm.setSelection(frequencyRegion.getMinChannelIndex(), true);
                spmaxFrm.setSelection(frequencyRegion.getMaxChannelIndex(), true);
                MsgShow.writelogSuc(getString(R.string.get_success), tvResult);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            MsgShow.writelogErr(getString(R.string.get_failed), tvResult);
        }
    }

    /**
     * Reads the RSSI limit; a non-negative value becomes the range spinner position, and a
     * negative one is shown as the failure code.
     */
    private void getRangeControll() throws Throwable { // 获取rssi
        int rssi = RFIDSDKManager.getInstance().getRfidManager().getInventoryRssiLimit();

        if (rssi >= 0) { // 获取设备的rssi过滤值
            spRange.setSelection(rssi, true);
            MsgShow.writelogSuc(getString(R.string.get_success), tvResult);
        } else {
            MsgShow.writelogErr(getString(R.string.get_failed) + " " + rssi, tvResult);
        }
    }

    /**
     * Reads the current profile and maps its code back to the list position used by the Set
     * handler; an unmatched code leaves the position at 0.
     */
    private void ReadProfile() throws Throwable { // 获取gen2参数
        int index = 0;
        Log.i(TAG, "ReadProfile");
        RfidProfile Profile = RFIDSDKManager.getInstance().getRfidManager().getProfile();

        // Without a known module type there is no profile spinner, so the read is reported as
        // failed.
        if (ModuleType != -1) {
            if (Profile != null) {
                Log.d(TAG, "ReadProfile: " + Profile.value());
                // Inverse of the Set handler's switch, e.g. code 51 selects position 7.
                switch (Profile.value()) {
                    case 3:
                        index = 0;
                        break;
                    case 5:
                        index = 1;
                        break;
                    case 7:
                        index = 2;
                        break;
                    case 12:
                        index = 3;
                        break;
                    case 13:
                        index = 4;
                        break;
                    case 1:
                        index = 5;
                        break;
                    case 15:
                        index = 6;
                        break;
                    case 51:
                        index = 7;
                        break;
                    case 53:
                        index = 8;
                        break;
                    case 11:
                        index = 9;
                        break;
                    case 50:
                        index = 10;
                        break;
                    case 52:
                        index = 11;
                        break;
                    default:
                        break;
                }
                // The index follows the 12-entry order, whichever list the module type built.
                spProfile.setSelection(index, true);
                MsgShow.writelogSuc(getString(R.string.get_success), tvResult);
            } else {
                MsgShow.writelogErr(getString(R.string.get_failed), tvResult);
            }

        } else {
            MsgShow.writelogErr(getString(R.string.get_failed), tvResult);
        }
    }

    // 事件监听
    @Override
    public void onClick(View v) {
        // Buttons are told apart by identity against the fields set in initView; any Throwable
        // from a handler is only printed, so a thrown SDK error may leave no message on screen.
        try {

            Log.i(TAG, "onClick v" + v);
            // Sends the selected band's region code with the selected min and max channel indexes;
            // a non-zero result is shown with its code.
            if (v == bSetting) { // 设置频率
                int fband = spBand.getSelectedItemPosition(); // 获取频率band
                // Same position-to-region table as the band listener, e.g. position 4 sends region
                // code 8.
                int band = 0;
                if (fband == 0)
                    band = 1;
                if (fband == 1)
                    band = 2;
                if (fband == 2)
                    band = 3;
                if (fband == 3)
                    band = 9;
                if (fband == 4)
                    band = 8;
                if (fband == 5)
                    band = 6;
                if (fband == 6)
                    band = 7;
                if (fband == 7)
                    band = 12;
                if (fband == 8)
                    band = 10;

                // Both channel spinners list the same channels, so these positions are channel
                // indexes in the shown region.
                int MinFre = spminFrm.getSelectedItemPosition();

                int MaxFre = spmaxFrm.getSelectedItemPosition();

                FrequencyRegion frequencyRegion = FrequencyRegion.fromRegion(band);

                int result = RFIDSDKManager.getInstance().getRfidManager().setFrequencyRegion(frequencyRegion, MinFre, MaxFre); // 设置频率 国家 minchannel maxchannel

                if (result != 0) {
                    MsgShow.writelogErr(getString(R.string.frequent_error) + " " + result, tvResult);
                } else {
                    MsgShow.writelogSuc(getString(R.string.set_success), tvResult);
                }

            } else if (v == setRange) { // 设置rssi
                // The spinner position is the limit, e.g. position 40 sends 40; zero means
                // success.
                int rssiLimit = spRange.getSelectedItemPosition();

                int fCmdRet = RFIDSDKManager.getInstance().getRfidManager().setInventoryRssiLimit(rssiLimit);

                if (fCmdRet == 0) {
                    MsgShow.writelogSuc(getString(R.string.set_success), tvResult);
                } else {
                    MsgShow.writelogErr(getString(R.string.set_failed), tvResult);
                }

            } else if (v == getRange) {
                getRangeControll(); // 获取rssi

            } else if (v == btSetTarget) { // 设置模式 ab
                int target = spTarget.getSelectedItemPosition();
                Log.v(TAG, "target : " + target);
                int fCmdRet = RFIDSDKManager.getInstance().getRfidManager().setInventoryWithTarget(target);
                if (fCmdRet == 0) {
                    MsgShow.writelogSuc(getString(R.string.set_success), tvResult);
                } else {
                    MsgShow.writelogErr(getString(R.string.set_failed), tvResult);
                }
            } else if (v == btGetTarget) { // 获取AB
                int fCmdRet = RFIDSDKManager.getInstance().getRfidManager().getInventoryWithTarget();
                // Only 0, 1 and 2 are accepted as target positions; anything else is shown as a
                // failure with the returned value.
                if (fCmdRet < 0 || fCmdRet >= 3) {
                    MsgShow.writelogErr(getString(R.string.get_failed) + " " + fCmdRet, tvResult);
                } else {
                    spTarget.setSelection(fCmdRet);
                    MsgShow.writelogSuc(getString(R.string.get_success), tvResult);
                }
            } else if (v == btSetPower) { // 设置设备输出功率
                // Position equals dBm because the power list is labelled 0..maxPower.
                int Power = spPower.getSelectedItemPosition();

                int result = RFIDSDKManager.getInstance().getRfidManager().setOutputPower(Power);
                if (result != 0) {
                    MsgShow.writelogErr(getString(R.string.power_error), tvResult);
                } else {
                    MsgShow.writelogSuc(getString(R.string.set_success), tvResult);
                }

            } else if (v == btGetPower) {
                // A negative return is a failure; otherwise the power value becomes the spinner
                // position.
                int power = RFIDSDKManager.getInstance().getRfidManager().getOutputPower(); // 获取设备输出功率
                if (power >= 0) {
                    spPower.setSelection(power, true);
                    MsgShow.writelogSuc(getString(R.string.get_success), tvResult);
                } else {
                    MsgShow.writelogErr(getString(R.string.get_failed), tvResult);
                }

            } else if (v == btSetArea) {
                // Length and address are spinner positions and the mode is a QueryMemBank ordinal,
                // all sent as they are.
                int uLen = sptidlen.getSelectedItemPosition();
                int uAdr = sptidaddr.getSelectedItemPosition();
                int area = spinnerQueryMode.getSelectedItemPosition();

                int result = RFIDSDKManager.getInstance().getRfidManager().setQueryMemoryBank(QueryMemBank.fromOrdinal(area), uAdr, uLen);
                if (result != 0) {
                    MsgShow.writelogErr(getString(R.string.set_failed), tvResult);
                } else {
                    MsgShow.writelogSuc(getString(R.string.set_success), tvResult);
                }
                // The timeout field is applied after every area Set, whatever the SDK returned,
                // and its message replaces the area result.
                setInvTimeOut();
            } else if (v == btGetArea) {
                QueryMemBank queryMemBank = RFIDSDKManager.getInstance().getRfidManager().getQueryMemoryBank();
                if (queryMemBank != null) {
                    // The mode, read length and start address from the device are applied as
                    // positions in the same spinners the Set branch reads from.
                    spinnerQueryMode.setSelection(queryMemBank.ordinal(), true);
                    sptidlen.setSelection(queryMemBank.getReadLength(), true);
                    sptidaddr.setSelection(queryMemBank.getStartAddress(), true);
                    MsgShow.writelogSuc(getString(R.string.get_success), tvResult);
                } else {
                    MsgShow.writelogErr(getString(R.string.get_failed), tvResult);
                }
            } else if (v == bRead) {
                // Exceptions from ReadInformation are reported as a failed read.
                try {
                    ReadInformation(); // 获取频率
                } catch (Exception ex) {
                    MsgShow.writelogErr(getString(R.string.get_failed), tvResult);
                }

            } else if (v == btGetPro) { // get
                ReadProfile();

            } else if (v == btSetPro) { // set
                // Profile starts at 1, so an index outside 0..11 with a known module type sends
                // code 1.
                int index = spProfile.getSelectedItemPosition(), Profile = 1; // 获取需要设置的profile index

                if (ModuleType != -1) {
                    switch (index) {
                        case 0:
                            Profile = 3;
                            break;
                        case 1:
                            Profile = 5;
                            break;
                        case 2:
                            Profile = 7;
                            break;
                        case 3:
                            Profile = 12;
                            break;
                        case 4:
                            Profile = 13;
                            break;
                        case 5:
                            Profile = 1;
                            break;
                        case 6:
                            Profile = 15;
                            break;
                        case 7:
                            Profile = 51;
                            break;
                        case 8:
                            Profile = 53;
                            break;
                        case 9:
                            Profile = 11;
                            break;
                        case 10:
                            Profile = 50;
                            break;
                        case 11:
                            Profile = 52;
                            break;
                        default:
                            break;
                    }
                } else {
                    // With ModuleType -1 the position itself is sent as the profile code.
                    Profile = index;
                }

                // fromIndex receives the profile code chosen above, e.g. position 8 sends 53.
                int result = RFIDSDKManager.getInstance().getRfidManager().setProfile(RfidProfile.fromIndex(Profile)); // 设置gen2参数

                if (result == 0) {
                    MsgShow.writelogSuc(getString(R.string.set_success), tvResult);

                } else {
                    MsgShow.writelogErr(getString(R.string.set_failed), tvResult);
                }

            } else if (v == btSetSS) {
                // Session and Q value use the spinner position as the value when setting, and a
                // non-negative read value as the position when getting.
                int index = spsession.getSelectedItemPosition();
                int fCmdRet = RFIDSDKManager.getInstance().getRfidManager().setInventoryWithSession(index);
                if (fCmdRet == 0) {
                    MsgShow.writelogSuc(getString(R.string.set_success), tvResult);
                } else {
                    MsgShow.writelogErr(getString(R.string.set_failed), tvResult);
                }

            } else if (v == btGetSS) {
                int value = RFIDSDKManager.getInstance().getRfidManager().getInventoryWithSession();
                if (value < 0) {
                    MsgShow.writelogErr(getString(R.string.get_failed) + "  " + value, tvResult);
                } else {
                    spsession.setSelection(value, true);
                    MsgShow.writelogSuc(getString(R.string.get_success), tvResult);
                }

            } else if (v == btSetQV) {
                int index = spqvalue.getSelectedItemPosition();
                int fCmdRet = RFIDSDKManager.getInstance().getRfidManager().setInventoryWithStartQvalue(index);
                if (fCmdRet == 0) {
                    MsgShow.writelogSuc(getString(R.string.set_success), tvResult);
                } else {
                    MsgShow.writelogErr(getString(R.string.set_failed), tvResult);
                }

            } else if (v == btGetQV) {
                int value = RFIDSDKManager.getInstance().getRfidManager().getInventoryWithStartQvalue();
                if (value < 0) {
                    MsgShow.writelogErr(getString(R.string.get_failed) + "  " + value, tvResult);
                } else {
                    spqvalue.setSelection(value, true);
                    MsgShow.writelogSuc(getString(R.string.get_success), tvResult);
                }

            } else if (v == btGetEnergyMode) {
                InventorySceneMode inventorySceneMode = RFIDSDKManager.getInstance().getRfidManager().getInventorySceneMode();
                if (inventorySceneMode == null) {
                    MsgShow.writelogErr(getString(R.string.get_failed) + "  ", tvResult);
                } else {
                    // Besides moving the spinner, the parameter block is shown or hidden to match
                    // the mode read from the device.
                    spInvMode.setSelection(inventorySceneMode.getValue(), true);
                    setVisibilityParamterUI(inventorySceneMode == InventorySceneMode.CUSTOM_MODE);
                    MsgShow.writelogSuc(getString(R.string.get_success), tvResult);
                }
            } else if (v == btSetEnergyMode) {
                int index = spInvMode.getSelectedItemPosition();
                // Visibility changes only after the device accepts the mode, so a failed set keeps
                // the block matching the previous mode.
                int ret = RFIDSDKManager.getInstance().getRfidManager().setInventorySceneMode(InventorySceneMode.fromValue(index));
                if (ret == 0) {
                    setVisibilityParamterUI(InventorySceneMode.fromValue(index) == InventorySceneMode.CUSTOM_MODE);
                    MsgShow.writelogSuc(getString(R.string.set_success), tvResult);
                } else {
                    MsgShow.writelogErr(getString(R.string.set_failed), tvResult);
                }
            } else if (v == btnTimeout) {
                setInvTimeOut();
            }
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Parses the timeout field and stores any non-negative value in ScanActivity's static timeout;
     * empty, non-numeric, negative or out-of-int-range text is rejected.
     */
    private void setInvTimeOut() {
        String edTime = tvRun.getText().toString();

        // Empty text only reports failure and keeps the text as it is.
        if (TextUtils.isEmpty(edTime)) {
            MsgShow.writelogErr(getString(R.string.set_failed), tvResult);
        } else {
            int timeout = -1;
            try {
                // Text that is not an int, such as "abc" or "99999999999", throws here and leaves
                // timeout at -1, so it is rejected below.
                timeout = Integer.valueOf(edTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Zero is accepted; e.g. "250" stores 250, while "-5" is rejected.
            if (timeout >= 0) {
                ScanActivity.timeout = timeout;
                MsgShow.writelogSuc(getString(R.string.set_success), tvResult);
            } else {
                // On rejection the field is reset to the timeout that is still stored, so the
                // screen does not show a value that was not applied.
                tvRun.setText(String.valueOf(ScanActivity.timeout));
                MsgShow.writelogErr(getString(R.string.set_failed), tvResult);
            }
        }
    }

    /**
     * Rebuilds both channel lists for a region and resets the range to its full span; callers rely
     * on shownRegion being updated here.
     */
    private void SetFre(FrequencyRegion frequencyRegion) throws Throwable { // 设置频带frequencyRegion
        Log.i(TAG, "SetFre");
        // Set first so the band listener sees this region as already shown even when the band
        // spinner is moved afterwards.
        shownRegion = frequencyRegion;
        strmaxFrm = new String[frequencyRegion.getChannelCount()];
        strminFrm = new String[frequencyRegion.getChannelCount()];
        for (int i = 0; i < frequencyRegion.getChannelCount(); i++) {
            // Channel i is start + i × step, e.g. a start of 920.0 and a step of 0.5 give
            // "921.0MHz" at index 2; the float cast fixes the label's number format.
            float freqMHz = (float) (frequencyRegion.getStartFreqMHz() + i * frequencyRegion.getStepSizeMHz());
            String temp = String.valueOf(freqMHz) + "MHz";
            strminFrm[i] = temp;
            strmaxFrm[i] = temp;
        }

        spmaxFrm = (Spinner) findViewById(R.id.max_spinner);
        spada_maxFrm = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, strmaxFrm);

        spada_maxFrm.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spmaxFrm.setAdapter(spada_maxFrm);
        // The max spinner defaults to the last channel index (count - 1) so a new band covers its
        // whole span.
        spmaxFrm.setSelection(frequencyRegion.getChannelCount() - 1, false);

        spminFrm = (Spinner) findViewById(R.id.min_spinner);
        spada_minFrm = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, strminFrm);
        spada_minFrm
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spminFrm.setAdapter(spada_minFrm);
        // The min spinner defaults to channel 0; together with the max default this is the full
        // range that ReadInformation then narrows.
        spminFrm.setSelection(0, false);
    }
}
