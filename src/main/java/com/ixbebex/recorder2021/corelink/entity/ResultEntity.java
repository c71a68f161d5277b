package com.ixbebex.recorder2021.corelink.entity;

/**
 * A line the box sends over its socket, JSON {"cmd":"get_net_type","result":1}. The result is
 * whatever the command answers: a number, text, true/false or a list.
 */
public class ResultEntity {

    private String cmd;
    private Object result;

    public String getCmd() {
        return cmd;
    }

    /**
     * The type depends on the command, so check it with instanceof before casting.
     */
    public Object getResult() {
        return result;
    }
}
