/*
 * Typed wrappers over an Android Bundle that carry arguments and results between the WNS service
 * calls. Every subclass keeps its data in the one inner bundle under fixed string keys, so a value
 * set through one wrapper can be read by another built from the same Bundle. Result types extend
 * WnsResultBase, which stores the raw sub code and derives the main code from it, and expose these
 * through the public IWnsResult interfaces. Absent keys read back as 0, false or null, following
 * Bundle's defaults.
 */
package unnamed;

import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.wns.client.data.WnsError;
import com.tencent.wns.client.inte.IWnsResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * this is base class for Bundle
 */
@SuppressWarnings("rawtypes")
public abstract class WnsBundleBase {

    /**
     * Created with this class's loader so Parcelable values read from it are loaded with this
     * code's class loader; subclasses write through this field directly.
     */
    protected Bundle bundle = new Bundle(getClass().getClassLoader());    // inner bundle

    public WnsBundleBase() {

    }

    /**
     * Copies every mapping of args into the inner bundle instead of keeping args, so later changes
     * to args are not seen; a null args throws NullPointerException. The loader is set on args
     * first so its entries can be read during the copy.
     */
    public WnsBundleBase(Bundle args) {
        this();
        args.setClassLoader(getClass().getClassLoader());
        mergeArgs(args);
    }

    public Bundle getBundle() {
        return bundle;
    }

    public void setSeqNo(int seqNo) {
        bundle.putInt("seqNo", seqNo);
    }

    /**
     * Keys already present are overwritten by those in args, so merging twice keeps the later
     * values.
     */
    public void mergeArgs(Bundle args) {
        bundle.putAll(args);
    }

    /**
     * Returns 0 when no sequence number was set.
     */
    public int getSeqNo() {
        return bundle.getInt("seqNo");
    }

    @Override
    public String toString() {
        // Produces the simple class name, a dot and the Bundle's own string form; most subclasses
        // below replace it with a field list.
        return getClass().getSimpleName() + "." + bundle.toString();
    }

    public static final class EmptyArgs extends WnsBundleBase {

    }

    /**
     * Account arguments; reset() in WnsServiceBase builds one with only tellServer set to true.
     */
    public static final class AccountArgs extends WnsBundleBase {

        public AccountArgs() {

        }

        public AccountArgs(Bundle b) {
            super(b);
        }

        /**
         * Convenience form that writes all four values; each setter overwrites its own key.
         */
        public AccountArgs(long uin, String nameAccount, boolean tellServer, boolean exceptMode) {
            this();

            setUin(uin);
            setNameAccount(nameAccount);
            setTellServer(tellServer);
            setExceptMode(exceptMode);
        }

        public void setUin(long uin) {
            bundle.putLong("uin", uin);
        }

        public void setNameAccount(String nameAccount) {
            bundle.putString("nameAccount", nameAccount);
        }

        public void setTellServer(boolean tellServer) {
            bundle.putBoolean("tellServer", tellServer);
        }

        public void setExceptMode(boolean exceptMode) {
            bundle.putBoolean("exceptMode", exceptMode);
        }

        /**
         * False when tellServer was never written.
         */
        public boolean isTellServer() {
            return bundle.getBoolean("tellServer");
        }

    }

    public static final class LoginTypeArgs extends WnsBundleBase {

        public LoginTypeArgs() {

        }

        public LoginTypeArgs(Bundle args) {
            super(args);
        }

        /**
         * Reads "login.type", 0 when the bundle has no such key.
         */
        public int getLoginType() {
            return bundle.getInt("login.type");
        }
    }

    /**
     * Error text is kept as raw bytes here, not as a String as in WnsResultBase.
     */
    public static final class ErrorResultArgs extends WnsBundleBase {

        public void setErrMsg(byte[] data) {
            bundle.putByteArray("errMsg", data);
        }

        public void setResultCode(int resultCode) {
            bundle.putInt("resultCode", resultCode);
        }
    }

    public static final class SessionArgs extends WnsBundleBase {

        public SessionArgs() {

        }

        public SessionArgs(Bundle args) {
            super(args);
        }
    }

    public static final class ConnectArgs extends WnsBundleBase {

        public ConnectArgs() {

        }

        public ConnectArgs(Bundle args) {
            super(args);
        }
    }

    public static final class StartArgs extends WnsBundleBase {

        public StartArgs() {

        }

        public StartArgs(Bundle args) {
            super(args);
        }

    }

    /**
     * Common result holder. setWnsCode stores the sub code, and getWnsCode2 maps it to a main code
     * through WnsError.convertToMainErrorCode, so the two getters can return different values.
     */
    public static class WnsResultBase extends WnsBundleBase {

        public WnsResultBase() {

        }

        public WnsResultBase(Bundle args) {
            super(args);
        }

        public void setBizCode(int bizCode) {
            bundle.putInt("bizCode", bizCode);
        }

        public void setWnsCode(int wnsCode) {
            bundle.putInt("wnsCode", wnsCode);
        }

        public void setErrMsg(String msg) {
            bundle.putString("errMsg", msg);
        }

        /**
         * Same merge as the Bundle constructor, for a result object that already exists; keys in
         * args replace current ones.
         */
        public void loadArgs(Bundle args) {
            args.setClassLoader(getClass().getClassLoader());
            mergeArgs(args);
        }

        public int getBizCode2() {
            return bundle.getInt("bizCode");
        }

        /**
         * this is error msg
         */
        public String getErrMsg2() {
            return bundle.getString("errMsg");
        }

        /**
         * Example: after setWnsCode(901), getWnsSubCode2 returns 901, and this returns whatever
         * WnsError.convertToMainErrorCode gives for 901.
         */
        public int getWnsCode2() {
            int wnsCode = getWnsSubCode2();
            return WnsError.convertToMainErrorCode(wnsCode);
        }

        public int getWnsSubCode2() {
            return bundle.getInt("wnsCode");
        }

        /**
         * Yields text like "WnsCode=<main>, wnsSubCode=<sub>, bizCode=<biz>, errMsg=<msg>"; the
         * result subclasses wrap it in their own name and brackets.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("WnsCode=").append(getWnsCode2());
            sb.append(", wnsSubCode=").append(getWnsSubCode2());
            sb.append(", bizCode=").append(getBizCode2());
            sb.append(", errMsg=").append(getErrMsg2());
            return sb.toString();
        }

    }

    /**
     * Log-report arguments. Only start time, end time and the extra map have setters; uin, title,
     * content, category, info and uid are filled only through the Bundle constructor or mergeArgs.
     */
    public static final class ReportLogArgs extends WnsBundleBase {

        public ReportLogArgs() {

        }

        public ReportLogArgs(Bundle args) {
            super(args);
        }

        public void setStartTime(long startTime) {
            bundle.putLong("starttime", startTime);
        }

        public void setEndTime(long endTime) {
            bundle.putLong("endtime", endTime);
        }

        /**
         * Flattens the map into two parallel string lists, skipping entries whose key or value is
         * null or empty; keys and values must be Strings or the casts throw ClassCastException.
         * Example: {a=1, b=""} stores keys [a] and values [1]. A null or empty map, or one where
         * every entry is skipped, writes nothing and leaves earlier lists in place.
         */
        public void setExternMap(HashMap externMap) {

            if (externMap != null && !externMap.isEmpty()) {

                ArrayList<String> key = new ArrayList<String>();
                ArrayList<String> value = new ArrayList<String>();

                for (Object entry : externMap.entrySet()) {
                    String k = (String) ((Map.Entry) entry).getKey();
                    String v = (String) ((Map.Entry) entry).getValue();

                    if (!TextUtils.isEmpty(k) && !TextUtils.isEmpty(v)) {
                        key.add(k);
                        value.add(v);
                    }
                }
                
                if (!key.isEmpty() && key.size() == value.size()) {
                    bundle.putStringArrayList("externMapKey", key);
                    bundle.putStringArrayList("externMapValue", value);
                }
            }

        }

        public long getAccountUin() {
            return bundle.getLong("accountUin");
        }

        public String getTitle() {
            return bundle.getString("title");
        }

        public String getContent() {
            return bundle.getString("content");
        }

        public String getCategory() {
            return bundle.getString("category");
        }

        public String getInfo() {
            return bundle.getString("info");
        }

        public long getStartTime() {
            return bundle.getLong("starttime");
        }

        public long getEndTime() {
            return bundle.getLong("endtime");
        }

        public String getUid() {
            return bundle.getString("uid");
        }

        /**
         * Builds a new HashMap by pairing the two lists index by index; if either list is missing
         * or their sizes differ, an empty map is returned.
         */
        public HashMap getExternMap() {
            HashMap map = new HashMap();
            ArrayList<String> keyList = bundle.getStringArrayList("externMapKey");
            ArrayList<String> valueList = bundle.getStringArrayList("externMapValue");

            if (keyList != null && valueList != null && keyList.size() == valueList.size()) {

                for (int i = 0; i < keyList.size(); i++) {
                    map.put(keyList.get(i), valueList.get(i));
                }
            }

            return map;
        }

        /**
         * Lists uin, title, content and the two times only; category, info, uid and the extra map
         * are left out.
         */
        @Override
        public String toString() {
            StringBuilder s = new StringBuilder();
            s.append("ReportLogArgs [uin=").append(getAccountUin());
            s.append(", title=").append(getTitle());
            s.append(", content=").append(getContent());
            s.append(", starttime=").append(getStartTime());
            s.append(", endtime=").append(getEndTime());
            s.append(']');
            return s.toString();
        }

    }

    /**
     * Transfer request arguments. WnsServiceBase.sendRequest fills command, timeout and payload,
     * and the internal variant adds uid and token; the getters for uin, compression, retry fields,
     * TLV flag and priority read keys that have no setter here.
     */
    public static final class TransferArgs extends WnsBundleBase {

        public TransferArgs() {

        }

        public TransferArgs(Bundle args) {
            super(args);
        }

        public void setUid(String s) {
            bundle.putString("uid", s);
        }

        public void setCommand(String command) {
            bundle.putString("command", command);
        }

        public void setBusiData(byte[] f) {
            bundle.putByteArray("busiData", f);
        }

        public void setTimeout(int timeout) {
            bundle.putInt("timeout", timeout);
        }

        public void setToken(byte[] token) {
            bundle.putByteArray("token", token);
        }

        public long getAccountUin() {
            return bundle.getLong("accountUin");
        }

        public String getCommand() {
            return bundle.getString("command");
        }

        public boolean isNeedCompress() {
            return bundle.getBoolean("needCompress");
        }

        public int getTimeout() {
            return bundle.getInt("timeout");
        }

        public int getRetryFlag() {
            return bundle.getInt("retryFlag");
        }

        public int getRetryCount() {
            return bundle.getInt("retryCount");
        }

        public long getRetryPkgId() {
            return bundle.getLong("retryPkgId");
        }

        public boolean isTlvFlag() {
            return bundle.getBoolean("tlvFlag");
        }

        public byte[] getBusiData() {
            return bundle.getByteArray("busiData");
        }

        public byte getPriority() {
            return bundle.getByte("priority");
        }

        public byte[] getToken() {
            return bundle.getByteArray("token");
        }

        /**
         * Shows only whether a payload exists, not its bytes or length, and leaves out uid and
         * token.
         */
        @Override
        public String toString() {
            StringBuilder s = new StringBuilder();
            s.append("TransferArgs [uin=").append(getAccountUin());
            s.append(", command=").append(getCommand());
            s.append(", needCompress=").append(isNeedCompress());
            s.append(", timeout=").append(getTimeout());
            s.append(", retryFlag=").append(getRetryFlag());
            s.append(", retryCount=").append(getRetryCount());
            s.append(", retryPkgId=").append(getRetryPkgId());
            s.append(", isTlv=").append(isTlvFlag());
            s.append(",priority=").append(getPriority());
            s.append(", bizData=").append(getBusiData() != null);
            s.append("]");
            return s.toString();
        }
    }

    /**
     * Push-registration result; getWnsId returns the long stored under "wid", 0 if absent.
     */
    public static final class RegPushResult extends WnsResultBase implements IWnsResult.IWnsRegPushResult {

        @Override
        public long getWnsId() {
            return getWid();
        }

        public long getWid() {
            return bundle.getLong("wid");
        }
        
        @Override
        public int getBizCode() {
            return getBizCode2();
        }

        @Override
        public String getErrMsg() {
            return getErrMsg2();
        }

        @Override
        public int getWnsCode() {
            return getWnsCode2();
        }

        @Override
        public int getWnsSubCode() {
            return getWnsSubCode2();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName());
            sb.append("[").append(super.toString());
            sb.append(", wid=").append(getWid());
            sb.append("]");
            return sb.toString();
        }
    }

    /**
     * One result type serves both bind and unbind, so the same object can be handed to either
     * callback interface.
     */
    public static final class BindResult extends WnsResultBase
            implements IWnsResult.IWnsBindResult, IWnsResult.IWnsUnbindResult {

        @Override
        public int getBizCode() {
            return getBizCode2();
        }

        @Override
        public String getErrMsg() {
            return getErrMsg2();
        }

        @Override
        public int getWnsCode() {
            return getWnsCode2();
        }

        @Override
        public int getWnsSubCode() {
            return getWnsSubCode2();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName());
            sb.append("[").append(super.toString()).append("]");
            return sb.toString();
        }
    }

    /**
     * The bind flag separates a bind (true) from an unbind (false); it reads false when never set.
     */
    public static final class BindArgs extends WnsBundleBase {

        public BindArgs() {
        }

        public BindArgs(Bundle args) {
            super(args);
        }

        public void setBind(boolean bind) {
            bundle.putBoolean("bind", bind);
        }

        public void setUid(String uid) {
            bundle.putString("uid", uid);
        }

        public boolean isBind() {
            return bundle.getBoolean("bind");
        }

        public String getUid() {
            return bundle.getString("uid");
        }
    }

    /**
     * Transfer reply; getBusiBuffer exposes the bytes stored under "bizBuffer", and the tlv and
     * hasNext flags read false when absent.
     */
    public static final class TransferResult extends WnsResultBase implements IWnsResult.IWnsTransferResult {

        public TransferResult() {
            
        }
        
        public TransferResult(Bundle b) {
            super(b);
        }

        @Override
        public int getBizCode() {
            return getBizCode2();
        }

        @Override
        public byte[] getBusiBuffer() {
            return getBizBuffer();
        }

        @Override
        public String getErrMsg() {
            return getErrMsg2();
        }

        @Override
        public int getWnsCode() {
            return getWnsCode2();
        }

        @Override
        public int getWnsSubCode() {
            return getWnsSubCode2();
        }

        public void setBizBuffer(byte[] data) {
            bundle.putByteArray("bizBuffer", data);
        }

        public void setTlv(boolean isTlv) {
            bundle.putBoolean("tlv", isTlv);
        }

        public void setHasNext(boolean state) {
            bundle.putBoolean("hasNext", state);
        }

        public byte[] getBizBuffer() {
            return bundle.getByteArray("bizBuffer");
        }

        public boolean isTlv() {
            return bundle.getBoolean("tlv");
        }

        public boolean hasNext() {
            return bundle.getBoolean("hasNext");
        }

        /**
         * Reports the buffer length, 0 when no buffer is stored, after the base code fields.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append(getClass().getSimpleName());
            sb.append("[").append(super.toString());
            sb.append(", bizBuff.len=").append(getBizBuffer() == null ? 0 : getBizBuffer().length).append("]");
            return sb.toString();
        }
    }
    
    /**
     * Reads the push switch from "push_enable"; false when the key is absent.
     */
    public static final class PushStatusArgs extends WnsBundleBase {
        
        public PushStatusArgs() {
            
        }
        
        public PushStatusArgs(Bundle bundle) {
            super(bundle);
        }
        
        public boolean isPushEnable() {
            return bundle.getBoolean("push_enable");
        }
    }

}
