package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * Reply of anon/carboxvin/save.dev (saving the owner and vehicle record). The callers only use
 * the fact that the save succeeded, so no field of the reply is read.
 */
public class UserInfoEntity {
}
