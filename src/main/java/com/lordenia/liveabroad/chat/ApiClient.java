/*
 * Builds command requests for the app's server, encrypts them and posts them with OkGo, with an
 * optional loading dialog shared by all of this client's requests. Every send path adds the same
 * underscore-prefixed client fields to the caller's JSON and serializes it to UTF-8. It frames the
 * bytes as a 4-byte little-endian length, then the bytes, then random padding, encrypts that frame
 * in place with the handshake or session secret, and sends the checksum of the plain JSON in the
 * Ws-Si header. Command replies go to TimedCallback, which reports to this client's callback
 * field, or to CommandCallback, which reports to a callback given for that call. Uploads post the
 * frame as a Base64 form field beside a file, and release() ends the client's use of its dialog
 * and callback.
 */
package com.lordenia.liveabroad.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.ApiConstants;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.utils.ChannelUtils;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.CryptoUtils;
import com.lzy.okgo.OkGo;

import java.io.File;
import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.security.SecureRandom;
import java.util.Random;

import okhttp3.MediaType;

import org.json.JSONObject;

public class ApiClient extends PlayerHost {

    static final String TAG = "a";

    /**
     * Held weakly so a client with requests still pending does not keep the context alive; each
     * send reads it again through contextRef.get().
     */
    private WeakReference<Context> contextRef;

    /**
     * Receives the replies of sendCommand and sendCommandAsync and the build errors of those paths
     * and of uploadFileWithCommand; TimedCallback reads it only when the reply arrives, so
     * clearing it in release() drops replies that come later.
     */
    OkGoCallback callback = null;
    /**
     * Shown in onBefore when the request asked for a dialog and dismissed in onAfter; it is null
     * after release(), and every user checks for that.
     */
    MessageDialog loadingDialog;

    private MediaType mediaType = MediaType.parse("application/octet-stream; charset=utf-8");

    /**
     * With no callback, replies to sendCommand are still decrypted by nobody and dropped, so this
     * form suits callers that pass their own callback to the OkGoCallback overload.
     */
    public ApiClient(Context context) {
        contextRef = new WeakReference<>(context);
        loadingDialog = new MessageDialog(context);
    }

    public ApiClient(Context context, OkGoCallback callback) {
        contextRef = new WeakReference<>(context);
        this.callback = callback;
        loadingDialog = new MessageDialog(context);
    }

    /**
     * Does nothing once release() has cleared the dialog; the same holds for hideLoading.
     */
    public final void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        }
    }

    public final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Uses 15 000 ms timeouts and no extra object, tags the request with type, and sends the reply
     * to the callback field.
     */
    public final void sendCommand(int command, JSONObject jsonObject, boolean showDialog, Object type) {
        sendCommandAsync(command, jsonObject, showDialog, type, null, 15 * 1000);
    }

    /**
     * The form callers use with the reply's own callback as the fourth argument (DeleteAccountDialog,
     * the check-in, the audio-room join build this client with no or another callback): the reply goes
     * to cb. When cb is null or this client's own callback it is the plain form above.
     */
    public final void sendCommand(int command, JSONObject jsonObject, boolean showDialog, OkGoCallback cb) {
        // Passing this client's own callback counts as passing none, because the timed path
        // already reports to that field; the cast selects the Object overload, so cb only becomes
        // the request tag.
        if (cb == null || cb == callback) {
            sendCommand(command, jsonObject, showDialog, (Object) cb);
        } else {
            sendCommandWithCallback(command, jsonObject, showDialog, cb);
        }
    }

    /**
     * Headers, framing and encryption all run inside this call, and only the network exchange is
     * left to OkGo; a timeoutMillis of zero or less falls back to 8000 ms, and t comes back
     * unchanged as the last argument of okGoSuccess.
     */
    public final void sendCommandAsync(int command, JSONObject jsonObject, boolean showDialog, Object type, Object t, long timeoutMillis) {

        //添加本地计时器
        final long[] startTime = {System.currentTimeMillis()};

        // The caller's object is written into, not copied, so after the call it also holds the
        // _-prefixed fields added below.
        JSONObject jParam;
        if (jsonObject == null) {
            jParam = new JSONObject();
        } else {
            jParam = jsonObject;
        }

        try {
            jParam.put("_c", command);
            jParam.put("_l", AppStatus.statusOffline);
            jParam.put("_p", 1);
            jParam.put("_v", CommonUtils.getVersionName(contextRef.get()));
            jParam.put("_b", CommonUtils.getVersionCode(contextRef.get()));
            // _t is whole seconds since the epoch, narrowed to int.
            jParam.put("_t", (int) (System.currentTimeMillis() / 1000));
            // Command 1008 takes its channel from a different helper than every other command.
            jParam.put("_n", (command == 1008 ? CommonUtils.getUmengChannel(contextRef.get()) : CommonUtils.getInstallChannel(contextRef.get())));
            // Command 1000 is the handshake and carries the handshake key, and all others carry
            // the session key; the same choice picks the secret, the URL and the Ws-Ki header
            // below, so all four must change together.
            jParam.put("_k", (command == 1000 ? AppStatus.getInstance().getDeviceTokenStore().getHandshakeKey() : AppStatus.getInstance().getDeviceTokenStore().getSessionKey()));
            jParam.put("_i", ChannelUtils.getImei(contextRef.get()));
            jParam.put("_s" , ChannelUtils.getSerialNumber(contextRef.get()));

            // A client with no account is identified by _d, and a logged-in client by _a.
            if (TextUtils.isEmpty(AppStatus.getInstance().getDataManager().getUserAccount())) {
                jParam.put("_d", ChannelUtils.getDeviceIdentifier());
            } else {
                jParam.put("_a", AppStatus.getInstance().getDataManager().getUserAccount());
            }

            // These five commands send _d even when an account is set, so a logged-in client sends
            // both _a and _d for them.
            if (command == 1001 ||
                    command == 1002 ||
                    command == 1003 ||
                    command == 1009 ||
                    command == 1010) {
                jParam.put("_d", ChannelUtils.getDeviceIdentifier());
            }

            // The extra deviceId field is added only when AppStatus.enabled is on, and only for
            // the same five commands.
            if (AppStatus.enabled && (command == 1001 ||
                    command == 1002 ||
                    command == 1003 ||
                    command == 1009 ||
                    command == 1010)) {
                jParam.put("deviceId", com.ishumei.g.a_2.b());
            }
        } catch (Exception e) {
            // Any failure while filling the fields, such as a JSONException from put, is reported
            // as code 0 with the generic data error, and nothing is sent.
            e.printStackTrace();
            if (callback != null) {
                callback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), command);
            }
            return;
        }

        String data = jParam.toString();
        byte[] encryptData = data.getBytes(Charset.forName("UTF-8"));

        int length = encryptData.length;
        // Padding is 1 to 4 bytes and never 0: 10 JSON bytes give 4 - 2 = 2, while 12 give 4, for
        // a 4 + 12 + 4 = 20-byte frame, so the frame size is always a multiple of 4.
        int paddingSize = 4 - (length % 4);
        byte[] buffer = new byte[4 + length + paddingSize];

        //前4字节为小端序的数据长度，之后是数据和随机填充
        buffer[3] = (byte) (length >>> 24);
        // Worked example: a length of 300 (0x12C) is stored as bytes 2C 01 00 00 at offsets 0 to
        // 3.
        buffer[2] = (byte) (length >>> 16);
        buffer[1] = (byte) (length >>> 8);
        buffer[0] = (byte) length;
        int offset = 4;
        for (int i = 0; i < length; ++i) {
            buffer[offset++] = encryptData[i];
        }
        // The padding is random, so two sends of the same JSON give different frames; each nextInt
        // keeps only its low 8 bits.
        Random rand = new SecureRandom();
        for (int i = 0; i < paddingSize; ++i) {
            buffer[offset++] = (byte) rand.nextInt();
        }

        // The checksum covers only the plain JSON bytes, not the length prefix or the padding, and
        // it goes out unencrypted as a decimal string in the Ws-Si header.
        int checksum = CryptoUtils.checksum(encryptData, 0, encryptData.length);
        String signature = String.valueOf(checksum);

        // Encryption rewrites the whole framed buffer, which upBytes sends below; a false return
        // is reported like a build error, and nothing is posted.
        if (!CryptoUtils.encryptInPlace(buffer, 0, buffer.length,
                (command == 1000 ?
                        AppStatus.getInstance().getDeviceTokenStore().getHandshakeSecret().getBytes()
                        :
                        AppStatus.getInstance().getDeviceTokenStore().getSessionSecret().getBytes()
                ))) {
            if (callback != null) {
                callback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), command);
            }
            return;
        }

        // Every command but the handshake is posted to the stored base URL plus the API prefix
        // plus the path mapped to its number.
        String url = (command == 1000 ?
                ApiConstants.HANDSHAKE_URL :
                (AppStatus.getInstance().getDeviceTokenStore().getBaseUrl() + ApiConstants.API_PREFIX + getCommandPath(command) ));

        // The encrypted frame is the raw request body, and type is the OkGo tag, so cancelling by
        // that tag also cancels this request.
        OkGo.post(url)
                .headers("Content-Type", "text/plain")
                .headers("Ws-Si", signature)
                .headers("Ws-Ki", (command == 1000 ? AppStatus.getInstance().getDeviceTokenStore().getHandshakeKey() : AppStatus.getInstance().getDeviceTokenStore().getSessionKey()))
                .tag(type)
                .connTimeOut(timeoutMillis > 0 ? timeoutMillis : 8000)
                .readTimeOut(timeoutMillis > 0 ? timeoutMillis : 8000)
                .writeTimeOut(timeoutMillis > 0 ? timeoutMillis : 8000)
                .upBytes(buffer)
                .execute(new TimedCallback(this, showDialog, command, startTime, t));
    }

    /**
     * Works like sendCommand, except that the reply and any build error go to cb and not to the
     * callback field.
     */
    public final void sendCommandWithCallback(int command, JSONObject jsonObject, boolean showDialog, OkGoCallback cb) {
        sendCommandInternal(command, jsonObject, showDialog, null, 15000L, cb);
    }

    /**
     * Builds and frames the payload the same way as sendCommandAsync, but errors go to cb, the
     * request is tagged with the contextRef object itself, timeouts are fixed at 15 000 ms, and
     * CommandCallback decodes the reply with a null tag.
     */
    private void sendCommandInternal(int command, JSONObject jsonObject, boolean showDialog, Object type, long timeoutMillis, OkGoCallback cb) {

        JSONObject jParam;
        if (jsonObject == null) {
            jParam = new JSONObject();
        } else {
            jParam = jsonObject;
        }

        try {
            jParam.put("_c", command);
            jParam.put("_l", AppStatus.statusOffline);
            jParam.put("_p", 1);
            jParam.put("_v", CommonUtils.getVersionName(contextRef.get()));
            jParam.put("_b", CommonUtils.getVersionCode(contextRef.get()));
            jParam.put("_t", (int) (System.currentTimeMillis() / 1000));
            jParam.put("_n", (command == 1008 ? CommonUtils.getUmengChannel(contextRef.get()) : CommonUtils.getInstallChannel(contextRef.get())));
            jParam.put("_k", (command == 1000 ? AppStatus.getInstance().getDeviceTokenStore().getHandshakeKey() : AppStatus.getInstance().getDeviceTokenStore().getSessionKey()));
            jParam.put("_i", ChannelUtils.getImei(contextRef.get()));
            jParam.put("_s" , ChannelUtils.getSerialNumber(contextRef.get()));

            if (TextUtils.isEmpty(AppStatus.getInstance().getDataManager().getUserAccount())) {
                jParam.put("_d", ChannelUtils.getDeviceIdentifier());
            } else {
                jParam.put("_a", AppStatus.getInstance().getDataManager().getUserAccount());
            }

            if (command == 1001 ||
                    command == 1002 ||
                    command == 1003 ||
                    command == 1009 ||
                    command == 1010) {
                jParam.put("_d", ChannelUtils.getDeviceIdentifier());
            }

            if (AppStatus.enabled && (command == 1001 ||
                    command == 1002 ||
                    command == 1003 ||
                    command == 1009 ||
                    command == 1010)) {
                jParam.put("deviceId", com.ishumei.g.a_2.b());
            }
        } catch (Exception e) {
            e.printStackTrace();
            // With a null cb, a build failure gives no report at all.
            if (cb != null) {
                cb.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), command);
            }
            return;
        }

        String data = jParam.toString();
        byte[] encryptData = data.getBytes(Charset.forName("UTF-8"));

        int length = encryptData.length;
        int paddingSize = 4 - (length % 4);
        byte[] buffer = new byte[4 + length + paddingSize];

        //前4字节为小端序的数据长度，之后是数据和随机填充
        buffer[3] = (byte) (length >>> 24);
        buffer[2] = (byte) (length >>> 16);
        buffer[1] = (byte) (length >>> 8);
        buffer[0] = (byte) length;
        int offset = 4;
        for (int i = 0; i < length; ++i) {
            buffer[offset++] = encryptData[i];
        }
        Random rand = new SecureRandom();
        for (int i = 0; i < paddingSize; ++i) {
            buffer[offset++] = (byte) rand.nextInt();
        }

        int checksum = CryptoUtils.checksum(encryptData, 0, encryptData.length);
        String signature = String.valueOf(checksum);

        if (!CryptoUtils.encryptInPlace(buffer, 0, buffer.length,
                (command == 1000 ?
                        AppStatus.getInstance().getDeviceTokenStore().getHandshakeSecret().getBytes()
                        :
                        AppStatus.getInstance().getDeviceTokenStore().getSessionSecret().getBytes()
                ))) {
            if (cb != null) {
                cb.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), command);
            }
            return;
        }

        String url = (command == 1000 ?
                ApiConstants.HANDSHAKE_URL :
                (AppStatus.getInstance().getDeviceTokenStore().getBaseUrl() + ApiConstants.API_PREFIX + getCommandPath(command) ));

        OkGo.post(url)
                .headers("Content-Type", "text/plain")
                .headers("Ws-Si", signature)
                .headers("Ws-Ki", (command == 1000 ? AppStatus.getInstance().getDeviceTokenStore().getHandshakeKey() : AppStatus.getInstance().getDeviceTokenStore().getSessionKey()))
                .tag(contextRef)
                .connTimeOut(15000)
                .readTimeOut(15000)
                .writeTimeOut(15000)
                .upBytes(buffer)
                .execute(new CommandCallback(this, showDialog, cb, command, null));
    }

    /**
     * Looks up the path by command number and returns "0" when the table has no entry, so an
     * unmapped command is still posted.
     */
    private static String getCommandPath(int cmd) {
        String path = ApiConstants.COMMAND_PATHS.get(cmd);
        return path == null ? "0" : path;
    }

    /**
     * Whatever command is passed, _c and the reported error code are fixed to 107, with the
     * install channel and session key; callback shadows the field and must be non-null, because
     * both error paths call it without a check.
     */
    public final void uploadFile(int command, String api, JSONObject jsonObject, String filePath, OkGoCallback callback) {
        JSONObject jParam = jsonObject == null ? new JSONObject() : jsonObject;
        try {
            jParam.put("_c", 107);
            jParam.put("_l", AppStatus.statusOffline);
            jParam.put("_p", 1);
            jParam.put("_v", CommonUtils.getVersionName(contextRef.get()));
            jParam.put("_b", CommonUtils.getVersionCode(contextRef.get()));
            jParam.put("_t", (int) (System.currentTimeMillis() / 1000));
            jParam.put("_n", CommonUtils.getInstallChannel(contextRef.get()));
            jParam.put("_k", AppStatus.getInstance().getDeviceTokenStore().getSessionKey());

            jParam.put("_i", ChannelUtils.getImei(contextRef.get()));
            jParam.put("_s" , ChannelUtils.getSerialNumber(contextRef.get()));

            if (TextUtils.isEmpty(AppStatus.getInstance().getDataManager().getUserAccount())) {
                jParam.put("_d", ChannelUtils.getDeviceIdentifier());
            } else {
                jParam.put("_a", AppStatus.getInstance().getDataManager().getUserAccount());
            }
        } catch (Exception e) {
            callback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), 107);
            return;
        }

        byte[] encryptData = jParam.toString().getBytes(Charset.forName("UTF-8"));

        int length = encryptData.length;
        int paddingSize = 4 - (length % 4);
        byte[] buffer = new byte[4 + length + paddingSize];

        //前4字节为小端序的数据长度，之后是数据和随机填充
        buffer[3] = (byte) (length >>> 24);
        buffer[2] = (byte) (length >>> 16);
        buffer[1] = (byte) (length >>> 8);
        buffer[0] = (byte) length;
        int offset = 4;
        for (int i = 0; i < length; ++i) {
            buffer[offset++] = encryptData[i];
        }
        Random rand = new SecureRandom();
        for (int i = 0; i < paddingSize; ++i) {
            buffer[offset++] = (byte) rand.nextInt();
        }

        int checksum = CryptoUtils.checksum(encryptData, 0, encryptData.length);
        String signature = String.valueOf(checksum);

        // Only the session secret is used, because uploads have no handshake form.
        if (!CryptoUtils.encryptInPlace(buffer, 0, buffer.length, AppStatus.getInstance().getDeviceTokenStore().getSessionSecret().getBytes())) {
            callback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), 107);
            return;
        }

        // The frame is not the body here: it travels Base64-encoded without line breaks in the
        // data form field, next to the file read from filePath, and the request is tagged with the
        // Context itself.
        OkGo.post(AppStatus.getInstance().getDeviceTokenStore().getBaseUrl() + ApiConstants.UPLOAD_PREFIX + api)
                .headers("Content-Type", "text/plain")
                .headers("Ws-Si", signature)
                .headers("Ws-Ki", AppStatus.getInstance().getDeviceTokenStore().getSessionKey())
                .tag(contextRef.get())
                .connTimeOut(15000)
                .readTimeOut(15000)
                .writeTimeOut(15000)
                .params("data", Base64.encodeToString(buffer, Base64.NO_WRAP))
                .params("file", new File(filePath))
                .execute(new ApiCallback(this, callback, 107));
    }

    /**
     * 上传文件
     */
    public final void uploadFileWithCommand(int command, String api, JSONObject jsonObject, String filePath, boolean showDialog, Object type, Object t, long timeoutMillis) {
        // Unlike uploadFile, _c carries the given command, build errors go to the callback field
        // if it is set, timeouts are 10 000 ms and ApiCallbackWithTag handles the reply; _n and _k
        // are still the install channel and session key.
        JSONObject jParam = jsonObject == null ? new JSONObject() : jsonObject;
        try {
            jParam.put("_c", command);
            jParam.put("_l", AppStatus.statusOffline);
            jParam.put("_p", 1);
            jParam.put("_v", CommonUtils.getVersionName(contextRef.get()));
            jParam.put("_b", CommonUtils.getVersionCode(contextRef.get()));
            jParam.put("_t", (int) (System.currentTimeMillis() / 1000));
            jParam.put("_n", CommonUtils.getInstallChannel(contextRef.get()));
            jParam.put("_k", AppStatus.getInstance().getDeviceTokenStore().getSessionKey());

            jParam.put("_i", ChannelUtils.getImei(contextRef.get()));
            jParam.put("_s" , ChannelUtils.getSerialNumber(contextRef.get()));

            if (TextUtils.isEmpty(AppStatus.getInstance().getDataManager().getUserAccount())) {
                jParam.put("_d", ChannelUtils.getDeviceIdentifier());
            } else {
                jParam.put("_a", AppStatus.getInstance().getDataManager().getUserAccount());
            }
        } catch (Exception e) {
            if (callback != null) {
                callback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), command);
            }
            return;
        }

        byte[] encryptData = jParam.toString().getBytes(Charset.forName("UTF-8"));

        int length = encryptData.length;
        int paddingSize = 4 - (length % 4);
        byte[] buffer = new byte[4 + length + paddingSize];

        //前4字节为小端序的数据长度，之后是数据和随机填充
        buffer[3] = (byte) (length >>> 24);
        buffer[2] = (byte) (length >>> 16);
        buffer[1] = (byte) (length >>> 8);
        buffer[0] = (byte) length;
        int offset = 4;
        for (int i = 0; i < length; ++i) {
            buffer[offset++] = encryptData[i];
        }
        Random rand = new SecureRandom();
        for (int i = 0; i < paddingSize; ++i) {
            buffer[offset++] = (byte) rand.nextInt();
        }

        int checksum = CryptoUtils.checksum(encryptData, 0, encryptData.length);
        String signature = String.valueOf(checksum);

        if (!CryptoUtils.encryptInPlace(buffer, 0, buffer.length, AppStatus.getInstance().getDeviceTokenStore().getSessionSecret().getBytes())) {
            if (callback != null) {
                callback.okGoError(0, AppStatus.getInstance().getString(R.string.data_error_tip), command);
            }
            return;
        }

        OkGo.post(AppStatus.getInstance().getDeviceTokenStore().getBaseUrl() + ApiConstants.UPLOAD_PREFIX + api)
                .headers("Content-Type", "text/plain")
                .headers("Ws-Si", signature)
                .headers("Ws-Ki", AppStatus.getInstance().getDeviceTokenStore().getSessionKey())
                .tag(type)
                .connTimeOut(10000)
                .readTimeOut(10000)
                .writeTimeOut(10000)
                .params("data", Base64.encodeToString(buffer, Base64.NO_WRAP))
                .params("file", new File(filePath))
                .execute(new ApiCallbackWithTag(this, showDialog, command, null));
    }

    /**
     * Afterwards showLoading and hideLoading do nothing, and TimedCallback stops delivering
     * because it reads the cleared field; a CommandCallback keeps its own listener and still
     * delivers.
     */
    public final void release() {

        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
        loadingDialog = null;
        callback = null;
    }
}
