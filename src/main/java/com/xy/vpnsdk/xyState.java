/*
 * Defines the SDK's numeric connection states and error codes, and maps connection status strings
 * onto them. getStateInt folds many intermediate status names into a few states, and isNotConnect
 * picks out the strings that mean no live connection. getSateDes gives a Chinese description for
 * each code. StateListener is the callback shape for reporting a state or an error code with its
 * text.
 */
package com.xy.vpnsdk;

public class xyState {
    /**
     * Codes 0 to 5 and 9 are states; negative codes are errors.
     */
    public static final int NOTCONNECTED = 0;
    public static final int CONNECTING = 1;
    public static final int CONNECTED = 2;
    public static final int STOPPING = 3;
    public static final int STOPPED = 4;
    public static final int TimeOut=5;

    public static final int OtherState = 9;
    public static final int ErrorNotInit = -1;
    public static final int ErrorData = -2;
    public static final int ErrorNotSupport=-3;

    public static final int ErrorServerConfig = -4;
    public static final int ErrorUser = -5;
    public static final int ErrorVpnConfig = -6;
    public static final int AuthDenied = -7;

    public static final String USER_VPN_PERMISSION_CANCELLED = "USER_VPN_PERMISSION_CANCELLED";

    public static boolean isNotConnect(String state) {
        return "NOPROCESS".equals(state)
                || "EXITING".equals(state)
                || "LEVEL_NOTCONNECTED".equals(state);
    }

    /**
     * Any code without a case, such as 6 or -8, returns an empty string.
     */
    public static String getSateDes(int state) {
        switch (state) {
            case ErrorNotInit:
                return "还没有初始化，请先调用xyOpenSdk.sdkInit";
            case ErrorData:
                return "数据错误";
            case ErrorServerConfig:
                return "获取用户配置服务器失败";
            case ErrorUser:
                return "用户校验失败";
            case ErrorVpnConfig:
                return "没有获取到vpn配置，或者配置错误";
            case ErrorNotSupport:
                return "系统不支持vpn服务";
            case AuthDenied:
                return "权限不足";
            case CONNECTING:
                return "连接中";
            case CONNECTED:
                return "已连接";
            case NOTCONNECTED:
                return "未连接";
            case STOPPING:
                return "正在断开";
            case STOPPED:
                return "已断开";

            case TimeOut:
                return "连接超时，退出";
            case OtherState:
                return "其他状态，可忽略";
            default:
                return "";
        }
    }

    public static int getStateInt(String state) {
        // state must not be null, since a switch on a null String throws NullPointerException. The
        // listed setup names map to CONNECTING, so "AUTH" gives 1. "RESOLVE", "TCP_CONNECT",
        // "AUTH_PENDING" and any unlisted string give OtherState, 9.
        switch (state) {
            case "RECONNECTING":
            case "AUTH":
            case "ADD_ROUTES":
            case "WAIT":
            case "GET_CONFIG":
            case "ASSIGN_IP":
            case "CONNECTING":
                return CONNECTING;
            case "CONNECTED":
                return CONNECTED;
            case "DISCONNECTED":
                return STOPPED;
            case "EXITING":
                return STOPPING;
            case "NOPROCESS":
                return NOTCONNECTED;

            case "RESOLVE":
            case "TCP_CONNECT":
            case "AUTH_PENDING":
            default:
                return OtherState;
        }
    }

    public interface StateListener {
        void updateState(int state, String msg);

        void errorBack(int errorCode, String err);
    }
}
