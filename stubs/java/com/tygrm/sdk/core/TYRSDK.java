// Stand-in for the com.tygrm.sdk aggregator host that loads qd (not rebuilt): only the members
// qd and com.sdk.tysdk use; it keeps and logs what it is handed.
package com.tygrm.sdk.core;

import android.util.Log;

import com.tygrm.sdk.bean.TYRLoginBean;
import com.tygrm.sdk.bean.TYRPayBean;
import com.tygrm.sdk.cb.IActivityListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps what the sub-SDK reports (activity listener, last init / login / pay result, logout count)
 * and a list of log lines of everything it was handed. Getters are for tests. It does not fire
 * activity events through the listener.
 */
public class TYRSDK {
    private static final String TAG = "TYRSDK";
    private static TYRSDK instance;

    private IActivityListener activityListener;
    private Boolean initSuccess;
    private Boolean loginSuccess;
    private TYRLoginBean loginBean;
    private Boolean paySuccess;
    private TYRPayBean payBean;
    private int logoutCount;
    private final List<String> log = new ArrayList<String>();

    public static synchronized TYRSDK getInstance() {
        if (instance == null) {
            instance = new TYRSDK();
        }
        return instance;
    }

    public synchronized void setIActivityListener(IActivityListener listener) {
        activityListener = listener;
        record("setIActivityListener " + listener);
    }

    public synchronized void setInitResult(boolean success, String message) {
        initSuccess = success;
        record("setInitResult " + success + " " + message);
    }

    public synchronized void setLoginResult(boolean success, TYRLoginBean bean) {
        loginSuccess = success;
        loginBean = bean;
        record("setLoginResult " + success + " " + bean);
    }

    public synchronized void setPayResult(boolean success, TYRPayBean bean) {
        paySuccess = success;
        payBean = bean;
        record("setPayResult " + success + " " + bean);
    }

    public synchronized void setSubSDKLogout() {
        logoutCount++;
        record("setSubSDKLogout " + logoutCount);
    }

    private void record(String line) {
        log.add(line);
        Log.i(TAG, line);
    }

    public synchronized IActivityListener getIActivityListener() {
        return activityListener;
    }

    /** null until setInitResult has been called. */
    public synchronized Boolean getInitSuccess() {
        return initSuccess;
    }

    /** null until setLoginResult has been called. */
    public synchronized Boolean getLoginSuccess() {
        return loginSuccess;
    }

    public synchronized TYRLoginBean getLoginBean() {
        return loginBean;
    }

    /** null until setPayResult has been called. */
    public synchronized Boolean getPaySuccess() {
        return paySuccess;
    }

    public synchronized TYRPayBean getPayBean() {
        return payBean;
    }

    public synchronized int getLogoutCount() {
        return logoutCount;
    }

    /** A copy of the log lines, oldest first. */
    public synchronized List<String> getLog() {
        return new ArrayList<String>(log);
    }

    /** For tests: forgets everything kept so far. */
    public synchronized void reset() {
        activityListener = null;
        initSuccess = null;
        loginSuccess = null;
        loginBean = null;
        paySuccess = null;
        payBean = null;
        logoutCount = 0;
        log.clear();
    }
}
