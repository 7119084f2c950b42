/*
 * Routes the app's logging, upload and config calls either to a local LogHandler or, when
 * LogService is registered for the app, to that service in another process over binder. Calls made
 * before init are wrapped in task objects, held in a static list of at most 20, and replayed in
 * order once init has routed its first message. Each request becomes a Message with a numeric code
 * and a Bundle; routeMessage picks the target, and across processes it queues messages and
 * requests a bind until LogServiceConnection sets statsService, drains the queue and sets
 * connected. Config listeners live in listenerFlags; across processes a single
 * ConfigChangeCallback is registered with the service, once without a flag and once per flag, with
 * flags held in pendingFlags until connect. The host instance is the lock for this shared state,
 * and LogServiceConnection takes it too.
 */
package com.iflytek.statssdk.control;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;
import android.text.TextUtils;

import com.iflytek.common.util.bitmap.StringUtils;
import com.iflytek.common.util.io.CacheStore;
import com.iflytek.statssdk.config.LogConfigurationController;
import com.iflytek.statssdk.callback.DataStatsForwarder;
import com.iflytek.statssdk.callback.IStatsLifecycle;
import com.iflytek.statssdk.debug.ServiceChecker;
import com.iflytek.statssdk.debug.StatsLog;
import com.iflytek.statssdk.entity.UploadFileEntity;
import com.iflytek.statssdk.environment.AppEnvironment;
import com.iflytek.statssdk.upload.FileUploadRequest;
import com.iflytek.statssdk.upload.HttpUploader;
import com.iflytek.statssdk.interfaces.IConfigChangeListener;
import com.iflytek.statssdk.interfaces.ILogCallback;
import com.iflytek.statssdk.interfaces.ILogConfig;
import com.iflytek.statssdk.sync.IConfigChangeCallback;
import com.iflytek.statssdk.sync.IProcessSyncInterface;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * StatsSdk链接数据处理进程的实现。
 */
public class LoggerImpl implements IStatsLifecycle {

    /**
     * 应用上下文。用于在服务连接异常时重新bindService。
     */
    private Context appContext;

    /**
     * 消息存放。该队列用于存放服务未连接或进程间通信发生异常而无法向服务端投递的消息。
     */
    Queue<Message> pendingMessages;

    /**
     * 配置源。
     */
    DataStatsForwarder configSource;

    /**
     * 日志配置。
     */
    ILogConfig logConfig;

    /**
     * 连接数据处理进程服务
     */
    private ServiceConnection serviceConnection;

    /**
     * 是否和指定的服务建立链接
     */
    volatile boolean connected;

    /**
     * 数据处理进程对外服务接口
     */
    IProcessSyncInterface statsService;

    /**
     * 单进程模式下的消息处理
     */
    private LogHandler handler;

    /**
     * 标识是否多进程
     */
    private boolean multiProcess;

    /**
     * 多进程配置生效回调
     */
    IConfigChangeCallback configCallback;

    /**
     * 标识是否初始化完成
     */
    boolean initialized;

    /**
     * 在初始化之前累积的回调，初始化完成后执行
     */
    private static LinkedList<Runnable> pendingTasks;

    /**
     * 监听对象与其对应的flag
     */
    Map<IConfigChangeListener, String> listenerFlags;

    /**
     * 多进程模式下服务未连接时暂存的flag列表
     */
    Set<String> pendingFlags;

    /**
     * Starts single-process, unconnected and uninitialized; the one connection object is kept so
     * that every bind and the unbind in release use the same instance.
     */
    public LoggerImpl() {
        super();
        multiProcess = false;
        connected = false;
        initialized = false;
        serviceConnection = new LogServiceConnection(this);
    }

    /**
     * 多进程时从服务获取，否则从UidManager获取。服务未连接或通信异常时返回null。
     *
     * @return 获取到的值
     */
    public final String collectLog() {
        // Across processes, a call that finds no connection only requests a bind and returns null;
        // the value comes on a later call after the connection callback has set connected. Before
        // init multiProcess is still false, so the local UidManager path is taken.
        String name = null;
        if (multiProcess) {
            if (!connected) {
                bindLogService(appContext);
            } else {
                if (statsService != null) {
                    try {
                        name = statsService.getProcessInfo();
                    } catch (RemoteException e) {
                        if (StatsLog.isEnabled()) {
                            StatsLog.logInfo("LoggerImpl", "collect log exception", e);
                        }
                        // A failed remote call also returns null and asks for a fresh bind.
                        bindLogService(appContext);
                    }
                }
            }
        } else {
            name = UidManager.getInstance().getUid();
        }
        return name;
    }

    /**
     * 初始化日志服务
     *
     * @param context 本进程的context
     * @throws RuntimeException context为null
     */
    public final void init(Context context, DataStatsForwarder configSource, ILogConfig logConfig) {
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("LoggerImpl", "init()");
        }
        // Checked first, so a null context throws before any field changes.
        if (context == null) {
            throw new RuntimeException("context can not be null!");
        }
        this.appContext = context.getApplicationContext();
        this.configSource = configSource;
        this.logConfig = logConfig;
        // The mode is fixed here and decides every later route: true only when LogService is
        // registered for this app.
        this.multiProcess = ServiceChecker.isServiceRegistered(appContext, LogService.class);
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("LoggerImpl", "init(), isNeedProcessMultiProcess is " + multiProcess);
        }
        //发送初始化消息
        routeMessage(Message.obtain(null, 1));
        // Set after the first message is routed and before the replay, so the init message goes
        // out ahead of queued calls, and each replayed task, which calls back into the host, sends
        // its request instead of queueing itself once more.
        initialized = true;
        runPendingTasks();
    }

    /**
     * 记录激活事件。eventName为空时使用"active"。
     *
     * @param eventName 事件名称
     * @param params    附加的布尔参数
     */
    public final void onActiveEvent(String eventName, Map<String, Boolean> params) {
        if (!initialized) {
            // The task copies params into a sorted map when it runs.
            postTask(new ActiveEventTask(this, eventName, params));
            return;
        }
        if (StringUtils.isEmpty(eventName)) {
            eventName = "active";
        }
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("LoggerImpl", "onActiveEvent(), eventName is " + eventName);
        }
        Message message = Message.obtain(null, 9);
        Bundle data = new Bundle();
        data.putString("eventName", eventName);
        // Params share the Bundle with eventName, so a param key of "eventName" replaces the name
        // with a boolean. Each value must be non-null, as it is unboxed.
        if (params != null && !params.isEmpty()) {
            for (String key : params.keySet()) {
                data.putBoolean(key, params.get(key).booleanValue());
            }
        }
        message.setData(data);
        routeMessage(message);
    }

    /**
     * 根据flag注册配置变更监听回调。<br>
     * 若listener已注册，则保留之前的flag。
     *
     * @param listener 监听对象
     * @param flag     flag
     * @throws RuntimeException listener为null
     */
    public final void addConfigChangeListener(IConfigChangeListener listener, String flag) {
        if (listener == null) {
            // The null check comes before the init check, so a null listener throws even before
            // init.
            throw new RuntimeException("listener is null!");
        }
        if (!initialized) {
            postTask(new AddListenerTask(this, listener, flag));
            return;
        }
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("LoggerImpl", "add config change listener with flag: " + flag);
        }
        synchronized (this) {
            if (listenerFlags == null) {
                listenerFlags = new HashMap<IConfigChangeListener, String>();
            }
            // A listener already present keeps its first flag, but the rest of this call still
            // works with the flag passed in now.
            if (!listenerFlags.containsKey(listener)) {
                listenerFlags.put(listener, flag);
            }
            if (!multiProcess) {
                if (StatsLog.isEnabled()) {
                    StatsLog.logInfo("CFGListener", "addConfigChangeListener: no cross");
                }
                //直接单进程取config数据并返回
                List<Map> config = LogConfigurationController.searchLogsByFlag(flag);
                if (config != null && !config.isEmpty()) {
                    listener.onConfigChange(config);
                }
            } else {
                if (StatsLog.isEnabled()) {
                    StatsLog.logInfo("CFGListener", "addConfigChangeListener: cross");
                }
                //多进程注册服务回调
                boolean cb = false;
                // One callback serves all flags; cb marks its creation so the registration without
                // a flag is done once.
                if (configCallback == null) {
                    configCallback = new ConfigChangeCallback(this);
                    cb = true;
                }
                // The registration without a flag and the one for this flag are separate remote
                // calls; a RemoteException skips whatever remains.
                if (statsService != null) {
                    try {
                        if (cb) {
                            statsService.registerCallback(configCallback);
                        }
                        statsService.registerCallback(configCallback, flag);
                    } catch (RemoteException e) {
                        // do nothing
                    }
                } else {
                    // Without a service the flag waits in a set, which drops duplicates; on
                    // connect LogServiceConnection registers the callback and each stored flag,
                    // then clears the set. A callback created just now gets its registration
                    // without a flag there as well.
                    if (pendingFlags == null) {
                        pendingFlags = new HashSet<String>();
                    }
                    pendingFlags.add(flag);
                }
            }
        }
    }

    /**
     * 移除监听对象及其flag绑定<br>
     *
     * @param listener 监听对象
     * @throws RuntimeException listener为null
     */
    public final void removeConfigChangeListener(IConfigChangeListener listener) {
        if (listener == null) {
            // As in addConfigChangeListener, a null listener throws even before init.
            throw new RuntimeException("listener is null!");
        }
        if (!initialized) {
            postTask(new RemoveListenerTask(this, listener));
            return;
        }
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("LoggerImpl", "remove config change listener");
        }
        // With no listener ever added, removal does nothing.
        if (listenerFlags != null) {
            synchronized (this) {
                // The flag is read before removal so the code can tell whether any other listener
                // still uses it.
                String flag = listenerFlags.get(listener);
                listenerFlags.remove(listener);
                // In single-process mode statsService stays null, so only the map entry is
                // removed.
                if (statsService != null && configCallback != null) {
                    try {
                        // Removing the last listener drops the map and unregisters the whole
                        // callback; a later add builds a new callback and registers it afresh.
                        if (listenerFlags.size() == 0) {
                            //已经没有配置监听，取消注册服务回调
                            listenerFlags.clear();
                            listenerFlags = null;
                            statsService.unregisterCallback(configCallback);
                            configCallback = null;
                        } else {
                            // Example: A and B both on "x"; removing A leaves "x" among the
                            // values, so nothing is unregistered; removing B then takes the
                            // empty-map branch.
                            if (!listenerFlags.values().contains(flag)) {
                                statsService.unregisterCallback(configCallback, flag);
                            }
                        }
                    } catch (RemoteException ignored) {
                    }
                }
            }
        }
    }

    /**
     * 解绑日志服务，并取消服务端配置回调。<br>
     */
    public final void release() {
        if (!initialized) {
            // Queued like other calls, so a release made before init runs during the replay.
            postTask(new ReleaseTask(this));
            return;
        }
        // In multi-process mode init has requested a bind, so the connection is unbound even when
        // not connected; unbindService throws for a connection that is no longer bound.
        if (multiProcess) {
            try {
                appContext.unbindService(serviceConnection);
            } catch (IllegalArgumentException ignored) {
            }
            // After this a routed message finds no connection and requests a new bind.
            connected = false;
        }
        // The service reference is not cleared here; the unregister uses it when it is set.
        if (statsService != null && configCallback != null) {
            //取消服务端回调
            try {
                statsService.unregisterCallback(configCallback);
            } catch (RemoteException ignored) {
            }
        }
    }

    /**
     * 根据flag获取对应的配置数据。未初始化、服务未连接或通信异常时返回null。<br>
     *
     * @param key flag
     * @return 封装了配置项的列表
     */
    public final List<Map> getConfig(String key) {
        // No task is queued here, because the caller needs the result now; before init the answer
        // is null.
        if (!initialized) {
            return null;
        }
        if (multiProcess) {
            // A missing connection only triggers a bind, so the first cross-process call returns
            // null and the caller has to ask again.
            if (!connected) {
                bindLogService(appContext);
            } else {
                //跨进程取config数据
                if (statsService != null) {
                    try {
                        return statsService.querySyncData(key);
                    } catch (RemoteException e) {
                        bindLogService(appContext);
                    }
                }
            }
        } else {
            //单进程取config数据
            return LogConfigurationController.searchLogsByFlag(key);
        }
        // Reached when not connected, with no service, or after a failed remote call.
        return null;
    }

    /**
     * 记录json或json数组格式的日志。
     *
     * @param eventType   事件类型
     * @param idControl   控制标识
     * @param eventName   事件名称
     * @param jsonLog     json或json数组日志
     * @throws RuntimeException eventType为空
     */
    public final void onEvent(String eventType, String idControl, String eventName, String jsonLog) {
        // eventType is checked here and again in log, which queues the call before init; the JSON
        // text travels under the key "jsonOrJsonArrayLog".
        if (TextUtils.isEmpty(eventType)) {
            throw new RuntimeException("event type is empty!");
        }
        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled("LoggerImpl", "onEvent(), eventType is " + eventType + ", controlCode is " + idControl + ", log is " + jsonLog);
        }
        log(eventType, idControl, eventName, "jsonOrJsonArrayLog", jsonLog);
    }

    /**
     * 记录统计事件
     *
     * @param eventIdAndSub 事件类型
     * @param controlCode   控制标识
     * @param eventName     事件名称
     * @param eventCount    次数
     * @throws RuntimeException eventName为空
     */
    public final void onStatsEvent(String eventIdAndSub, String controlCode, String eventName, int eventCount) {
        // Only eventName must be non-empty here; eventType may be empty, unlike in log.
        if (TextUtils.isEmpty(eventName)) {
            throw new RuntimeException("event name is empty!");
        }
        if (!initialized) {
            postTask(new StatsEventTask(this, eventIdAndSub, controlCode, eventName, eventCount));
            return;
        }
        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled("LoggerImpl", "onStatsEvent(), controlCode is " + controlCode + ", eventName is " + eventName + ", count is " + eventCount);
        }
        // Uses the same message code as log but carries an int eventCount instead of a parameter
        // string.
        Message message = Message.obtain(null, 7);
        Bundle data = new Bundle();
        data.putString("eventType", eventIdAndSub);
        data.putString("controlCode", controlCode);
        data.putString("eventName", eventName);
        data.putInt("eventCount", eventCount);
        message.setData(data);
        routeMessage(message);
    }

    /**
     * 记录日志，参数Map转为json串后以"parameters"上传。
     *
     * @param eventType   事件类型
     * @param controlCode 控制标识
     * @param eventName   事件名称
     * @param params      参数
     */
    public final void logWithParameters(String eventType, String controlCode, String eventName, Map<String, String> params) {
        // Example: a map {a=1} is sent as the string {"a":"1"} under "parameters"; a null or empty
        // map gives null, and log then adds no parameter entry.
        log(eventType, controlCode, eventName, "parameters", toJson(params));
    }

    /**
     * 记录Map数据，每个键值对放入消息数据中。
     *
     * @param map 数据
     */
    public final void logMap(Map<String, String> map) {
        // A null or empty map is ignored, even before init; otherwise each pair becomes a string
        // entry of a code 2 message.
        if (map != null && !map.isEmpty()) {
            if (!initialized) {
                // The queued task copies the map into a sorted map at replay.
                postTask(new LogMapTask(this, map));
                return;
            }
            Message message = Message.obtain(null, 2);
            Bundle data = new Bundle();
            for (String key : map.keySet()) {
                data.putString(key, map.get(key));
            }
            message.setData(data);
            routeMessage(message);
        }
    }

    /**
     * 添加日志结构数据，根据eventType添加 <br>
     *
     * @param eventType 事件类型
     * @param target    目标
     */
    public final void addLogStructure(String eventType, int target) {
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("LoggerImpl", "addLogStructure() " + eventType + "  " + target);
        }
        // An empty eventType is ignored without error, unlike log, which throws; the debug line
        // above is still written.
        if (TextUtils.isEmpty(eventType)) {
            return;
        }
        if (!initialized) {
            postTask(new AddLogStructureTask(this, eventType, target));
            return;
        }
        Message message = Message.obtain(null, 33);
        Bundle data = new Bundle();
        data.putString("eventType", eventType);
        data.putInt("target", target);
        message.setData(data);
        routeMessage(message);
    }

    /**
     * 发送消息至远端服务
     *
     * @param message message to pass
     */
    void sendToService(Message message) {
        // Takes the same lock under which LogServiceConnection sets and clears statsService, so
        // the check and the send use one reference. With a null message or service nothing is sent
        // or queued.
        synchronized (this) {
            if (message != null && statsService != null) {
                try {
                    statsService.sendMessage(message);
                } catch (RemoteException e) {
                    if (StatsLog.isEnabled()) {
                        StatsLog.logInfo("LoggerImpl", "collect log exception", e);
                    }
                    // A failed send goes back into the queue and a bind is requested, so
                    // LogServiceConnection retries the message on a later connect.
                    enqueueMessage(message);
                    bindLogService(appContext);
                }
            }
        }
    }

    /**
     * bind Stats Service
     *
     * @param context context
     */
    private void bindLogService(Context context) {
        // A null context, as before init, makes this do nothing; BIND_AUTO_CREATE starts the
        // service if it is not running.
        if (context != null) {
            Intent intent = new Intent(context, LogService.class);
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * ensure message is truly added in queue
     *
     * @param message message to go in
     */
    private void enqueueMessage(Message message) {
        // Created on first use; a concurrent queue because LogServiceConnection polls it without
        // the host lock while routeMessage may offer from other threads.
        if (pendingMessages == null) {
            pendingMessages = new ConcurrentLinkedQueue<Message>();
        }
        pendingMessages.offer(message);
    }

    /**
     * place message at its correct place
     *
     * @param message message to dispatch
     */
    private void routeMessage(Message message) {
        if (message != null) {
            if (multiProcess) {
                // Not connected: the message is held and a bind requested; LogServiceConnection
                // sends held messages on connect and only then sets connected, after which
                // messages go straight to sendToService.
                if (!connected) {
                    //将请求封装为消息，并缓存到队列中等待连接成功后发送
                    enqueueMessage(message);
                    bindLogService(appContext);
                } else {
                    sendToService(message);
                }
            } else {
                // The local handler is built on the first routed message, which after init is the
                // init message; LogHandler.init runs first so the handler starts with the same
                // config source and log config.
                if (handler == null) {
                    //单进程模式下首次使用时创建handler
                    LogHandler.init(configSource, logConfig);
                    handler = new AllowAllController(appContext, this);
                }
                handler.sendMessage(message);
            }
        }
    }

    /**
     * 内部实现，日志数据。
     *
     * @param eventType    该参数用于标识应用中唯一标识一个统计点。
     * @param controlCode  控制标识
     * @param eventName    应用自定义的统计点描述。
     * @param paramType    参数类型
     * @param args         参数值
     * @throws RuntimeException 需要传入eventType。
     */
    final void log(String eventType, String controlCode, String eventName, String paramType, String args) {
        // eventType is checked before the init check, so an empty type throws even when the call
        // would be queued.
        if (TextUtils.isEmpty(eventType)) {
            throw new RuntimeException("event type is empty!");
        }
        if (!initialized) {
            postTask(new LogEventTask(this, eventType, controlCode, eventName, paramType, args));
            return;
        }
        if (StatsLog.isEnabled()) {
            StatsLog.logDebugIfEnabled("LoggerImpl", "log(), eventType is " + eventType + ", controlCode is " + controlCode + ", eventName is " + eventName + ", parameters is " + args);
        }
        Message message = Message.obtain(null, 7);
        Bundle data = new Bundle();
        data.putString("eventType", eventType);
        data.putString("controlCode", controlCode);
        // A null eventName becomes an empty string, while controlCode may stay null; a null args
        // adds no parameter entry. Example: log("e", "c", null, "parameters", null) sends
        // eventType e, controlCode c and eventName "".
        data.putString("eventName", eventName == null ? "" : eventName);
        if (args != null) {
            data.putString(paramType, args);
        }
        message.setData(data);
        routeMessage(message);
    }

    /**
     * 封装参数Map对象为json串。
     *
     * @param map 参数Map
     * @return json串，map为空时返回null
     */
    private static String toJson(Map<String, String> map) {
        String json;
        // Entries whose put throws are left out and the rest are still encoded; a null or empty
        // map gives null rather than an empty object.
        if (map != null && !map.isEmpty()) {
            JSONObject object = new JSONObject();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    object.put(entry.getKey(), entry.getValue());
                } catch (JSONException e) {
                    // skip this entry
                }
            }
            json = object.toString();
        } else {
            json = null;
        }
        return json;
    }

    /**
     * 上传指定类型的日志
     *
     * @param eventType 事件类型
     * @throws RuntimeException eventType为null
     */
    public final void uploadLog(String eventType) {
        // Only null is rejected; an empty string passes, unlike log.
        if (eventType == null) {
            throw new RuntimeException("eventType is empty!");
        }
        if (!initialized) {
            postTask(new UploadLogTask(this, eventType));
            return;
        }
        if (StatsLog.isEnabled()) {
            StatsLog.logInfo("LoggerImpl", "uploadLog()");
        }
        Message message = Message.obtain(null, 8, null);
        Bundle data = new Bundle();
        data.putString("eventType", eventType);
        message.setData(data);
        routeMessage(message);
    }

    /**
     * 上传文件接口 <br>
     * 文件路径需非空且文件存在，并且当前进程环境已就绪。
     *
     * @param fileEntity  {filePath:文件路径, fileBiz:业务, createTime:创建时间, tag:标签, extra:其他字段}
     * @param logcallback 文件上传监听
     */
    public final void uploadFile(UploadFileEntity fileEntity, ILogCallback logcallback) {
        // Unlike the other calls, an upload before init is not queued but dropped, and the
        // callback is not called on this or the next early return.
        if (!initialized) {
            if (StatsLog.isEnabled()) {
                StatsLog.logInfo("LoggerImpl", "uploadFileSynWithListener:not init");
            }
            return;
        }
        // The path must be non-empty and name an existing file, and the process environment must
        // be ready.
        boolean configurationCorrect = fileEntity != null && !TextUtils.isEmpty(fileEntity.filePath)
                && CacheStore.exists(fileEntity.filePath);
        if (!configurationCorrect || !AppEnvironment.getInstance().isReady()) {
            if (StatsLog.isEnabled()) {
                StatsLog.logVerbose("LoggerImpl", "upload failure! current process is not stassdk running service");
            }
            return;
        }
        // The upload runs from this process through HttpUploader and bypasses routeMessage, so no
        // message goes to the service even in cross-process mode.
        FileUploadRequest fileUploadRequest = new FileUploadRequest(new File(fileEntity.filePath),
                fileEntity.fileBiz, fileEntity.createTime, fileEntity.tag, fileEntity.extra);
        fileUploadRequest.setCallback(logcallback);
        HttpUploader.upload(fileUploadRequest);
    }

    /**
     * post a task to pending queue, at most 20 tasks are kept
     *
     * @param task task to carry out
     */
    private synchronized void postTask(Runnable task) {
        // Takes the same lock as runPendingTasks, so a task posted while init runs either joins
        // the list before the replay or, once the replay is done, runs at once.
        if (initialized) {
            task.run();
            return;
        }
        if (pendingTasks == null) {
            pendingTasks = new LinkedList<Runnable>();
        }
        // The list is static, so all instances share it and its cap; from the 21st pending task
        // on, calls are dropped without notice.
        if (pendingTasks.size() < 20) {
            pendingTasks.add(task);
        }
    }

    /**
     * run tasks queued before initialization
     */
    private synchronized void runPendingTasks() {
        if (pendingTasks != null) {
            // Tasks run in posting order on init's thread while the lock is held; each calls back
            // into the host, which now passes the init check.
            for (Runnable task : pendingTasks) {
                task.run();
            }
            pendingTasks.clear();
            pendingTasks = null;
        }
    }

    /**
     * 配置更新后回调，将各flag对应的配置通知给监听对象<br>
     */
    @Override
    public final void onComplete() {
        synchronized (this) {
            if (listenerFlags != null && !listenerFlags.isEmpty()) {
                // Configs are fetched once for the distinct flags, then each listener gets the
                // list for its own flag.
                Map<String, List<Map>> results = LogConfigurationController.getLogsByFlags(new HashSet<String>(listenerFlags.values()));
                if (results != null && !results.isEmpty()) {
                    for (Map.Entry<IConfigChangeListener, String> entry : listenerFlags.entrySet()) {
                        // A flag missing from the results hands that listener null. Example: A on
                        // "x", B on "y", results with only "x": A gets its list, B gets null.
                        entry.getKey().onConfigChange(results.get(entry.getValue()));
                    }
                }
            }
        }
    }
}
