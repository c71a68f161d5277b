package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * The app version document (version.json). The screens that receive it read none of its content.
 */
public class VersionEntity {
}
