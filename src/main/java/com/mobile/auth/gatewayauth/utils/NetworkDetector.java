/*
 * Runs a cellular-network self-check and shows the result in a dialog. runNetworkDiagnosis checks
 * its inputs, shows a progress dialog and hands the slow work to a TaskExecutor task that may
 * switch wifi off and wait five seconds so that traffic goes over the mobile network. The task
 * gathers device, SIM, proxy, carrier and network-type details into one report text, times the
 * carrier endpoint and the caller's target with ping and an HTTP GET fallback, and passes the text
 * to showDialog, which posts an AlertDialog to the UI thread. Wifi is switched back on afterwards
 * only when this run turned it off.
 */
package com.mobile.auth.gatewayauth.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.bytedance.applog.tracker.Tracker;
import com.mobile.auth.gatewayauth.ErrorLogger;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.utils.security.CheckRoot;
import com.mobile.auth.gatewayauth.utils.security.EmulatorDetector;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class NetworkDetector {
    /**
     * Turns wifi on or off only when the permission check for changing wifi state returns 0;
     * otherwise it does nothing, and callers cannot tell whether the switch happened.
     */
    @SuppressLint("MissingPermission")
    public static void setWifiEnabledInternal(Context context, boolean enabled) {
        try {
            if (PermissionChecker.checkPermission(context, "android.permission.CHANGE_WIFI_STATE") == 0) {
                ((WifiManager) context.getSystemService("wifi")).setWifiEnabled(enabled);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * The returned line already ends in a newline, which is why the report builder appends no
     * separator after it.
     */
    public static String getAccelerationCheckResult(Context context) {
        try {
            return DeviceNetworkUtils.isMobileDataEnabled(context) ? "蜂窝网络检测结果：已开启\n" : "蜂窝网络检测结果：未开启\n";
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static String getAccelerationStatus(Context context) {
        try {
            return getAccelerationCheckResult(context);
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Classifies the connection as NO_NETWORK, WIFI, 2G, 3G, 4G or an unknown-cellular label. Wifi
     * is tested before mobile, so a device with both connected or connecting reports WIFI.
     */
    public static String getNetworkType(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager == null) {
                return "NO_NETWORK";
            }
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // No active network, or one that is not available, ends the check before any per-type
            // lookup.
            if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
                return "NO_NETWORK";
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI; a CONNECTING state counts the same as
            // CONNECTED here.
            NetworkInfo wifiNetworkInfo = connectivityManager.getNetworkInfo(1);
            if (wifiNetworkInfo != null) {
                NetworkInfo.State wifiState = wifiNetworkInfo.getState();
                if (wifiState != null && (wifiState == NetworkInfo.State.CONNECTED || wifiState == NetworkInfo.State.CONNECTING)) {
                    return "WIFI";
                }
            }
            // Type 0 is TYPE_MOBILE; if its info is null or it is neither connected nor
            // connecting, the method falls through to NO_NETWORK even though an active network
            // exists.
            NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(0);
            if (mobileNetworkInfo != null) {
                NetworkInfo.State mobileState = mobileNetworkInfo.getState();
                String subtypeName = mobileNetworkInfo.getSubtypeName();
                if (mobileState != null && (mobileState == NetworkInfo.State.CONNECTED || mobileState == NetworkInfo.State.CONNECTING)) {
                    // The subtype is read from the active network, not from the mobile info, and
                    // grouped by generation; only code 13 yields 4G, and any code outside these
                    // lists goes to the default branch.
                    switch (activeNetworkInfo.getSubtype()) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return "2G";
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return "3G";
                        case 13:
                            return "4G";
                        default:
                            // Unlisted subtypes still count as 3G when the subtype name equals one
                            // of the three 3G standard names, ignoring case; otherwise a fixed
                            // unknown-cellular label is returned. A null subtype name throws here
                            // and the catch returns null.
                            if (!subtypeName.equalsIgnoreCase("TD-SCDMA") && !subtypeName.equalsIgnoreCase("WCDMA") && !subtypeName.equalsIgnoreCase("CDMA2000")) {
                                return "未知蜂窝网络";
                            }
                            return "3G";
                    }
                }
            }
            return "NO_NETWORK";
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    public static String getCarrierNetworkInfo(PhoneNumberAuthHelper phoneNumberAuthHelper, Context context) {
        try {
            return buildCarrierNetworkInfo(phoneNumberAuthHelper, context);
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Builds a multi-line text: carrier name and network type, then a line of the network types
     * that carrier supports, then a warning about a lower success rate outside 4G. For example
     * CUCC on 3G yields the first two lines, the CUCC 4G/3G line and the warning.
     */
    public static String buildCarrierNetworkInfo(PhoneNumberAuthHelper phoneNumberAuthHelper, Context context) {
        try {
            String currentCarrierName = phoneNumberAuthHelper.getCurrentCarrierName();
            String networkType = getNetworkType(context);
            StringBuilder sb = new StringBuilder("当前运营商为：");
            sb.append(currentCarrierName);
            sb.append("\n网络制式：");
            sb.append(networkType);
            String info = sb.toString();
            // 65535 marks no match; each known name is first matched by hash and then confirmed
            // with equals, so any other carrier name gets no supported-types line.
            char carrierIndex = 65535;
            int hashCode = currentCarrierName.hashCode();
            if (hashCode != 2072138) {
                if (hashCode != 2078865) {
                    if (hashCode == 2079826 && currentCarrierName.equals("CUCC")) {
                        carrierIndex = 1;
                    }
                } else if (currentCarrierName.equals("CTCC")) {
                    carrierIndex = 2;
                }
            } else if (currentCarrierName.equals("CMCC")) {
                carrierIndex = 0;
            }
            if (carrierIndex != 0) {
                if (carrierIndex != 1) {
                    if (carrierIndex == 2) {
                        StringBuilder ctccBuilder = new StringBuilder();
                        ctccBuilder.append(info);
                        ctccBuilder.append("\nCTCC支持网络制式：4G");
                        info = ctccBuilder.toString();
                    }
                } else {
                    StringBuilder cuccBuilder = new StringBuilder();
                    cuccBuilder.append(info);
                    cuccBuilder.append("\nCUCC支持网络制式：4G、3G");
                    info = cuccBuilder.toString();
                }
            } else {
                StringBuilder cmccBuilder = new StringBuilder();
                cmccBuilder.append(info);
                cmccBuilder.append("\nCMCC支持网络制式：4G、3G、2G");
                info = cmccBuilder.toString();
            }
            // Only the exact string 4G from getNetworkType skips the warning line; WIFI and
            // NO_NETWORK also get it.
            if ("4G".equals(networkType)) {
                return info;
            }
            StringBuilder resultBuilder = new StringBuilder();
            resultBuilder.append(info);
            resultBuilder.append("\n非4g网络下，成功率会略有下降");
            return resultBuilder.toString();
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Can be called from a background thread because building and showing the dialog is posted to
     * the activity's UI thread; the dialog is cancelable and its single button only dismisses it.
     */
    public static void showDialog(Activity activity, final String message) {
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle("蜂窝网络环境自检结果");
                        builder.setMessage(message);
                        builder.setCancelable(true);
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int which) {
                                // Reports the click to the tracker before dismissing; a failing
                                // dismiss is logged, not thrown.
                                Tracker.onClick(dialogInterface, which);
                                try {
                                    dialogInterface.dismiss();
                                } catch (Throwable e) {
                                    ErrorLogger.log(e);
                                }
                            }
                        });
                        builder.create().show();
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                }
            });
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public static void showDiagnosisResult(String report, Activity activity, boolean restoreWifi, String baseUrl, String target) {
        try {
            buildDiagnosisResult(report, activity, restoreWifi, baseUrl, target);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Appends the reachability result for target to report, shows it, and then restores wifi if
     * the caller turned it off. It blocks on ping and HTTP calls, which is why runNetworkDiagnosis
     * calls it from its TaskExecutor task.
     */
    public static void buildDiagnosisResult(String report, Activity activity, boolean restoreWifi, String baseUrl, String target) {
        try {
            StringBuilder sb = new StringBuilder(report);
            // target is pinged as a host name first; only when ping gives no positive time does an
            // HTTP GET of baseUrl followed by target run, so target serves as a host for ping and
            // as a URL suffix for HTTP.
            long pingLatency = pingLatency(target);
            if (pingLatency > 0) {
                sb.append("蜂窝网络访问网络正常\n");
                sb.append("响应时间：");
                sb.append(pingLatency);
                sb.append("ms\n");
            } else {
                // Any nonzero HTTP result counts as reachable; 0 means no 200 response with a body
                // was received.
                long httpLatency = measureHttpLatency(baseUrl, target);
                if (httpLatency != 0) {
                    sb.append("蜂窝网络访问网络正常\n");
                    sb.append("响应时间：");
                    sb.append(httpLatency);
                    sb.append("ms\n");
                } else {
                    sb.append("蜂窝网络无法访问网络\n");
                }
            }
            showDialog(activity, sb.toString());
            // Wifi is switched back on after the dialog is posted, and only when the caller
            // disabled it, so a user who started on cellular keeps that state.
            if (restoreWifi) {
                setWifiEnabledInternal(activity.getApplicationContext(), true);
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    public static long measureOperatorLatency(String carrierName) {
        try {
            return measureCarrierLatency(carrierName);
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return -1L;
        }
    }

    /**
     * Picks a fixed precheck endpoint for the carrier, pings its host and, if that gives no
     * positive time, times an HTTP GET of the full URL instead. Returns 0 for an unknown carrier
     * and -1 when an exception escapes.
     */
    public static long measureCarrierLatency(String carrierName) {
        try {
            char carrierIndex = 65535;
            int hashCode = carrierName.hashCode();
            if (hashCode != 2072138) {
                if (hashCode != 2078865) {
                    if (hashCode == 2079826 && carrierName.equals("CUCC")) {
                        carrierIndex = 1;
                    }
                } else if (carrierName.equals("CTCC")) {
                    carrierIndex = 2;
                }
            } else if (carrierName.equals("CMCC")) {
                carrierIndex = 0;
            }
            // Only the three known carrier names set url; any other name leaves it empty and leads
            // to the 0 return below.
            String url = "";
            if (carrierIndex != 0) {
                if (carrierIndex != 1) {
                    if (carrierIndex == 2) {
                        url = "https://id6.me/auth/preauth.do";
                    }
                } else {
                    url = "https://opencloud.wostore.cn/openapi/netauth/precheck/wp?";
                }
            } else {
                url = "http://www.cmpassport.com/unisdk/rs/getPrePhonescrip";
            }
            if (!TextUtils.isEmpty(url)) {
                long pingLatency = pingLatency(new URL(url).getHost());
                // fall back to an HTTP request when ping gives no result
                return pingLatency <= 0 ? measureHttpLatency("", url) : pingLatency;
            }
            return 0L;
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return -1L;
        }
    }

    /**
     * Joins baseUrl and path into one URL, so measureCarrierLatency passes an empty baseUrl and a
     * complete URL as path. Returns elapsed milliseconds only for a 200 response with a non-empty
     * body, 0 for any other outcome including caught exceptions, and -1 only if a Throwable
     * escapes the inner handler.
     */
    public static long measureHttpLatency(String baseUrl, String path) {
        try {
            HttpURLConnection httpURLConnection = null;
            try {
                httpURLConnection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
                httpURLConnection.setRequestMethod("GET");
                // Both timeouts limit how long an unreachable endpoint can block the diagnosis
                // task.
                httpURLConnection.setConnectTimeout(5000);
                httpURLConnection.setReadTimeout(5000);
                // The clock starts before getInputStream, so the time covers connecting, waiting
                // for the response and reading the whole body.
                long startTime = System.currentTimeMillis();
                InputStream inputStream = httpURLConnection.getInputStream();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                StringBuilder sb = new StringBuilder();
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    sb.append(readLine);
                }
                // A status of 400 or above makes getInputStream throw before this point, so such
                // responses end in the catch below with 0, and timeouts or unknown hosts do the
                // same.
                if (httpURLConnection.getResponseCode() == 200 && !TextUtils.isEmpty(sb.toString())) {
                    return System.currentTimeMillis() - startTime;
                }
                return 0L;
            } catch (Exception e) {
                Logger.error(TaskExecutor.stackTraceToString(e));
                return 0L;
            } finally {
                if (httpURLConnection != null) {
                    // disconnect runs on every path, including the early returns above.
                    httpURLConnection.disconnect();
                }
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return -1L;
        }
    }

    /**
     * Runs the system ping once against host and returns the round-trip time in whole
     * milliseconds. A nonzero exit code or a launch failure gives -1; a successful run whose
     * output has no time value gives 0.
     */
    public static long pingLatency(String host) {
        try {
            Process process = null;
            try {
                // ping -c 1 sends a single echo request; host is passed as its own argument rather
                // than through a shell.
                process = Runtime.getRuntime().exec(new String[]{"ping", "-c", "1", host});
                // waitFor blocks until ping exits, and the output is read only after that.
                if (process.waitFor() != 0) {
                    process.destroy();
                    return -1L;
                }
            } catch (Exception e) {
                if (process != null) {
                    process.destroy();
                }
                Logger.error(TaskExecutor.stackTraceToString(e));
                return -1L;
            }
            // Stays 0 if no output line carries a time, which callers treat as no result.
            long latency = 0;
            try {
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        return latency;
                    }
                    // Each line is parsed on its own and the last line holding a time wins; the
                    // fraction is dropped by the long cast, so 23.7 becomes 23.
                    String pingTime = parsePingTime(readLine);
                    if (pingTime != null) {
                        latency = (long) Double.parseDouble(pingTime);
                    }
                }
            } catch (Exception e) {
                Logger.error(TaskExecutor.stackTraceToString(e));
                return latency;
            } finally {
                // destroy also closes the process streams behind the reader
                process.destroy();
            }
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return -1L;
        }
    }

    /**
     * Returns the trimmed text between time= and ms on the last line that contains time=. For "64
     * bytes from host: icmp_seq=1 ttl=57 time=23.7 ms" it returns 23.7; input without time= gives
     * null, and a time= line lacking ms throws and also returns null.
     */
    public static String parsePingTime(String output) {
        try {
            String pingTime = null;
            for (String line : output.split("\n")) {
                if (line.contains("time=")) {
                    String substring = line.substring(line.indexOf("time=") + 5);
                    pingTime = substring.substring(0, substring.indexOf("ms"));
                }
            }
            if (pingTime != null) {
                return pingTime.trim();
            }
            return null;
        } catch (Throwable e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /**
     * Entry point of the self-check: it shows a ProgressDialog directly, so the calling thread
     * must be able to show dialogs, and then moves the slow work to TaskExecutor. A null helper or
     * activity ends the run with a message dialog instead of starting it.
     */
    public static void runNetworkDiagnosis(PhoneNumberAuthHelper phoneNumberAuthHelper, Activity activity, String baseUrl, String target) {
        try {
            if (phoneNumberAuthHelper == null) {
                showDialog(activity, "认证参数实例为空\n请检测参数后重试");
                return;
            }
            if (activity == null) {
                showDialog(activity, "Activity实例为空\n请检测参数后重试");
                return;
            }
            // Final copies let the anonymous task and runnables below capture these values.
            final Activity activity2 = activity;
            final PhoneNumberAuthHelper phoneNumberAuthHelper2 = phoneNumberAuthHelper;
            final String baseUrl2 = baseUrl;
            final String target2 = target;
            final String networkType = getNetworkType(activity2.getApplicationContext());
            // Without permission to change wifi, a wifi or offline state cannot be turned into a
            // cellular test, so the user is asked to switch manually; when cellular is already
            // active the run continues without the permission.
            if (PermissionChecker.checkPermission(activity2.getApplicationContext(), "android.permission.CHANGE_WIFI_STATE") != 0 && (networkType.equals("WIFI") || networkType.equals("NO_NETWORK"))) {
                showDialog(activity2, "当前非蜂窝网络，且无权限关闭wifi\n请手动关闭wifi，开启蜂窝网络后重试");
                return;
            }
            // Style 0 is the spinner style; the dialog stays cancelable and the task dismisses it
            // when the report is done or fails.
            final ProgressDialog progressDialog = new ProgressDialog(activity);
            progressDialog.setProgressStyle(0);
            progressDialog.setCancelable(true);
            progressDialog.setMessage("正在检测蜂窝网络状况");
            progressDialog.show();
            TaskExecutor.execute(new TaskExecutor.Task(null) {
                @Override
                public void runTask() {
                    try {
                        boolean wifiDisabled;
                        try {
                            int permission = PermissionChecker.checkPermission(activity2.getApplicationContext(), "android.permission.CHANGE_WIFI_STATE");
                            // The condition is checked again inside the task: wifi is disabled
                            // only when permission is held and the network type read before the
                            // task was WIFI or NO_NETWORK, and wifiDisabled records this so that
                            // wifi is restored later.
                            if (permission != 0 || (!networkType.equals("WIFI") && !networkType.equals("NO_NETWORK"))) {
                                wifiDisabled = false;
                            } else {
                                // turn wifi off and wait for the cellular network to take over
                                NetworkDetector.setWifiEnabled(activity2.getApplicationContext(), false);
                                // Waits five one-second steps for cellular data to take over,
                                // updating the message each time; progress is computed before step
                                // is incremented, so it shows 0, 20, 40, 60 and 80 percent and
                                // never 100.
                                int step = 0;
                                while (true) {
                                    if (step >= 5) {
                                        wifiDisabled = true;
                                        break;
                                    }
                                    Thread.sleep(1000L);
                                    final int progress = step * 20;
                                    activity2.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                progressDialog.setMessage(String.format("正在检测蜂窝网络状况,当前进度%d%%", Integer.valueOf(progress)));
                                            } catch (Throwable e) {
                                                ErrorLogger.log(e);
                                            }
                                        }
                                    });
                                    step++;
                                }
                            }
                            // Report lines follow a fixed order: device, time, emulator, root,
                            // SIM, network status, mobile data line, carrier block, proxy, private
                            // IP, then the optional carrier latency.
                            boolean hasSimCard = DeviceNetworkUtils.hasSimCard(activity2.getApplicationContext());
                            StringBuilder sb = new StringBuilder();
                            sb.append("当前设备信息：");
                            sb.append(DeviceInfo.getDeviceInfo());
                            sb.append("\n");
                            sb.append("当前系统时间：");
                            sb.append(TimeUtils.getCurrentTime());
                            sb.append("\n");
                            sb.append("是否为模拟器：");
                            sb.append(EmulatorDetector.isEmulator(activity2.getApplicationContext()) ? "是" : "否");
                            sb.append("\n");
                            sb.append("是否Root：");
                            // Root is reported as yes whenever CheckRoot returns any non-empty
                            // text.
                            sb.append(!TextUtils.isEmpty(CheckRoot.isDeviceRooted()) ? "是" : "否");
                            sb.append("\n");
                            sb.append("是否有SIM卡：");
                            sb.append(!hasSimCard ? "否" : "是");
                            sb.append("\n");
                            sb.append("当前网络状态：");
                            sb.append(DeviceNetworkUtils.getNetworkStatus(activity2.getApplicationContext()));
                            sb.append("\n");
                            sb.append(NetworkDetector.getAccelerationStatus(activity2.getApplicationContext()));
                            sb.append(NetworkDetector.getCarrierNetworkInfo(phoneNumberAuthHelper2, activity2.getApplicationContext()));
                            sb.append("\n");
                            // Proxy.getDefaultHost reads the system-wide proxy; a null or empty
                            // host is reported as no proxy.
                            String defaultHost = Proxy.getDefaultHost();
                            sb.append("是否使用了代理：");
                            sb.append(!TextUtils.isEmpty(defaultHost) ? "代理主机地址：" + defaultHost : "没有使用代理");
                            sb.append("\n");
                            sb.append("私网ip地址：");
                            sb.append(DeviceNetworkUtils.getLocalIpAddress());
                            sb.append("\n");
                            // The carrier latency line is added only for a positive value, so both
                            // 0 (unknown carrier or no usable HTTP reply) and -1 leave it out.
                            long operatorLatency = NetworkDetector.measureOperatorLatency(phoneNumberAuthHelper2.getCurrentCarrierName());
                            if (operatorLatency > 0) {
                                sb.append("运营商地址响应时间：");
                                sb.append(operatorLatency);
                                sb.append("ms\n");
                            }
                            // Blocks for the target ping and HTTP check and, when wifiDisabled is
                            // true, re-enables wifi before the progress dialog is dismissed.
                            NetworkDetector.showDiagnosisResult(sb.toString(), activity2, wifiDisabled, baseUrl2, target2);
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            progressDialog.dismiss();
                            Logger.error(TaskExecutor.stackTraceToString(e));
                        }
                    } catch (Throwable e) {
                        ErrorLogger.log(e);
                    }
                }
            });
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }

    /**
     * Guarded alias of setWifiEnabledInternal, which the diagnosis task uses to turn wifi off.
     */
    public static void setWifiEnabled(Context context, boolean enabled) {
        try {
            setWifiEnabledInternal(context, enabled);
        } catch (Throwable e) {
            ErrorLogger.log(e);
        }
    }
}
