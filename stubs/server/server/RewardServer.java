/*
 * Stand-in for the reward server the app talks to at https://api.example/ad-sdk/... and
 * https://api.rewardtasks.example/ad-sdk/... (users, coins, tasks, sign-in, lottery, withdrawals).
 * A JDK HttpServer and HttpsServer on 127.0.0.1 keeping its state in memory. Callers set
 * http.proxyHost=127.0.0.1 and http.proxyPort=port(), https.proxyHost=127.0.0.1 and
 * https.proxyPort=tunnelPort(), whose CONNECT tunnels lead to the HttpsServer, and trust tls, a
 * self-signed certificate for the hosts made at start with the JDK's keytool; so the code's URLs stay
 * as written. Requests are routed by path, the same for both hosts. Params are form fields (POST body
 * or query). A sent sign is checked as the requests compute it: md5 of the sorted non-empty params
 * but sign, channel, app_id, ad_data and task_count, joined k=v with '&', plus "&key=" and
 * md5(package + app_id); a mismatch answers 1002.
 *
 * Every answer: {"code":200,"msg":"ok","time_stamp":"yyyy-MM-dd HH:mm:ss", ...fields below}.
 * Errors: 1001 unknown token, 4001 no such task, 4002 task at its max / not finished,
 * 4003 withdrawal above the balance or unknown amount, 4004 reward already claimed,
 * 4005 second sign-in on one day; get-vip-task: 400 not signed in today,
 * 401/403 when User.vipCode says so, 402 money task done today.
 *
 * Login (LYUserCacheUtils.wechatAuthLogin after the WeChat sign-in): get-user-info with no token
 * makes a new user and answers its user_info with the new token. SDK init runs before that login, so
 * the lists it loads (task-list, withdrawals-list, game-withdrawals-list, game-sign-list) are
 * answered without a token as for a new user. A new user has no openid until wechat-bind; a wechat-bind of an
 * openid another user holds gives the caller's token that user. Under /sns/ it serves WechatOAuth.
 *
 * /ad-sdk/get-user-info                     -> user_info {user_id, token, openid, money, coin, ...}
 * /ad-sdk/task-list                         -> list [LYTaskInfo: task_type, task_name, reward, count, max,
 *                                              is_new, is_daily, is_achievement, is_loop, task_status, url]
 * /ad-sdk/submit-task (task_type, coin, video_coin) -> coin, reward, count, video_coin; daily, achievement
 *                                              and loop tasks count without paying; 36 and 39 pay video coins too
 * /ad-sdk/daily-reward (task_type)          -> count, max, coin, reward
 * /ad-sdk/get-vip-task                      -> reward, ad_platform, ad_type, task_type, count, max, ext_task_info
 * /ad-sdk/submit-vip-task (task_reward)     -> reward
 * /ad-sdk/main-task-info                    -> total_cash, items [type, task_type, title, desc, money, count, max]
 * /ad-sdk/game-sign-list                    -> signDay, signStatus, list [day, reward, task_type, task_count];
 *                                              each day's task is one lottery draw (task 2)
 * /ad-sdk/game-sign-submit                  -> signDay
 * /ad-sdk/lottery-status, lottery-count-add -> count (draws used today)
 * /ad-sdk/withdrawals-list                  -> list [withdrawals_id, money]
 * /ad-sdk/game-withdrawals-list             -> list [withdrawals_id, money, is_special, max, videoCoinNeed, videoCoin]
 * /ad-sdk/withdrawals (withdrawals_id, type) -> money (balance left); type 2 (WithdrawalsDialog) takes
 *                                              the game amount's money in coins (money x coinRate)
 * /ad-sdk/withdrawals-record, coin-record   -> list [money|coin, create_time, status|task_type]
 * /ad-sdk/withdrawals-extra, wechat-bind, submit-game-data, ad-report -> envelope only
 * /ad-sdk/game-bank-receive                 -> coin, reward
 * /ad-sdk/app-version (no token)            -> version_code, version_name, url: the latest version, by default the installed one
 */
package server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

public class RewardServer {
    /** Users by token. */
    public final Map<String, User> users = new HashMap<>();
    /** Every request seen: its params plus its path under "path" and "https" or "http" under "scheme". */
    public final List<Map<String, String>> requests = new CopyOnWriteArrayList<>();
    public final List<Map<String, Object>> amounts = new ArrayList<>();
    public final List<Map<String, Object>> gameAmounts = new ArrayList<>();
    public final List<String> signRewards = new ArrayList<>(Arrays.asList("0.3", "0.5", "0.5", "1", "1", "1", "5"));
    /** The app's package, part of the sign key. */
    public String packageName = "com.jalbero.star";
    /** Today's date, yyyy-MM-dd; null means the clock's. */
    public String today;
    /** The app's latest version, as app-version answers it; by default the installed one (AndroidManifest.xml). */
    public int versionCode = 1;
    public String versionName = "1.0", updateUrl = "http://api.example/download/star.apk";

    private final Gson gson = new Gson();
    /** The self-signed certificate of the hosts, made at start: the HttpsServer's key, and the one certificate a client trusts. */
    public SSLContext tls;
    private HttpServer http;
    private HttpsServer https;
    private ServerSocket tunnel;

    public RewardServer() {
        String[] money = {"0.3", "1", "5", "20"};
        int[] need = {100, 300, 1000, 3000};
        for (int i = 0; i < money.length; i++) {
            amounts.add(map("withdrawals_id", i + 1, "money", money[i]));
            gameAmounts.add(map("withdrawals_id", 101 + i, "money", money[i], "is_special", i == 0 ? 1 : 0, "max", 1,
                    "videoCoinNeed", need[i], "videoCoin", Collections.singletonList(need[i])));
        }
    }

    public static class User {
        public String user_id, token, openid, unionid = "", user_name, user_code, avatar = "", create_time, game_info = "";
        public String money = "0.00";
        public int coin, todayCoin, video_coin, coinRate = 10000, user_money_count, status = 1, extra_withdrawals;
        public boolean isLogin = true, isWithdrawals, hide_main_view, user_location_allowed = true, extra_withdrawals_used, show_cpl_view;
        public transient List<Task> tasks = defaultTasks();
        public transient int signDay, lotteryCount, bankCoin = 500;
        public transient String signDate = "", lotteryDate = "";
        /** get-vip-task answers this code when it is not 200 (401, 403). */
        public transient int vipCode = 200, vipCount, vipMax = 10;
        public transient String vipReward = "0.3", vipPlatform = "toutiao";
        public transient List<Map<String, Object>> withdrawRecords = new ArrayList<>(), coinRecords = new ArrayList<>();

        public Task task(int type) {
            for (Task t : tasks) {
                if (t.task_type == type) {
                    return t;
                }
            }
            return null;
        }
    }

    public static class Task {
        public int order_id, task_type, reward, count, max, is_new, is_daily, is_achievement, is_loop, task_status;
        public String task_name, task_desc = "", url = "", icon = "", image = "";

        public Task(int type, String name, int reward, int max, int kind) {
            order_id = task_type = type;
            task_name = name;
            this.reward = reward;
            this.max = max;
            is_new = kind == 1 ? 1 : 0;
            is_daily = kind == 2 ? 1 : 0;
            is_achievement = kind == 3 ? 1 : 0;
            is_loop = kind == 4 ? 1 : 0;
            if (type == 200) {
                url = "http://api.example/h5/task";
            }
        }
    }

    /** kind: 0 other, 1 new user, 2 daily, 3 achievement, 4 loop. */
    static List<Task> defaultTasks() {
        Object[][] rows = {
                {1006, "绑定微信", 1000, 1, 1}, {1007, "观看视频", 1000, 1, 1}, {1008, "手机加速", 1000, 1, 1},
                {1009, "再看一次视频", 1000, 1, 1}, {1010, "填写邀请码", 1000, 1, 1},
                {2001, "每日看视频$count$次", 500, 5, 2}, {2002, "每日登录", 200, 1, 2}, {2003, "四连消除", 300, 3, 2}, {2004, "每日抽奖", 300, 3, 2},
                {3001, "累计看视频$count$次", 2000, 10, 3}, {3005, "累计抽奖$count$次", 2000, 10, 3}, {3006, "通关$count$关", 3000, 20, 3},
                {4001, "循环看视频", 500, 5, 4},
                {1, "阅读文章", 100, 5, 0}, {2, "幸运抽奖", 200, 10, 0}, {3, "看激励视频", 300, 10, 0}, {20, "试玩游戏", 1000, 1, 0},
                {21, "惊喜红包", 300, 5, 0}, {22, "邀请好友", 1000, 10, 0}, {31, "气泡红包", 100, 20, 0}, {32, "闯关红包", 200, 20, 0},
                {33, "免费红包", 100, 10, 0}, {34, "消除红包", 100, 20, 0}, {36, "视频金币", 100, 10, 0}, {37, "宝箱", 300, 10, 0},
                {40, "抽奖大奖", 500, 3, 0}, {41, "抽奖中奖", 300, 5, 0}, {43, "升级红包", 200, 20, 0},
                {9, "悬浮球", 100, 10, 0}, {10, "悬浮红包", 200, 10, 0},
                {23, "打开应用第1天", 500, 1, 0}, {24, "打开应用第2天", 500, 1, 0}, {25, "打开应用第3天", 500, 1, 0}, {26, "打开应用第7天", 1000, 1, 0},
                {10004, "激活应用", 500, 3, 0}, {10006, "微信任务", 1000, 1, 0}, {10007, "支付宝任务", 1000, 1, 0}, {200, "H5任务", 300, 3, 0},
        };
        List<Task> list = new ArrayList<>();
        for (Object[] r : rows) {
            list.add(new Task((Integer) r[0], (String) r[1], (Integer) r[2], (Integer) r[3], (Integer) r[4]));
        }
        return list;
    }

    public void start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        tls = selfSigned();
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        WechatOAuth wechat = new WechatOAuth();
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.createContext("/sns/", wechat::handle);
            server.start();
        }
        tunnel = new ServerSocket(0, 50, https.getAddress().getAddress());
        new Thread(() -> {
            while (!tunnel.isClosed()) {
                try {
                    Socket client = tunnel.accept();
                    new Thread(() -> pipe(client)).start();
                } catch (IOException e) {
                    // closed by stop()
                }
            }
        }).start();
    }

    public void stop() {
        http.stop(0);
        https.stop(0);
        try {
            tunnel.close();
        } catch (IOException e) {
            // already closed
        }
    }

    /** The http proxy port. */
    public int port() {
        return http.getAddress().getPort();
    }

    /** The https proxy port: it answers CONNECT and pipes the tunnel to the HttpsServer. */
    public int tunnelPort() {
        return tunnel.getLocalPort();
    }

    /** Makes a key and its certificate for the hosts with the JDK's keytool, into target/. */
    private static SSLContext selfSigned() throws IOException {
        File file = new File("target/reward-server.p12");
        file.delete();
        char[] pass = "changeit".toCharArray();
        try {
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-keystore", file.getPath(), "-storepass", new String(pass), "-alias", "server", "-keyalg", "RSA",
                    "-validity", "30", "-dname", "CN=api.example",
                    "-ext", "SAN=dns:api.example,dns:api.rewardtasks.example,dns:api.weixin.qq.com")
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            KeyStore store = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(file)) {
                store.load(in, pass);
            }
            KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            keys.init(store, pass);
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(store);
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
            return context;
        } catch (GeneralSecurityException | InterruptedException e) {
            throw new IOException(e);
        }
    }

    /** One tunnel: reads the CONNECT request up to its blank line, then copies bytes both ways, each write sent at once. */
    private void pipe(Socket client) {
        try (Socket c = client; Socket server = new Socket(https.getAddress().getAddress(), https.getAddress().getPort())) {
            c.setTcpNoDelay(true);
            server.setTcpNoDelay(true);
            InputStream in = c.getInputStream();
            for (int n = 0, b; n < 4 && (b = in.read()) != -1; ) {
                n = b == "\r\n\r\n".charAt(n) ? n + 1 : b == '\r' ? 1 : 0;
            }
            c.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            new Thread(() -> {
                try {
                    in.transferTo(server.getOutputStream());
                    server.shutdownOutput();
                } catch (IOException e) {
                    // the tunnel is closed
                }
            }).start();
            server.getInputStream().transferTo(c.getOutputStream());
        } catch (IOException e) {
            // the client went
        }
    }

    /** A new user, as get-user-info without a token makes one. */
    public synchronized User newUser() {
        User u = new User();
        u.user_id = String.valueOf(10000 + users.size());
        u.token = "token_" + u.user_id;
        u.user_name = "玩家" + u.user_id;
        u.user_code = "C" + u.user_id;
        u.create_time = now();
        users.put(u.token, u);
        return u;
    }

    public String today() {
        return today != null ? today : new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> p = new HashMap<>();
        parse(ex.getRequestURI().getRawQuery(), p);
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        in.transferTo(body);
        parse(body.toString("UTF-8"), p);
        Map<String, String> seen = new HashMap<>(p);
        seen.put("path", path);
        seen.put("scheme", ex instanceof HttpsExchange ? "https" : "http");
        requests.add(seen);

        Map<String, Object> answer = map("code", 200, "msg", "ok", "time_stamp", now());
        String name = path.substring(path.lastIndexOf('/') + 1);
        User u = users.get(p.get("token"));
        boolean noToken = p.get("token") == null || p.get("token").isEmpty();
        if (noToken && name.matches("task-list|withdrawals-list|game-withdrawals-list|game-sign-list|app-version")) {
            u = new User();
        }
        if (p.containsKey("sign") && !p.get("sign").equals(sign(p))) {
            fail(answer, 1002, "签名错误");
        } else if (name.equals("get-user-info") && noToken) {
            answer.put("user_info", newUser());
        } else if (u == null) {
            fail(answer, 1001, "登录已失效");
        } else {
            route(name, p, u, answer);
        }
        byte[] bytes = gson.toJson(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parse(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    private String sign(Map<String, String> p) {
        StringBuilder b = new StringBuilder();
        for (String k : new java.util.TreeSet<>(p.keySet())) {
            if (!k.matches("sign|channel|app_id|ad_data|task_count") && !p.get(k).isEmpty()) {
                b.append(b.length() == 0 ? "" : "&").append(k).append('=').append(p.get(k));
            }
        }
        return md5(b + "&key=" + md5(packageName + p.get("app_id")));
    }

    private static String md5(String s) {
        try {
            byte[] d = java.security.MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new java.math.BigInteger(1, d));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void fail(Map<String, Object> answer, int code, String msg) {
        answer.put("code", code);
        answer.put("msg", msg);
    }

    private static int num(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null || v.isEmpty() ? 0 : Integer.parseInt(v);
    }

    private void earn(User u, int coin, Object taskType) {
        u.coin += coin;
        u.todayCoin += coin;
        u.coinRecords.add(0, map("coin", coin, "task_type", taskType, "create_time", now()));
    }

    private void route(String name, Map<String, String> p, User u, Map<String, Object> a) {
        Task t = u.task(num(p, "task_type"));
        boolean signedToday = today().equals(u.signDate);
        if (!signedToday && u.signDay >= signRewards.size()) {
            u.signDay = 0;
        }
        if (!today().equals(u.lotteryDate)) {
            u.lotteryDate = today();
            u.lotteryCount = 0;
        }
        switch (name) {
            case "get-user-info":
                a.put("user_info", u);
                break;
            case "task-list":
                a.put("list", u.tasks);
                break;
            case "submit-task":
                if (t == null) {
                    fail(a, 4001, "无效的任务");
                } else if (t.count >= t.max) {
                    fail(a, 4002, "该任务已完成");
                } else {
                    // Daily, achievement and loop tasks only count here: daily-reward pays them at max.
                    int reward = t.is_daily + t.is_achievement + t.is_loop > 0 ? 0 : num(p, "coin") > 0 ? num(p, "coin") : t.reward;
                    t.count++;
                    if (reward > 0) {
                        earn(u, reward, t.task_type);
                    }
                    // The video-coin tasks (36, 39) pay their reward as video coins too.
                    u.video_coin += num(p, "video_coin") + (t.task_type == 36 || t.task_type == 39 ? reward : 0);
                    a.putAll(map("coin", u.coin, "reward", reward, "count", t.count, "video_coin", u.video_coin));
                }
                break;
            case "daily-reward":
                if (t == null) {
                    fail(a, 4001, "无效的任务");
                } else if (t.count < t.max) {
                    fail(a, 4002, "该任务未完成");
                } else if (t.task_status == 1) {
                    fail(a, 4004, "该任务奖励已领取");
                } else {
                    t.task_status = 1;
                    earn(u, t.reward, t.task_type);
                    a.putAll(map("count", t.count, "max", t.max, "coin", u.coin, "reward", t.reward));
                }
                break;
            case "get-vip-task":
                a.putAll(map("count", u.vipCount, "max", u.vipMax));
                if (!signedToday) {
                    fail(a, 400, "请先完成每日签到");
                } else if (u.vipCode != 200) {
                    fail(a, u.vipCode, "现金任务暂不可用");
                } else if (u.vipCount >= u.vipMax) {
                    fail(a, 402, "今日现金任务已完成");
                } else {
                    a.putAll(map("reward", u.vipReward, "ad_platform", u.vipPlatform, "ad_type", "video",
                            "task_type", 10001, "ext_task_info", new ArrayList<>()));
                }
                break;
            case "submit-vip-task":
                u.vipCount++;
                u.money = new BigDecimal(u.money).add(new BigDecimal(p.getOrDefault("task_reward", "0"))).setScale(2).toPlainString();
                a.put("reward", p.get("task_reward"));
                break;
            case "main-task-info":
                BigDecimal cash = BigDecimal.ZERO;
                for (Map<String, Object> r : u.withdrawRecords) {
                    cash = cash.add(new BigDecimal((String) r.get("money")));
                }
                Task cpd = u.task(10004);
                a.put("total_cash", cash.toPlainString());
                a.put("items", Arrays.asList(
                        map("type", 1, "task_type", 0, "title", "首次提现", "desc", "新用户专享", "money", "0.3", "count", Math.min(u.user_money_count, 1), "max", 1),
                        map("type", 2, "task_type", 10004, "title", "试玩任务", "desc", "下载试玩", "money", "1", "count", cpd.count, "max", cpd.max),
                        map("type", 4, "task_type", 0, "title", "每日提现", "desc", "每天可提", "money", "0.3", "count", u.isWithdrawals ? 1 : 0, "max", 1),
                        map("type", 5, "task_type", 10001, "title", "现金任务", "desc", "看视频赚现金", "money", u.vipReward, "count", u.vipCount, "max", u.vipMax),
                        map("type", 6, "task_type", 0, "title", "VIP提现", "desc", "等级提升后可提", "money", "5", "count", 0, "max", 1)));
                break;
            case "game-sign-list":
                List<Map<String, Object>> days = new ArrayList<>();
                for (int i = 0; i < signRewards.size(); i++) {
                    days.add(map("day", i + 1, "reward", signRewards.get(i), "task_type", 2, "task_count", 1));
                }
                a.putAll(map("signDay", u.signDay, "signStatus", signedToday ? 1 : 0, "list", days));
                break;
            case "game-sign-submit":
                if (signedToday) {
                    fail(a, 4005, "今日已签到");
                } else {
                    u.signDay++;
                    u.signDate = today();
                    a.put("signDay", u.signDay);
                }
                break;
            case "lottery-count-add":
                u.lotteryCount++;
                a.put("count", u.lotteryCount);
                break;
            case "lottery-status":
                a.put("count", u.lotteryCount);
                break;
            case "withdrawals-list":
                a.put("list", amounts);
                break;
            case "game-withdrawals-list":
                a.put("list", gameAmounts);
                break;
            case "withdrawals":
                boolean coins = num(p, "type") == 2;
                String amount = null;
                for (Map<String, Object> m : coins ? gameAmounts : amounts) {
                    if (m.get("withdrawals_id").equals(num(p, "withdrawals_id"))) {
                        amount = (String) m.get("money");
                    }
                }
                BigDecimal cost = amount == null ? null : coins ? new BigDecimal(amount).multiply(BigDecimal.valueOf(u.coinRate)) : new BigDecimal(amount);
                if (cost == null || cost.compareTo(coins ? BigDecimal.valueOf(u.coin) : new BigDecimal(u.money)) > 0) {
                    fail(a, 4003, "余额不足");
                } else {
                    if (coins) {
                        u.coin -= cost.intValue();
                    } else {
                        u.money = new BigDecimal(u.money).subtract(cost).setScale(2).toPlainString();
                    }
                    u.user_money_count++;
                    u.isWithdrawals = true;
                    u.withdrawRecords.add(0, map("money", amount, "create_time", now(), "status", 1));
                    a.put("money", u.money);
                }
                break;
            case "withdrawals-record":
                a.put("list", page(u.withdrawRecords, p));
                break;
            case "coin-record":
                a.put("list", page(u.coinRecords, p));
                break;
            case "withdrawals-extra":
                u.extra_withdrawals++;
                u.extra_withdrawals_used = false;
                break;
            case "wechat-bind":
                User holder = u;
                for (User other : users.values()) {
                    holder = p.getOrDefault("open_id", "").equals(other.openid) ? other : holder;
                }
                users.put(p.get("token"), holder);
                holder.openid = p.get("open_id");
                holder.unionid = p.getOrDefault("union_id", "");
                holder.user_name = p.getOrDefault("user_name", holder.user_name);
                holder.avatar = p.getOrDefault("avatar", "");
                break;
            case "game-bank-receive":
                int reward = u.bankCoin;
                u.bankCoin = 0;
                earn(u, reward, "bank");
                a.putAll(map("coin", u.coin, "reward", reward));
                break;
            case "submit-game-data":
                u.game_info = p.get("game_info");
                break;
            case "ad-report":
                break;
            case "app-version":
                a.putAll(map("version_code", versionCode, "version_name", versionName, "url", updateUrl));
                break;
            default:
                fail(a, 404, "no such endpoint: " + name);
        }
    }

    /** page counts from 1, as the record requests send; page 0 or size 0 gives the whole list. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> all, Map<String, String> p) {
        int page = num(p, "page"), size = num(p, "size");
        if (page <= 0 || size <= 0) {
            return all;
        }
        int from = Math.min((page - 1) * size, all.size());
        return all.subList(from, Math.min(from + size, all.size()));
    }
}
