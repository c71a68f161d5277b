package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * The rules text of a service, looked up by its rule code
 * (/anon/goods/order/selectByRuleCode.dev). The content may carry simple HTML.
 */
public class RuleCodeEntity {

    /**
     * May contain HTML tags, so render it as HTML rather than as plain text.
     */
    private String ruleContent;

    public String getRuleContent() {
        return ruleContent;
    }
}
