package core.sdk.internal.api;

/**
 * Cloud API paths of the SDK. They are relative: SdkUtils resolves each one against
 * Constant.getServerUrl() when the request is made, so JDSmartSDK.setServer picks the cloud.
 */
public class ApiConfig {

    // Open API: form post of a method path and its JSON parameters (OpenApiManager)
    public static final String OPEN_API = "/open/api";

    // OAuth authorize page shown in AuthorizeActivity/AuthorizeFragment (AuthorizeManager)
    public static final String OAUTH_AUTHORIZE = "/oauth/authorize";

    // Product lookup before Wi-Fi configuration (WiFiConfigManager)
    public static final String PRODUCT_QUERY = "/product/query";

    // Device activation and binding (ActivateManager)
    public static final String ACTIVATE_URL = "/device/activate";
    public static final String BIND_STATUS_URL = "/device/bind/status";
    public static final String REMOVE_BIND_URL = "/device/bind/remove";

    // Gateway sub-devices (BindWorker)
    public static final String batchActiveUrl = "/device/batch/active";
    /**
     * The batch activate answer holds success_list and fail_list entries (ActiveSucceed,
     * ActiveFailed). Sub-devices reach the cloud through this report before
     * GatewayBindCallback.onSuccess.
     */
    public static final String reportSubDevicesUrl = "/device/subdevices/report";

    // Scenes (SceneManager)
    public static final String CREATE_SCENE = "/scene/create";
    public static final String UPDATE_SCENE = "/scene/update";
    public static final String SCENE_LIST = "/scene/list";
    public static final String SCENE_DETAIL = "/scene/detail";
    public static final String EXECUTE_SCENE = "/scene/execute";
    public static final String STOP_SCENE = "/scene/stop";
    public static final String DELETE_SCENE = "/scene/delete";
    /**
     * Each constant is used whole. SCENE_RECORD_DETAIL is not built by appending to SCENE_RECORD.
     */
    public static final String SCENE_RECORD = "/scene/record";
    public static final String SCENE_RECORD_DETAIL = "/scene/record/detail";

    // IFTTT automations (IFTTTManager; IFTTT_DEVICE_LIST also SceneManager)
    public static final String IFTTT_CHECK_STATUS = "/ifttt/check/status";
    public static final String IFTTT_CREATE_SCRIPT = "/ifttt/script/create";
    /**
     * Shared by IFTTTManager and SceneManager, so changing it moves both.
     */
    public static final String IFTTT_DEVICE_LIST = "/ifttt/device/list";
    public static final String IFTTT_LIST = "/ifttt/list";
    public static final String IFTTT_LOG = "/ifttt/log";
    public static final String IFTTT_USER_LOGS = "/ifttt/user/logs";
    public static final String IFTTT_REMOVE_SCRIPT = "/ifttt/script/remove";
    public static final String IFTTT_SCENARIO_ACTIVE = "/ifttt/scenario/active";
    public static final String IFTTT_START_SCRIPT = "/ifttt/script/start";
    public static final String IFTTT_STOP_SCRIPT = "/ifttt/script/stop";

    // Device control (DeviceControlManager)
    public static final String URL_DEVICE_LIST = "/device/list";
    public static final String URL_SNAPSHOT = "/device/snapshot";
    public static final String URL_EDIT_DEVICE_NAME = "/device/name/edit";
    public static final String URL_UNBIND_DEVICE = "/device/unbind";
    public static final String URL_SUB_DEVICES = "/device/subdevices";
    public static final String URL_DEVICE_TIME_TASK = "/device/time/task";

    // Device control page data and commands (DeviceWebSession)
    public static final String URL_DEVICE_DETAIL = "/device/detail";
    /**
     * Commands from the control page go to this path, while its data comes from URL_DEVICE_DETAIL.
     */
    public static final String URL_CONTROL_DEVICE = "/device/control";

    /**
     * Put before the path an H5 control page sends with its "post" action. The page sends cloud
     * paths, which SdkUtils already resolves against the server URL, so nothing is added.
     */
    public static final String URL_PREFIX = "";

    // Properties of another device, asked for by the H5 page (DeviceBridgeHandler)
    public static final String DEVICE_PROPERTY_URL = "/device/property";

    // Actions the H5 page has posted for it by name (DeviceBridgeHandler.nativeActions)
    public static final String GET_DEVICE_HISTORY_DATA = "/device/history/data/get";
    /**
     * The H5 page reaches these paths by action name. Changing a value changes what the page's
     * action calls, with no change to the page.
     */
    public static final String CLEAN_DEVICE_HISTORY_DATA = "/device/history/data/clean";
    public static final String GET_IFTTT_INFO_BY_DEVICE_INFO = "/ifttt/info/by/device";
    /**
     * The lock, user and Wi-Fi history actions below also resolve against the current server URL.
     */
    public static final String GET_KEY_USERS = "/lock/key/users/get";
    public static final String WRITE_ALIAS_OF_KEY = "/lock/key/alias/write";
    public static final String UNBIND_KEYS = "/lock/keys/unbind";
    public static final String CLEAR_KEYS_HISTORY = "/lock/keys/history/clear";
    public static final String GET_SMART_LOCK_RECORDS = "/lock/records/get";
    public static final String DELETE_SMART_LOCK_RECORDS = "/lock/records/delete";
    public static final String GET_USER_ID = "/user/id/get";
    public static final String GET_WIFI_HISTORY = "/wifi/history/get";
}
