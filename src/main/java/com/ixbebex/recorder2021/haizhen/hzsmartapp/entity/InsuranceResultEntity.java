package com.ixbebex.recorder2021.haizhen.hzsmartapp.entity;

/**
 * A car's insurance record as the insurance query answers it (LostInsuranceConstract). No code
 * reads its fields.
 */
public class InsuranceResultEntity {
}
