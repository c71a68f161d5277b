package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * 折扣申请修改读取
 */

public class DiscountEvent {
}
