/*
 * Part of the backend stand-in (see Backend): the community's store, who follows whom and who
 * posted what, from which each user's statistics are counted (gateway op UserStatics).
 */
package com.ixbebex.recorder2021.backend;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Community {

    /** Follows, each {fan's id, followed user's id}. */
    private final List<String[]> follows = new ArrayList<>();
    /** Posts, each {author's id, text}. */
    private final List<String[]> posts = new ArrayList<>();

    synchronized void clear() {
        follows.clear();
        posts.clear();
    }

    synchronized void follow(String fanId, String userId) {
        follows.add(new String[]{fanId, userId});
    }

    synchronized void post(String userId, String text) {
        posts.add(new String[]{userId, text});
    }

    /** The counts of those the user follows, of the user's fans and of the user's posts. */
    synchronized Map<String, Object> statistics(String userId) {
        int following = 0;
        int fans = 0;
        int posted = 0;
        for (String[] follow : follows) {
            following += follow[0].equals(userId) ? 1 : 0;
            fans += follow[1].equals(userId) ? 1 : 0;
        }
        for (String[] post : posts) {
            posted += post[0].equals(userId) ? 1 : 0;
        }
        Map<String, Object> stats = new LinkedHashMap<>();
        stats.put("userId", userId);
        stats.put("subscribeCount", following);
        stats.put("friendCount", fans);
        stats.put("shareCount", posted);
        return stats;
    }
}
