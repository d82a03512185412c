package com.ixraro.cyisdk.mbi.constant;

import com.ixraro.cyisdk.mbi.manager.MBIServiceManager;
import com.ixraro.cyisdk.mbi.util.SystemUtils;

import java.io.File;

import app.sdk.util.PermissionUtil;

/**
 * @Description：统计配置相关静态变量
 */
public class MBIConstant {

    public static final String SDK_VER = "v1.85";

    /**
     * 默认值
     */
    public final static String DEFAULT = "-1";

    /**
     * MBI 请求次数
     *
     */
    public final static int REQUEST_TIMES = 1;

    /**
     * MBI网络请求地址
     */
    public static class TARGETURL {
        /**
         * This field is not final, so it can be reassigned at runtime, and readers see whatever
         * value is current when they read it.
         */
        public static String TARGETURL_NEWMBI = "http://mon.stats.example:81/AppServer/UploadFileServlet";
    }

    /**
     * 注册APP的APPKEY
     */
    public static String APP_KEY = DEFAULT;

    /**
     * OS_标志
     */
    public final static String OS = "android";

    /**
     * MBI创建目录
     *
     * The DIR paths are computed once, in declaration order, when DIR is first loaded, from
     * MBIServiceManager's context and log dir name. Later changes to either are not reflected, and
     * each field must stay after the fields it builds on. For example, game logs go to
     * MEMORY_DIR/MBI/<log dir name>/log, while MBICACHE sits directly under MBI and is shared by
     * every game. The *_DEVICEID_DIR values are file paths ending in DEVICEID.log, not
     * directories.
     */
    public static class DIR {

        /**
         * 保存到内存
         */
        public static String MEMORY_DIR = SystemUtils.getMemoryFilesPath(MBIServiceManager.getContext());
        /**
         * 保存到SDCARD
         */
        public static String SDCARD_DIR = PermissionUtil.getExternalStoragePath();
        /**
         * 保存到内存 MBI
         */
        public static String MEMORY_MBI_DIR = MEMORY_DIR + File.separator + "MBI";
        /**
         * 保存到 SDCARD MBI
         */
        public static String SDCARD_MBI_DIR = SDCARD_DIR + File.separator + "MBI";
        /**
         * 保存到内存MBI,根据游戏名字区分Dir
         */
        public static String MEMORY_MBI_GAME_DIR = MEMORY_MBI_DIR + File.separator + MBIServiceManager.getLogDirName();
        /**
         * 保存到SDCARD MBI,根据游戏名字区分Dir
         */
        public static String SDCARD_MBI_GAME_DIR = SDCARD_MBI_DIR + File.separator + MBIServiceManager.getLogDirName();
        /**
         * 保存到内存,MBI 游戏日志目录
         */
        public static String MEMORY_CMBI_GAME_LOG_DIR = MEMORY_MBI_GAME_DIR + File.separator + "log";
        /**
         * 保存到SDCARD,MBI 游戏日志目录
         */
        public static String SDCARD_CMBI_GAME_LOG_DIR = SDCARD_MBI_GAME_DIR + File.separator + "log";
        /**
         * 保存到内存,MBI 缓存目录
         */
        public static String MEMORY_CMBI_MBICACHE_DIR = MEMORY_MBI_DIR + File.separator + "MBICACHE";
        /**
         * 保存到SDCARD,MBI 缓存目录
         */
        public static String SDCARD_CMBI_MBICACHE_DIR = SDCARD_MBI_DIR + File.separator + "MBICACHE";
        /**
         * 保存到内存,用于保存缓存DEVICEID
         */
        public static String MEMORY_CMBI_MBICACHE_DEVICEID_DIR = MEMORY_CMBI_MBICACHE_DIR + File.separator + "DEVICEID.log";
        /**
         * 保存到SDCARD,用于保存缓存DEVICEID
         */
        public static String SDCARD_CMBI_MBICACHE_DEVICEID_DIR = SDCARD_CMBI_MBICACHE_DIR + File.separator + "DEVICEID.log";
    }

    /**
     * 生成MBI Log名字
     */
    public static class LOGNAME {
        /**
         * 以“.log“结尾
         */
        public static final String LOG_FILE_ENDS = ".log";
        /**
         * 生成的zip文件以"ForZip"结尾
         */
        public static final String LOG_PATH_FORZIP_DIR_ENDS = "ForZip";
        /**
         * 生成的zip文件以"MBI001"开头
         */
        public static final String ZIP_FILE_START = "MBI001";
        /**
         * 生成的zip文件以".zip"结尾
         */
        public static final String ZIP_FILE_ENDS = ".zip";
        /**
         * 游戏事件统计日志
         */
        public static final String GAME = "gameevent" + LOG_FILE_ENDS;
        /**
         * SDK启动日志
         */
        public static final String SDK_START = "sdkstart" + LOG_FILE_ENDS;
        /**
         * 分享日志。
         */
        public static final String SHARE = "share" + LOG_FILE_ENDS;
        /**
         * 分享完成日志。
         */
        public static final String FINISHSHARE = "finishshare" + LOG_FILE_ENDS;
        /**
         * 点击充值按钮日志。
         */
        public static final String RECHANGEBUT = "rechargebut" + LOG_FILE_ENDS;
        /**
         * 激活日志
         */
        public static final String ACTIVE = "active" + LOG_FILE_ENDS;
        /**
         * 提问帮助日志
         */
        public static final String ASKHELP = "askhelp" + LOG_FILE_ENDS;
        /**
         * 点击底部悬浮按钮。
         */
        public static final String PAGEBUT = "pagebut" + LOG_FILE_ENDS;
        /**
         * 回答日志
         */
        public static final String ANSWERHELP = "answerhelp" + LOG_FILE_ENDS;
        /**
         * 游戏切换账号。
         */
        public static final String SWITCH = "changeplatid" + LOG_FILE_ENDS;
        /**
         * 游戏绑定账号。
         */
        public static final String BIND = "bindplatid" + LOG_FILE_ENDS;
        /**
         * 游戏解绑账号
         */
        public static final String UNBIND = "unbindplatid" + LOG_FILE_ENDS;
        /**
         * 广告系列日志
         */
        public static final String ADWORDS = "adactive" + LOG_FILE_ENDS;
        /**
         * 获取 token 日志
         */
        public static final String TOKEN = "gettoken" + LOG_FILE_ENDS;
        /**
         * 横幅广告点击的 log
         */
        public static final String CLICKBANNER = "bannerbut" + LOG_FILE_ENDS;
        /**
         * 横幅广告被观看次数的 log
         */
        public static final String OPENBANNER = "banner" + LOG_FILE_ENDS;
        /**
         * 游戏crash error
         */
        public static final String CRASHERROR = "crasherror" + LOG_FILE_ENDS;

        /**
         * 邀请记录
         */
        public static final String INVITATION = "invitation" + LOG_FILE_ENDS;

        /**
         * 邀请按钮点击率
         */
        public static final String INVITATIONBUT = "invitationbut" + LOG_FILE_ENDS;
    }

    /**
     * SP 相关常量
     */
    public static class SP {

        /**
         * sp文件名
         */
        public static final String SP_FILENAME = "mbi_sp";
        /**
         * 激活标志KEY
         */
        public static final String SP_KEY_ACTIVE = "active";
        /**
         * 是否以及创建了要使用的目录
         */
        public static final String SP_KEY_CREATEDIR = "create_dir";

        /**
         * referrer
         */
        public static final String SP_KEY_REFERRER = "referrer";
        /**
         * 成功
         */
        public static final String SP_VALUE_SUCCEED = "succeed";
    }

    /**
     * These constants are key names that share the "mbi." prefix, not the configured values
     * themselves.
     */
    public static class META_CONFIG{
        /**
         * ADWORDS的ID
         */
        public static final String MBI_ADWORDS_ID = "mbi.adwords_id";
        /**
         * ADWORDS的lable
         */
        public static final String MBI_ADWORDS_LABLE = "mbi.adwords_lable";

        /**
         * AppKey
         */
        public static final String MBI_APP_KEY = "mbi.app_key";

        /**
         * MBI_UPLOAD_URL
         */
        public static final String MBI_UPLOAD_URL = "mbi.upload_url";
    }
}
