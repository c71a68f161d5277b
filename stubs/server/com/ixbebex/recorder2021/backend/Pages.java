/*
 * Part of the backend stand-in (see Backend): the web pages the app shows from the backend's
 * /static/page/ folder (user agreement, privacy policy, about, FAQ, refuel tips).
 */
package com.ixbebex.recorder2021.backend;

import java.util.HashMap;
import java.util.Map;

final class Pages {

    private static final Map<String, String[]> PAGES = new HashMap<>();

    static {
        PAGES.put("/static/page/agreement/agreement.html", new String[]{"服务协议",
                "欢迎使用本应用。使用本应用的各项服务前，请阅读并同意本协议。"});
        PAGES.put("/static/page/clause/clause.html", new String[]{"隐私政策",
                "我们仅在提供服务所必需的范围内收集和使用您的个人信息。"});
        PAGES.put("/static/page/about/about.html", new String[]{"关于我们",
                "行车记录仪与车辆服务应用。"});
        PAGES.put("/static/page/issue/issue.html", new String[]{"常见问题",
                "连接记录仪时，请先连接记录仪的 Wi-Fi 热点。"});
        PAGES.put("/static/page/tuanyou-tip/tuanyou-tip.html", new String[]{"加油说明",
                "请在加油站确认油枪号后再支付。"});
    }

    private Pages() {
    }

    /** The page at a path, or null when there is none. */
    static String page(String path) {
        String[] page = PAGES.get(path);
        if (page == null) {
            return null;
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + page[0] + "</title></head>"
                + "<body><h1>" + page[0] + "</h1><p>" + page[1] + "</p></body></html>";
    }
}
