package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * A progress report of the ffmpeg media work that FFMediaObservable passes on to its observers.
 * No code reads its fields.
 */
public class FFMediaProgressEntity {
}
