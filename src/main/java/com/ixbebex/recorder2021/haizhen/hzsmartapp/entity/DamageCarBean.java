package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * 车辆损失信息
 */
public class DamageCarBean {
}
