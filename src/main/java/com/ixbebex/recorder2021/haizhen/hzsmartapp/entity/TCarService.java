package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * A service attached to an insured car (CarInsurance.carServiceList). No code reads its fields.
 */
public class TCarService {
}
