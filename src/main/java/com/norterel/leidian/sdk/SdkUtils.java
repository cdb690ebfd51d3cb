/*
 * Holds the broadcast contract between this VPN app and its callers: the intent extra keys for a
 * start request, the integer result codes and the action on which results go out. Results are sent
 * only while isUseSdk is true, and getStateInt converts OpenVPN state names into those codes. It
 * also builds the inline CA certificate text from an asset.
 */
package com.norterel.leidian.sdk;

import android.content.Context;
import android.content.Intent;

import com.ltlib.common.FileHelper;
import com.ltlib.common.LogUtils;
import com.ltlib.exception.CustomException;
import com.norterel.leidian.App;

import java.io.UnsupportedEncodingException;

public class SdkUtils {

    private static final String TAG = "SdkUtils";

    public static final String k_province = "province";//省份
    public static final String k_city = "city";//城市
    public static final String k_username = "username";//用户名
    public static final String k_password = "password";//密码

    // vpn Start Type
    public static final int IDLE = 0; // 空（闲置）状态
    public static final int CONNECTING = 1; // 正在连接
    public static final int CONNECTED = 2; // 已连接
    public static final int STOPPING = 3; // 正在断开
    public static final int STOPPED = 4; // 已注销
    /**
     * getStateInt returns this for any state name it does not map.
     */
    public static final int OtherState = 9; // 其他状态，不不要使用

    // vpn Start result Type
    public static final int GetConfig = 10; // 正在获取vpn配置
    /**
     * Codes from 10 up report launch progress and failures; they share the "VpnResult" extra with
     * the state codes above, so the two groups must not overlap.
     */
    public static final int ConfigError = 21; // 获取vpn配置失败
    public static final int NotSupport = 22; // 此手机不支持vpn
    public static final int AuthDenied = 23; // VPN授权拒绝
    public static final int UserError = 20; // 用户参数错误
    public static final int UnknownError = 100; // 未知错误

    public static final String Action_Vpn_Result = "com.norterel.leidian.api.VPN_RESULT";//广播action

    /**
     * Starts false; VpnOperateReceiver sets it when it handles a request, and every result
     * broadcast checks it.
     */
    public static boolean isUseSdk = false;


    // result Intent 内容
    public static void sendBroadcastResult(int vpnResult) {
        Context context = App.getContext();
        // Results are dropped silently when there is no app context or SDK mode is off; otherwise
        // they go out as an action-only broadcast with the code in "VpnResult".
        if (context != null && isUseSdk) {
            Intent vpnResultIntent = new Intent(Action_Vpn_Result);
            vpnResultIntent.putExtra("VpnResult", vpnResult);
            context.sendBroadcast(vpnResultIntent);
            LogUtils.e(TAG, "VpnResult:" + vpnResult);
        }

    }

    // result Intent 内容
    public static void sendBroadcastResult(String state) {
        sendBroadcastResult(getStateInt(state));
    }

    public static int getStateInt(String state) {
        // TCP_CONNECT, RESOLVE and AUTH_PENDING break out to OtherState just like unlisted names
        // (NOPROCESS gives 9), while DISCONNECTED and EXITING both give STOPPED (4).
        switch (state) {
            case "CONNECTING":
                return CONNECTING;
            case "CONNECTED":
                return CONNECTED;
            case "DISCONNECTED":
                return STOPPED;

            case "RECONNECTING":
                return CONNECTING;
            case "EXITING":
                return STOPPED;

            case "TCP_CONNECT":
                break;
            case "WAIT":
                return CONNECTING;
            case "RESOLVE":
                break;
            case "AUTH":
                return CONNECTING;
            case "GET_CONFIG":
                return CONNECTING;
            case "AUTH_PENDING":
                break;
            case "ASSIGN_IP":
                return CONNECTING;
            case "ADD_ROUTES":
                return CONNECTING;
        }

        return OtherState;
    }

    // 用来放在文件名
    private static final String caName = "whale.ca.crt";

    /**
     * Returns "[[NAME]]whale.ca.crt[[INLINE]]" followed by the asset's UTF-8 text; if the asset
     * cannot be read, the initial empty string is returned unchanged.
     */
    public static String getCaFilename() {
        String caBytes = "";
        try {
            byte[] buffer = FileHelper.Instance().readAssert2Bytes(caName);
            if (buffer != null) {
                caBytes = ("[[NAME]]" + caName) + ("[[INLINE]]" + new String(buffer, "UTF-8"));
            }
        } catch (CustomException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return caBytes;
    }
}
